/*
 * Builds the home tab. On first load it sends a version check and a home-data request; the home
 * payload fills a banner pager, four shortcut slots, a notice strip and a project list. Pull-down
 * reloads list page 1 and pull-up appends pages 2 and 3, all through the borrowlists list that the
 * list adapter renders. A background thread advances the banner every three seconds by posting
 * page indexes to a handler, and onDestroy interrupts that thread and cancels both request tags.
 * When the version check returns a message, a dialog can start UpdateService with the download URL
 * that the check stored.
 */
package com.jalnenix.zecf.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.jalnenix.zecf.activity.LoginRegisterActivity;
import com.jalnenix.zecf.activity.MainActivity;
import com.jalnenix.zecf.activity.MyVoteOneActivity;
import com.jalnenix.zecf.activity.ProjectDetailsActivity;
import com.jalnenix.zecf.adapter.HomePagerAdapter;
import com.jalnenix.zecf.adapter.HomePagerViewAdapter;
import com.jalnenix.zecf.api.Apis;
import com.jalnenix.zecf.base.BaseFragment;
import com.jalnenix.zecf.base.MyApplication;
import com.jalnenix.zecf.customview.CustomProgressDialog;
import com.jalnenix.zecf.customview.NoScrollListView;
import com.jalnenix.zecf.customview.PublicNoticeView;
import com.jalnenix.zecf.model.homepager.Adcontent;
import com.jalnenix.zecf.model.homepager.Borrowlist;
import com.jalnenix.zecf.model.homepager.Data;
import com.jalnenix.zecf.model.homepager.Notices;
import com.jalnenix.zecf.pulltorefresh.PullToRefreshBase;
import com.jalnenix.zecf.pulltorefresh.PullToRefreshScrollView;
import com.jalnenix.zecf.update.UpdateService;
import com.jalnenix.zecf.utils.JsonUtils;
import com.jalnenix.zecf.utils.MyLog;
import com.jalnenix.zecf.utils.NetWorkUtils;
import com.jalnenix.zecf.utils.NumberUtils;
import com.jalnenix.zecf.utils.SPUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面-首页
 */
public class HomePagerFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Also serves as the Volley tag for home-data requests and as the page name reported to
	 * MobclickAgent.
	 */
	private static final String TAG = "HomePagerFragment";
	private static final int REQUEST_WRITE_STORAGE = 111;
	private NoScrollListView listView;
	private PublicNoticeView notice;
	private String projectUrl;
	private HomePagerAdapter adapter;
	/**
	 * Last parsed home payload; initViewPager reads the nav list and ads from it, so it must be
	 * assigned before that call.
	 */
	private Data data;
	private CustomProgressDialog dialog;
	// 首页广告栏
	private ImageView[] imageViews = null;
	private ImageView imageView = null;
	private ViewPager advPager = null;
	/**
	 * Index of the banner page the carousel thread posts next; whatOption advances it and wraps it
	 * back to 0.
	 */
	private AtomicInteger what = new AtomicInteger(0);
	/**
	 * The carousel loop posts pages only while this is true.
	 */
	private boolean isContinue = true;
	// 轮播线程，重新加载或销毁时停止
	private Thread carouselThread;
	/**
	 * Last list page requested by pull-to-refresh: pull-down resets it to 1 and pull-up raises it
	 * to at most 3, while the home load (pageNum 0) leaves it alone.
	 */
	private int page = 1;
	/**
	 * One list shared by every adapter that getData creates; responses clear or append to it in
	 * place, and item clicks index into it by position.
	 */
	private List<Borrowlist> borrowlists = new ArrayList<Borrowlist>();
	private TextView enterCarRaiseTv;
	private TextView enterHouseRaiseTv;
	private TextView enterElseRaiseTv;
	private TextView enterMyVoteTv;
	private ImageView enterCarRaiseIv;
	private ImageView enterHouseRaiseIv;
	private ImageView enterElseRaiseIv;
	private ImageView enterMyVoteIv;
	private RelativeLayout noNetworkLayout;
	private TextView networkSetTv;
	private TextView getDataTv;
	private LinearLayout contentLayout;
	private Dialog customDialog;
	/**
	 * Download link set by the version check and handed on by startDownload; it stays empty when
	 * no upgrade message arrives.
	 */
	private String apkDownloadUrl = "";
	private PullToRefreshScrollView scrollView;
	private String token;
	private View view;

	public static HomePagerFragment newInstance() {
		return new HomePagerFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Kept in a field because findViewById and initViewPager look up their child views from
		// it.
		view = inflater.inflate(R.layout.fragment_homepager, container, false);
		findViewById();
		return view;
	}

	@Override
	public void findViewById() {
		super.findViewById();
		//图片展示
		enterCarRaiseTv = (TextView) view.findViewById(R.id.tv_enterCarRaise);
		enterHouseRaiseTv = (TextView) view.findViewById(R.id.tv_enterHouseRaise);
		enterElseRaiseTv = (TextView) view.findViewById(R.id.tv_enterElseRaise);
		enterMyVoteTv = (TextView) view.findViewById(R.id.tv_enterMyVote);
		enterCarRaiseIv = (ImageView) view.findViewById(R.id.iv_enterCarRaise);
		enterHouseRaiseIv = (ImageView) view.findViewById(R.id.iv_enterHouseRaise);
		enterElseRaiseIv = (ImageView) view.findViewById(R.id.iv_enterElseRaise);
		enterMyVoteIv = (ImageView) view.findViewById(R.id.iv_enterMyVote);
		listView = (NoScrollListView) view.findViewById(R.id.lv_homePager);
		scrollView = (PullToRefreshScrollView) view.findViewById(R.id.xsc_homePager);
		// The scroll view fills the viewport and allows both pull directions, since addListener
		// handles both pull-down and pull-up.
		scrollView.getRefreshableView().setFillViewport(true);
		scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		scrollView.getRefreshableView().smoothScrollTo(0, 0);
		notice = (PublicNoticeView) view.findViewById(R.id.notice);
		//没有网络界面
		noNetworkLayout = (RelativeLayout) view.findViewById(R.id.app_no_network);
		networkSetTv = (TextView) view.findViewById(R.id.tv_network_set);
		getDataTv = (TextView) view.findViewById(R.id.tv_getData);
		contentLayout = (LinearLayout) view.findViewById(R.id.ll_homepager_content);
	}

	@Override
	public void initData() {
		super.initData();
		// The version check and the home load are separate requests; pageNum 0 asks for the full
		// home payload, not a list page.
		checkVersion();
		getData(0);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling by both tags stops Volley from delivering late callbacks after destroy, and
		// interrupting the carousel ends its loop.
		MyApplication.getRequestQueue().cancelAll("CheckVersion");
		MyApplication.getRequestQueue().cancelAll(TAG);
		if (carouselThread != null) {
			carouselThread.interrupt();
		}
	}

	@Override
	public void addListener() {
		super.addListener();
		enterCarRaiseTv.setOnClickListener(this);
		enterHouseRaiseTv.setOnClickListener(this);
		enterElseRaiseTv.setOnClickListener(this);
		enterMyVoteTv.setOnClickListener(this);
		enterCarRaiseIv.setOnClickListener(this);
		enterHouseRaiseIv.setOnClickListener(this);
		enterElseRaiseIv.setOnClickListener(this);
		enterMyVoteIv.setOnClickListener(this);
		networkSetTv.setOnClickListener(this);
		getDataTv.setOnClickListener(this);
		//标的列表进入详情页
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
									int position, long id) {
				// Position maps straight into borrowlists because the adapter is built on that
				// same list.
				Intent intent = new Intent(getActivity(),
						ProjectDetailsActivity.class);
				intent.putExtra("sid", borrowlists.get(position).getSid());
				startActivity(intent);
			}
		});
		// scrollView滑动事件
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			// 下拉刷新数据
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// Pull-down restarts from list page 1, which replaces the list rather than
				// appending to it.
				page = 1;
				getData(page);

			}

			// 上拉加载更多数据
			// 其中getData中pageNum为0时是首页，1为第一页,2是第二页
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// Worked case: page starts at 1, so successive pulls up load page 2 and then page
				// 3, each appended; a third pull finds page equal to 3, stops the spinner and
				// shows the all-loaded toast without sending a request.
				if (page < 3) {
					page++;
					getData(page);
				} else {
					scrollView.onRefreshComplete();
					Toast.makeText(getActivity(), "数据已经全部加载",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

	}

	@Override
	public void onClick(View view) {
		// Each shortcut has an image and a text that act alike: the first three switch
		// MainActivity to raise tab 0, 1 or 2, and the fourth opens the vote screen if the
		// is_login flag is set and the login screen otherwise; tv_getData retries the home load.
		switch (view.getId()) {
			// 网络设置
			case R.id.tv_network_set:
				NetWorkUtils.openSetting(getActivity());
				break;
			case R.id.tv_getData:
				getData(0);
				break;
			case R.id.iv_enterCarRaise:
				((MainActivity) getActivity()).switchRaiseFragment(0);
				break;
			case R.id.iv_enterHouseRaise:
				((MainActivity) getActivity()).switchRaiseFragment(1);
				break;
			case R.id.iv_enterElseRaise:
				((MainActivity) getActivity()).switchRaiseFragment(2);
				break;
			case R.id.iv_enterMyVote:
				if (SPUtil.getBoolean(getActivity(), "is_login")) {
					Intent intent = new Intent(getActivity(),
							MyVoteOneActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(),
							LoginRegisterActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.tv_enterCarRaise:
				((MainActivity) getActivity()).switchRaiseFragment(0);
				break;
			case R.id.tv_enterHouseRaise:
				((MainActivity) getActivity()).switchRaiseFragment(1);
				break;
			case R.id.tv_enterElseRaise:
				((MainActivity) getActivity()).switchRaiseFragment(2);
				break;
			case R.id.tv_enterMyVote:
				if (SPUtil.getBoolean(getActivity(), "is_login")) {
					Intent intent = new Intent(getActivity(),
							MyVoteOneActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(),
							LoginRegisterActivity.class);
					startActivity(intent);
				}

				break;
			default:
				break;
		}

	}

	/**
	 * 展示首页viewPager的方法
	 */
	private void initViewPager() {
		// Runs on every home load, so the ad pages, the indicator dots and the carousel thread are
		// all rebuilt from data each time.
		advPager = (ViewPager) view.findViewById(R.id.adv_pager);
		List<View> advPics = new ArrayList<View>();
		ImageView imageView;
		// Shortcut icons and labels are replaced only when the server sends exactly four nav
		// entries, mapped in order onto the four slots; otherwise the layout keeps its current
		// images and text.
		if (data.getNavList().size() == 4) {
			Glide.with(getActivity()).load(data.getNavList().get(0).getImg()).placeholder(R.drawable.icon_car_raise).into(enterCarRaiseIv);
			enterCarRaiseTv.setText(data.getNavList().get(0).getCatName());
			Glide.with(getActivity()).load(data.getNavList().get(1).getImg()).placeholder(R.drawable.icon_house_raise).into(enterHouseRaiseIv);
			enterHouseRaiseTv.setText(data.getNavList().get(1).getCatName());
			Glide.with(getActivity()).load(data.getNavList().get(2).getImg()).placeholder(R.drawable.icon_else_raise).into(enterElseRaiseIv);
			enterElseRaiseTv.setText(data.getNavList().get(2).getCatName());
			Glide.with(getActivity()).load(data.getNavList().get(3).getImg()).placeholder(R.drawable.icon_myvotes).into(enterMyVoteIv);
			enterMyVoteTv.setText(data.getNavList().get(3).getCatName());
		}
		List<Adcontent> adcontents = data.getAdcontent();
		// Each ad entry becomes one page stretched to fill the pager, with its image loaded
		// asynchronously by Glide.
		for (int i = 0, length = adcontents.size(); i < length; i++) {
			imageView = new ImageView(getActivity());
			Glide.with(getActivity()).load(adcontents.get(i).getImg()).into(imageView);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			advPics.add(imageView);
		}
		ViewGroup group = (ViewGroup) view.findViewById(R.id.viewGroup);
		// Clearing the dot row first stops dots from an earlier load from piling up.
		group.removeAllViews();
		// There is one indicator dot per ad page, so imageViews.length equals the page count and
		// sets the bound for whatOption's wrap.
		imageViews = new ImageView[advPics.size()];

		for (int i = 0; i < advPics.size(); i++) {
			// 定义一个ImageView控件
			this.imageView = new ImageView(getActivity());
			this.imageView.setLayoutParams(new ViewGroup.LayoutParams(60, 20));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 40;
			this.imageView.setLayoutParams(params);
			imageViews[i] = this.imageView;
			// 设置第一图片为显示状态
			if (i == 0) {
				imageViews[i]
						.setBackgroundResource(R.drawable.banner_dian_focus);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.banner_dian_blur);
			}
			group.addView(imageViews[i]);
		}

		advPager.setAdapter(new HomePagerViewAdapter(getActivity(), advPics,
				data.getAdcontent()));
		// Keeps the dots in step with the visible page, whether it changed by a swipe or by the
		// carousel.
		advPager.setOnPageChangeListener(new GuidePageChangeListener());
		// 新建一线程--轮播；先停掉上次加载建的线程
		if (carouselThread != null) {
			carouselThread.interrupt();
		}
		carouselThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Loops until interrupted. Each pass posts the current index, then whatOption
				// advances it and sleeps three seconds; an interrupt during that sleep is restored
				// there, which ends this loop.
				while (!Thread.currentThread().isInterrupted()) {
					if (isContinue) {
						viewHandler.sendEmptyMessage(what.get());
						whatOption();
					}
				}
			}

		});
		carouselThread.start();
	}

	/**
	 * Created without a looper argument, so it is bound to the thread that builds the fragment,
	 * and setCurrentItem runs there rather than on the carousel thread.
	 */
	private final Handler viewHandler = new Handler() {
		// 线程轮播方法
		@Override
		public void handleMessage(Message msg) {
			advPager.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}
	};

	private final class GuidePageChangeListener implements
			ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			// Marks the selected dot as focused and every other dot as blurred; index must lie
			// within imageViews, which holds one dot per page.
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[index]
						.setBackgroundResource(R.drawable.banner_dian_focus);
				if (index != i) {
					imageViews[i]
							.setBackgroundResource(R.drawable.banner_dian_blur);
				}
			}

		}
	}

	/**
	 * 轮播设置方法
	 */
	private void whatOption() {
		// Worked case with three ads: what goes from 0 to 1 to 2, then 3 exceeds the last index 2
		// and is reset to 0. With no ads, length - 1 is -1, so it always returns to 0.
		what.incrementAndGet();
		if (what.get() > imageViews.length - 1) {
			what.set(0);
		}
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			// Sets the interrupt flag again, because sleep clears it, so the carousel loop sees it
			// and stops.
			Thread.currentThread().interrupt();
		}
	}

	private int getVersionCode(Context context) {
		// Fallback returned when the package lookup throws.
		int versionCode = 400;
		try {
			// 获取软件版本号，对应AndroidManifest.xml下android:versionCode
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionCode;
	}

	private String getVersionName(Context context) {
		// Fallback version name sent to the version check if the package lookup fails.
		String versionName = "4.0.0";
		try {
			// 获取软件版本名，对应AndroidManifest.xml下android:versionName
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionName;
	}

	/**
	 * 版本检测的请求
	 */
	private void checkVersion() {
		// The device id is generated once and stored under uuid, so later checks send the same
		// value.
		String deviceUuid = SPUtil.getString(getActivity(), "uuid");
		if (TextUtils.isEmpty(deviceUuid)) {
			deviceUuid = NumberUtils.getUUID();
			SPUtil.putString(getActivity(), "uuid", deviceUuid);
		}
		MyLog.e(TAG, "版本号------------" + getVersionCode(getActivity()));
		// The query carries the version name, a fixed android platform value and the device id.
		String url = Apis.CHECK_VERSION_URL + "?version="
				+ getVersionName(getActivity()) + "&plantform=android"
				+ "&deviceId=" + deviceUuid;
		MyLog.e(TAG, "版本升级-url---------" + url);
		Request request = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String str) {
						MyLog.e(TAG, "版本升级----------" + str);
						boolean isSuccess = JsonUtils.isSuccess(str);
						if (isSuccess) {
							try {
								JSONObject objectData = new JSONObject(str)
										.getJSONObject("data");
								JSONObject versionInfo = objectData
										.getJSONObject("versionInfo");
								String msg = versionInfo.optString("msg");
								// An empty msg means no upgrade is offered and no dialog appears;
								// otherwise forcedUpgrade decides whether the dialog can be
								// dismissed.
								if (!TextUtils.isEmpty(msg)) {
									apkDownloadUrl = versionInfo
											.optString("appUrl");
									int forcedUpgrade = versionInfo
											.optInt("forcedUpgrade");
									showCustomDialog(msg, forcedUpgrade);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		MyApplication.getRequestQueue().add(request);
		// Five-second timeout with Volley's default retry count and backoff; the CheckVersion tag
		// lets onDestroy cancel the request.
		request.setRetryPolicy(new DefaultRetryPolicy(5000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		request.setTag("CheckVersion");
	}

	/**
	 * 首页请求数据的方法
	 *
	 * @param pageNum 0为首页，其余为标的列表页码
	 */
	private void getData(final int pageNum) {
		// Each call sets a new adapter over the shared list, so the list view always renders
		// borrowlists.
		adapter = new HomePagerAdapter(getActivity(), borrowlists);
		listView.setAdapter(adapter);
		token = SPUtil.getString(getActivity(), "token");
		// Offline: shows the no-network panel with its settings and retry buttons, hides the
		// content and ends any running pull refresh; no request is sent.
		if (!NetWorkUtils.isNetworkConnected(getActivity()
				.getApplicationContext())) {
			noNetworkLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
			scrollView.onRefreshComplete();
		} else {
			noNetworkLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
			String url;
			// Page 0 uses the home URL and list pages append the page number to the pull URL; a
			// stored login token is added as app_token in both cases.
			if (pageNum == 0) {
				if (TextUtils.isEmpty(token)) {
					url = Apis.HOME_PAGER_URL;
				} else {
					url = Apis.HOME_PAGER_URL + "?app_token=" + token;
				}
			} else {
				if (TextUtils.isEmpty(token)) {
					url = Apis.HOME_PAGER_PULL_URL + pageNum;
				} else {
					url = Apis.HOME_PAGER_PULL_URL + pageNum
							+ "&app_token=" + token;
				}
			}
			// 日志中隐藏登录令牌
			MyLog.e(TAG, "首页接口url-----------"
					+ (TextUtils.isEmpty(token) ? url : url.replace(token, "***")));
			// The progress dialog covers the request and is dismissed in both the success and the
			// error callback.
			dialog = new CustomProgressDialog(getActivity(), "");
			dialog.show();
			Request request = new StringRequest(Request.Method.GET, url,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String str) {
							MyLog.e("HomePagerFragment------首页数据-------", "第几页"
									+ pageNum + "," + str);
							// The refresh and the dialog end before parsing, so they close even
							// when the response reports failure.
							scrollView.onRefreshComplete();
							dialog.dismiss();
							boolean isSuccess = JsonUtils.isSuccess(str);
							if (isSuccess) {
								String dataJson = JsonUtils.getFieldData(str, "data");
								data = JSON.parseObject(dataJson, Data.class);
								//注册协议页面
								String regAgreementWebview = JsonUtils.getFieldData(dataJson, "regAgreementWebview");
								// Saved to shared preferences under regAgreementWebview on every
								// successful response, whatever the page.
								SPUtil.putString(getActivity(), "regAgreementWebview", regAgreementWebview);
								// Page 0 refreshes banners, shortcuts and notices and replaces the
								// list; page 1 only replaces the list; pages 2 and 3 append; any
								// other page number is parsed but not shown.
								if (pageNum == 0) {
									initViewPager();
									if (!data.getAdcontent().isEmpty()) {
										MyLog.e("------首页数据banner 第一张Url-------", data.getAdcontent().get(0).getImg());
									}
									List<Notices> noticesList = data.getNotices();
									notice.setPublicNotices(noticesList);
									borrowlists.clear();
									borrowlists.addAll(data.getBorrow()
											.getBorrowlist());
									adapter.notifyDataSetChanged();
									listView.setAdapter(adapter);
									scrollView
											.getRefreshableView().smoothScrollTo(
											0,
											0);

								} else if (pageNum == 1) {
									scrollView.scrollTo(0, 0);
									borrowlists.clear();
									borrowlists.addAll(data.getBorrow()
											.getBorrowlist());
									adapter.notifyDataSetChanged();
									listView.setAdapter(adapter);
									scrollView
											.getRefreshableView().smoothScrollTo(
											0,
											0);
								} else if (pageNum == 2 || pageNum == 3) {
									borrowlists.addAll(data.getBorrow()
											.getBorrowlist());
									adapter.notifyDataSetChanged();
									listView.setAdapter(adapter);
								}
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							scrollView.onRefreshComplete();
							dialog.dismiss();
						}
					});
			MyApplication.getRequestQueue().add(request);
			// Thirty-second timeout with default retries; tagging with TAG ties the request to
			// onDestroy's cancelAll.
			request.setRetryPolicy(new DefaultRetryPolicy(30000,
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			request.setTag(TAG);
		}
	}

	/**
	 * 显示版本更新的dialog
	 *
	 * @param message 提示信息
	 * @param type    为1时强制升级
	 */
	private void showCustomDialog(String message, final int type) {
		customDialog = new Dialog(getActivity(), R.style.MyDialog);
		View view = View.inflate(getActivity(), R.layout.dialog_checkversion,
				null);
		customDialog.setContentView(view);
		Window dialogWindow = customDialog.getWindow();
		dialogWindow.getAttributes(); // 获取对话框当前的参数值
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager m = getActivity().getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// The dialog size follows the screen: on a 1080 by 1920 display it is 864 wide and 307
		// high (1920 × 0.16 = 307.2, truncated by the int cast).
		p.height = (int) (d.getHeight() * 0.16); // 高度设置为屏幕的0.16
		p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		dialogWindow.setAttributes(p);
		// Touches outside never close it; the back key closes it only when the upgrade is not
		// forced.
		customDialog.setCanceledOnTouchOutside(false);
		// 强制升级时返回键不能关掉对话框
		customDialog.setCancelable(type != 1);
		customDialog.show();
		TextView sureTv = (TextView) view.findViewById(R.id.tv_exit_sure);
		TextView cancelTv = (TextView) view.findViewById(R.id.tv_exit_cancel);
		TextView messageTv = (TextView) view
				.findViewById(R.id.tv_dialog_message);
		messageTv.setText(message);
		sureTv.setText("确认");
		// Confirm dismisses the dialog and starts the download service with the stored URL.
		sureTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				customDialog.dismiss();
				startDownload();
			}
		});

		cancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// For a forced upgrade, refusing also finishes the host activity; otherwise it
				// only closes the dialog.
				if (type == 1) {
					customDialog.dismiss();
					getActivity().finish();
				} else {
					customDialog.dismiss();
				}

			}
		});
	}

	private void startDownload() {
		// UpdateService receives the link as apkUrl, taken from apkDownloadUrl, so it is whatever
		// the last version check stored.
		Intent it = new Intent(getActivity(), UpdateService.class);
		// 传递下载路径
		it.putExtra("apkUrl", apkDownloadUrl);
		getActivity().startService(it);
	}
}
