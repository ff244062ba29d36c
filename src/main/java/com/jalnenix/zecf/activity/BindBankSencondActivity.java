/*
 * Collects a bank card number twice, checks that both entries match, and passes the number to
 * BindBankFirstActivity as the bankNum extra. On creation it fetches the same bank-list data as
 * the next screen but uses only the holder's real name, which it shows above the inputs. That
 * request is tagged TAG and cancelled in onDestroy, which also dismisses the progress dialog.
 */
package com.jalnenix.zecf.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.jalnenix.zecf.customview.CleanableEditText;
import com.jalnenix.zecf.customview.CustomProgressDialog;
import com.jalnenix.zecf.model.getbanklist.Data;
import com.jalnenix.zecf.utils.JsonUtils;
import com.jalnenix.zecf.utils.MyLog;
import com.jalnenix.zecf.utils.NetWorkUtils;
import com.jalnenix.zecf.utils.SPUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 功能：绑定银行卡二级界面
 */
public class BindBankSencondActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = "BindBankSencondActivity";
	private TextView titleTv;
	private Context mContext;
	private Button sureBtn;
	private TextView ownerTv;
	private CleanableEditText numberEt,sureNumberEt;
	private String number,sureNumber;
	private Data data;
	private CustomProgressDialog dialog;
	@Override
	public void findViewById() {
		super.findViewById();
		setContentView(R.layout.activity_bindbank_sencond);
		mContext=this;
		MyApplication.getInstance().addActivity(this);
		titleTv=(TextView) findViewById(R.id.tv_title);
		titleTv.setText("绑定银行卡");
		ownerTv=(TextView) findViewById(R.id.tv_bank_owner);
		numberEt=(CleanableEditText) findViewById(R.id.et_bank_number);
		sureNumberEt=(CleanableEditText) findViewById(R.id.et_bank_sureNumber);
		sureBtn=(Button) findViewById(R.id.btn_bank_sure);
		sureBtn.setOnClickListener(this);
		// getData runs from findViewById, so the name request starts as soon as the views are
		// looked up; ownerTv must be assigned before this call.
		getData();
	}
	public void back(View v) {
		finish();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_bank_sure:
			if (checkInput()) {
				// This screen stays open behind BindBankFirstActivity, which closes it by class
				// name after a successful bind.
				Intent i=new Intent(this,BindBankFirstActivity.class);
				i.putExtra("bankNum", number);
				startActivity(i);
			}
			break;

		default:
			break;
		}
		
	}
	/**
	 * Checks in order that the card number is present, that the confirmation is present, and that
	 * both are equal after trimming. Example: "1234 " and "1234" pass because trim removes the
	 * trailing space, while "1234" and "1235" fail with the mismatch toast.
	 */
	private boolean checkInput() {
		number=numberEt.getText().toString().trim();
		sureNumber=sureNumberEt.getText().toString().trim();
		if (TextUtils.isEmpty(number)) {
			Toast.makeText(this, "请输入银行卡号", Toast.LENGTH_SHORT).show();
			return false;
		}else if (TextUtils.isEmpty(sureNumber)) {
			Toast.makeText(this, "请再次输入银行卡号", Toast.LENGTH_SHORT).show();
			return false;
		}else if (!number.equals(sureNumber)) {
			Toast.makeText(this, "两次输入的银行卡卡号不一致", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	
	private void getData() {
		dialog = new CustomProgressDialog(BindBankSencondActivity.this, "");
		dialog.show();
		if (!NetWorkUtils.isNetworkConnected(MyApplication.getInstance())) {
			Toast.makeText(BindBankSencondActivity.this, "网络已经断开，请连接网略",
					Toast.LENGTH_LONG).show();
			dialog.dismiss();
		} else {
		String url=Apis.BANK_LIST_URL+SPUtil.getString(this,"token");
			// the token is kept out of the log
			MyLog.e(TAG,"获取银行卡信息url-----------"+url.substring(0, url.indexOf('?')));
			StringRequest sr=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					MyLog.e(TAG,"获取银行卡信息url-----------"+response);
					dialog.dismiss();
					if (JsonUtils.isSuccess(response)) {
						String databank=JsonUtils.getFieldData(response,"data");
						data=JSON.parseObject(databank, Data.class);
						// Only the real name is used from Data here; BindBankFirstActivity loads
						// the bank and province lists again.
						ownerTv.setText(data.getRealName());
					}else if (JsonUtils.isTokenFailure(response)) {
						// On a token failure this screen finishes after opening the login screen,
						// unlike BindBankFirstActivity, which stays open.
						Intent i=new Intent(BindBankSencondActivity.this,LoginRegisterActivity.class);
						startActivity(i);
						finish();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dialog.dismiss();
				}
			});
			MyApplication.getRequestQueue().add(sr);
			// Same policy as the next screen: each attempt gets 5000 ms and one retry is allowed.
			sr.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
			sr.setTag(TAG);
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
		// Dismisses the progress dialog in case the screen closes while the request is still in
		// flight.
		dialog.dismiss();
	}

}
