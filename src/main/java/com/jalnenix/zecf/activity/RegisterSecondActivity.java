/*
 * Second registration step: it takes the phone number passed in the launching Intent, asks for a
 * username and password, checks both against patterns in Constants, and posts all three to the
 * register URL. The eye toggle flips isPasswordShow and switches the password field between plain
 * and masked text. A zero code saves the returned token and the is_login flag through SPUtil and
 * moves on to RegisterThirdActivity, while other codes show the server message. Requests carry TAG
 * so onDestroy can cancel them.
 */
package com.jalnenix.zecf.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.jalnenix.zecf.utils.MyLog;
import com.jalnenix.zecf.utils.NetWorkUtils;
import com.jalnenix.zecf.utils.SPUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置用户名和密码的注册界面
 */
public class RegisterSecondActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Serves as the log tag and as the tag that onDestroy cancels requests by.
	 */
	private static final String TAG = "RegisterSecondActivity";
	private Button sureBtn;
	private TextView titleTv;
	private RelativeLayout passwordEyeLayout;
	private EditText passwordEt;
	private ImageView passwordEyeIv;
	private CleanableEditText userNameEt;
	/**
	 * Read from the phoneNum extra in findViewById; it stays null if the extra is absent.
	 */
	private String phoneNum;
	private String userName;
	private String password;
	/**
	 * Starts false, so the first tap on the eye shows the password.
	 */
	private boolean isPasswordShow = false;
	private CustomProgressDialog dialog;
	private Context mContext;

	@Override
	public void findViewById() {
		super.findViewById();
		mContext = this;
		setContentView(R.layout.activity_regegister_second);
		MyApplication.getInstance().addActivity(this);
		sureBtn = (Button) findViewById(R.id.btn_register_sure);
		titleTv = (TextView) findViewById(R.id.tv_title);
		titleTv.setText("设置用户名和密码");
		passwordEyeLayout = (RelativeLayout) findViewById(R.id.rl_password_eye);
		passwordEt = (EditText) findViewById(R.id.et_register_password);
		passwordEyeIv = (ImageView) findViewById(R.id.iv_password_eye);
		userNameEt = (CleanableEditText) findViewById(R.id.et_register_userName);
		Intent intent = getIntent();
		phoneNum = intent.getStringExtra("phoneNum");

	}

	/**
	 * 返回键
	 * 
	 * @param v
	 */
	public void back(View v) {
		finish();
	}

	@Override
	public void addListener() {
		super.addListener();
		sureBtn.setOnClickListener(this);
		passwordEyeLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_password_eye:
			// Inverting first means the branch below reflects the new state: false becomes true,
			// and the open-eye icon with plain text is applied.
			isPasswordShow = !isPasswordShow;
			if (isPasswordShow) {
				passwordEyeIv.setBackgroundResource(R.drawable.eye_open);
				// HideReturnsTransformationMethod shows the characters as typed;
				// PasswordTransformationMethod masks them again.
				passwordEt
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
			} else {
				passwordEyeIv.setBackgroundResource(R.drawable.eye_close);
				passwordEt.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
			}
			break;
		case R.id.btn_register_sure:
			registerNext();
			break;
		}
	}

	/**
	 * Checks run in order: empty username, username pattern, empty password, password pattern;
	 * only the first failure is toasted. Both values are trimmed first, so leading or trailing
	 * spaces never reach the patterns or the server.
	 */
	private boolean checkInput() {
		boolean valid = false;
		userName = userNameEt.getText().toString().trim();
		password = passwordEt.getText().toString().trim();
		if (TextUtils.isEmpty(userName)) {
			Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
		} else if (!userName.matches(Constants.USERNAME)) {
			Toast.makeText(this, "请输入合理的用户名", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(password)) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
		} else if (!password.matches(Constants.PASSWORD)) {
			Toast.makeText(this, "请按规范输入密码", Toast.LENGTH_SHORT).show();
		} else {
			valid = true;
		}
		return valid;
	}

	private void registerNext() {
		if (checkInput()) {
			dialog = new CustomProgressDialog(this, "");
			// Outside touches cannot close the progress dialog, so it stays until a listener or
			// the offline branch dismisses it.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			if (!NetWorkUtils.isNetworkConnected(MyApplication.getInstance())) {
				Toast.makeText(this, "网络已经断开，请连接网略", Toast.LENGTH_LONG).show();
				dialog.dismiss();
			} else {
				StringRequest request = new StringRequest(Request.Method.POST,
						Apis.REGISTER_URL, new Response.Listener<String>() {

							@Override
							public void onResponse(String arg0) {
								dialog.dismiss();
								try {
									JSONObject jsonObject = new JSONObject(arg0);
									int code = jsonObject.optInt("code");
									String msg = jsonObject.optString("msg");
									// 响应中含有token，只记录code和msg
									MyLog.e(TAG, "注册接口数据-----" + code + " " + msg);
									if (code == 0) {
										Toast.makeText(
												RegisterSecondActivity.this,
												"恭喜您注册成功", Toast.LENGTH_SHORT)
												.show();
										Intent intent = new Intent(
												RegisterSecondActivity.this,
												RegisterThirdActivity.class);
										startActivity(intent);
										finish();
										// finish only requests closing and does not stop this
										// method, so the token and is_login flag are still saved.
										// If data is missing, getJSONObject throws and the catch
										// below only prints the error.
										String token = jsonObject.getJSONObject("data").optString("token");
										SPUtil.putString(RegisterSecondActivity.this, "token", token);
										SPUtil.putBoolean(RegisterSecondActivity.this, "is_login", true);
									} else {
										Toast.makeText(
												RegisterSecondActivity.this,
												msg, Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError arg0) {
								// Failures only close the dialog; no message is shown.
								dialog.dismiss();
							}
						}) {

					@Override
					protected Map<String, String> getParams()
							throws AuthFailureError {
						Map<String, String> params = new HashMap<String, String>();
						params.put("username", userName);
						params.put("password", password);
						// mobile comes from the intent extra, not from this screen's inputs.
						params.put("mobile", phoneNum);
						return params;
					}
				};

				MyApplication.getRequestQueue().add(request);
				// Tagged so cancelAll in onDestroy can drop it if the screen closes before the
				// reply.
				request.setTag(TAG);

			}
		}

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RegisterSecondActivity"); // 手动统计页面("页面名称")
		MobclickAgent.onResume(mContext); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RegisterSecondActivity");
		MobclickAgent.onPause(mContext);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getRequestQueue().cancelAll(TAG);// 通过tag来取消请求
	}
}
