/*
 * Shows one crowdfunding project, identified by the "sid" intent extra, and lets the user pick a
 * number of units and invest in it. getData fetches the project detail with Volley and fills the
 * views from the parsed Data object. When a token is stored, getData also calls
 * checkUserInformation to load the account flags (bound mobile, real-name auth, hosting) that
 * interceptIntent checks before any recharge or purchase. Each gated click either opens a
 * confirmation dialog leading to the missing step or opens a web page in NoShareNoGoBackActivity
 * with the token appended. An inner CountDownTimer shows the remaining fundraising time, and
 * onDestroy cancels the detail and bidding requests and that timer.
 */
package com.jalnenix.zecf.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.jalnenix.zecf.R;
import com.jalnenix.zecf.api.Apis;
import com.jalnenix.zecf.base.BaseActivity;
import com.jalnenix.zecf.base.MyApplication;
import com.jalnenix.zecf.customview.BadgeView;
import com.jalnenix.zecf.customview.CustomProgressDialog;
import com.jalnenix.zecf.model.details.Data;
import com.jalnenix.zecf.pulltorefresh.PullToRefreshBase;
import com.jalnenix.zecf.pulltorefresh.PullToRefreshBase.Mode;
import com.jalnenix.zecf.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.jalnenix.zecf.pulltorefresh.PullToRefreshScrollView;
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
 * 项目详情页
 *
 */
public class ProjectDetailsActivity extends BaseActivity implements OnClickListener {

	private static final String TAG = "ProjectDetailsActivity";
	private TextView titleTv;
	private TextView nameTv;
	private TextView borrowMoneyTv;
	private TextView borrowMoneyUnitTv;
	private TextView raiseMoneyTv;
	private TextView raiseMoneyUnitTv;
	private ImageView detailsIv;
	private ProgressBar ratePgb;
	private TextView rateTv;
	private TextView releaseTimeTv;
	private TextView timeCountTv;
	private TextView expecteTv;
	private TextView perMoneyTv;
	private TextView moneyNumTv;
	private TextView withdrawalTv;
	private LinearLayout introduceLayout;
	private LinearLayout contractLayout;
	private LinearLayout raiseLayout;
	private LinearLayout agreeNumLayout;
	private TextView supportNumTv;
	private TextView balanceTv;
	private TextView unLoginTv;
	private TextView otherStatusTv;
	private Button buyBtn;
	private TextView addTv;
	private TextView plusTv;
	private EditText moneyEt;
	private BadgeView badgeView;
	private Intent dialogIntent;
	private Dialog customDialog;
	/**
	 * Set true only when a detail response reports userislogin 1, and set false when that field is
	 * 0 or when either request reports a token failure; login-only actions also require a
	 * non-empty token.
	 */
	private boolean isLogin;
	private String sid;
	private String token;
	/**
	 * Account flags filled by checkUserInformation; they stay false until its response arrives, so
	 * interceptIntent treats an unanswered or failed check as missing steps.
	 */
	private boolean isAuth;
	private boolean isBindBank;
	private boolean isHosting;
	private boolean hasMobile;
	private CustomProgressDialog dialog;
	/**
	 * Last parsed project detail; it is null until the first successful response, and the add
	 * button checks for that before reading allownum.
	 */
	private Data data;
	private String url;
	private PullToRefreshScrollView scrollView;
	private Context mContext;
	/**
	 * Text and int copies of the unit count typed in moneyEt, reused by the stepper buttons and
	 * the buy flow.
	 */
	private String num;
	private int moneyNum;
	private String investorUrl;
	/**
	 * Web page bases returned by the user-center call; the app type and token are appended when a
	 * click opens them.
	 */
	private String rechargeWebviewUrl;
	private String hostingwebviewUrl;
	private Handler handler;
	private RelativeLayout noNetworkLayout;
	private TextView networkSetTv;
	private TextView getDataTv;
	private RelativeLayout noDataLayout;
	private int timeTag = 0;
	private ImageView timeIconIv;
	/**
	 * Countdown created only by a load with isRefreshing true; kept in a field so onDestroy can
	 * cancel it.
	 */
	private TimeCountUtils time;

	@Override
	public void findViewById() {
		super.findViewById();
		mContext = this;
		// The layout must be set before the lookups below, or findViewById would return null.
		setContentView(R.layout.activity_projectdetails);
		MyApplication.getInstance().addActivity(this);
		titleTv = (TextView) findViewById(R.id.tv_title);
		titleTv.setText("众筹项目");
		// Project id from the launching intent, used in the detail URL, the support screen and the
		// purchase parameters.
		sid= getIntent().getStringExtra("sid");
		timeIconIv = (ImageView) findViewById(R.id.iv_timeIcon);
		scrollView = (PullToRefreshScrollView) findViewById(R.id.psc_details);
		// Only pull-down refresh is enabled; the pull-up callback is left empty.
		scrollView.setMode(Mode.PULL_FROM_START);
		
		borrowMoneyTv = (TextView) findViewById(R.id.tv_details_borrowMoney);
		borrowMoneyUnitTv = (TextView) findViewById(R.id.tv_borrowMoney_unit);
		raiseMoneyTv = (TextView) findViewById(R.id.tv_raise_money);
		ratePgb = (ProgressBar) findViewById(R.id.pgb_details_rate);
		rateTv = (TextView) findViewById(R.id.tv_details_rate);
		releaseTimeTv = (TextView) findViewById(R.id.tv_details_releaseTime);
		timeCountTv = (TextView) findViewById(R.id.tv_details_timeCount);
		expecteTv = (TextView) findViewById(R.id.tv_details_expecte);
		perMoneyTv = (TextView) findViewById(R.id.tv_details_perMoney);
		moneyNumTv = (TextView) findViewById(R.id.tv_details_moneyNum);
		withdrawalTv = (TextView) findViewById(R.id.tv_details_withdrawal);
		nameTv = (TextView) findViewById(R.id.tv_details_name);
		introduceLayout = (LinearLayout) findViewById(R.id.ll_details_introduce);
		raiseLayout = (LinearLayout) findViewById(R.id.ll_details_raise);
        agreeNumLayout = (LinearLayout) findViewById(R.id.ll_details_agreeNum);
        contractLayout = (LinearLayout) findViewById(R.id.ll_details_contract);
        otherStatusTv = (TextView) findViewById(R.id.tv_details_status);
        raiseMoneyTv = (TextView) findViewById(R.id.tv_details_raiseMoney);
        raiseMoneyUnitTv = (TextView) findViewById(R.id.tv_raiseMoney_unit);
        detailsIv = (ImageView) findViewById(R.id.iv_details);
        supportNumTv = (TextView) findViewById(R.id.tv_details_supportNum);
        balanceTv = (TextView) findViewById(R.id.tv_details_balance);
        unLoginTv = (TextView) findViewById(R.id.tv_details_unLogin);
        buyBtn = (Button) findViewById(R.id.btn_details_buyNow);
        plusTv = (TextView) findViewById(R.id.tv_details_plus);
        addTv = (TextView) findViewById(R.id.tv_details_add);
        moneyEt = (EditText) findViewById(R.id.et_datails_money);
        // The badge is attached to supportNumTv, and its text is later set to the supporter count
        // from the detail response.
        badgeView = new BadgeView(this, supportNumTv);
        badgeView.setTextColor(Color.WHITE);
        badgeView.setBadgeBackgroundColor(getResources().getColor(R.color.appBgColor));
        badgeView.setBadgeMargin(2);
        badgeView.setBadgePosition(2);
        badgeView.setTextSize(10);
        badgeView.show();
        // One progress dialog is shown by every getData call and dismissed on response, on error
        // or when there is no network.
        dialog = new CustomProgressDialog(this, "");
        
        noNetworkLayout = (RelativeLayout) findViewById(R.id.app_no_network);
		networkSetTv = (TextView) findViewById(R.id.tv_network_set);
		getDataTv = (TextView) findViewById(R.id.tv_getData);
		noDataLayout = (RelativeLayout) findViewById(R.id.app_no_data);
		
		// These two views belong to the no-network and no-data panels; onClick opens settings or
		// retries the load for them.
		networkSetTv.setOnClickListener(this);
		getDataTv.setOnClickListener(this);
	}

	@Override
	public void initView() {
		super.initView();
		// Passes true so that the countdown timer is created on this load.
		getData(true);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to this screen reloads the project with false, so balance and login state
		// refresh without starting a second timer.
		getData(false);
	}

	@Override
	public void addListener() {
		super.addListener();
		agreeNumLayout.setOnClickListener(this);
		withdrawalTv.setOnClickListener(this);
		buyBtn.setOnClickListener(this);
		addTv.setOnClickListener(this);
		plusTv.setOnClickListener(this);
		contractLayout.setOnClickListener(this);
		introduceLayout.setOnClickListener(this);
		
		scrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pull-to-refresh reloads with false so no second countdown timer runs alongside
				// the first.
				getData(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				
			}
			
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_details_withdrawal: // 登录 / 充值
			// The same view acts as a login link or a recharge link; the branch follows the label
			// that getData set from userislogin.
			String withdrawalText = withdrawalTv.getText().toString();
			if (withdrawalText.equals("登录")) {
				Intent intent = new Intent(this,LoginRegisterActivity.class);
                intent.putExtra("intent", 1);
                startActivity(intent);
			}
			if (withdrawalText.equals("充值")) {
				boolean flag = interceptIntent();
				if (flag) {
					// 充值
					Intent intent = new Intent(this,NoShareNoGoBackActivity.class);
					intent.putExtra("title", "我要充值");
					// The recharge URL comes from the user-center response, so this page needs
					// checkUserInformation to have answered; interceptIntent has already required
					// a token.
					intent.putExtra("url", rechargeWebviewUrl+"?app_type=android&app_token=" + token);
					startActivity(intent);
				}
			}
			break;
		case R.id.ll_details_introduce: // 众筹介绍
			// Both document links need a token and a logged-in detail response; otherwise dialog
			// type 3 offers the login screen.
			if (TextUtils.isEmpty(token) || isLogin==false) {
				showCustomDialog("请先登录", 3);
			}else {
				// An empty URL in the detail data makes the click do nothing.
				if (!TextUtils.isEmpty(data.getInformationUrl())) {
					Intent intent = new Intent(this,NoShareNoGoBackActivity.class);
					intent.putExtra("title", "众筹介绍");
					intent.putExtra("url", data.getInformationUrl());
					MyLog.e(TAG, "众筹介绍--------"+data.getInformationUrl());
					startActivity(intent);
				}
			}
			break;
		case R.id.ll_details_contract: // 服务合同
			if (TextUtils.isEmpty(token) || isLogin==false) {
				showCustomDialog("请先登录", 3);
			}else {
				if (!TextUtils.isEmpty(data.getContractUrl())) {
					Intent intent = new Intent(this,NoShareNoGoBackActivity.class);
					intent.putExtra("title", "服务合同");
					intent.putExtra("url", data.getContractUrl());
					startActivity(intent);
				}
			}
			
			break;
		case R.id.ll_details_agreeNum: // 支持
			// The supporter list needs no login and receives only the project id.
			Intent intent = new Intent(this,SupportActivity.class);
			intent.putExtra("sid", sid);
			startActivity(intent);
			break;
			
		// Decrement button: an empty field becomes 1, otherwise the count drops by one but never
		// below 1, e.g. 3 becomes 2 and 1 stays 1.
		case R.id.tv_details_plus:
			num = moneyEt.getText().toString();
			if (TextUtils.isEmpty(num)) {
				moneyEt.setText("1");
			}else {
				moneyNum = Integer.parseInt(num);
				if (moneyNum>1) {
					moneyNum--;
				}
				moneyEt.setText(String.valueOf(moneyNum));
			}
			break;
		// Increment button, capped by allownum from the detail data: with allownum 5, 4 becomes 5
		// and 5 stays 5; before data is loaded the value is written back unchanged.
		case R.id.tv_details_add:
			num = moneyEt.getText().toString();
			if (TextUtils.isEmpty(num)) {
				moneyEt.setText("1");
			}else {
				moneyNum = Integer.parseInt(num);
				if (data != null && moneyNum<data.getAllownum()) {
					moneyNum++;
				}
				moneyEt.setText(String.valueOf(moneyNum));
			}
			break;
			
		case R.id.btn_details_buyNow:
			MyLog.e(TAG, "--------buyNow点击-------");
			// Purchase first runs the full prerequisite chain, then rejects an empty field or the
			// literal "0"; the count is read again inside requestInvestorUrl's parameters.
			boolean flag = interceptIntent();
			if (flag) {
				num = moneyEt.getText().toString();
				if (TextUtils.isEmpty(num) || "0".equals(num)) {
					Toast.makeText(this, "请先输入投资金额", Toast.LENGTH_SHORT).show();
				}else{
					requestInvestorUrl();
				}
				
			}
			break;
		case R.id.tv_network_set:
			NetWorkUtils.openSetting(this);
			break;
		// Retrying from the no-data or no-network panel reloads without creating the timer.
		case R.id.tv_getData:
			getData(false);
			break;
			
		default:
			break;
		}

	}

	/**
	 * Checks prerequisites in a fixed order: token and login, bound mobile, real-name auth, then
	 * hosting. The first missing one opens a dialog whose type decides the confirm action, and the
	 * method returns true only when all four pass.
	 */
	private boolean interceptIntent() {
		boolean flag =false;
		if (TextUtils.isEmpty(token) || isLogin==false) {
			showCustomDialog("请先登录", 3);
		}else {
			if (!hasMobile) {
				showCustomDialog("请先绑定手机号码", 0);
			}else {
				if (!isAuth) {
					showCustomDialog("请先实名认证", 1);
				}else {
					if (!isHosting) {
						showCustomDialog("请选绑定托管", 2);
					}else {
						flag=true;
					}
				}
			}
		}
		return flag;
	}
	
	public void back(View v){
	    // Stores the isShowDialog preference as true before closing the screen.
	    SPUtil.putBoolean(this, "isShowDialog", true);
		this.finish();
	}
	
	/**
	 * Loads the account flags for the stored token. A token failure clears isLogin, while a
	 * network error or a JSON error leaves the previous flag values in place.
	 */
	private void checkUserInformation() {
		String url = Apis.USER_CENTER_URL + token;
		StringRequest request = new StringRequest(Method.GET, url, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				MyLog.e(TAG, "信息认证接口----------"+response);
				if (JsonUtils.isSuccess(response)) {
					try {
						JSONObject jo = new JSONObject(response);
						JSONObject jsonObject = jo.getJSONObject("data");
						isAuth = jsonObject.optBoolean("isAuth");
						isBindBank = jsonObject.optBoolean("isBindBank");
						isHosting = jsonObject.optBoolean("isHosting");
						String mobile = jsonObject.optString("mobile");
						// A missing or empty mobile counts as not bound, since optString yields an
						// empty string for an absent key.
						hasMobile = !TextUtils.isEmpty(mobile)?true:false;
						hostingwebviewUrl = jsonObject.optString("hostingwebviewUrl");
						rechargeWebviewUrl = jsonObject.optString("rechargeWebviewUrl");
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else if (JsonUtils.isTokenFailure(response)) {
					isLogin=false;
				}
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				
			}
		});
		MyApplication.getRequestQueue().add(request);
		// Allows one retry with a 5 second timeout and a backoff multiplier of 1, so the timeout
		// does not grow.
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
		request.setTag("checkUserInfomation");
	}
	
	/**
	 * Reloads the project detail. isRefreshing only decides whether the countdown timer is
	 * created; every call shows the progress dialog, and the offline path dismisses it and ends
	 * the pull-refresh at once.
	 */
	private void getData(final boolean isRefreshing) {
		dialog.show();
		boolean networkConnected = NetWorkUtils.isNetworkConnected(MyApplication
				.getInstance());
		if (!networkConnected) {
			Toast.makeText(this, "网络已经断开，请连接网略", Toast.LENGTH_LONG).show();
			dialog.dismiss();
			scrollView.onRefreshComplete();
		}else {
			// The token is reread on each load, so a login done on another screen takes effect
			// after onRestart.
			token = SPUtil.getString(mContext, "token");
			if (TextUtils.isEmpty(token)) {
				url = Apis.PROJECT_DETAIL_URL + sid;
			} else {
				// Starts the user-center request alongside the detail request; the two responses
				// may arrive in either order.
				checkUserInformation();
				url = Apis.PROJECT_DETAIL_URL + sid + "?app_token=" + token;
			}
			// 日志中不输出 app_token
			MyLog.e(TAG, "详情页url——---------"+url.split("\\?")[0]);
			StringRequest request = new StringRequest(Method.GET, url, new Listener<String>() {

				@Override
				public void onResponse(String response) {
					// The dialog and refresh indicator are cleared first so they end even when the
					// body reports a failure.
					dialog.dismiss();
					scrollView.onRefreshComplete();
					if (JsonUtils.isSuccess(response)) {
						// A successful load scrolls the page back to the top.
						scrollView.getRefreshableView().smoothScrollTo(0, 0);
						String filedData = JsonUtils.getFieldData(response, "data");
						data = JSON.parseObject(filedData, Data.class);
						nameTv.setText(data.getTitle());
						borrowMoneyTv.setText(data.getAmountformat());
						borrowMoneyUnitTv.setText(data.getAmountformatemployer());
						raiseMoneyTv.setText(""+data.getHaveamountformat());
						raiseMoneyUnitTv.setText(data.getHaveamountformatemployer());
						expecteTv.setText(data.getExpectdays()+"天");
						Glide.with(ProjectDetailsActivity.this)
							.load(data.getTopimgsrc()).placeholder(R.drawable.details_default_icon)
							.into(detailsIv);
						rateTv.setText(data.getHaveamountpercent()+"%");
						ratePgb.setProgress(data.getHaveamountpercent());
						perMoneyTv.setText(data.getFromamount()+"元");
						moneyNumTv.setText(data.getAllownum()+"份");
						releaseTimeTv.setText(data.getPublishdate());
						badgeView.setText(""+data.getSupportnumber());
						String status = data.getStatus();
						// The server's userislogin decides isLogin: 0 shows the login link, and 1
						// shows the balance and sets the link text to recharge.
						if (data.getUserislogin()==0) { // 未登录状态
							unLoginTv.setVisibility(View.VISIBLE);
							balanceTv.setVisibility(View.GONE);
							unLoginTv.setText("您还未登录，请先");
							withdrawalTv.setText("登录");
							withdrawalTv.setVisibility(View.VISIBLE);
							isLogin=false;
						}else if (data.getUserislogin()==1) {
							withdrawalTv.setVisibility(View.GONE);
							balanceTv.setText("¥"+data.getAccountbalance());
							withdrawalTv.setText("充值");
							unLoginTv.setVisibility(View.GONE);
							balanceTv.setVisibility(View.VISIBLE);
							isLogin=true;
						}
						
						// Only "run" shows the invest block and the countdown; each other listed
						// status hides both and shows its own label, and an unlisted status leaves
						// the views as they were.
						switch (status) {
						case "run": // 众筹中
							raiseLayout.setVisibility(View.VISIBLE);
							otherStatusTv.setVisibility(View.GONE);
							timeIconIv.setVisibility(View.VISIBLE);
							timeCountTv.setVisibility(View.VISIBLE);
							if (isRefreshing) {
								try {
									// Deadline and now are in seconds, so the difference is scaled
									// to milliseconds, e.g. a deadline 90061 s after now gives
									// 90,061,000 ms ticking once per second. An unparsable nowTime
									// makes parseLong throw, and the timer is then not started.
									time = new TimeCountUtils((data.getDeadlinetime()-Long.parseLong(data.getNowTime()))*1000, 1000);
									time.start();
								} catch (Exception e) {
									
								}
							}
							
							break;
						case "saling":// 待售中
							raiseLayout.setVisibility(View.GONE);
							otherStatusTv.setVisibility(View.VISIBLE);
							otherStatusTv.setText("待售中");
							timeIconIv.setVisibility(View.GONE);
							timeCountTv.setVisibility(View.GONE);
							break;
						case "voting":// 投票中
							raiseLayout.setVisibility(View.GONE);
							otherStatusTv.setVisibility(View.VISIBLE);
							otherStatusTv.setText("投票中");
							timeIconIv.setVisibility(View.GONE);
							timeCountTv.setVisibility(View.GONE);
							break;
						case "paying":// 还款中
							raiseLayout.setVisibility(View.GONE);
							otherStatusTv.setVisibility(View.VISIBLE);
							otherStatusTv.setText("还款中");
							timeIconIv.setVisibility(View.GONE);
							timeCountTv.setVisibility(View.GONE);
							break;
						case "failed":// 未满标
							raiseLayout.setVisibility(View.GONE);
							otherStatusTv.setVisibility(View.VISIBLE);
							otherStatusTv.setText("未满标");
							timeIconIv.setVisibility(View.GONE);
							timeCountTv.setVisibility(View.GONE);
							break;
						case "over":// 已完成
							raiseLayout.setVisibility(View.GONE);
							otherStatusTv.setVisibility(View.VISIBLE);
							otherStatusTv.setText("已完成");
							timeIconIv.setVisibility(View.GONE);
							timeCountTv.setVisibility(View.GONE);
							break;

						default:
							break;
						}
					}else if (JsonUtils.isTokenFailure(response)) {
						isLogin=false;
					}
					
				}
				
			}, new ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// Network errors only clear the indicators; the views keep their previous
					// contents.
					dialog.dismiss();
					scrollView.onRefreshComplete();
				}
			});
			MyApplication.getRequestQueue().add(request);
			request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
			// This tag lets onDestroy cancel the detail request.
			request.setTag(TAG);
		}
	}
	
	/**
	 * 
	 * 格式化时间差
	 * @param deadline 截至时间
	 * 
	 */
	private String formatTimeCount(long deadline,int timeTag){
		String timeCount="";
		try {
			long nowTime = Long.parseLong(data.getNowTime());
			// Seconds left, less timeTag; e.g. 3725 seconds left gives day 0, hour 1, minute 2 and
			// second 5, formatted as 0天1时2分5秒.
			long after = deadline-nowTime;
			after -= timeTag;
			long day = after/(3600*24);
			long hour = (after-day*3600*24)/(3600);
			long min = (after-day*3600*24-hour*3600)/(60);
			long sec = after - (after/60)*60;
			
			timeCount=day+"天"+hour+"时"+min+"分"+sec+"秒";
		} catch (Exception e) {
			timeCount="";
		}
		return timeCount ;
	}
	
	/**
	 * 请求投标结果页地址
	 */
	private void requestInvestorUrl(){
		// Posts the id, token and unit count to the bidding endpoint. Code 0 opens the returned
		// result page with app type and token appended, 4100 or 4101 sends the user to login and
		// closes this screen, and any other code shows the server msg as a toast.
		String url = Apis.INVESTOR_URL;
		StringRequest request = new StringRequest(Method.POST, url, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				MyLog.e(TAG, "请求投标的-----------"+response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					int code = jsonObject.optInt("code");
					String msg = jsonObject.optString("msg");
					if (code==0) {
						JSONObject jo = jsonObject.getJSONObject("data");
						investorUrl = jo.optString("url");
						if (!TextUtils.isEmpty(investorUrl)) {
							Intent intent = new Intent(ProjectDetailsActivity.this,NoShareNoGoBackActivity.class);
							intent.putExtra("title", "投标结果");
							intent.putExtra("url", investorUrl + "?app_type=android&app_token=" + token);
							MyLog.e(TAG, "投标结果webView----------------------"+investorUrl);
							startActivity(intent);
						}
					}else if (code==4100||code==4101) {
						Intent intent = new Intent(ProjectDetailsActivity.this,LoginRegisterActivity.class);
						startActivity(intent);
						finish();
					}else {
						MyLog.e(TAG, "点击了-----"+msg);
						Toast.makeText(ProjectDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.clear();
				params.put("id", sid);
				params.put("app_token", token);
				// The count is read when Volley builds the request body, so it reflects the field
				// at send time.
				num = moneyEt.getText().toString();
				params.put("num", num);
				
				return params;
			}
		};
		MyApplication.getRequestQueue().add(request);
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
		request.setTag("requestInvestorUrl");
	}
	
	/**
	 * Shows a confirm/cancel dialog whose type picks the confirm action: 0 opens
	 * ModifyPhoneNumActivity, 1 opens RealNameActivity, 2 opens the hosting web page and 3 opens
	 * LoginRegisterActivity.
	 */
	private void showCustomDialog(String text,final int type){
		LayoutInflater inflater = LayoutInflater.from(this);
	    final View view = inflater.inflate(R.layout.dialog_exit, null);
	    customDialog = new Dialog(this, R.style.MyDialog);
		customDialog.setContentView(view);
		Window dialogWindow = this.customDialog.getWindow();
		dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); 
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// The dialog is sized from the screen at 80% width and 16% height, e.g. 1080×1920 gives
		// 864×307 after truncation.
		int h = d.getHeight();
		p.height = (int) (h * 0.16); 
		int w = d.getWidth();
		p.width = (int) (w * 0.8);
		dialogWindow.setAttributes(p);
		customDialog.show();
		TextView sureTv = (TextView) view.findViewById(R.id.tv_exit_sure);
		TextView cancelTv = (TextView) view.findViewById(R.id.tv_exit_cancel);
		TextView messageTv = (TextView) view.findViewById(R.id.tv_dialog_message);
		messageTv.setText(text);
		sureTv.setText("确认");
		sureTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
				switch (type) {
				case 0:
					dialogIntent = new Intent(ProjectDetailsActivity.this,ModifyPhoneNumActivity.class);
					startActivity(dialogIntent);
					customDialog.dismiss();
					break;
				case 1:
					dialogIntent = new Intent(ProjectDetailsActivity.this,RealNameActivity.class);
					startActivity(dialogIntent);
					customDialog.dismiss();
					break;
				case 2:
					dialogIntent = new Intent(ProjectDetailsActivity.this,NoShareNoGoBackActivity.class);
					dialogIntent.putExtra("title", "绑定托管");
					// Uses the hosting URL from the user-center response with the token appended.
					dialogIntent.putExtra("url", hostingwebviewUrl+"/android/?app_token="+token);
					startActivity(dialogIntent);
					break;
				case 3:
					dialogIntent = new Intent(ProjectDetailsActivity.this,LoginRegisterActivity.class);
					startActivity(dialogIntent);
					break;

				default:
					break;
				}
			}
		});
		cancelTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});
	}
	
	/**
	 * Writes the remaining fundraising time into timeCountTv on each tick; onFinish does nothing,
	 * so the last shown value stays on screen.
	 */
	public class TimeCountUtils extends CountDownTimer {

		/**
		 * @param millisInFuture 倒计时总时长(毫秒)
		 * @param countDownInterval 时间间隔
		 */
		public TimeCountUtils(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Ticks deliver milliseconds, which are cut to whole seconds before formatting.
			timeCountTv.setText(formatTime(millisUntilFinished/1000));
		}
		
		private String formatTime(Long time) {
			
			long day_ms = 1000 * 60 * 60 * 24;//天
	        long hour_ms = 1000 * 60 * 60;//小时 
	        long minute_ms = 1000 * 60;//分钟
			
			// time is in seconds, e.g. 90061 gives 1 day, then (90061−86400)/3600 = 1 hour, then
			// 61/60 = 1 minute, and 90061−1501·60 = 1 second, rendered as 1天1时1分1秒.
			long day = time/(day_ms/1000);
			long hour = (time-day*(day_ms/1000))/(hour_ms/1000);
			long minute = (time-day*(day_ms/1000)-hour*(hour_ms/1000))/(minute_ms/1000);
			long second = time-(time/60)*60;
			return day+"天"+hour+"时"+minute+"分"+second+"秒";
		}
		
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking uses TAG as the page name; the start here pairs with the end in
        // onPause.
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
		// Cancels the detail and bidding requests by tag so their callbacks are not delivered,
		// then stops the countdown if one was started.
		MyApplication.getRequestQueue().cancelAll(TAG);
		MyApplication.getRequestQueue().cancelAll("requestInvestorUrl");
		if (time != null) {
			time.cancel();
		}
	}
}
