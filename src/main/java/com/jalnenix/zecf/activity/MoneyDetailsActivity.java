/*
 * Shows the user's money detail records as a paged list under five filters: all, recharge,
 * withdrawal, investment earnings and continuous award. Each filter keeps its own page counter,
 * its own accumulated record list and the last parsed response, so switching filters does not mix
 * records. The current filter is stored as the list view's tag, and the pull-to-refresh handlers
 * and the retry button read it back to decide what to request. getData builds the request URL,
 * checks the network and sends a Volley GET whose callbacks fill that filter's list, rebind the
 * adapter, or step the page counter back after an error.
 */
package com.jalnenix.zecf.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalnenix.zecf.R;
import com.jalnenix.zecf.adapter.AllDetailsAdapter;
import com.jalnenix.zecf.api.Apis;
import com.jalnenix.zecf.base.BaseActivity;
import com.jalnenix.zecf.base.MyApplication;
import com.jalnenix.zecf.customview.CustomProgressDialog;
import com.jalnenix.zecf.customview.NoScrollListView;
import com.jalnenix.zecf.model.alldetails.ContentList;
import com.jalnenix.zecf.model.alldetails.Data;
import com.jalnenix.zecf.pulltorefresh.PullToRefreshBase;
import com.jalnenix.zecf.pulltorefresh.PullToRefreshScrollView;
import com.jalnenix.zecf.utils.JsonUtils;
import com.jalnenix.zecf.utils.MyLog;
import com.jalnenix.zecf.utils.NetWorkUtils;
import com.jalnenix.zecf.utils.SPUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MoneyDetailsActivity extends BaseActivity implements View.OnClickListener {
	private TextView getDataTv;// 重新加载数据
	private TextView networkSetTv;// 没有网络时 打开设置页面
	private LinearLayout allLayout;// 全部
	private LinearLayout continueLayout;// 连续奖
	private LinearLayout earningsLayout;// 投资收益
	private LinearLayout withdrawalLayout;// 提现记录
	private LinearLayout rechargeLayout;// 充值
	private ImageView selectIv;// 筛选按钮
	private RelativeLayout rightLayout;// 右边布局--点击筛选
	private CustomProgressDialog dialog;
	private NoScrollListView moneyDetailsLv;
	private PullToRefreshScrollView scrollView;
	private RelativeLayout noDataLayout;
	private RelativeLayout noNetworkLayout;
	/**
	 * Set in findViewById and passed to the analytics calls in onResume and onPause.
	 */
	private Context mContext;

	private boolean allLoad = false;
	private boolean rechargeLoad = false;
	private boolean withdrawalLoad = false;
	private boolean investorLoad = false;
	private boolean awardLoad = false;

	/**
	 * One 1-based page counter per filter, holding the highest page requested; pull-down resets it
	 * to 1 and pull-up raises it by one.
	 */
	private int allPage = 1;
	private int rechargePage = 1;
	private int investorPage = 1;
	private int awardPage = 1;
	private int withdrawalPage = 1;

	private String date;

	/**
	 * These codes serve both as the type argument of getData and as the value stored in the list
	 * view's tag.
	 */
	private static final int ALL = 0;
	private static final int RECHARGE = 1;// 充值
	private static final int WITHDRAWAL = 2;// 提现
	private static final int INVESTOR = 3;// 投资者收益
	private static final int AWARD = 4;// 连续奖
	private AllDetailsAdapter detailsAdapter;

	/**
	 * The last successfully parsed response of each filter; pull-up reads its lastpage, so each
	 * stays null until its filter has loaded once.
	 */
	private Data allData;
	private Data rechargeData;
	private Data withdrawalData;
	private Data investorData;
	private Data awardData;

	private PopupWindow popupWindow;
	/**
	 * A working copy of the list view's tag, read again before each switch that needs the current
	 * filter.
	 */
	private int tag = ALL;
	private static final String TAG = "MoneyDetailsActivity";

	/**
	 * 每个筛选下的集合
	 */
	private List<ContentList> allDatas = new ArrayList<ContentList>();
	private List<ContentList> rechargeDatas = new ArrayList<ContentList>();
	private List<ContentList> investorDatas = new ArrayList<ContentList>();
	private List<ContentList> withdrawalDatas = new ArrayList<ContentList>();
	private List<ContentList> awardDatas = new ArrayList<ContentList>();

	/**
	 * Sets the layout and binds the views, so it has to run before initView and addListener, which
	 * use moneyDetailsLv and scrollView; it also registers this activity with MyApplication.
	 */
	@Override
	public void findViewById() {
		super.findViewById();
		mContext = this;
		setContentView(R.layout.activity_moneydetails);
		MyApplication.getInstance().addActivity(this);
		rightLayout = (RelativeLayout) findViewById(R.id.rl_title_right);
		selectIv = (ImageView) findViewById(R.id.iv_title_right);
		moneyDetailsLv = (NoScrollListView) findViewById(R.id.lv_moneyDetails);
		scrollView = (PullToRefreshScrollView) findViewById(R.id.sv_moneyDetails);
		noNetworkLayout = (RelativeLayout) findViewById(R.id.app_no_network);
		networkSetTv = (TextView) findViewById(R.id.tv_network_set);
		getDataTv = (TextView) findViewById(R.id.tv_getData);

		networkSetTv.setOnClickListener(this);
		getDataTv.setOnClickListener(this);

		noDataLayout = (RelativeLayout) findViewById(R.id.app_no_data);
	}
	@Override
	public void initView() {
		super.initView();
		// The first adapter wraps allDatas; a recharge or withdrawal start replaces it once that
		// filter's response arrives.
		detailsAdapter = new AllDetailsAdapter(this, allDatas);// 对adapter初始化
		moneyDetailsLv.setAdapter(detailsAdapter);

		// Only 0, 1 and 2 are handled here; any other value falls back to all, so the earnings and
		// award filters can only be reached through the popup.
		int type = getIntent().getIntExtra("type", 0);// 传入的明细类型
		switch (type) {
		case 0:// 全部
			getData(ALL, allPage);
			// The tag is set after getData returns, but before the response is handled, because
			// the Volley callback runs later.
			moneyDetailsLv.setTag(ALL);
			break;
		case 1:// 充值
			getData(RECHARGE, rechargePage);
			moneyDetailsLv.setTag(RECHARGE);

			break;
		case 2:// 提现
			getData(WITHDRAWAL, withdrawalPage);
			moneyDetailsLv.setTag(WITHDRAWAL);
			break;

		default:
			getData(ALL, allPage);

			moneyDetailsLv.setTag(ALL);
			break;
		}
	}

	/**
	 * 显示popupwindow
	 */
	private void showPopupWindow() {
		// Every call inflates a fresh popup view and builds a new PopupWindow, which replaces the
		// field that the filter clicks dismiss.
		View view = View.inflate(this, R.layout.pup_moneydetails, null);
		// 得到宽度和高度
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// The popup is two fifths of the screen width and one third of its height; for example, a
		// 1080x1920 display gives 432x640.
		popupWindow = new PopupWindow(view, width * 2 / 5, height / 3);// 初始化
		// Dims the whole activity window while the popup is open; the dismiss listener sets it
		// back to fully opaque.
		backgroundAlpha(0.7f);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.showAsDropDown(selectIv);// 展示
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		// These fields are reassigned to the newest popup's rows, and this activity handles their
		// clicks in onClick.
		allLayout = (LinearLayout) view.findViewById(R.id.ll_moneyDetails_all);
		continueLayout = (LinearLayout) view
				.findViewById(R.id.ll_moneyDetails_continue);
		earningsLayout = (LinearLayout) view
				.findViewById(R.id.ll_moneyDetails_earnings);
		withdrawalLayout = (LinearLayout) view
				.findViewById(R.id.ll_moneyDetails_withdrawal);
		rechargeLayout = (LinearLayout) view
				.findViewById(R.id.ll_moneyDetails_recharge);

		allLayout.setOnClickListener(this);
		rechargeLayout.setOnClickListener(this);
		withdrawalLayout.setOnClickListener(this);
		continueLayout.setOnClickListener(this);
		earningsLayout.setOnClickListener(this);
	}

	/**
	 * 设置屏幕背景透明效果
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Changes the alpha of the activity's own window, so everything behind the popup fades;
		// values range from 0 for invisible to 1 for opaque.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	@Override
	public void addListener() {
		super.addListener();
		rightLayout.setOnClickListener(this);// 右侧点击事件

		// PullToRefresh刷新数据
		// 可上拉下拉刷新
		scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		// With Mode.BOTH, pulling down reloads page 1 of the current filter and pulling up
		// requests its next page.
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// Setting the counter to 1 makes the success handler clear that filter's list
				// before adding the new records, so a pull-down replaces rather than appends.
				tag = (Integer) moneyDetailsLv.getTag();
				switch (tag) {
				case ALL:
					allPage = 1;
					getData(ALL, allPage);
					break;
				case RECHARGE:
					rechargePage = 1;
					getData(RECHARGE, rechargePage);
					break;
				case INVESTOR:
					investorPage = 1;
					getData(INVESTOR, investorPage);
					break;
				case AWARD:
					awardPage = 1;
					getData(AWARD, awardPage);
					break;
				case WITHDRAWAL:
					withdrawalPage = 1;
					getData(WITHDRAWAL, withdrawalPage);
					break;

				default:
					break;
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {

				tag = (Integer) moneyDetailsLv.getTag();
				switch (tag) {
				case ALL:
					// This reads lastpage from the Data of the last successful response for this
					// filter; until a page of that filter has loaded, or on reaching lastpage, the
					// refresh ends without a request.
					if (allData != null && allPage < allData.getDataList().getLastpage()) {
						// Example: with lastpage 3 and allPage 2, this requests page 3; the next
						// pull-up finds 3 < 3 false and shows the all-loaded toast.
						allPage += 1;
						getData(ALL, allPage);
					} else {// 页面全部加载完毕
						scrollView.onRefreshComplete();
						Toast.makeText(MoneyDetailsActivity.this, "数据已经全部加载",
								Toast.LENGTH_SHORT).show();
					}
					break;
				case RECHARGE:
					if (rechargeData != null && rechargePage < rechargeData.getDataList().getLastpage()) {
						rechargePage += 1;
						getData(RECHARGE, rechargePage);
					} else {// 页面全部加载完毕
						scrollView.onRefreshComplete();
						Toast.makeText(MoneyDetailsActivity.this, "数据已经全部加载",
								Toast.LENGTH_SHORT).show();
					}
					break;
				case INVESTOR:
					if (investorData != null && investorPage < investorData.getDataList().getLastpage()) {
						investorPage += 1;
						getData(INVESTOR, investorPage);
						// For this filter the refresh indicator is ended at once as well as in the
						// response handler.
						scrollView.onRefreshComplete();
					} else {// 页面全部加载完毕
						scrollView.onRefreshComplete();
						Toast.makeText(MoneyDetailsActivity.this, "数据已经全部加载",
								Toast.LENGTH_SHORT).show();
					}
					break;
				case AWARD:
					if (awardData != null && awardPage < awardData.getDataList().getLastpage()) {
						awardPage += 1;
						getData(AWARD, awardPage);
					} else {// 页面全部加载完毕
						scrollView.onRefreshComplete();
						Toast.makeText(MoneyDetailsActivity.this, "数据已经全部加载",
								Toast.LENGTH_SHORT).show();
					}
					break;
				case WITHDRAWAL:
					if (withdrawalData != null && withdrawalPage < withdrawalData.getDataList()
							.getLastpage()) {
						withdrawalPage += 1;
						getData(WITHDRAWAL, withdrawalPage);
					} else {// 页面全部加载完毕
						scrollView.onRefreshComplete();
						Toast.makeText(MoneyDetailsActivity.this, "数据已经全部加载",
								Toast.LENGTH_SHORT).show();
					}
					break;

				default:
					break;
				}

			}

		});

	}

	/**
	 * Finishes the activity; the View parameter lets it serve as a click handler.
	 */
	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		// Dispatches the title button, the two no-network buttons and the five popup filter rows.
		switch (v.getId()) {
		case R.id.rl_title_right:
			showPopupWindow();
			break;
		case R.id.tv_network_set:// 跳转到设置界面
			NetWorkUtils.openSetting(this);
			break;
		case R.id.tv_getData:// 重新加载数据
			// The retry asks again for the page the current filter's counter already holds,
			// without resetting it.
			tag = (Integer) moneyDetailsLv.getTag();
			switch (tag) {
			case ALL:
				getData(ALL, allPage);
				break;
			case RECHARGE:
				getData(RECHARGE, rechargePage);
				break;
			case INVESTOR:
				getData(INVESTOR, investorPage);
				break;
			case AWARD:
				getData(AWARD, awardPage);
				break;
			case WITHDRAWAL:
				getData(WITHDRAWAL, withdrawalPage);
				break;

			default:
				break;
			}
			break;
		case R.id.ll_moneyDetails_all:// 全部
			// Each filter click requests that filter, then points the list at that filter's own
			// list and updates the tag. Each filter starts again at page 1, which replaces its list.
			allPage = 1;
			getData(ALL, allPage);
			popupWindow.dismiss();
			detailsAdapter = new AllDetailsAdapter(this, allDatas);
			moneyDetailsLv.setAdapter(detailsAdapter);
			moneyDetailsLv.setTag(ALL);
			break;
		case R.id.ll_moneyDetails_recharge:// 充值
			popupWindow.dismiss();
			rechargePage = 1;
			getData(RECHARGE, rechargePage);
			detailsAdapter = new AllDetailsAdapter(this, rechargeDatas);
			moneyDetailsLv.setAdapter(detailsAdapter);
			moneyDetailsLv.setTag(RECHARGE);
			break;
		case R.id.ll_moneyDetails_withdrawal:// 提现
			withdrawalPage = 1;
			getData(WITHDRAWAL, withdrawalPage);
			popupWindow.dismiss();
			moneyDetailsLv.setTag(WITHDRAWAL);

			detailsAdapter = new AllDetailsAdapter(this, withdrawalDatas);
			moneyDetailsLv.setAdapter(detailsAdapter);
			break;
		case R.id.ll_moneyDetails_earnings:// 收益
			popupWindow.dismiss();
			investorPage = 1;
			getData(INVESTOR, investorPage);
			detailsAdapter = new AllDetailsAdapter(this, investorDatas);
			moneyDetailsLv.setAdapter(detailsAdapter);
			moneyDetailsLv.setTag(INVESTOR);

			break;
		case R.id.ll_moneyDetails_continue:// 连续奖
			awardPage = 1;
			getData(AWARD, awardPage);
			popupWindow.dismiss();
			moneyDetailsLv.setTag(AWARD);

			detailsAdapter = new AllDetailsAdapter(this, awardDatas);
			moneyDetailsLv.setAdapter(detailsAdapter);
			break;

		default:
			break;
		}
	}

	/**
	 * 获取收支明细数据
	 */
	private void getData(final int type, final int page) {
		// Builds a GET URL for one filter and page, then requests it and fills that filter's list
		// from the response; page 1 replaces the list, and later pages append to it.
		String url = "";
		// The stored token is appended directly after the endpoint constant, followed by the page
		// parameter.
		String token = SPUtil.getString(this, "token");
		// The start date is read from the launching intent on every call, so a pull or a retry
		// keeps the same date.
		date = getIntent().getStringExtra("date");
		switch (type) {
		// Every request carries the page; only the ALL request carries startTime.
		case ALL:// 全部
			if (TextUtils.isEmpty(date)) {
				url = Apis.DEAL_DETAILS_URL + token + "&page=" + page;
			} else {// 带起始日期
				url = Apis.DEAL_DETAILS_URL + token + "&page=" + page
						+ "&startTime=" + date;

			}
			break;
		case RECHARGE:// 充值
			url = Apis.RECHARGE_DETAILS_URL + token + "&page=" + page;
			break;
		case WITHDRAWAL:// 提现
			url = Apis.WITHDRAWAL_DETAIL_URL + token + "&page=" + page;
			break;
		case INVESTOR:// 投资者收益
			url = Apis.INVESTOR_DETAILS_URL + token + "&page=" + page;
			break;
		case AWARD:// 连续奖
			url = Apis.AWARD_DETAILS_URL + token + "&page=" + page;
			break;
		default:
			break;
		}
		// A new dialog is created on every call; the offline branch and both callbacks dismiss it.
		dialog = new CustomProgressDialog(this, "");
		// 日志中隐藏token
		MyLog.e(TAG, "收支明细url------------"
				+ (TextUtils.isEmpty(token) ? url : url.replace(token, "***")));
		// When offline, no request is sent: the refresh ends and the no-network layout appears,
		// and its two buttons lead back into onClick.
		if (!NetWorkUtils.isNetworkConnected(MyApplication.getInstance())) {
			Toast.makeText(this, "网络已经断开，请连接网略", Toast.LENGTH_LONG).show();
			dialog.dismiss();
			scrollView.onRefreshComplete();
			noNetworkLayout.setVisibility(View.VISIBLE);// 加载首页失败显示
		} else {
			noNetworkLayout.setVisibility(View.GONE);// 加载首页成功
			StringRequest request = new StringRequest(Request.Method.GET, url,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String result) {
							// Volley runs these callbacks on the main thread, so the views can be
							// changed here directly.
							dialog.dismiss();
							scrollView.onRefreshComplete();
							MyLog.e(TAG, "收支明细url----------" + result);
							scrollView.onRefreshComplete();
							// The data field is extracted before the success check, but it is
							// parsed only when the response reports success.
							String s = JsonUtils.getFieldData(result, "data");
							if (JsonUtils.isSuccess(result)) {
								switch (type) {
								case ALL:// 显示全部数据
									allData = JSON.parseObject(s, Data.class);
									// Page 1 means a new filter, a pull-down or a first load, so
									// the old records are dropped before the new ones are added.
									if (page == 1) {
										allDatas.clear();
									}
									allDatas.addAll(allData.getDataList()
											.getContentList());
									// One shared no-data layout serves all filters; it reflects
									// whichever response arrived last.
									if (allDatas.size() == 0) {
										noDataLayout.setVisibility(View.VISIBLE);
									} else {
										noDataLayout.setVisibility(View.GONE);
									}
									// This re-attaches the current adapter instead of building
									// one; initView and the all-filter click both build that
									// adapter over allDatas.
									moneyDetailsLv.setAdapter(detailsAdapter);
									allLoad = true;
									break;
								case RECHARGE:// 充值
									rechargeData = JSON.parseObject(s,
											Data.class);
									if (page == 1) {
										rechargeDatas.clear();
									}
									rechargeDatas.addAll(rechargeData
											.getDataList().getContentList());
									if (rechargeDatas.size() == 0) {
										noDataLayout.setVisibility(View.VISIBLE);
									} else {
										noDataLayout.setVisibility(View.GONE);
									}
									// The other filters build a new adapter over their own list,
									// so the list shows these records when the response arrives.
									detailsAdapter = new AllDetailsAdapter(
											MoneyDetailsActivity.this,
											rechargeDatas);
									moneyDetailsLv.setAdapter(detailsAdapter);
									rechargeLoad = true;
									break;
								case WITHDRAWAL:// 提现
									withdrawalData = JSON.parseObject(s,
											Data.class);
									if (page == 1) {
										withdrawalDatas.clear();
									}
									withdrawalDatas.addAll(withdrawalData
											.getDataList().getContentList());
									if (withdrawalDatas.size() == 0) {
										noDataLayout.setVisibility(View.VISIBLE);
									} else {
										noDataLayout.setVisibility(View.GONE);
									}
									detailsAdapter = new AllDetailsAdapter(
											MoneyDetailsActivity.this,
											withdrawalDatas);
									moneyDetailsLv.setAdapter(detailsAdapter);
									withdrawalLoad = true;
									break;
								case INVESTOR:// 投资者
									investorData = JSON.parseObject(s,
											Data.class);
									if (page == 1) {
										investorDatas.clear();
									}
									investorDatas.addAll(investorData
											.getDataList().getContentList());
									if (investorDatas.size() == 0) {
										noDataLayout.setVisibility(View.VISIBLE);
									} else {
										noDataLayout.setVisibility(View.GONE);
									}
									detailsAdapter = new AllDetailsAdapter(
											MoneyDetailsActivity.this,
											investorDatas);
									moneyDetailsLv.setAdapter(detailsAdapter);
									investorLoad = true;
									break;
								case AWARD:// 连续奖
									awardData = JSON.parseObject(s, Data.class);
									if (page == 1) {
										awardDatas.clear();
									}
									awardDatas.addAll(awardData.getDataList()
											.getContentList());
									if (awardDatas.size() == 0) {
										noDataLayout.setVisibility(View.VISIBLE);
									} else {
										noDataLayout.setVisibility(View.GONE);
									}
									detailsAdapter = new AllDetailsAdapter(
											MoneyDetailsActivity.this,
											awardDatas);
									moneyDetailsLv.setAdapter(detailsAdapter);
									awardLoad = true;
									break;

								default:
									break;
								}

							} else {
								// The user is sent to login only when the token has expired; any
								// other failure leaves the list unchanged, and the refresh has
								// already been ended above.
								if (JsonUtils.isTokenFailure(result)) {// 判断token过期
									Intent intent = new Intent(
											MoneyDetailsActivity.this,
											LoginRegisterActivity.class);
									startActivity(intent);
									finish();
								}
							}

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
							// On a network error the list is left as it was, and a later page's
							// counter, unless a newer request moved it, steps back so that the next
							// pull-up asks for that page again; the refresh and the dialog are ended.
							if (page > 1) {
								switch (type) {
								case ALL:
									// Example: if page 3 fails while allPage is still 3, allPage
									// returns to 2, so the next pull-up asks for 3 again; if
									// allPage has since changed, it is kept.
									allPage = allPage == page ? page - 1 : allPage;
									break;
								case RECHARGE:
									rechargePage = rechargePage == page ? page - 1 : rechargePage;
									break;
								case WITHDRAWAL:
									withdrawalPage = withdrawalPage == page ? page - 1 : withdrawalPage;
									break;
								case INVESTOR:
									investorPage = investorPage == page ? page - 1 : investorPage;
									break;
								case AWARD:
									awardPage = awardPage == page ? page - 1 : awardPage;
									break;
								default:
									break;
								}
							}
							scrollView.onRefreshComplete();
							dialog.dismiss();
						}
					});
			// The request is tagged with TAG, so onDestroy can cancel it if it is still pending.
			MyApplication.getRequestQueue().add(request);
			// 打Tag标签，以便在及时的页面取消该请求
			request.setTag(TAG);
		}
	}

	@Override
	protected void onResume() {
		// The page and session tracking started here are paired with the matching calls in
		// onPause, using the same TAG.
		super.onResume();
		// 统计页面
		MobclickAgent.onPageStart(TAG);
		// 统计时长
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
		// Cancels every pending request tagged by getData, so no callback touches the views of a
		// destroyed activity.
		super.onDestroy();
		// 在Activity销毁的时候，取消本页签的请求
		MyApplication.getRequestQueue().cancelAll(TAG);
	}
}
