/*
 * Lets the user bind a phone number, or replace the bound one, and picks the mode once at setup
 * from whether the stored "mobile" preference is empty. In either mode a code button checks the
 * number and posts it to the send-code endpoint; when the server answers 0 it starts a countdown
 * on that button. The confirm button checks the number and the six-character code, then posts them
 * with the stored token. Input is copied into fields that the getParams overrides read later. On
 * success the full and masked numbers are stored and the screen closes.
 */
package com.jalnenix.zecf.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalnenix.zecf.R;
import com.jalnenix.zecf.api.Apis;
import com.jalnenix.zecf.api.Constants;
import com.jalnenix.zecf.base.BaseActivity;
import com.jalnenix.zecf.base.MyApplication;
import com.jalnenix.zecf.customview.CleanableEditText;
import com.jalnenix.zecf.customview.CustomProgressDialog;
import com.jalnenix.zecf.utils.JsonUtils;
import com.jalnenix.zecf.utils.MyLog;
import com.jalnenix.zecf.utils.NetWorkUtils;
import com.jalnenix.zecf.utils.SPUtil;
import com.jalnenix.zecf.utils.TimeCount;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改手机号码的Activity
 *
 */
public class ModifyPhoneNumActivity extends BaseActivity implements View.OnClickListener{

	private CleanableEditText newEt;        // 新号码
	private CleanableEditText oldEt;        // 原号码
	private EditText codeEt;                // 验证码
	private Button codeBtn;                 // 发送验证码
	private Button sureBtn;                 // 确定
	/**
	 * newPhoneNum, oldPhoneNum and code are filled by checkPhoneNum and checkInput and read later
	 * by the getParams overrides of sendCode and modifyPhone.
	 */
	private String newPhoneNum;
	private String oldPhoneNum;
	private String code;
	/**
	 * Each request method replaces this with a new dialog; the listeners dismiss whichever dialog
	 * the field holds when they run.
	 */
	private CustomProgressDialog dialog;    // 等待网络
	private TextView titleTv;
	/**
	 * Assigned only when a send-code call gets status 0, so onDestroy may find it null.
	 */
	private TimeCount time;                 // 倒计时

	private LinearLayout modifyPhoneLayout;
	private LinearLayout oldPhoneNumLayout;
	private LinearLayout bindPhoneLayout;
	private Button bindCodeBtn;
	private CleanableEditText phoneNumEt;
	private EditText bindCodeEt;

	private long lastClick;
	private long currentTime;
	/**
	 * Set by sendBindCode and bindPhoneNum in bind mode and read by their getParams overrides.
	 */
	private String bindPhoneNum;
	private String bindCode;

	/**
	 * Serves as log tag, analytics page name and the Volley tag of both send-code requests, which
	 * onDestroy cancels.
	 */
	private static final String TAG="ModifyPhoneNumActivity";
	/**
	 * Read once in findViewById: empty means bind mode, otherwise modify mode. onClick tests it
	 * again to route the confirm button.
	 */
	private String mobileSP;
	private TextView oldPhoneTv;
	private Context mContext;

	@Override
	public void findViewById() {
		super.findViewById();
		// This is the context that onResume and onPause pass to analytics.
		mContext=this;
		setContentView(R.layout.activity_modifyphonenum);
		MyApplication.getInstance().addActivity(this);

		titleTv = (TextView) findViewById(R.id.tv_title);
		newEt = (CleanableEditText) findViewById(R.id.et_modifyPhone_new);
		oldEt = (CleanableEditText) findViewById(R.id.et_modifyPhone_old);
		codeEt = (EditText) findViewById(R.id.et_modifyPhone_code);
		codeBtn = (Button) findViewById(R.id.btn_modifyPhone_code);
		sureBtn = (Button) findViewById(R.id.btn_modifyPhone_sure);
		modifyPhoneLayout = (LinearLayout) findViewById(R.id.ll_modifyPhone);
		oldPhoneNumLayout = (LinearLayout) findViewById(R.id.ll_modifyPhone_oldPhoneNum);
		bindPhoneLayout = (LinearLayout) findViewById(R.id.ll_bindPhone);
		bindCodeBtn = (Button) findViewById(R.id.btn_bindPhone_code);
		phoneNumEt = (CleanableEditText) findViewById(R.id.et_bindPhone_phoneNum);
		bindCodeEt = (EditText) findViewById(R.id.et_bindPhone_code); //绑定手机号码-验证码
		oldPhoneTv = (TextView) findViewById(R.id.tv_modifyPhone_oldPhoto);

		// The layouts shown here must match the route onClick takes for the confirm button, since
		// both test this same value.
		mobileSP = SPUtil.getString(this, "mobile");
		if(TextUtils.isEmpty(mobileSP)){
			// 没绑定过手机号
			oldPhoneNumLayout.setVisibility(View.GONE);
			bindPhoneLayout.setVisibility(View.VISIBLE);
			modifyPhoneLayout.setVisibility(View.GONE);
			titleTv.setText("绑定手机号");
		}
		else{
			// 绑定过手机号
			titleTv.setText("修改手机号");
			oldPhoneNumLayout.setVisibility(View.VISIBLE);
			bindPhoneLayout.setVisibility(View.GONE);
			modifyPhoneLayout.setVisibility(View.VISIBLE);
			// Shows the masked number saved under "mobilePhone", e.g. 138****5678, not the full
			// "mobile" value.
			oldPhoneTv.setText(SPUtil.getString(this,"mobilePhone"));
		}

	}

	@Override
	public void addListener() {
		super.addListener();

		codeBtn.setOnClickListener(this);
		sureBtn.setOnClickListener(this);
		// The confirm button serves both modes, while each mode has its own code button and
		// send-code flow.
		bindCodeBtn.setOnClickListener(this);

	}

	/**
	 * 点击返回事件
	 */
	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_modifyPhone_code:     // 发送验证码
				sendCode();
				break;
			case R.id.btn_bindPhone_code:
				sendBindCode();
				break;
			case R.id.btn_modifyPhone_sure:     // 确定修改手机号
				// Uses the value read in findViewById, so the handler matches the layout that was
				// shown.
				if(!TextUtils.isEmpty(mobileSP)){
					modifyPhone();
				}else{
					bindPhoneNum();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 绑定手机号码
	 */
	private void bindPhoneNum() {
		// Checks run in this order: number empty, number pattern, code empty, code length. The
		// first failure shows a toast and nothing is sent.
		bindPhoneNum = phoneNumEt.getText().toString().trim();
		if(TextUtils.isEmpty(bindPhoneNum)){
			Toast.makeText(ModifyPhoneNumActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
		}
		else if(!bindPhoneNum.matches(Constants.PHONENUM)){
			Toast.makeText(ModifyPhoneNumActivity.this, "请输入合理的手机号码", Toast.LENGTH_SHORT).show();
		}
		else{
			bindCode = bindCodeEt.getText().toString().trim();
			if(TextUtils.isEmpty(bindCode)){
				Toast.makeText(ModifyPhoneNumActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
			}
			else if(bindCode.length() != 6){
				Toast.makeText(ModifyPhoneNumActivity.this, "请输入6位验证码", Toast.LENGTH_SHORT).show();
			}
			else{
				// The dialog is shown before the network check, so the offline branch must dismiss
				// it again.
				dialog=new CustomProgressDialog(ModifyPhoneNumActivity.this, "");
				dialog.show();
				if (NetWorkUtils.isNetworkConnected(MyApplication.getInstance())) {
					String token = SPUtil.getString(ModifyPhoneNumActivity.this, "token");
					// The token goes straight onto the URL. Binding posts to the same endpoint as
					// modifyPhone but sends no oldMobile.
					String url = Apis.MODIFY_PHONENUM_URL+token;

					StringRequest request=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
						@Override
						public void onResponse(String result) {
							// Dismissed first so the dialog closes whichever branch follows,
							// including a JSON parse failure.
							dialog.dismiss();
							MyLog.e(TAG, "修改手机result-----"+result);

							try {
								JSONObject jsonObject = new JSONObject(result);
								// This local status shadows the code field. optInt yields 0 when
								// the key is missing, which falls into the success branch.
								int code = jsonObject.optInt("code");
								String msg = jsonObject.optString("msg");

								if (code == 0) {		// 绑定成功
									Toast.makeText(ModifyPhoneNumActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
									// 存储手机号码
									SPUtil.putString(ModifyPhoneNumActivity.this, "mobile", bindPhoneNum);
									// 存储隐藏中间四位的手机号码
									String encodeTelPhoNum=bindPhoneNum.substring(0,3)+"****"+bindPhoneNum.substring(7,11);
									SPUtil.putString(ModifyPhoneNumActivity.this, "mobilePhone", encodeTelPhoNum);
									finish();
								}
								else if (code == 4100 || code == 4101) {    // 需要重新登录
									Toast.makeText(ModifyPhoneNumActivity.this, msg, Toast.LENGTH_SHORT).show();
									Intent intent = new Intent(ModifyPhoneNumActivity.this, LoginRegisterActivity.class);
									startActivity(intent);
									finish();
								}
								else {
									Toast.makeText(ModifyPhoneNumActivity.this, msg, Toast.LENGTH_SHORT).show();
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
							// A network error only closes the dialog; no message is shown.
							dialog.dismiss();
						}
					}) {

						@Override
						protected Map<String, String> getParams() throws AuthFailureError {
							// Volley calls this when it builds the POST body, so the values come
							// from the fields at send time.
							Map<String, String> params = new HashMap<String, String>();
							params.clear();
							params.put("mobile", bindPhoneNum);
							params.put("mobileCode", bindCode);
							return params;
						}
					};
					MyApplication.getRequestQueue().add(request);
					// onDestroy cancels requests by this tag, which the bind and modify requests
					// share.
					request.setTag("modifyPhone");
				}
				else {
					Toast.makeText(ModifyPhoneNumActivity.this, "网络已经断开，请连接网略", Toast.LENGTH_LONG).show();
					dialog.dismiss();
				}

			}
		}

	}

	public boolean checkPhoneInput() {
		return true;
	}

	/**
	 * 绑定手机号发送短信验证码
	 */
	private void sendBindCode() {
		// Same number checks as bindPhoneNum but without a code. The number is kept in
		// bindPhoneNum for getParams.
		bindPhoneNum = phoneNumEt.getText().toString().trim();
		if(TextUtils.isEmpty(bindPhoneNum)){
			Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
		}
		else if(!bindPhoneNum.matches(Constants.PHONENUM)){
			Toast.makeText(this, "请输入合理的手机号码", Toast.LENGTH_SHORT).show();
		}
		else{
			// When offline, the method returns before any dialog is created.
			if(!NetWorkUtils.isNetworkConnected(MyApplication.getInstance())){
				Toast.makeText(this, "网络已经断开，请连接网略", Toast.LENGTH_LONG).show();
				return;
			}

			dialog=new CustomProgressDialog(this, "");
			dialog.show();
			if (NetWorkUtils.isNetworkConnected(MyApplication.getInstance())) {
				String url = Apis.SEND_CODE_URL;
				StringRequest request = new StringRequest(Request.Method.POST, url,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String result) {
								dialog.dismiss();
								MyLog.e(TAG, "修改手机验证码-----"+result);

								try {
									JSONObject jsonObject = new JSONObject(result);
									int code = jsonObject.optInt("code");
									String msg = jsonObject.optString("msg");

									if (code == 0) {		// 发送验证码成功
										Toast.makeText(ModifyPhoneNumActivity.this, "短信验证码已发送", Toast.LENGTH_SHORT).show();
										// 计时器
										time = new TimeCount(60000, 1000,bindCodeBtn);
										time.start();
									}
									else {
										Toast.makeText(ModifyPhoneNumActivity.this, msg, Toast.LENGTH_SHORT).show();
									}

								} catch (JSONException e) {
									e.printStackTrace();
									dialog.dismiss();
								}

							}

						}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						dialog.dismiss();
					}
				}) {

					@Override
					protected Map<String, String> getParams() throws AuthFailureError {
						Map<String, String> params = new HashMap<String, String>();
						params.clear();
						params.put("mobile", bindPhoneNum);
						return params;
					}
				};
				MyApplication.getRequestQueue().add(request);
				request.setTag(TAG);

			}
			else {
				Toast.makeText(ModifyPhoneNumActivity.this, "网络已经断开，请连接网略", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		}

	}

	/**
	 * 发送验证码
	 */
	private void sendCode() {
		// checkPhoneNum checks both numbers and stores them; only the new number is sent here.
		if(!checkPhoneNum()){
			return;
		}
		dialog=new CustomProgressDialog(ModifyPhoneNumActivity.this, "");
		dialog.show();
		if (NetWorkUtils.isNetworkConnected(MyApplication.getInstance())) {
			String url = Apis.SEND_CODE_URL;
			StringRequest request = new StringRequest(Request.Method.POST, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String result) {
							dialog.dismiss();
							MyLog.e(TAG, "修改手机验证码-----"+result);

							try {
								JSONObject jsonObject = new JSONObject(result);
								int code = jsonObject.optInt("code");
								String msg = jsonObject.optString("msg");

								if (code == 0) {		// 发送验证码成功
									Toast.makeText(ModifyPhoneNumActivity.this, "短信验证码已发送", Toast.LENGTH_SHORT).show();
									// 计时器
									time = new TimeCount(60000, 1000, codeBtn);
									time.start();
								}
								else {
									Toast.makeText(ModifyPhoneNumActivity.this, msg, Toast.LENGTH_SHORT).show();
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

					}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					dialog.dismiss();
				}
			}) {

				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> params = new HashMap<String, String>();
					params.clear();
					// Reads newPhoneNum as set by checkPhoneNum when the button was pressed.
					params.put("mobile", newPhoneNum);
					return params;
				}
			};
			MyApplication.getRequestQueue().add(request);
			request.setTag(TAG);
		}
		else {
			Toast.makeText(ModifyPhoneNumActivity.this, "网络已经断开，请连接网略", Toast.LENGTH_SHORT).show();
			dialog.dismiss();
		}

	}

	/**
	 * 检查手机号码合法性
	 */
	private boolean checkPhoneNum() {
		// Both fields are stored before any check, so they update even when validation fails.
		newPhoneNum = newEt.getText().toString().trim();
		oldPhoneNum = oldEt.getText().toString().trim();
		// Order: old empty, new empty, old pattern, new pattern. Only the first failure is
		// reported.
		if(TextUtils.isEmpty(oldPhoneNum)){
			Toast.makeText(this, "请输入原手机号码", Toast.LENGTH_SHORT).show();
		}
		else if(TextUtils.isEmpty(newPhoneNum)){
			Toast.makeText(this, "请输入新手机号码", Toast.LENGTH_SHORT).show();
		}
		else if(!oldPhoneNum.matches(Constants.PHONENUM)){
			Toast.makeText(this, "原手机号码输入不合理", Toast.LENGTH_SHORT).show();
		}
		else if(!newPhoneNum.matches(Constants.PHONENUM)){
			Toast.makeText(this, "新手机号码输入不合理", Toast.LENGTH_SHORT).show();
		}
		else{
			return true;
		}
		return false;
	}

	/**
	 * 检查输入合法性
	 */
	private boolean checkInput() {
		// The number checks run first; the code field is stored only after they pass.
		if(!checkPhoneNum()){
			return false;
		}
		code = codeEt.getText().toString().trim();
		if(TextUtils.isEmpty(code)){
			Toast.makeText(ModifyPhoneNumActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
		}
		else if(code.length() != 6){
			Toast.makeText(ModifyPhoneNumActivity.this, "请输入6位验证码", Toast.LENGTH_SHORT).show();
		}
		else{
			return true;
		}
		return false;
	}

	/**
	 * 修改手机号码
	 */
	private void modifyPhone() {
		if(!checkInput()){
			return;
		}

		// Token and URL are built before the dialog and network check, unlike in bindPhoneNum.
		String token = SPUtil.getString(ModifyPhoneNumActivity.this, "token");
		String url = Apis.MODIFY_PHONENUM_URL+token;

		dialog=new CustomProgressDialog(this, "");
		dialog.show();
		if (NetWorkUtils.isNetworkConnected(MyApplication.getInstance())) {

			StringRequest request=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
				@Override
				public void onResponse(String result) {
					dialog.dismiss();
					MyLog.e(TAG, "修改手机result-----"+result);

					try {
						JSONObject jsonObject = new JSONObject(result);
						int code = jsonObject.optInt("code");
						String msg = jsonObject.optString("msg");

						if (code == 0) {		// 修改成功
							Toast.makeText(ModifyPhoneNumActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
							// 存储手机号码
							SPUtil.putString(ModifyPhoneNumActivity.this, "mobile", newPhoneNum);
							// 存储隐藏中间四位的手机号码
							String encodeTelPhoNum=newPhoneNum.substring(0,3)+"****"+newPhoneNum.substring(7,11);
							SPUtil.putString(ModifyPhoneNumActivity.this, "mobilePhone", encodeTelPhoNum);
							finish();
						}
						else if (JsonUtils.isTokenFailure(result)) {
							Intent intent = new Intent(ModifyPhoneNumActivity.this, LoginRegisterActivity.class);
							startActivity(intent);
							finish();
						}
						else {
							Toast.makeText(ModifyPhoneNumActivity.this, msg, Toast.LENGTH_SHORT).show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					dialog.dismiss();
				}
			}) {

				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					// Sends the new number, the old number and the code captured by checkInput.
					// Here code is the field, not the status local in onResponse.
					Map<String, String> params = new HashMap<String, String>();
					params.clear();
					params.put("mobile", newPhoneNum);
					params.put("oldMobile", oldPhoneNum);
					params.put("mobileCode", code);
					return params;
				}
			};
			MyApplication.getRequestQueue().add(request);
			request.setTag("modifyPhone");
		}
		else {
			Toast.makeText(ModifyPhoneNumActivity.this, "网络已经断开，请连接网略", Toast.LENGTH_LONG).show();
			dialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking uses TAG as the page name, plus mContext, which findViewById assigns.
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(mContext);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(mContext);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels requests under the two tags used in this class, so no listener runs after
		// destruction.
		MyApplication.getRequestQueue().cancelAll(TAG);		// 修改手机验证码请求
		MyApplication.getRequestQueue().cancelAll("modifyPhone");		// 修改手机号请求
		if (time != null) {
			time.cancel();		// 倒计时
		}
	}

}
