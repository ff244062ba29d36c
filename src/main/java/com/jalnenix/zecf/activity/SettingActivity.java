/*
 * A settings screen that wires each row to an action, and on entry checks for a newer app version
 * and fetches the user's invite link. Rows open other screens, share the invite link through a
 * share board, offer a service-line dial dialog, rerun the version check, or log out and clear
 * stored login state. `getData` fills `inviteFriendsUrl`, `getSinaShortUrl` turns it into
 * `shortUrl`, and `share` reads both fields when a platform is picked. `checkVersion` can lead to
 * `showCustomDialog` and then `startDownload`, which hands the stored APK URL to a service. Each
 * network request is tagged so that `onDestroy` can cancel it.
 */
package com.jalnenix.zecf.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalnenix.zecf.R;
import com.jalnenix.zecf.api.Apis;
import com.jalnenix.zecf.api.Defaultcontent;
import com.jalnenix.zecf.base.BaseActivity;
import com.jalnenix.zecf.base.MyApplication;
import com.jalnenix.zecf.customview.CustomProgressDialog;
import com.jalnenix.zecf.lock.GuideGesturePasswordActivity;
import com.jalnenix.zecf.update.UpdateService;
import com.jalnenix.zecf.utils.JsonUtils;
import com.jalnenix.zecf.utils.MyLog;
import com.jalnenix.zecf.utils.NetWorkUtils;
import com.jalnenix.zecf.utils.NumberUtils;
import com.jalnenix.zecf.utils.SPUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "SettingActivity";
	private TextView titleTv;
	private LinearLayout feedBackLayout, lockPatternLayout, motifyPswLayout, serviceLayout,
			moneyDescLayout, checkVersionLayout, welcomeLayout, abousUsLayout, inviteFriendsLayout;
	private Button exitBtn;
	private Context mContext;
	private TextView checkVersionTv, checkTv;
	/**
	 * Login token read once at setup and appended to the invite-link request URL.
	 */
	private String token;
	/**
	 * Reused by both the exit dialog and the service-line dialog, so each later dismiss acts on
	 * whichever of them was built last.
	 */
	private Dialog dialog;
	/**
	 * Filled from the version response's appUrl only on a manual check, and read later by
	 * startDownload.
	 */
	private String apkDownloadUrl = "";
	private Dialog customDialog;
	/**
	 * Empty until the invite request succeeds; getSinaShortUrl relies on that empty value to
	 * decide whether it must fetch first.
	 */
	private String inviteFriendsUrl = "";
	/**
	 * Progress dialog shared by checkVersion and exit; each call replaces the reference, and every
	 * response and error path dismisses it.
	 */
	private CustomProgressDialog networkDialog;
	private String shortUrl;
	private String shareImg;


	@Override
	public void findViewById() {
		super.findViewById();
		mContext = this;
		// The layout must be inflated before any of the view lookups below, or they would find
		// nothing.
		setContentView(R.layout.activity_setting);
		MyApplication.getInstance().addActivity(this);
		titleTv = (TextView) findViewById(R.id.tv_title);
		titleTv.setText("设置");

		feedBackLayout = (LinearLayout) findViewById(R.id.ll_setting_feedback);
		lockPatternLayout = (LinearLayout) findViewById(R.id.ll_setting_lockPattern);
		motifyPswLayout = (LinearLayout) findViewById(R.id.ll_setting_motifyPsw);
		serviceLayout = (LinearLayout) findViewById(R.id.ll_setting_service);
		exitBtn = (Button) findViewById(R.id.btn_setting_exit);
		moneyDescLayout = (LinearLayout) findViewById(R.id.ll_setting_moneyDesc);
		checkVersionTv = (TextView) findViewById(R.id.tv_setting_checkVersion);
		checkVersionLayout = (LinearLayout) findViewById(R.id.ll_setting_checkVersion);
		welcomeLayout = (LinearLayout) findViewById(R.id.ll_setting_welcome);
		checkVersionTv.setText(getVersionName(this));
		checkTv = (TextView) findViewById(R.id.tv_setting_check);
		abousUsLayout = (LinearLayout) findViewById(R.id.ll_setting_aboutUs);
		inviteFriendsLayout = (LinearLayout) findViewById(R.id.ll_setting_inviteFriends);
		// The token is read before getData runs, because getData builds its URL from this field.
		token = SPUtil.getString(this,"token");
		// Type 2 is the silent check on entry: it only shows or hides the update marker and never
		// opens a dialog.
		checkVersion(2);
		getData();
	}

	public void back(View view) {
		finish();
	}

	@Override
	public void addListener() {
		super.addListener();
		feedBackLayout.setOnClickListener(this);
		lockPatternLayout.setOnClickListener(this);
		motifyPswLayout.setOnClickListener(this);
		serviceLayout.setOnClickListener(this);
		exitBtn.setOnClickListener(this);
		moneyDescLayout.setOnClickListener(this);
		checkVersionLayout.setOnClickListener(this);
		welcomeLayout.setOnClickListener(this);
		abousUsLayout.setOnClickListener(this);
		inviteFriendsLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ll_setting_lockPattern:
				Intent lockPatternIntent = new Intent(this, GuideGesturePasswordActivity.class);
				startActivity(lockPatternIntent);
				break;
			case R.id.ll_setting_motifyPsw:
				Intent motifyPswIntent = new Intent(this, ModifyPasswordActivity.class);
				startActivity(motifyPswIntent);
				break;
			case R.id.ll_setting_moneyDesc:
				Intent moneyDescIntent = new Intent(this, NoShareNoGoBackActivity.class);
				moneyDescIntent.putExtra("title", "资费介绍");
				// The page URL comes from the extra this screen was started with, not from any
				// request made here.
				moneyDescIntent.putExtra("url", getIntent().getStringExtra("moneyDescWebview"));
				startActivity(moneyDescIntent);
				break;

			case R.id.ll_setting_inviteFriends:
				if (TextUtils.isEmpty(shortUrl)){
					// getSinaShortUrl only starts a request, so share() opens the board straight
					// away and uses whatever shortUrl and inviteFriendsUrl hold when a platform is
					// tapped.
					getSinaShortUrl();
					share();
				}else {
					getSinaShortUrl();
					share();
				}

				break;

			case R.id.ll_setting_service:
				showTelDialog();
				break;

			case R.id.ll_setting_welcome:
				Intent intent = new Intent(this, WelcomeActivity.class);
				intent.putExtra("intent",2);
				startActivity(intent);
				break;

			case R.id.ll_setting_aboutUs:
				Intent aboutUsIntent = new Intent(this, ShareNoGoBackActivity.class);
				aboutUsIntent.putExtra("title", "关于我们");
				aboutUsIntent.putExtra("url", getIntent().getStringExtra("aboutUs"));
				startActivity(aboutUsIntent);
				break;

			case R.id.ll_setting_feedback:
				Intent feedBackIntent = new Intent(this, FeedbackActivity.class);
				startActivity(feedBackIntent);
				break;

			case R.id.ll_setting_checkVersion:
				// Type 1 is the user-triggered check, which can show the upgrade dialog or a
				// "latest version" toast.
				checkVersion(1);
				break;

			case R.id.btn_setting_exit:
				showCustomExitDialog();
				break;
		}
	}

	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {

		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {

		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {

		}
	};

	/**
	 * Opens a board offering three platforms, and builds and sends the actual share only after the
	 * user taps one.
	 */
	private void share(){
		new ShareAction(this).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).setShareboardclickCallback(new ShareBoardlistener() {
			@Override
			public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
				// The share image URL is taken from the launching intent's "shareImg" extra.
				UMImage image = new UMImage(SettingActivity.this, getIntent().getStringExtra("shareImg"));
				// Sina gets the shortened link; the two WeChat targets get the full invite URL
				// plus a title.
				if (share_media.equals(SHARE_MEDIA.SINA)){
					new ShareAction(SettingActivity.this).
							withText(Defaultcontent.text).
							setPlatform(share_media).
							setCallback(umShareListener).withTargetUrl(shortUrl).withMedia(image).
							share();
				}else {
					new ShareAction(SettingActivity.this).
							withText(Defaultcontent.text).
							setPlatform(share_media).
							setCallback(umShareListener).withTargetUrl(inviteFriendsUrl).withTitle(Defaultcontent.text).withMedia(image).
							share();
				}
			}
		}).open();
	}
	/**
	 * 获取数据
	 */
	private void getData() {
		// The token is appended directly to the base URL, so an empty token still sends a request.
		String url = Apis.INVITE_FRIENDS_URL + token;
		if (!NetWorkUtils.isNetworkConnected(MyApplication.getInstance())) {
			Toast.makeText(this, "网络已经断开，请连接网略", Toast.LENGTH_LONG).show();
		} else {
			// Logs only the part before the first '?'; the URL must contain '?', because indexOf
			// would return -1 and substring would throw.
			MyLog.e(TAG, "邀请好友url ---------" + url.substring(0, url.indexOf("?")));
			StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
				@Override
				public void onResponse(String result) {
					MyLog.e(TAG, "邀请好友url ---------" + result);

					// On success the invite URL is read from data.url; a token failure sends the
					// user to the login screen and closes this one; any other result leaves the
					// field unchanged.
					if (JsonUtils.isSuccess(result)){
						try {
							JSONObject jsonObject = new JSONObject(result);
							JSONObject dataJson = jsonObject.getJSONObject("data");
							inviteFriendsUrl = dataJson.optString("url");
							MyLog.e(TAG, "分享+----------" + inviteFriendsUrl);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else if (JsonUtils.isTokenFailure(result)) {
						Intent intent2 = new Intent(SettingActivity.this, LoginRegisterActivity.class);
						startActivity(intent2);
						finish();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
				}
			});
			MyApplication.getRequestQueue().add(request);
			// Volley retry policy: a 5000 ms timeout, one retry, and a multiplier of 1.0, so the
			// retry also waits 5000 ms.
			request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
			// The "getData" tag lets onDestroy cancel this request.
			request.setTag("getData");
		}
	}

	/**
	 * 获取新浪短link
	 */
	private void getSinaShortUrl(){
	String	sinaShortUrl = "";
		// With no invite URL yet, this only starts getData and returns, so no short link is
		// requested until a later call finds the URL filled.
		if (TextUtils.isEmpty(inviteFriendsUrl)){
			getData();
			return;
		}else {
			sinaShortUrl = Apis.SINA_SHORT_URL + inviteFriendsUrl;
		}
		MyLog.e(TAG, "sina------------" + sinaShortUrl);
		StringRequest sinaRequest = new StringRequest(Request.Method.GET, sinaShortUrl, new Response.Listener<String>() {
			@Override
			public void onResponse(String result) {
				try {
					// The response is expected to be a JSON array whose first element holds
					// url_short; an empty array or non-array body throws JSONException, which is
					// caught and leaves shortUrl as it was.
					JSONArray jsonArray = new JSONArray(result);
					JSONObject jsonObject = jsonArray.getJSONObject(0);
					shortUrl = jsonObject.optString("url_short");
					MyLog.e(TAG, "短链接166666677771---------" + shortUrl);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {

			}
		});
		MyApplication.getRequestQueue().add(sinaRequest);
		sinaRequest.setRetryPolicy(new DefaultRetryPolicy(
				5000, 1, 1.0f));
		// The logout request shares this tag, so one cancelAll in onDestroy stops both.
		sinaRequest.setTag("SettingActivity");
	}

	/**
	 * 自定义exitDialog
	 */
	private void showCustomExitDialog(){
		dialog = new Dialog(this,R.style.MyDialog);
		View view = View.inflate(this, R.layout.dialog_exit, null);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// Sizes the dialog from the display, for example 1920x1080 gives a height of
		// (int)(1920*0.16)=307 and a width of (int)(1080*0.8)=864.
		p.height = (int) (d.getHeight() * 0.16);
		p.width = (int) (d.getWidth() * 0.8);
		dialogWindow.setAttributes(p);
		dialog.show();
		TextView exitTv = (TextView)view.findViewById(R.id.tv_exit_sure);
		TextView cancelTv = (TextView)view.findViewById(R.id.tv_exit_cancel);
		exitTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				// The dialog is dismissed before logout starts so that the progress dialog is not
				// stacked over it.
				exit();
			}
		});
		cancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 退出
	 */
	private void exit() {
		// The token is read fresh from preferences rather than from the field.
		String url = Apis.LOGOUT_URL + SPUtil.getString(this,"token");
		// The progress dialog is shown before the connectivity check, so the offline branch has to
		// dismiss it itself.
		networkDialog = new CustomProgressDialog(this, "");
		networkDialog.show();

		if (!NetWorkUtils.isNetworkConnected(MyApplication.getInstance())) {
			Toast.makeText(this, "网络已经断开，请连接网略", Toast.LENGTH_LONG).show();
			networkDialog.dismiss();
		} else {
			StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
				@Override
				public void onResponse(String s) {
					MyLog.e(TAG, "退出登录接口--------" + s);
					networkDialog.dismiss();

					// A successful logout clears the login flag, blanks the token, removes the
					// stored phone and display keys, and returns to the main screen.
					if (JsonUtils.isSuccess(s)) {//退出登录成功
						Toast.makeText(SettingActivity.this, "退出成功", Toast.LENGTH_LONG).show();
						SPUtil.putBoolean(SettingActivity.this,"is_login",false);
						SPUtil.putString(SettingActivity.this,"token","");
						SPUtil.remove(SettingActivity.this,"mobile");
						SPUtil.remove(SettingActivity.this,"mobilePhone");
						SPUtil.remove(SettingActivity.this,"isShowMoney");
						SPUtil.remove(SettingActivity.this,"login");
						SPUtil.putBoolean(SettingActivity.this,"isShowDialog",false);
						Intent intent = new Intent(SettingActivity.this, MainActivity.class);
						startActivity(intent);
						finish();
					}else if (JsonUtils.isTokenFailure(s)) {
						Intent intent = new Intent(SettingActivity.this, LoginRegisterActivity.class);
						startActivity(intent);
						finish();
					}
					else {//退出登录失败
						Toast.makeText(SettingActivity.this, "退出失败", Toast.LENGTH_LONG).show();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					// Network errors only hide the progress dialog and show no message.
					networkDialog.dismiss();
				}
			});
			MyApplication.getRequestQueue().add(request);
			request.setTag("SettingActivity");
			request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
		}
	}

	/**
	 * 服务热线
	 */
	private void showTelDialog() {


		dialog = new Dialog(this, R.style.MyDialog);
		View view = View.inflate(this, R.layout.dialog_service, null);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.height = (int) (d.getHeight() * 0.16);
		p.width = (int) (d.getWidth() * 0.8);
		dialogWindow.setAttributes(p);
		// Touches outside the dialog do not close it; the back key still can, because cancelable
		// is left at its default.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		//确认拨打按钮
		TextView callSureTv = (TextView)view.findViewById(R.id.tv_service_callSure);
		callSureTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Dialing is offered only on devices with a phone type; the intent opens the
				// dialer and does not place the call.
				if (!isTabletDevice()){
					Uri uri = Uri.parse("tel:"+ "4000000000");
					Intent phoneIntent = new Intent(Intent.ACTION_DIAL, uri);
					// A new-task flag is set, although the call is made from an activity.
					phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(phoneIntent);
				}else {
					Toast.makeText(MyApplication.getInstance(),"您的设备暂不支持拨打电话",Toast.LENGTH_LONG).show();
				}

			}
		});
		//取消拨打按钮
		TextView callCancleTV = (TextView)view.findViewById(R.id.tv_service_callCancel);
		callCancleTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();

			}
		});

	}


	public boolean isTabletDevice() {
		//没有电话功能的设备视为平板电脑
		TelephonyManager telephony = (TelephonyManager) MyApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
		int phoneType = telephony.getPhoneType();
		// Any phone type other than PHONE_TYPE_NONE, such as GSM or CDMA, counts as a phone.
		if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {//说明是平板电脑
			return true;
		} else {
			return false;
		}
	}

	private String getVersionName(Context context) {
		// Returned if the package lookup fails; otherwise the installed versionName replaces it.
		String version = "4.0.0";
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			version = packageInfo.versionName;
			return version;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}

	/**
	 * type =1(点击版本升级)
	 * type=2(程序进入检查版本更新)
	 *
	 * @param type
	 */
	private void checkVersion(final int type) {
		// A fresh UUID is made on every check and overwrites the stored "uuid" value, so each
		// request carries a new device id.
		String uuid = NumberUtils.getUUID();
		SPUtil.putString(this,"uuid",uuid);
		// For example, version 4.0.0 gives "?version=4.0.0&plantform=android&deviceId=" followed
		// by the UUID.
		String url = Apis.CHECK_VERSION_URL + "?version=" + getVersionName(this) + "&plantform=android" + "&deviceId=" + uuid;
		MyLog.e(TAG, "版本升级-url---------" + url);
		networkDialog = new CustomProgressDialog(this, "");
		networkDialog.show();
		if (!NetWorkUtils.isNetworkConnected(MyApplication.getInstance())) {
			Toast.makeText(this, "网络已经断开，请连接网略", Toast.LENGTH_LONG).show();
			networkDialog.dismiss();
		} else {
			StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
				@Override
				public void onResponse(String result) {
					networkDialog.dismiss();
					MyLog.e(TAG, "版本升级----------" + result);
					if (JsonUtils.isSuccess(result)) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							JSONObject dataJson = jsonObject.getJSONObject("data");
							JSONObject versionInfoJson = dataJson.getJSONObject("versionInfo");
							String msg = versionInfoJson.optString("msg");
							MyLog.e(TAG, "版本更新信息-----" + versionInfoJson.toString());
							//有没有更新的版本号
							if (!"{}".equals(versionInfoJson.toString())) {//需要升级
								if (type == 1) {//点击升级
									apkDownloadUrl = versionInfoJson.optString("appUrl");
									MyLog.e(TAG, "版本升级+-----------" + apkDownloadUrl);
									// optInt returns 0 when forcedUpgrade is missing, which
									// showCustomDialog treats as optional.
									int forcedUpgrade = versionInfoJson.optInt("forcedUpgrade");
									showCustomDialog(msg, forcedUpgrade);
								} else {//进入程序时检测
									// The silent check only reveals the update marker; the
									// download URL is not stored on this path.
									checkTv.setVisibility(View.VISIBLE);
								}
							}else {//不需要升级
								if (type == 1) {
									Toast.makeText(SettingActivity.this, "当前最新版本", Toast.LENGTH_SHORT).show();
								}
								// The marker is hidden for both check types when no update exists.
								checkTv.setVisibility(View.GONE);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					networkDialog.dismiss();
				}
			});
			MyApplication.getRequestQueue().add(request);
			request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
			request.setTag("CheckVersion");
		}
	}

	/**
	 * 自定义alertdialog
	 *
	 * @param message
	 * @param type
	 */
	private void showCustomDialog(String message, final int type) {
		customDialog = new Dialog(this, R.style.MyDialog);
		View view = View.inflate(this, R.layout.dialog_checkversion, null);
		customDialog.setContentView(view);
		Window dialogWindow = customDialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.height = (int) (d.getHeight() * 0.16);
		p.width = (int) (d.getWidth() * 0.8);
		dialogWindow.setAttributes(p);
		// 强制升级时返回键不能关掉对话框
		customDialog.setCancelable(type != 1);
		customDialog.show();
		TextView sureTv = (TextView) view.findViewById(R.id.tv_exit_sure);
		TextView cancelTv = (TextView) view.findViewById(R.id.tv_exit_cancel);
		TextView messageTv = (TextView) view.findViewById(R.id.tv_dialog_message);
		messageTv.setText(message);
		sureTv.setText("确认");
		sureTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				customDialog.dismiss();
				startDownload();
			}
		});
		cancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Declining a forced upgrade closes this screen as well as the dialog.
				if (type == 1) {//强制升级
					customDialog.dismiss();
					finish();
				} else {
					customDialog.dismiss();
				}
			}
		});
	}

	private void startDownload() {
		Intent it = new Intent(SettingActivity.this, UpdateService.class);
		//将从服务端得到的下载地址传递过去
		it.putExtra("apkUrl", apkDownloadUrl);
		startService(it);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Page and session analytics are paired: onPageStart and onResume here, and the matching
		// end calls in onPause.
		MobclickAgent.onPageStart("SettingActivity");
		MobclickAgent.onResume(mContext);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SettingActivity");
		MobclickAgent.onPause(mContext);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels every request tag this screen uses, so no late response touches views or dialogs
		// of a destroyed activity.
		MyApplication.getRequestQueue().cancelAll("SettingActivity");
		MyApplication.getRequestQueue().cancelAll("CheckVersion");
		MyApplication.getRequestQueue().cancelAll("getData");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results to the share SDK so that shares which return through another activity
		// can finish.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
