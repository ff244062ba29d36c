/*
 * Login screen: onCreateView inflates the layout and binds the views, addListener routes the login
 * button, the forgot-password link and the eye toggle to onClick, and a login click validates the
 * input, hashes the password with CipherUtil and POSTs it with Volley. The response code picks the
 * next step. Code 0 stores the token and login flags through SPUtil and opens MainActivity. Codes
 * 4003 and 4004 fetch a captcha image whose id is kept in codeId and sent with the next attempt.
 * Both requests carry TAG, so onDestroy can cancel whichever is still pending.
 */
package com.jalnenix.zecf.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.jalnenix.zecf.R;
import com.jalnenix.zecf.activity.BindBankSencondActivity;
import com.jalnenix.zecf.activity.ForgetPasswordActivity;
import com.jalnenix.zecf.activity.MainActivity;
import com.jalnenix.zecf.activity.ModifyPhoneNumActivity;
import com.jalnenix.zecf.activity.NoShareNoGoBackActivity;
import com.jalnenix.zecf.activity.RealNameActivity;
import com.jalnenix.zecf.api.Apis;
import com.jalnenix.zecf.base.BaseFragment;
import com.jalnenix.zecf.base.MyApplication;
import com.jalnenix.zecf.customview.CleanableEditText;
import com.jalnenix.zecf.customview.CustomProgressDialog;
import com.jalnenix.zecf.model.User;
import com.jalnenix.zecf.utils.CipherUtil;
import com.jalnenix.zecf.utils.JsonUtils;
import com.jalnenix.zecf.utils.MyLog;
import com.jalnenix.zecf.utils.NetWorkUtils;
import com.jalnenix.zecf.utils.SPUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Serves both as the log tag and as the Volley request tag, so cancelAll(TAG) in onDestroy
	 * reaches the login and captcha requests alike.
	 */
	private static final String TAG = "LoginFragment";
	private View view;
	private Button loginBtn;
	private TextView forgetPasswordTv;
	private Intent dialogIntent;
	private CleanableEditText userNameEt;
	private CleanableEditText passwordEt;
	private RelativeLayout eyeLayout;

	private String userName;
	private String password;
	/**
	 * Flipped on each eye click, and onClick reads the new value to pick both the icon and the
	 * text transformation.
	 */
	private boolean isPasswordShow = false;
	private Dialog customDialog;
	private RelativeLayout codeLayout;
	private CustomProgressDialog dialog;
	/**
	 * Trimmed captcha text captured by checkLoginInformation; getParams sends it only together
	 * with a non-empty codeId.
	 */
	private String code;
	private EditText codeEt;
	private ImageView codeIconIv;
	/**
	 * Captcha id from the latest getCodeData response; it stays empty until a 4003 or 4004 reply
	 * triggers a fetch, so a first login goes out without captcha fields.
	 */
	private String codeId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_login, container, false);

		findViewById();
		return view;
	}

	@Override
	public void findViewById() {
		super.findViewById();
		loginBtn = (Button) view.findViewById(R.id.btn_login);
		forgetPasswordTv = (TextView) view
				.findViewById(R.id.tv_login_forgetPassword);
		userNameEt = (CleanableEditText) view
				.findViewById(R.id.et_login_userName);
		passwordEt = (CleanableEditText) view
				.findViewById(R.id.et_login_password);
		codeEt = (EditText) view
				.findViewById(R.id.et_login_code);
		codeLayout = (RelativeLayout) view
				.findViewById(R.id.rl_login_code);
		codeIconIv = (ImageView) view
				.findViewById(R.id.iv_login_codeIcon);
		eyeLayout = (RelativeLayout) view.findViewById(R.id.rl_password_eye);
		// The field is declared further down the class, but field order does not matter for this
		// assignment.
		passwordEyeIv = (ImageView) view.findViewById(R.id.iv_password_eye);
	}

	@Override
	public void initData() {
		super.initData();
	}

	/**
	 * Paired with onPageEnd in onPause so Umeng times this page only while it is visible.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("LoginFragment");
	}

	@Override
	public void addListener() {
		super.addListener();
		loginBtn.setOnClickListener(this);
		forgetPasswordTv.setOnClickListener(this);
		eyeLayout.setOnClickListener(this);
	}

	private ImageView passwordEyeIv;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// HideReturnsTransformationMethod shows the password as plain text, and
		// PasswordTransformationMethod masks it again.
		case R.id.rl_password_eye:
			isPasswordShow = !isPasswordShow;
			if (isPasswordShow) {
				passwordEyeIv.setBackgroundResource(R.drawable.eye_open);
				passwordEt.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
			} else {
				passwordEyeIv.setBackgroundResource(R.drawable.eye_close);
				passwordEt.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
			}

			break;
		case R.id.btn_login:
			loginWithNoCode();
			break;
		case R.id.tv_login_forgetPassword:
			Intent intent = new Intent(getActivity(),
					ForgetPasswordActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * 检验登录信息 返回boolean（返回true，检验成功可以允许登录）
	 */
	private boolean checkLoginInformation() {
		// Checks run in order, so only the first failing check shows its toast. The captcha is
		// optional but, once typed, must be exactly 4 characters: "" passes and "12" fails. As a
		// side effect, the userName, password and code fields read later by getParams are set
		// here.
		boolean valid = false;
		userName = userNameEt.getText().toString().trim();
		password = passwordEt.getText().toString().trim();
		code = codeEt.getText().toString().trim();
		if (TextUtils.isEmpty(userName)) {
			Toast.makeText(getActivity(), "请输入用户名", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(password)) {
			Toast.makeText(getActivity(), "请输入密码", Toast.LENGTH_SHORT).show();
		} else if (!TextUtils.isEmpty(code) && code.length()!=4) {
			Toast.makeText(getActivity(), "请输入4位验证码", Toast.LENGTH_SHORT).show();
		} else {
			valid = true;
		}

		return valid;
	}

	private User user;
	private String token;
	private String hostingUrl;

	/**
	 * 无验证码登录
	 */
	private void loginWithNoCode() {
		if (checkLoginInformation()) {
			CipherUtil cipherUtil = new CipherUtil();
			// Declared final so the anonymous request's getParams can read it; only this hashed
			// value is sent, never the raw password.
			final String passwordMd5 = cipherUtil.generatePassword(password);
			dialog = new CustomProgressDialog(getActivity(), "");
			dialog.show();
			// The progress dialog is already showing, so the offline branch has to dismiss it
			// before returning without queuing a request.
			if (!NetWorkUtils.isNetworkConnected(MyApplication.getInstance())) {
				Toast.makeText(getActivity(), "网络已经断开，请连接网略",
						Toast.LENGTH_LONG).show();
				dialog.dismiss();
				return;
			}
			StringRequest request = new StringRequest(Request.Method.POST,
					Apis.LOGIN_URL, new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							dialog.dismiss();
							MyLog.e(TAG, "登录----------------" + response);
							try {
								JSONObject jsonObject = new JSONObject(response);
								// The server's result code selects the branch below; the message
								// text is shown for success and for 4003.
								int code = jsonObject.optInt("code");
								String msg = jsonObject.optString("msg");
								switch (code) {
								case 0:
									// getJSONObject throws JSONException when "data" is missing,
									// which skips the rest of the success path into the catch
									// block.
									JSONObject userJson = jsonObject
											.getJSONObject("data");
									Toast.makeText(getActivity(), msg,
											Toast.LENGTH_SHORT).show();
									user = User.getIntance();
									codeLayout.setVisibility(View.GONE);
									// The token goes to the User singleton for in-memory use and
									// to SPUtil under "token", alongside the "is_login" and
									// "login" flags.
									SPUtil.putBoolean(getActivity(),"is_login", true);
									token = userJson.optString("token");
									user.setToken(token);
									SPUtil.putString(getActivity(),
											"token",
											userJson.optString("token"));
									SPUtil.putBoolean(getActivity(),
											"login", true);
									// Kept in a field so the hosting branch of showCustomDialog
									// can log it later.
									hostingUrl = userJson
											.optString("hostingUrl");

									Intent intent = new Intent(getActivity(),
											MainActivity.class);
									startActivity(intent);
									SPUtil.putBoolean(getActivity(),
											"isShowDialog", false);
									// Finishing the host activity keeps Back from returning to the
									// login screen after MainActivity opens.
									getActivity().finish();
									break;
								case 4001:
									Toast.makeText(getActivity(), "用户名或密码错误",
											Toast.LENGTH_SHORT).show();
									break;
								// 4003 shows the server message and then loads a captcha, while
								// 4004 loads one silently; both make the captcha row visible via
								// getCodeData.
								case 4003:
										Toast.makeText(getActivity(), msg,
												Toast.LENGTH_SHORT).show();
										getCodeData();
										break;
									
								case 4004:
									getCodeData();
									break;
								default:
									break;
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// A network error only closes the progress dialog; no message is shown
							// to the user.
							dialog.dismiss();
						}
					}) {
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					Map<String, String> map = new HashMap<String, String>();
					map.clear();
					map.put("userormobile", userName);
					map.put("password", passwordMd5);
					// Captcha fields are added only when both the typed code and a fetched codeId
					// exist, so text typed before any captcha was fetched is not sent.
					if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(codeId)) {
						map.put("verify_code", code);
						map.put("id", codeId);
					}
					return map;
				}

			};
			// Queued, then given a 5000 ms timeout with one retry and backoff multiplier 1.0, and
			// tagged for cancellation in onDestroy.
			MyApplication.getRequestQueue().add(request);
			// 设置超时连接时间
			request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
			request.setTag(TAG);
		}
	}

	/**
	 * 获取验证码
	 */
	private void getCodeData() {
		// Fetches a captcha with GET; on success it stores the id for the next login and loads the
		// image URL into codeIconIv, with a placeholder shown until it arrives.
		StringRequest request = new StringRequest(Request.Method.GET,
				Apis.LOGIN_CODE_URL, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						MyLog.e(TAG, "登录验证码----------------" + response);
						// Shown before parsing, so any response, even an unsuccessful one, reveals
						// the captcha row.
						codeLayout.setVisibility(View.VISIBLE);
						try {
							boolean isSuccess = JsonUtils.isSuccess(response);
							if (isSuccess) {
								String data = JsonUtils.getFieldData(response,
										"data");
								JSONObject jsonObject = new JSONObject(data);
								codeId = jsonObject.optString("id");
								String url=jsonObject.optString("url");
								Glide.with(getActivity())
								.load(url)
								.placeholder(R.drawable.default_app_icon)
								.into(codeIconIv);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				}, new Response.ErrorListener() {

					// Errors are ignored, leaving the captcha row and codeId as they were.
					@Override
					public void onErrorResponse(VolleyError error) {

					}

				});
		MyApplication.getRequestQueue().add(request);
		request.setTag(TAG);
	}

	/**
	 * 自定义提示框
	 */
	private void showCustomDialog(String message, final int type) {
		// Builds a confirm/cancel dialog whose confirm action depends on type, and whose cancel
		// action opens MainActivity.
		customDialog = new Dialog(getActivity(), R.style.MyDialog);
		View view = View.inflate(getActivity(), R.layout.dialog_exit, null);
		customDialog.setContentView(view);
		Window dialogWindow = customDialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		// The window is sized from the display, e.g. 1080×1920 gives 864 wide and 307 high, since
		// 1920×0.16 = 307.2 is truncated by the int cast.
		WindowManager m = getActivity().getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		p.height = (int) (d.getHeight() * 0.16); // 高度设置为屏幕的0.16
		p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		dialogWindow.setAttributes(p);

		customDialog.show();
		TextView tv_sure = (TextView) view.findViewById(R.id.tv_exit_sure);
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_exit_cancel);
		TextView messageTv = (TextView) view
				.findViewById(R.id.tv_dialog_message);
		messageTv.setText(message);
		tv_sure.setText("确认");
		// 确定的点击事件
		tv_sure.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				customDialog.dismiss();

				// Type 0 opens phone-number change, 1 real-name verification, 2 the hosting page
				// with title "绑定托管" and 3 bank binding; each finishes the host activity.
				switch (type) {
				case 0:
					dialogIntent = new Intent(getActivity(),
							ModifyPhoneNumActivity.class);
					startActivity(dialogIntent);
					getActivity().finish();
					customDialog.dismiss();
					break;
				case 1:
					dialogIntent = new Intent(getActivity(),
							RealNameActivity.class);
					startActivity(dialogIntent);
					customDialog.dismiss();
					getActivity().finish();
					break;
				case 2:
					dialogIntent = new Intent(getActivity(),
							NoShareNoGoBackActivity.class);
					dialogIntent.putExtra("title", "绑定托管");
					MyLog.e(TAG, "绑定托管url-----------" + hostingUrl);
					startActivity(dialogIntent);
					getActivity().finish();

					break;
				case 3:
					dialogIntent = new Intent(getActivity(),
							BindBankSencondActivity.class);
					startActivity(dialogIntent);
					customDialog.dismiss();
					getActivity().finish();
					break;

				default:
					break;
				}
			}

		});
		// 取消点击事件
		tv_cancle.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancelling still leads into MainActivity, the same destination as a successful
				// login.
				customDialog.dismiss();
				Intent intent = new Intent(getActivity(), MainActivity.class);
				startActivity(intent);
				getActivity().finish();
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LoginFragment");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling by TAG drops pending login or captcha requests, so their listeners are not
		// delivered after the fragment is destroyed.
		MyApplication.getRequestQueue().cancelAll(TAG);
	}

}
