/*
 * Shows the signed-in user's account page: name, avatar, VIP icon and three money amounts loaded
 * from the server's "profile" endpoint, plus links to the account's other screens. getData runs on
 * every resume, on pull-down refresh and on the retry button. It reads the stored token and sends
 * the user to login when the token is empty; otherwise it sends a Volley GET whose response fills
 * userData and the views. Several click handlers need userData to be non-null, so they do nothing
 * until a response has arrived. Before a withdrawal, intercept checks phone, real-name, hosting
 * and bank card in that order and opens one reused dialog for the first unmet step.
 */
package com.jalnenix.zecf.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.jalnenix.zecf.R;
import com.jalnenix.zecf.activity.BindBankSencondActivity;
import com.jalnenix.zecf.activity.LoginRegisterActivity;
import com.jalnenix.zecf.activity.ModifyPhoneNumActivity;
import com.jalnenix.zecf.activity.MoneyDetailsActivity;
import com.jalnenix.zecf.activity.MoneyManageActivity;
import com.jalnenix.zecf.activity.MonthlyBillActivity;
import com.jalnenix.zecf.activity.AppointRaiseActivity;
import com.jalnenix.zecf.activity.MyMessageActivity;
import com.jalnenix.zecf.activity.MyRaiseActivity;
import com.jalnenix.zecf.activity.MyVoteOneActivity;
import com.jalnenix.zecf.activity.NoShareNoGoBackActivity;
import com.jalnenix.zecf.activity.PersonalDataActivity;
import com.jalnenix.zecf.activity.RealNameActivity;
import com.jalnenix.zecf.activity.SettingActivity;
import com.jalnenix.zecf.api.Apis;
import com.jalnenix.zecf.base.BaseFragment;
import com.jalnenix.zecf.base.MyApplication;
import com.jalnenix.zecf.customview.BadgeView;
import com.jalnenix.zecf.customview.CustomProgressDialog;
import com.jalnenix.zecf.customview.RoundImageView;
import com.jalnenix.zecf.model.User;
import com.jalnenix.zecf.model.usercenter.Data;
import com.jalnenix.zecf.pulltorefresh.PullToRefreshBase;
import com.jalnenix.zecf.pulltorefresh.PullToRefreshScrollView;
import com.jalnenix.zecf.utils.JsonUtils;
import com.jalnenix.zecf.utils.MyLog;
import com.jalnenix.zecf.utils.NetWorkUtils;
import com.jalnenix.zecf.utils.SPUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * Acts as its own click listener; onClick dispatches on the clicked view's id.
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {

	private PullToRefreshScrollView mineSv;
	private View view;
	private RoundImageView userPhotoRIv;
	private LinearLayout rechargeLayout;
	private LinearLayout withdrawalLayout;
	private LinearLayout myRaiseLayout;
	private LinearLayout appointRaiseLayout;
    private BadgeView badgeView;
    private TextView messageNumTv;
    private ImageView messageIv;
	private LinearLayout myVotesLayout;
	private LinearLayout moneyDetailsLayout;
	private LinearLayout personalDataLayout;
	private LinearLayout rewardLayout;
	private LinearLayout monthlyBillLayout;
	private RelativeLayout settingLayout;
	private RelativeLayout myMessageLayout;
	private TextView userNameTv;
	private TextView collectMoneyTv;
	private TextView totalMoneyTv;
	private TextView availableMoneyTv;
	private ImageView vipIv;
	private ImageView isShowMoneyIv;
	private RelativeLayout  isShowMoneyLayout;
	/**
	 * True means the three amounts are shown as asterisks; getData reloads it from the
	 * "isShowMoney" preference and the eye toggle writes it back.
	 */
	private boolean isShowMoney;
	private boolean isLoadData;
	/**
	 * Single dialog instance reused by showCustomDialog, which swaps its content view on each
	 * call.
	 */
	private Dialog customDialog;
	/**
	 * Last profile parsed from a successful response and null until then; the settings,
	 * withdrawal, my-raise and toggle handlers and onHiddenChanged check it before use.
	 */
	private Data userData;
	private Intent dialogIntent;
	/**
	 * Login token, read again at the start of each getData and appended to the withdrawal and
	 * hosting web URLs.
	 */
	private String token;
	private String photoUrl;
	private PopupWindow popupWindow;
	private TextView takePicturesTv;
	private TextView cameraTv;
	private TextView cancleTv;
	private static final String TAG = "MyFragment";
	private RelativeLayout noNetworkLayout;
	private TextView networkSetTv;
	private TextView getDataTv;
	/**
	 * Progress spinner created by each getData call and dismissed through this field by the
	 * response or error callback.
	 */
	private CustomProgressDialog dialog;
	private long time;
	private User user;
	private ImageView bigPhotoIv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_my, container, false);
		// Gives the click handlers a token from creation on; getData reads it again on each load.
		token = SPUtil.getString(getActivity(), "token");
		findViewById();
		return view;
	}
	@Override
	public void findViewById() {
		super.findViewById();
		messageNumTv = (TextView) view.findViewById(R.id.tv_mine_messageNum);
        messageIv = (ImageView) view.findViewById(R.id.iv_mine_message);
        badgeView = new BadgeView(getActivity(), messageNumTv);// 需要把提示设置到tv上面
		badgeView.setTextColor(Color.WHITE);
		badgeView.setBadgeBackgroundColor(Color.RED);
		badgeView.setBadgeMargin(2);
		badgeView.setBadgePosition(2);
		badgeView.setTextSize(10);
		userPhotoRIv = (RoundImageView) view.findViewById(R.id.riv_mine_userPhoto);
		rechargeLayout= (LinearLayout) view.findViewById(R.id.ll_mine_recharge);
		withdrawalLayout= (LinearLayout) view.findViewById(R.id.ll_mine_withdrawal);
		myRaiseLayout= (LinearLayout) view.findViewById(R.id.ll_mine_myRaise);
		appointRaiseLayout= (LinearLayout) view.findViewById(R.id.ll_mine_appointRaise);
		myVotesLayout= (LinearLayout) view.findViewById(R.id.ll_mine_myVotes);
		moneyDetailsLayout= (LinearLayout) view.findViewById(R.id.ll_mine_moneyDetails);
		personalDataLayout= (LinearLayout) view.findViewById(R.id.ll_mine_personalDate);
		rewardLayout= (LinearLayout) view.findViewById(R.id.ll_mine_reward);
		monthlyBillLayout= (LinearLayout) view.findViewById(R.id.ll_mine_monthlyBill);
		settingLayout= (RelativeLayout) view.findViewById(R.id.rl_mine_setting);
		myMessageLayout= (RelativeLayout) view.findViewById(R.id.rl_mine_myMessage);
		bigPhotoIv = (ImageView) view.findViewById(R.id.iv_photo_big);
		mineSv = (PullToRefreshScrollView) view.findViewById(R.id.sv_mine);
		userNameTv = (TextView) view.findViewById(R.id.tv_mine_userName);
        collectMoneyTv= (TextView) view.findViewById(R.id.tv_mine_collectMoney);
        totalMoneyTv = (TextView) view.findViewById(R.id.tv_mine_totalMoney);
        availableMoneyTv= (TextView) view.findViewById(R.id.tv_mine_availableMoney);
        vipIv = (ImageView) view.findViewById(R.id.iv_mine_vip);
        isShowMoneyIv = (ImageView) view.findViewById(R.id.iv_mine_isShowMoney);
        isShowMoneyLayout=(RelativeLayout) view.findViewById(R.id.rl_mine_isShowMoney);
        noNetworkLayout=(RelativeLayout) view.findViewById(R.id.app_no_network);
        networkSetTv = (TextView) view.findViewById(R.id.tv_network_set);
        getDataTv= (TextView) view.findViewById(R.id.tv_getData);
        // Only these two listeners are set during binding; the remaining click listeners are set
        // in addListener.
        networkSetTv.setOnClickListener(this);
        getDataTv.setOnClickListener(this);
        // Created once with the MyDialog style; showCustomDialog relies on it, so findViewById
        // must have run first.
        customDialog = new Dialog(getActivity(),R.style.MyDialog);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG); //统计页面
		// Reloads the profile each time the page returns to the foreground, for example after
		// login or a settings screen; with no stored token this opens the login screen again.
		getData();
	}
	@Override
	public void initView() {
		super.initView();
	}
	@Override
	public void addListener() {
		super.addListener();
		userPhotoRIv.setOnClickListener(this);
		rechargeLayout.setOnClickListener(this);
		withdrawalLayout.setOnClickListener(this);
		myRaiseLayout.setOnClickListener(this);
		appointRaiseLayout.setOnClickListener(this);
		myVotesLayout.setOnClickListener(this);
		moneyDetailsLayout.setOnClickListener(this);
		personalDataLayout.setOnClickListener(this);
		rewardLayout.setOnClickListener(this);
		monthlyBillLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		myMessageLayout.setOnClickListener(this);
		isShowMoneyLayout.setOnClickListener(this);
		// Pull-down only; the pull-up callback below has no body.
		mineSv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mineSv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// Both request callbacks call onRefreshComplete, which ends the pull animation
				// started here.
				getData();

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {

			}
		});

	}
	@Override
	public void onClick(View view) {

		// Each case matches a view id bound in findViewById; clicks on any other view reach
		// default and do nothing.
		switch (view.getId()) {
		case R.id.tv_network_set:
			NetWorkUtils.openSetting(getActivity());
			break;
		case R.id.tv_getData:
			getData();
			break;
			
		case R.id.rl_mine_setting://设置
			// Settings needs the three URLs from the profile, so nothing opens before the first
			// successful load.
			if(userData!=null){
				Intent intent = new Intent(getActivity(), SettingActivity.class);
				intent.putExtra("moneyDescWebview",userData.getMoneyDescWebview());
				intent.putExtra("aboutUs",userData.getAboutUsWebView());
				intent.putExtra("shareImg",userData.getShareImg());
				startActivity(intent);
			}
			break;
		case R.id.rl_mine_myMessage://我的消息
			Intent intent = new Intent(getActivity(), MyMessageActivity.class);
			startActivity(intent);
			break;
		case R.id.riv_mine_userPhoto://头像点击
			Intent intent1 = new Intent(getActivity(), PersonalDataActivity.class);
			startActivity(intent1);
			break;
			
		
		case R.id.rl_mine_isShowMoney://是否显示金额
			// Hidden amounts can only be shown once the profile has loaded.
			if(isShowMoney&&userData==null){
				break;
			}
			// A false flag masks the amounts now; a true flag restores them from userData. The
			// flag is then flipped and persisted, so the next getData keeps the same state.
			// Example: flag false → asterisks shown → flag becomes true and is saved.
			if(!isShowMoney){
				isShowMoneyIv.setBackgroundResource(R.drawable.is_show_money);
				availableMoneyTv.setText("******");
                totalMoneyTv.setText("******");
                collectMoneyTv.setText("******");
			}else{
				isShowMoneyIv.setBackgroundResource(R.drawable.not_show_money);
				availableMoneyTv.setText(userData.getAccountMoney());
                totalMoneyTv.setText(userData.getTotalMoney());
                collectMoneyTv.setText(userData.getMoney());
			}
			isShowMoney = !isShowMoney;
			SPUtil.putBoolean(getActivity(), "isShowMoney", isShowMoney);
			break;
			
		case R.id.ll_mine_recharge://充值
			// Recharge only shows a toast pointing the user to the website; no screen opens.
			Toast.makeText(getActivity(), "亲，移动充值收费，请到网站充值", Toast.LENGTH_SHORT).show();
			break;
		case R.id.ll_mine_withdrawal://提现
			if(userData!=null){
				// intercept shows a dialog for the first missing step and returns false, so the
				// withdrawal page opens only when all four checks pass.
				if (intercept()) {
					Intent withdrawIntent = new Intent(getActivity(), NoShareNoGoBackActivity.class);
					withdrawIntent.putExtra("title", "我要提现");
					// The profile's withdrawal URL gets app_type and app_token appended with "&";
					// the log line below prints it without the token.
					withdrawIntent.putExtra("url", userData.getWithdrawWebviewUrl() + "&app_type=android&app_token=" + token);
					MyLog.e(TAG, "我要提现url-----------" + userData.getWithdrawWebviewUrl() + "&app_type=android");
					startActivity(withdrawIntent);
				}
			}
			break;
		case R.id.ll_mine_myRaise://我的众筹
			if(userData!=null){
			    Intent raiseIntent = new Intent(getActivity(), MyRaiseActivity.class);
			    startActivity(raiseIntent);
			}
			break;
		case R.id.ll_mine_appointRaise://预约众筹
			startActivity(new Intent(getActivity(), AppointRaiseActivity.class));
			break;
		case R.id.ll_mine_myVotes://我的投票
		    Intent intent2 = new Intent(getActivity(), MyVoteOneActivity.class);
		    startActivity(intent2);
			break;
		case R.id.ll_mine_moneyDetails://资金明细
			Intent intent3 = new Intent(getActivity(), MoneyDetailsActivity.class);
			// Opens the money details list with type 0 and an empty date as extras.
			intent3.putExtra("type",0);
			intent3.putExtra("date","");
			startActivity(intent3);
			break;
		case R.id.ll_mine_personalDate://资料中心
			Intent intent4 = new Intent(getActivity(), PersonalDataActivity.class);
            startActivity(intent4);
			break;
		case R.id.ll_mine_reward://赏金管理
			Intent intent5 = new Intent(getActivity(), MoneyManageActivity.class);
            startActivity(intent5);
			break;
		case R.id.ll_mine_monthlyBill://消费账单
		    Intent intent6 = new Intent(getActivity(), MonthlyBillActivity.class);
		    startActivity(intent6);
			break;
		default:
			break;
		}
	}
	
	 /**********************************网络请求*****************************/
    private void getData() {
    	// Reading the token on each call means a login finished on another screen takes effect at
    	// the next resume.
    	token = SPUtil.getString(getActivity(), "token");
        String baseUrl = Apis.BASE_URL + "profile";
        // The token travels as the app_token query parameter; the log line prints only the base
        // URL.
        String url = baseUrl+"?app_token="+SPUtil.getString(getActivity(), "token");
        MyLog.e(TAG, "个人中心数据url------------------"+baseUrl);
        // No token: open login and send no request.
        if(TextUtils.isEmpty(token)){
        	Intent intent = new Intent(getActivity(), LoginRegisterActivity.class);
            startActivity(intent);
        }else{
        	dialog = new CustomProgressDialog(getActivity(), "");
			dialog.show();
			// Reloads the mask flag so the response handler below applies the last saved choice.
			isShowMoney=SPUtil.getBoolean(getActivity(), "isShowMoney");
			// When offline, this only dismisses the spinner and shows the retry panel; the request
			// below is still queued, and its error callback ends the refresh.
			if (!NetWorkUtils.isNetworkConnected(MyApplication.getInstance())) {
				dialog.dismiss();
				noNetworkLayout.setVisibility(View.VISIBLE);
			}else{
				noNetworkLayout.setVisibility(View.GONE);
			}
			 StringRequest request = new StringRequest(Request.Method.GET, url, 
			         new Response.Listener<String>() {

			            @Override
			            public void onResponse(String result) {
			            	// Both outcomes end the spinner and the pull-to-refresh animation
			            	// before the body is inspected.
			            	dialog.dismiss();
			            	mineSv.onRefreshComplete();
			                MyLog.e(TAG, "个人中心数据------------------"+result);
			                // Only a success body is parsed; its data field becomes userData,
			                // replacing any earlier profile.
			                if(JsonUtils.isSuccess(result)){
			                	String s = JsonUtils.getFieldData(result, "data");
			                	userData = JSON.parseObject(s, Data.class);
			                	userNameTv.setText(userData.getUserName());
			                	// Same flag meaning as the toggle: false shows the real amounts
			                	// with the not_show_money icon, true shows asterisks with the
			                	// is_show_money icon.
			                	if(!isShowMoney){
			                		availableMoneyTv.setText(userData.getAccountMoney());
			                        totalMoneyTv.setText(userData.getTotalMoney());
			                        collectMoneyTv.setText(userData.getMoney());
			                        isShowMoneyIv.setBackgroundResource(R.drawable.not_show_money);
			    				}else{
			    					availableMoneyTv.setText("******");
					                totalMoneyTv.setText("******");
					                collectMoneyTv.setText("******");
					                isShowMoneyIv.setBackgroundResource(R.drawable.is_show_money);
			    				}
			        			// Appending the current time makes each load a distinct URL, so
			        			// Glide's URL-keyed cache fetches the avatar again after it
			        			// changes.
			        			Glide.with(getActivity()).load(userData.getAvatar()+"&time="+System.currentTimeMillis()).into(userPhotoRIv);
			                	// The VIP flag arrives as a string; only "true" shows the VIP
			                	// icon, and any other value shows the normal-user icon.
			                	if(userData.getIsVip().equals("true")){
			        				vipIv.setBackgroundResource(R.drawable.vip_mine_icon);
			        			}else{
			        				vipIv.setBackgroundResource(R.drawable.user_nomal_icon);
			        			}
			        			user = User.getIntance();
			                    user.setMobile(userData.getMobile());
			                    // Only 11-character numbers are masked for display, keeping the
			                    // first 3 and last 4 characters: 12345678901 becomes 123****8901
			                    // under "mobilePhone". The raw number is stored under "mobile" on
			                    // every successful load.
			                    if(userData.getMobile()!=null&&userData.getMobile().length()==11){
			                    	String phoneNum = userData.getMobile().substring(0, 3)+"****"+userData.getMobile().substring(7, 11);
				                     SPUtil.putString(getActivity(), "mobilePhone", phoneNum);		                    	
			                    }
		                         SPUtil.putString(getActivity(), "mobile", userData.getMobile());
			                    
			                    // When the stored isShowDialog flag reads false, the prerequisite
			                    // check runs right after loading and may open its dialog; the flag
			                    // is then written as false.
			                    if(!SPUtil.getBoolean(getActivity(), "isShowDialog")){
		            				 intercept();
		            				 SPUtil.putBoolean(getActivity(), "isShowDialog", false);
		            			}
			                }else if(JsonUtils.isTokenFailure(result)){
			                	Intent intent = new Intent(getActivity(), LoginRegisterActivity.class);
			                	getActivity().startActivity(intent);
			                }
			            }
			        }, new Response.ErrorListener() {
			            @Override
			            public void onErrorResponse(VolleyError volleyError) {
			            	dialog.dismiss();
			            	mineSv.onRefreshComplete();
			            }
			        });
			 MyApplication.getRequestQueue().add(request);
			 // 5000 ms timeout, one retry and backoff multiplier 1.0; the TAG tag lets onDestroy
			 // cancel this request.
			 request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
			 request.setTag(TAG);
		}
        
    }
    /**
	 * 拦截
	 */
	private boolean intercept(){
		boolean result = false;
		// Requires userData to be non-null; each caller checks it or has just set it. Checks run
		// in a fixed order and only the first unmet one shows a dialog, with type 0 to 3 choosing
		// the screen its confirm button opens. Example: phone bound, isAuth "true", isHosting
		// "false" gives type 2 even if no bank card is bound. Flags are compared to "false", so
		// any other value counts as done.
		if(TextUtils.isEmpty(userData.getMobile())){
			showCustomDialog("请先绑定手机号码!","确认",0);
		} else if(userData.getIsAuth().equals("false")){
			showCustomDialog("请先实名验证!","立即认证",1);
		} else if(userData.getIsHosting().equals("false")){
			showCustomDialog("请先开通三方托管","去开通",2);
		} else if(userData.getIsBindBank().equals("false")){
			showCustomDialog("请先绑定银行卡!","立即绑定",3);
		} else {
			result = true;
		}
		return result;
		
	}
	
	/**
	 * 自定义对话框
	 */
	private void showCustomDialog(String message,String sureMsg,final int type) {
		// Each call inflates a fresh layout into the shared dialog, so the confirm listener below
		// captures this call's type.
		View view = View.inflate(getActivity(), R.layout.dialog_exit, null);
		customDialog.setContentView(view);
		Window dialogWindow = customDialog.getWindow();
		dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager m = getActivity().getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// Size follows the screen: on a 1080×1920 display the dialog is 864 wide and 307 high (0.8
		// and 0.16 of the screen, truncated to int).
		p.height = (int) (d.getHeight() * 0.16); // 高度
		p.width = (int) (d.getWidth() * 0.8); // 宽度
		dialogWindow.setAttributes(p);
		// The shared dialog is shown only if it is not already showing; the texts and listeners
		// set after this still land on the new content view.
		if (!customDialog.isShowing()) {
			customDialog.show();
		}
		TextView sureTv = (TextView) view.findViewById(R.id.tv_exit_sure);
		TextView cancelTv = (TextView) view.findViewById(R.id.tv_exit_cancel);
		TextView titleTv = (TextView) view.findViewById(R.id.tv_dialog_title);
		titleTv.setVisibility(View.GONE);
		TextView messageTv = (TextView) view.findViewById(R.id.tv_dialog_message);
		messageTv.setText(message);
		sureTv.setText(sureMsg);
		sureTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the dialog before navigating in every branch.
				customDialog.dismiss();
				switch (type) {
				case 0:
					dialogIntent = new Intent(getActivity(), ModifyPhoneNumActivity.class);
					startActivity(dialogIntent);
					// Type 0 also finishes the host activity after opening the phone-number
					// screen.
					getActivity().finish();
					break;
				case 1:
					dialogIntent = new Intent(getActivity(), RealNameActivity.class);
					startActivity(dialogIntent);
					customDialog.dismiss();
					break;
				case 2:
					dialogIntent = new Intent(getActivity(), NoShareNoGoBackActivity.class);
					dialogIntent.putExtra("title","绑定托管");
					// Hosting URL is the profile's hosting address plus "/android/?app_token=" and
					// the current token.
					dialogIntent.putExtra("url",userData.getHostingwebviewUrl()+"/android/?app_token="+token);
					startActivity(dialogIntent);
					break;
				case 3:
					dialogIntent = new Intent(getActivity(), BindBankSencondActivity.class);
					startActivity(dialogIntent);
					customDialog.dismiss();
					break;

				default:
					break;
				}
			}
		});

		// Cancel only closes the dialog; the blocked action is not retried.
		cancelTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});

	}
	
   @Override
	public void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume to record page statistics under TAG.
		MobclickAgent.onPageEnd(TAG); //统计页面 
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels any profile request still in flight, so Volley delivers no callback to a
		// destroyed fragment.
		MyApplication.getRequestQueue().cancelAll(TAG);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When the page is shown again with a loaded profile and a network connection, the
		// prerequisite check repeats and may open its dialog.
		if(!hidden&&userData!=null){
			if (NetWorkUtils.isNetworkConnected(MyApplication.getInstance())) {
				intercept();
			}
			
		}
	}
}
