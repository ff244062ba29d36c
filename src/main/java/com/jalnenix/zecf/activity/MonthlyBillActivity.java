/*
 * Shows the user's monthly bill. It covers total crowdfunding, rank, income, renewal award and
 * withdrawal fee, plus a pie chart split into car, house and other shares. getData fetches the
 * bill with the saved token and parses the "data" field. initWidget then fills the labels and
 * hands the three percentages to calculateDegree, which turns them into CakeView slices totalling
 * 360 degrees. Month labels come from the bill's Unix timestamp in seconds. One button opens this
 * month's detail list, and the other returns to MainActivity with a saved flag.
 */
package com.jalnenix.zecf.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalnenix.zecf.R;
import com.jalnenix.zecf.api.Apis;
import com.jalnenix.zecf.base.BaseActivity;
import com.jalnenix.zecf.base.MyApplication;
import com.jalnenix.zecf.customview.CakeView;
import com.jalnenix.zecf.customview.CustomProgressDialog;
import com.jalnenix.zecf.model.monthbill.Data;
import com.jalnenix.zecf.utils.JsonUtils;
import com.jalnenix.zecf.utils.MyLog;
import com.jalnenix.zecf.utils.NetWorkUtils;
import com.jalnenix.zecf.utils.SPUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 月账单
 */
@SuppressLint("SimpleDateFormat")
public class MonthlyBillActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * 当前月份
	 */
	private TextView monthTv;

	/**
	 * 本月收益是否查看账单
	 */
	private Button detailsBtn;

	/**
	 * 每月总众筹的文本
	 */
	private TextView monthRaiseTv;

	/**
	 * 月总众筹额
	 */
	private TextView totalMoneyTv;

	/**
	 * 车辆的文本
	 */
	private TextView carTv;

	/**
	 * 房产的文本
	 */
	private TextView houseTv;

	/**
	 * 其他的文本
	 */
	private TextView othersTv;

	/**
	 * 我的排名
	 */
	private TextView rankTv;

	/**
	 * 本月收益的文本
	 */
	private TextView monthIncomeTv;

	/**
	 * 收益额度
	 */
	private TextView incomeTv;

	/**
	 * 立即投资
	 */
	private Button enterRaiseBtn;

	/**
	 * 续投奖的月份文本
	 */
	private TextView monthContinueTv;

	/**
	 * 续投奖额度
	 */
	private TextView continueTv;

	/**
	 * 提现额
	 */
	private TextView withdrawalTv;

	/**
	 * 饼图自定义View
	 */
	private CakeView cakeView;

	private static final String TAG = "MonthlyBillActivity";

	/**
	 * 标题文本
	 */
	private TextView titleTv;

	/**
	 * The bill being displayed. initWidget reads it, so it must be set before that call.
	 */
	private Data data;

	/**
	 * 提现手续费月份
	 */
	private TextView withdrawalMoneyTv;

	/**
	 * Created in getData. onDestroy also dismisses it, so the screen does not leave a dialog
	 * attached on exit.
	 */
	private CustomProgressDialog dialog;

	private Context mContext;

	@Override
	public void findViewById() {
		super.findViewById();
		mContext = this;
		setContentView(R.layout.activity_monthlybill);
		MyApplication.getInstance().addActivity(this);
		titleTv = (TextView) findViewById(R.id.tv_title);
		titleTv.setText("月账单");
		monthTv = (TextView) findViewById(R.id.tv_monthlyBill_month);
		detailsBtn = (Button) findViewById(R.id.btn_monthlyBill_details);
		monthRaiseTv = (TextView) findViewById(R.id.tv_monthlyBill_monthRaise);
		totalMoneyTv = (TextView) findViewById(R.id.tv_monthlyBill_totalMoney);
		carTv = (TextView) findViewById(R.id.tv_monthlyBill_car);
		houseTv = (TextView) findViewById(R.id.tv_monthlyBill_house);
		othersTv = (TextView) findViewById(R.id.tv_monthlyBill_other);
		rankTv = (TextView) findViewById(R.id.tv_monthlyBill_rank);
		monthIncomeTv = (TextView) findViewById(R.id.tv_monthlyBill_monthIncome);
		incomeTv = (TextView) findViewById(R.id.tv_monthlyBill_income);
		enterRaiseBtn = (Button) findViewById(R.id.btn_monthlyBill_enterRaise);
		monthContinueTv = (TextView) findViewById(R.id.tv_monthlyBill_continueIncome);
		continueTv = (TextView) findViewById(R.id.tv_monthlyBill_continue);
		withdrawalMoneyTv = (TextView) findViewById(R.id.tv_monthlyBill_monthWithdrawal);
		withdrawalTv = (TextView) findViewById(R.id.tv_monthlyBill_withdrawal);
		// Pie chart. calculateDegree adds slices to it in order.
		cakeView = (CakeView) findViewById(R.id.cake_view);
	}

	@Override
	public void addListener() {
		super.addListener();
		enterRaiseBtn.setOnClickListener(this);
		// onClick distinguishes the two buttons by id.
		detailsBtn.setOnClickListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		getData();
	}

	public void back(View v) {
		finish();
	}

	/**
	 * 得到数据
	 */
	private void getData() {
		// The saved token is appended directly to the endpoint constant.
		String url = Apis.MONTH_BILL_URL
				+ SPUtil.getString(this, "token");
		// 日志中不输出token
		MyLog.e(TAG, "月账单url---------------" + url.substring(0, url.indexOf('?')));
		dialog = new CustomProgressDialog(this, "");
		dialog.show();
		// When offline, only a toast is shown. Nothing is retried later.
		if (!NetWorkUtils.isNetworkConnected(MyApplication.getInstance())) {
			Toast.makeText(this, "网络已经断开，请连接网略", Toast.LENGTH_LONG).show();
			dialog.dismiss();
		} else {
			// This constructor without a method argument sends a GET.
			StringRequest request = new StringRequest(url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							dialog.dismiss();
							MyLog.e(TAG, response);
							if (JsonUtils.isSuccess(response)) {
								String str = JsonUtils.getFieldData(response,
										"data");
								// The try also wraps initWidget. An exception there, such as a
								// non-numeric percentage in parseDouble, stops the update partway
								// and leaves some views filled and others not.
								try {
									data = JSON.parseObject(str, Data.class);
									initWidget();
								} catch (Exception e) {
									// 数据解析失败时不更新界面
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dialog.dismiss();
						}
					});
			MyApplication.getRequestQueue().add(request);
			// 5000 ms initial timeout with one retry. A backoff multiplier of 1.0 adds 5000 × 1.0,
			// so the retry waits 10000 ms.
			request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0F));
			request.setTag(TAG);
		}
	}

	private void initWidget() {
		// The heading shows year and month. Each section label below uses just the month number.
		monthTv.setText(formatDateTime(data.getDate()));
		String month = getMonth(data.getDate());
		monthRaiseTv.setText(month + "月总众筹");
		monthIncomeTv.setText(month + "月众筹收益");
		monthContinueTv.setText(month + "月续投奖");
		withdrawalMoneyTv.setText(month + "月提现手续费");
		// The total is shown as returned, without a unit suffix.
		totalMoneyTv.setText(data.getInvestorSum());
		rankTv.setText(data.getRank() + "名");
		incomeTv.setText(data.getShouyi() + "元");
		continueTv.setText(data.getXutou() + "元");
		withdrawalTv.setText(data.getShouxu() + "元");

		// The chart's three groups come from the bus, house and parking entries, shown as car,
		// house and other.
		String carPercent = data.getPiedatalist().getBus().getPercent();
		String housePercent = data.getPiedatalist().getHouse().getPercent();
		String othersPercent = data.getPiedatalist().getParking().getPercent();

		carTv.setText("车辆" + carPercent + "%");
		houseTv.setText("房产" + housePercent + "%");
		othersTv.setText("其他" + othersPercent + "%");
		calculateDegree(carPercent, housePercent, othersPercent);
	}

	/**
	 * 为自定义View计算度数
	 * 
	 * @param car 车辆百分比
	 * @param house 房产百分比
	 * @param others 其他百分比
	 */
	private void calculateDegree(String car, String house, String others) {
		// The percentages arrive as strings. A value that is not a number throws here, and the try
		// in the response callback catches it.
		double i = Double.parseDouble(car);
		double j = Double.parseDouble(house);
		double k = Double.parseDouble(others);
		// Truncated copies are used only for the all-empty test. For example, "0.40", "0.30" and
		// "0.30" all become 0 and draw a plain gray circle.
		int temp1 = (int) i;
		int temp2 = (int) j;
		int temp3 = (int) k;
		// 防止有0为数据的情况
		if (temp1 == 0 && temp2 == 0 && temp3 == 0) {
			cakeView.addCakePiece(360,getResources().getColor(R.color.gray));
		}else{
			// An exact string comparison. Only the literal "0.00" selects the two-slice chart,
			// while a value like "0" still draws three slices.
			if(!others.equals("0.00")){
				// One percent equals 3.6 degrees. For car "40.00" and house "35.50", one = 144 and
				// two = (int) 127.8 = 127.
				int one = (int) (i * 3.6);
				int two = (int) (j * 3.6);
				// The last slice takes the remainder, so losses from truncation go to it and the
				// pie always sums to 360. In the example above, three = 360 − 144 − 127 = 89.
				int three = 360 - one - two;
				cakeView.addCakePiece(one, getResources().getColor(R.color.appBgColor));
				cakeView.addCakePiece(two, getResources().getColor(R.color.yellowColor));
				cakeView.addCakePiece(three, getResources().getColor(R.color.darkRedColor));
			}else{
				int one = (int) (i * 3.6);
				// Without an "other" share, house takes everything car leaves, and the house
				// percentage itself is ignored.
				int two = 360 - one ;
				cakeView.addCakePiece(one, getResources().getColor(R.color.appBgColor));
				cakeView.addCakePiece(two, getResources().getColor(R.color.yellowColor));
			}
		}
	}

	private String formatDateTime(long timeStamp) {
		SimpleDateFormat simpleDf = new SimpleDateFormat("yyyy/MM");
		// The server timestamp is in seconds, so it is multiplied by 1000 to get the milliseconds
		// that Date expects.
		return simpleDf.format(new Date(timeStamp * 1000));
	}

	private String getMonth(long timeStamp) {
		// Skips the "yyyy/" prefix, leaving the two-digit month.
		String time = formatDateTime(timeStamp).substring(5);
		MyLog.e(time);
		// A leading zero is dropped, so "07" becomes "7" while "12" stays "12".
		if (time.startsWith("0")) {
			time = time.substring(1);
		}
		return time;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_monthlyBill_details:
			// 查看本月账单明细
			Intent intent = new Intent(this, MoneyDetailsActivity.class);
			intent.putExtra("type", 0);
			// The date sent is the first day of the current month from the device clock, not the
			// bill's own date.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-01");
			String date = simpleDateFormat.format(new Date());
			intent.putExtra("date", date);
			startActivity(intent);
			break;
		case R.id.btn_monthlyBill_enterRaise:
			Intent intent2 = new Intent(this, MainActivity.class);
			// Saves the "monthBill" flag and sets RESULT_OK before opening MainActivity. This
			// screen stays open underneath.
			SPUtil.putBoolean(this, "monthBill", true);
			this.setResult(RESULT_OK);
			startActivity(intent2);
			break;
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
		MyApplication.getRequestQueue().cancelAll(TAG);
		dialog.dismiss();
	}
}
