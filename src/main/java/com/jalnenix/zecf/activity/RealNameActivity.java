/*
 * Real-name verification screen: it reads a name and an ID number, checks them locally, and posts
 * them to the verification URL with the stored token appended. findViewById sets the layout and
 * binds the fields, and addListener then uses sureBtn, so it must run after findViewById. A click
 * on confirm runs getData, which calls checkInput to fill the realName and IDNumber fields that
 * getParams later reads when the request body is built. Success closes the screen, a token failure
 * opens LoginRegisterActivity, and any other reply shows the server's msg.
 */
package com.jalnenix.zecf.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalnenix.zecf.R;
import com.jalnenix.zecf.api.Apis;
import com.jalnenix.zecf.base.BaseActivity;
import com.jalnenix.zecf.base.MyApplication;
import com.jalnenix.zecf.customview.CleanableEditText;
import com.jalnenix.zecf.customview.CustomProgressDialog;
import com.jalnenix.zecf.utils.JsonUtils;
import com.jalnenix.zecf.utils.MyLog;
import com.jalnenix.zecf.utils.NetWorkUtils;
import com.jalnenix.zecf.utils.SPUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证界面
 */
public class RealNameActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Used both as the log tag and as the request tag that onDestroy cancels by.
	 */
	private static final String TAG = "RealNameActivity";
	private TextView titleTv;
	private CleanableEditText nameEt;
	private CleanableEditText IDNumberEt;
	private Button sureBtn;
	/**
	 * Set by checkInput on each confirm and read by getParams, so the request always sends the
	 * values from the last check that passed.
	 */
	private String realName;
	private String IDNumber;
	/**
	 * Replaced on each confirm; both listeners dismiss whichever dialog this field holds when they
	 * run.
	 */
	private CustomProgressDialog dialog;
	private Context mContext;

	@Override
	public void findViewById() {
		super.findViewById();
		// Set here and used by the analytics calls in onResume and onPause, so those rely on this
		// method having run first.
		mContext = this;
		setContentView(R.layout.activity_realname);
		MyApplication.getInstance().addActivity(this);
		titleTv = (TextView) findViewById(R.id.tv_title);
		titleTv.setText("实名认证");
		sureBtn = (Button) findViewById(R.id.btn_realName_sure);
		nameEt = (CleanableEditText) findViewById(R.id.et_realName_name);
		IDNumberEt = (CleanableEditText) findViewById(R.id.et_realName_IDNumber);
	}

	@Override
	public void addListener() {
		super.addListener();
		sureBtn.setOnClickListener(this);
	}

	/**
	 * 返回
	 * 
	 * @param v
	 */
	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_realName_sure:
			getData();
			break;

		default:
			break;
		}

	}

	/**
	 * Trims both inputs into the fields, then toasts only the first failing rule and returns
	 * false. Only an ID of 18 or 15 characters passes, so a 17-character entry fails; length is
	 * the only ID check, so any characters are accepted.
	 */
	private boolean checkInput() {
		boolean valid = false;
		realName = nameEt.getText().toString().trim();
		IDNumber = IDNumberEt.getText().toString().trim();
		if (TextUtils.isEmpty(realName)) {
			Toast.makeText(this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(IDNumber)) {
			Toast.makeText(this, "请输入身份证号", Toast.LENGTH_SHORT).show();
		} else if (!(IDNumber.length() == 18 || IDNumber.length() == 15)) {
			Toast.makeText(this, "您输入身份证号位数不正确", Toast.LENGTH_SHORT).show();
		} else {
			valid = true;
		}
		return valid;
	}

	private void getData() {
		if (checkInput()) {
			// The token from SPUtil goes on the end of the URL rather than into the POST
			// parameters.
			String realNameUrl = Apis.REAL_NAME_URL
					+ SPUtil.getString(RealNameActivity.this, "token");
			dialog = new CustomProgressDialog(this, "");
			dialog.show();

			// When offline, the dialog just shown is dismissed right after the toast and no
			// request is made.
			if (!NetWorkUtils.isNetworkConnected(MyApplication.getInstance())) {
				Toast.makeText(this, "网络已经断开，请连接网略", Toast.LENGTH_LONG).show();
				dialog.dismiss();
			} else {
				StringRequest request = new StringRequest(Request.Method.POST,
						realNameUrl, new Response.Listener<String>() {

							@Override
							public void onResponse(String arg0) {
								dialog.dismiss();
								MyLog.e(TAG, "实名认证-------" + arg0);

								try {
									JSONObject jsonObject = new JSONObject(arg0);
									int code = jsonObject.optInt("code");
									String msg = jsonObject.optString("msg");
									// A code of 0 is success; otherwise JsonUtils.isTokenFailure
									// checks the raw reply before falling back to msg, which
									// optString leaves empty if the key is absent.
									if (code == 0) {
										finish();
										Toast.makeText(RealNameActivity.this,
												"验证成功", Toast.LENGTH_SHORT)
												.show();
									} else if (JsonUtils.isTokenFailure(arg0)) {
										Intent intent = new Intent(
												RealNameActivity.this,
												LoginRegisterActivity.class);
										startActivity(intent);
										finish();
									} else {
										Toast.makeText(RealNameActivity.this,
												msg, Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									// The dialog was already dismissed at the top of onResponse,
									// so unparseable replies leave the screen usable.
									e.printStackTrace();
								}
							}

						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError arg0) {
								// Network and HTTP errors only close the dialog; the user gets no
								// message.
								dialog.dismiss();
							}
						}) {
					@Override
					protected Map<String, String> getParams()
							throws AuthFailureError {
						Map<String, String> params = new HashMap<String, String>();
						params.clear();
						// The ID number travels under the key code, the same key name the reply
						// uses for its status.
						params.put("username", realName);
						params.put("code", IDNumber);
						return params;
					}
				};
				MyApplication.getRequestQueue().add(request);
				// The tag lets onDestroy drop this request through cancelAll if the screen closes
				// first.
				request.setTag(TAG);
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RealNameActivity"); // 手动统计页面("页面名称")
		MobclickAgent.onResume(mContext); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RealNameActivity");
		MobclickAgent.onPause(mContext);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getRequestQueue().cancelAll(TAG);// 通过tag来取消请求
	}
}
