/*
 * Shows the user's bound bank card: real name, bank, card number and branch location. getData
 * fetches the card with the saved token through Volley, maps the "data" field onto the MyBank Data
 * model, and writes it into the views. A token failure opens the login screen and closes this one.
 * Requests are tagged so onDestroy cancels any still pending.
 */
package com.jalnenix.zecf.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalnenix.zecf.R;
import com.jalnenix.zecf.api.Apis;
import com.jalnenix.zecf.base.BaseActivity;
import com.jalnenix.zecf.base.MyApplication;
import com.jalnenix.zecf.model.MyBank.Data;
import com.jalnenix.zecf.utils.JsonUtils;
import com.jalnenix.zecf.utils.MyLog;
import com.jalnenix.zecf.utils.NetWorkUtils;
import com.jalnenix.zecf.utils.SPUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的银行卡
 */
public class MyBankActivity extends BaseActivity {

	/**
	 * 标题的文本
	 */
	private TextView titleTv;

	/**
	 * 真实姓名的文本
	 */
	private TextView realNameTv;

	/**
	 * 开户支行的文本
	 */
	private TextView depositTv;

	/**
	 * 开户银行的文本
	 */
	private TextView bankNameTv;

	/**
	 * 银行卡号的文本
	 */
	private TextView bankNumTv;

	private static final String TAG = "MyBankActivity";

	private Context mContext;

	@Override
	public void findViewById() {
		super.findViewById();
		mContext = this;
		setContentView(R.layout.activity_mybank);
		MyApplication.getInstance().addActivity(this);
		titleTv = (TextView) findViewById(R.id.tv_title);
		titleTv.setText("我的银行卡");
		realNameTv = (TextView) findViewById(R.id.tv_myBank_realName);
		bankNameTv = (TextView) findViewById(R.id.tv_myBank_bankName);
		bankNumTv = (TextView) findViewById(R.id.tv_myBank_bankNum);
		depositTv = (TextView) findViewById(R.id.tv_myBank_deposit);
		getData();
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
		String url = Apis.GET_BANK_URL
				+ SPUtil.getString(this, "token");
		// 日志中不输出token
		MyLog.e(TAG, "银行卡url----" + url.substring(0, url.indexOf('?')));
		// This screen has no progress dialog, so offline there is only the toast.
		if (!NetWorkUtils.isNetworkConnected(MyApplication.getInstance())) {
			Toast.makeText(this, "网络已经断开，请连接网略", Toast.LENGTH_LONG).show();

		} else {
			StringRequest request = new StringRequest(Request.Method.GET, url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							if (JsonUtils.isSuccess(response)) {
								String str = JsonUtils.getFieldData(response,
										"data");
								// The parsed card is kept local. Nothing outside this callback
								// reads it.
								Data data = JSON.parseObject(str, Data.class);
								realNameTv.setText(data.getRealName());
								// Branch location is built as province, city and address,
								// separated by two spaces.
								depositTv.setText(data.getBankProvince()+"  "+data.getBankCity()+"  "+data.getBankAddress());
								bankNameTv.setText(data.getBankName());
								bankNumTv.setText(data.getBankNum());
							}else if(JsonUtils.isTokenFailure(response)){
								Intent intent = new Intent(MyBankActivity.this,
										LoginRegisterActivity.class);
								startActivity(intent);
								finish();
							}
						}
					}, new Response.ErrorListener() {
						// Errors are ignored, and the views keep their layout defaults.
						@Override
						public void onErrorResponse(VolleyError error) {
						}
					});
			MyApplication.getRequestQueue().add(request);
			// 5000 ms first timeout and one retry, which with multiplier 1.0 gets 10000 ms.
			request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0F));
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
		// Drops any pending request tagged with TAG, so no callback touches views after
		// destruction.
		MyApplication.getRequestQueue().cancelAll(TAG);
	}
}
