/*
 * Shows the signed-in user's crowdfunding projects on two pages, "holding" and "finished", inside
 * a ViewPager kept in step with a RadioGroup. The BaseActivity overrides must run in the order
 * findViewById, initView, addListener, because each uses views the one before it sets up. initView
 * builds both pages and loads page 1 of the holding list. The finished list loads only the first
 * time its tab or page is shown. Every load goes through getData, which sends a token-bearing GET
 * on the app's Volley queue and, on success, replaces or extends the matching list, toggles its
 * empty-state layout and refreshes the adapter; the page counters and last responses drive
 * pull-to-refresh paging.
 */
package com.jalnenix.zecf.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;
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
import com.jalnenix.zecf.R;
import com.jalnenix.zecf.adapter.FishishRaiseAdapter;
import com.jalnenix.zecf.adapter.HoldRaiseAdapter;
import com.jalnenix.zecf.adapter.ViewListPagerAdapter;
import com.jalnenix.zecf.api.Apis;
import com.jalnenix.zecf.base.BaseActivity;
import com.jalnenix.zecf.base.MyApplication;
import com.jalnenix.zecf.customview.CustomProgressDialog;
import com.jalnenix.zecf.customview.NoScrollListView;
import com.jalnenix.zecf.model.finishraise.Data;
import com.jalnenix.zecf.model.holdraise.Borrowlist;
import com.jalnenix.zecf.pulltorefresh.PullToRefreshBase;
import com.jalnenix.zecf.pulltorefresh.PullToRefreshScrollView;
import com.jalnenix.zecf.utils.JsonUtils;
import com.jalnenix.zecf.utils.MyLog;
import com.jalnenix.zecf.utils.NetWorkUtils;
import com.jalnenix.zecf.utils.SPUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * desc : 我的众筹——持有中&已完结.
 */
public class MyRaiseActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Used both as the analytics page name and as the tag on every request, so onDestroy can
	 * cancel them all at once.
	 */
	private static final String TAG = "MyRaiseActivity";
	private TextView titleTv;// 标题
	private RadioGroup radioGroup;// 两个标签切换
	private ViewPager viewPager;

	private View holdView, finishView;
	private List<View> viewList;

	private PullToRefreshScrollView holdSv, finishSv;
	private NoScrollListView holdLv, finishLv;
	private HoldRaiseAdapter holdAdapter;
	private FishishRaiseAdapter finishAdapter;
	private ViewListPagerAdapter adapter;
	private Data finishData;// 完结数据
	private CustomProgressDialog dialog;// 加载动画
	private Context mContext;
	private RelativeLayout noNetworkLayout;// 无网络标记
	private TextView networkSetTv, getDataTv;
	private String url, projectUrl;
	private RelativeLayout noHoldDataLayout, noFinishDatalayout;
	private TextView noDataTv;
	/**
	 * Page last requested for each list: reset to 1 on pull-down and incremented on pull-up only
	 * while below the server's last page.
	 */
	private int holdPage = 1;// 持有中起始页
	private int finishPage = 1;// 已完结起始页
	private List<Borrowlist> holdDatas = new ArrayList<>();// 持有中数据
	private List<com.jalnenix.zecf.model.finishraise.Borrowlist> finishDatas = new ArrayList<>();// 已完结数据
	/**
	 * Most recent successful holding response; it stays null until the first success, and its
	 * lastpage bounds pull-up paging (finishData plays the same role for the finished list).
	 */
	private com.jalnenix.zecf.model.holdraise.Data holdData;// 持有中数据

	/**
	 * These type codes also match the pager indices 0 and 1, which onClick relies on when it maps
	 * the current page to a type.
	 */
	private static final int HOLD = 0;
	private static final int FINISH = 1;
	/**
	 * Set on the first switch to the finished page even if that request fails, so later switches
	 * never reload it.
	 */
	private boolean isFirstFinish = false;// 是否是第一次加载已完成

	@Override
	public void findViewById() {
		super.findViewById();
		mContext = this;
		// The layout must be set before the view lookups below; mContext is kept for the analytics
		// calls.
		setContentView(R.layout.activity_myraise);
		MyApplication.getInstance().addActivity(this);
		titleTv = (TextView) findViewById(R.id.tv_title);
		radioGroup = (RadioGroup) findViewById(R.id.rg_myRaise);
		viewPager = (ViewPager) findViewById(R.id.vp_myRaise);
		titleTv.setText("我的众筹");
		noNetworkLayout = (RelativeLayout) findViewById(R.id.app_no_network);
		networkSetTv = (TextView) findViewById(R.id.tv_network_set);
		getDataTv = (TextView) findViewById(R.id.tv_getData);
		networkSetTv.setOnClickListener(this);
		getDataTv.setOnClickListener(this);
	}

	@Override
	public void initView() {
		super.initView();
		holdAdapter = new HoldRaiseAdapter(this, holdDatas);
		finishAdapter = new FishishRaiseAdapter(this, finishDatas);
		viewList = new ArrayList<View>();
		holdView = View.inflate(this, R.layout.listview_hold_raise, null);
		finishView = View.inflate(this, R.layout.listview_finish_raise, null);
		// Each page has its own app_no_data layout, so the lookup goes through the inflated page
		// view rather than the activity.
		noHoldDataLayout = (RelativeLayout) holdView.findViewById(R.id.app_no_data);
		noFinishDatalayout = (RelativeLayout) finishView.findViewById(R.id.app_no_data);
		holdSv = (PullToRefreshScrollView) holdView.findViewById(R.id.sv_myRaise_hold);
		finishSv = (PullToRefreshScrollView) finishView.findViewById(R.id.sv_myRaise_finish);
		holdLv = (NoScrollListView) holdView.findViewById(R.id.lv_myRaise_hold);
		holdLv.setAdapter(holdAdapter);
		finishLv = (NoScrollListView) finishView.findViewById(R.id.lv_myRaise_finish);
		finishLv.setAdapter(finishAdapter);
		// Insertion order fixes index 0 as holding and 1 as finished, matching the radio buttons
		// and the onClick switch.
		viewList.add(holdView);
		viewList.add(finishView);
		adapter = new ViewListPagerAdapter(viewList);
		viewPager.setAdapter(adapter);
		// Only the holding list is fetched at start; the finished list waits until it is first
		// shown.
		getData(holdPage, HOLD);
	}

	public void back(View v) {
		finish();
	}

	/**
	 * Title: getData<br>
	 * description:请求数据 <br>
	 * 
	 * @param page
	 *            页码
	 * @param type
	 *            持有中or已完结 0:持有中 1:已完结
	 */
	private void getData(final int page, final int type) {
		dialog = new CustomProgressDialog(this, "");
		dialog.show();
		// When offline, a toast appears, both refresh animations stop and the no-network layout
		// shows, but the request below is still sent and its error path dismisses the dialog
		// again.
		if (!NetWorkUtils.isNetworkConnected(MyApplication.getInstance())) {
			Toast.makeText(this, "网络已经断开，请连接网略", Toast.LENGTH_LONG).show();
			dialog.dismiss();
			holdSv.onRefreshComplete();
			finishSv.onRefreshComplete();
			noNetworkLayout.setVisibility(View.VISIBLE);
		} else {
			noNetworkLayout.setVisibility(View.GONE);
		}
		// The token comes from shared preferences and the page number is appended; for example,
		// page 2 gives the base URL plus the token plus "&page=2".
		if (type == HOLD) {
			url = Apis.HOLD_RAISE_URL
					+ SPUtil.getString(this, "token") + "&page=" + page;
		}
		if (type == FINISH) {
			url = Apis.FINISH_RAISE_URL
					+ SPUtil.getString(this, "token") + "&page=" + page;
		}
		MyLog.e(TAG, "持有众筹page----------" + page);
		StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String result) {
				// Both scroll views are completed whichever type was requested, so the pulled one
				// always stops its animation.
				dialog.dismiss();
				holdSv.onRefreshComplete();
				finishSv.onRefreshComplete();
				MyLog.e(TAG, "持有中数据------------" + result);
				try {
					if (JsonUtils.isSuccess(result)) {
						if (type == HOLD) {
							String holdStr = JsonUtils.getFieldData(result, "data");
							holdData = JSON.parseObject(holdStr, com.jalnenix.zecf.model.holdraise.Data.class);
							// Page 1 replaces the list and later pages append; pull-down sets the
							// page to 1, so it clears, while a pull-up to page 2 adds to the
							// existing items.
							if (page == 1) {
								holdDatas.clear();
							}
							MyLog.e(TAG, "持有中数据个数------------" + holdData.getBorrow().getBorrowlist().size());
							holdDatas.addAll(holdData.getBorrow().getBorrowlist());
							// The size is checked after merging, so the empty layout shows only
							// when the whole list has no items.
							if (holdDatas.size() == 0) {
								noHoldDataLayout.setVisibility(View.VISIBLE);
							} else {
								noHoldDataLayout.setVisibility(View.GONE);
							}
							holdAdapter.notifyDataSetChanged();
							holdLv.setAdapter(holdAdapter);
						} else {
							String finishStr = JsonUtils.getFieldData(result, "data");
							finishData = JSON.parseObject(finishStr, Data.class);
							if (page == 1) {
								finishDatas.clear();
							}
							MyLog.e(TAG, "完结数据个数------------" + finishData.getBorrow().getBorrowlist().size());
							finishDatas.addAll(finishData.getBorrow().getBorrowlist());
							if (finishDatas.size() == 0) {
								noFinishDatalayout.setVisibility(View.VISIBLE);
							} else {
								noFinishDatalayout.setVisibility(View.GONE);
							}
							finishAdapter.notifyDataSetChanged();
							finishLv.setAdapter(finishAdapter);
						}
					} else {
						// Among failed results only an expired token triggers action, opening
						// login and closing this screen; other failures and any exception while
						// parsing leave the lists unchanged.
						if (JsonUtils.isTokenFailure(result)) {
							Intent intent = new Intent(MyRaiseActivity.this, LoginRegisterActivity.class);
							startActivity(intent);
							finish();
						}
					}
				} catch (Exception e) {
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				dialog.dismiss();
				holdSv.onRefreshComplete();
				finishSv.onRefreshComplete();
			}
		});
		// 加入请求队列
		MyApplication.getRequestQueue().add(request);
		// Sets a 5000 ms timeout with one retry and the default backoff multiplier.
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		request.setTag(TAG);
	}

	@Override
	public void addListener() {
		super.addListener();
		// BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
		holdSv.setMode(PullToRefreshBase.Mode.BOTH);
		holdLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MyRaiseActivity.this, ProjectDetailsActivity.class);
				// The position indexes holdDatas directly because the adapter was built over this
				// same list.
				intent.putExtra("sid", holdDatas.get(position).getSid());
				startActivity(intent);
			}
		});

		finishLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MyRaiseActivity.this, ProjectDetailsActivity.class);
				intent.putExtra("sid", finishDatas.get(position).getSid());
				startActivity(intent);
			}
		});
		holdSv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				holdPage = 1;
				getData(holdPage, HOLD);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// 判断最后一页
				if (holdData != null && holdPage < holdData.getBorrow().getLastpage()) {
					holdPage++;
					getData(holdPage, HOLD);
				} else {
					holdSv.onRefreshComplete();
					Toast.makeText(MyRaiseActivity.this, "数据已经全部加载", Toast.LENGTH_SHORT).show();
				}
			}
		});

		finishSv.setMode(PullToRefreshBase.Mode.BOTH);
		finishSv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				finishPage = 1;
				getData(finishPage, FINISH);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// 判断最后一页
				if (finishData != null && finishPage < finishData.getBorrow().getLastpage()) {
					finishPage++;
					getData(finishPage, FINISH);
				} else {
					finishSv.onRefreshComplete();
					Toast.makeText(MyRaiseActivity.this, "数据已经全部加载", Toast.LENGTH_SHORT).show();
				}
			}
		});

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The tab and pager listeners call each other, but the loop stops because checking
				// the already-checked button or selecting the current page does not notify again.
				switch (checkedId) {
				case R.id.rb_myRaise_hold:
					viewPager.setCurrentItem(0);
					break;
				case R.id.rb_myRaise_finish:
					viewPager.setCurrentItem(1);
					if (!isFirstFinish) {
						// 已完成
						getData(finishPage, FINISH);
						isFirstFinish = true;
					}
					break;
				}

			}
		});

		// Swiping also updates the tab and triggers the one-time finished load, so it happens
		// whether the user taps or swipes.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					radioGroup.check(R.id.rb_myRaise_hold);
					break;
				case 1:
					radioGroup.check(R.id.rb_myRaise_finish);
					if (!isFirstFinish) {
						// 已完成
						getData(finishPage, FINISH);
						isFirstFinish = true;
					}
					break;

				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	protected void onResume() {
		super.onResume();
		// Page and session statistics start here and are closed in onPause.
		MobclickAgent.onPageStart(TAG); // 统计页面
		MobclickAgent.onResume(mContext); // 统计时长
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(mContext);
	}

	protected void onDestroy() {
		super.onDestroy();
		// Pending tagged requests are dropped so that no callback touches the views of a destroyed
		// activity.
		MyApplication.getRequestQueue().cancelAll(TAG);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_network_set:
			NetWorkUtils.openSetting(this);
			break;
		case R.id.tv_getData:
			// The retry button reloads the visible page's list at the page number it last
			// requested.
			int index = viewPager.getCurrentItem();
			switch (index) {
			case 0:
				getData(holdPage, HOLD);
				break;
			case 1:
				getData(finishPage, FINISH);
				break;

			}
			break;
		}

	}
}
