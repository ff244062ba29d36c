/*
 * Lists supporters fetched page by page from Apis.SUPPORT_URL plus the "sid" extra, shown in a
 * pull-to-refresh scroll view that wraps a non-scrolling list. getData(page) requests one page. On
 * success page 1 replaces the shown items and later pages are appended, then the data and page
 * fields record that successful answer. Pulling down reloads page 1, and pulling up asks for the
 * next page until lastpage is reached. Every request carries TAG so onDestroy can cancel those
 * still pending.
 */
package com.jalnenix.zecf.activity;

import android.content.Context;
import android.view.View;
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
import com.jalnenix.zecf.adapter.SupportAdapter;
import com.jalnenix.zecf.api.Apis;
import com.jalnenix.zecf.base.BaseActivity;
import com.jalnenix.zecf.base.MyApplication;
import com.jalnenix.zecf.customview.CustomProgressDialog;
import com.jalnenix.zecf.customview.NoScrollListView;
import com.jalnenix.zecf.model.support.Data;
import com.jalnenix.zecf.model.support.Lists;
import com.jalnenix.zecf.pulltorefresh.PullToRefreshBase;
import com.jalnenix.zecf.pulltorefresh.PullToRefreshScrollView;
import com.jalnenix.zecf.utils.JsonUtils;
import com.jalnenix.zecf.utils.MyLog;
import com.jalnenix.zecf.utils.NetWorkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持人数列表
 */
public class SupportActivity extends BaseActivity {
	private static final String TAG = "SupportActivity";

	private TextView titleTv;
	private Context mContext;
	private String url;
	private PullToRefreshScrollView scrollView;
	private NoScrollListView supportLv;
	private SupportAdapter adapter;
	private CustomProgressDialog dialog;
	/**
	 * Last page loaded successfully; it starts at 1 before any response has arrived.
	 */
	private int page = 1;
	/**
	 * Last parsed response, null until the first success; the pull-up handler reads lastpage from
	 * it.
	 */
	private Data data;
	/**
	 * The adapter shows this list, and it is changed in place so notifyDataSetChanged picks up
	 * clears and appends.
	 */
	private List<Lists> datas = new ArrayList<>();

	@Override
	public void findViewById() {
		super.findViewById();
		mContext = this;
		setContentView(R.layout.activity_support);
		//添加到活动集合里面
		MyApplication.getInstance().addActivity(this);
		titleTv = (TextView) findViewById(R.id.tv_title);
		scrollView = (PullToRefreshScrollView) findViewById(R.id.psc_support);
		supportLv = (NoScrollListView) findViewById(R.id.lv_support);

		titleTv.setText("支持人数");
		// The url ends in "?page=" so getData only appends the number; for example, sid "7" and
		// page 2 give SUPPORT_URL + "7?page=2".
		url = Apis.SUPPORT_URL + getIntent().getStringExtra("sid") + "?page=";
		adapter = new SupportAdapter(this, datas);
		getData(page);
	}

	public void back(View view) {
		finish();
	}

	@Override
	public void addListener() {
		super.addListener();
		// BOTH turns on pull-down and pull-up, which go to the two callbacks below.
		scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getData(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// data holds the last successful response and page the page it brought. With no
				// response yet page 1 is asked for again. With lastpage 3 and page 3 nothing is
				// requested, and the pull indicator is released with a toast.
				if (data == null || page < data.getLastpage()) {
					getData(data == null ? 1 : page + 1);
				} else {
					scrollView.onRefreshComplete();
					Toast.makeText(SupportActivity.this, "数据已经全部加载", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * The parameter shadows the field, so the response handler tests the page that was requested,
	 * and only a successful answer moves the field to it.
	 */
	private void getData(final int page) {
		// Each call creates and shows its own dialog and stores it in the field that the response
		// handlers dismiss.
		dialog = new CustomProgressDialog(this, "");
		dialog.show();
		// With no network nothing is sent, and the dialog and pull indicator are released at once
		// so the screen is not left waiting.
		if (!NetWorkUtils.isNetworkConnected(MyApplication.getInstance())) {
			Toast.makeText(this, "网络已经断开，请连接网略", Toast.LENGTH_LONG).show();
			dialog.dismiss();
			scrollView.onRefreshComplete();
		} else {
			StringRequest request = new StringRequest(Request.Method.GET, url + page, new Response.Listener<String>() {
				@Override
				public void onResponse(String result) {
					// The indicator and dialog are released before the status check, so a body
					// reporting failure also ends the refresh.
					scrollView.onRefreshComplete();
					dialog.dismiss();
					MyLog.e(TAG, "支持人数---------------" + result);
					if (JsonUtils.isSuccess(result)) {
						if (page == 1)
							datas.clear();
						String s = JsonUtils.getFieldData(result, "data");
						data = JSON.parseObject(s, Data.class);
						datas.addAll(data.getLists());
						// The field is updated only here, so a failed or rejected page-3 request
						// leaves page at 2 and the next pull-up asks for 3 again.
						SupportActivity.this.page = page;

						adapter.notifyDataSetChanged();
						// The same adapter is set again after every success.
						supportLv.setAdapter(adapter);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					// Errors only release the UI; page and data keep their values, so the next
					// pull retries the same page.
					dialog.dismiss();
					scrollView.onRefreshComplete();
				}
			});
			MyApplication.getRequestQueue().add(request);
			// 5000 ms timeout, one retry, backoff multiplier 1.0.
			request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
			request.setTag(TAG);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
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
		// Cancelling by TAG drops pending page requests so their handlers do not touch the views
		// after destruction.
		MyApplication.getRequestQueue().cancelAll(TAG);
	}
}
