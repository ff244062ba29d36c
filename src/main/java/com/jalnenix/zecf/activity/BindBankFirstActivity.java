/*
 * Completes card binding. It takes the card number that BindBankSencondActivity passed as the
 * bankNum extra, loads the holder's name and the bank and province lists with one GET, and lets
 * the user pick a bank, province and city from three spinners and type a branch name. Spinner
 * listeners write the chosen ids into bankId, proviceId and cityId, and choosing a province swaps
 * the city spinner to that province's child list. The next button runs checkInput and then posts
 * all five values. Both requests carry tags that onDestroy cancels.
 */
package com.jalnenix.zecf.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalnenix.zecf.R;
import com.jalnenix.zecf.adapter.BankListAdapter;
import com.jalnenix.zecf.adapter.CityAdapter;
import com.jalnenix.zecf.adapter.ProviceAdapter;
import com.jalnenix.zecf.api.Apis;
import com.jalnenix.zecf.base.BaseActivity;
import com.jalnenix.zecf.base.MyApplication;
import com.jalnenix.zecf.customview.CleanableEditText;
import com.jalnenix.zecf.customview.CustomProgressDialog;
import com.jalnenix.zecf.model.getbanklist.BankList;
import com.jalnenix.zecf.model.getbanklist.Child;
import com.jalnenix.zecf.model.getbanklist.CityinfoList;
import com.jalnenix.zecf.model.getbanklist.Data;
import com.jalnenix.zecf.utils.JsonUtils;
import com.jalnenix.zecf.utils.MyLog;
import com.jalnenix.zecf.utils.NetWorkUtils;
import com.jalnenix.zecf.utils.SPUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：绑定银行卡一级界面
 */
public class BindBankFirstActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = "BindBankFirstActivity";
	private TextView titleTv;
	private Button nextBtn;
	private Spinner kindSp,proviceSp,citySp;
	private BankListAdapter bankAdapter;
	private CityAdapter cityAdapter;
	private ProviceAdapter proviceAdapter;
	/**
	 * The bank and province lists are the same instances their adapters were built on, so filling
	 * them and calling notifyDataSetChanged updates the spinners; cityDatas is instead reassigned
	 * on each province choice.
	 */
	private List<BankList> bankDatas=new ArrayList<BankList>();
	private List<CityinfoList> proviceDatas=new ArrayList<CityinfoList>();
	private List<Child> cityDatas=new ArrayList<Child>();
	private CleanableEditText depositEt;
	/**
	 * The ids hold String.valueOf of the models' ids; an empty or null value means nothing is
	 * chosen, and checkInput rejects it.
	 */
	private String bankNum,proviceId,cityId,deposit,bankId;
	private CustomProgressDialog dialog;
	private Context mContext;
	private TextView realNameTv;
	private Data data;
	@Override
	public void findViewById() {
		super.findViewById();
		mContext=this;
		setContentView(R.layout.activity_bindbank_first);
		MyApplication.getInstance().addActivity(this);
		titleTv=(TextView) findViewById(R.id.tv_title);
		titleTv.setText("绑定银行卡");
		nextBtn=(Button) findViewById(R.id.btn_bank_next);
		kindSp=(Spinner) findViewById(R.id.sp_bank_kind);
		proviceSp=(Spinner) findViewById(R.id.sp_bank_provice);
		citySp=(Spinner) findViewById(R.id.sp_bank_city);
		depositEt=(CleanableEditText) findViewById(R.id.et_bank_deposit);
		// This is the card number typed and confirmed on BindBankSencondActivity, and it is sent
		// unchanged as banknum.
		bankNum=getIntent().getStringExtra("bankNum");
		realNameTv=(TextView) findViewById(R.id.tv_bank_realName);
	}
	public void back(View v) {
		finish();
	}
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void initData() {
		super.initData();
		bankAdapter=new BankListAdapter(this, bankDatas);
		// Each drop-down opens 110 pixels below its spinner; setDropDownVerticalOffset needs API
		// 16, which is why the method carries the TargetApi annotation.
		kindSp.setDropDownVerticalOffset(110);
		kindSp.setAdapter(bankAdapter);
		
	
		proviceSp.setDropDownVerticalOffset(110);
		proviceAdapter=new ProviceAdapter(this, proviceDatas);
		proviceSp.setAdapter(proviceAdapter);
		
		citySp.setDropDownVerticalOffset(110);
		// cityAdapter is still unset at this point; the province listener builds one once a
		// province is selected.
		citySp.setAdapter(cityAdapter);
		getData();
	}
	@Override
	public void addListener() {
		super.addListener();
		nextBtn.setOnClickListener(this);
		kindSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int i,
					long id) {
					TextView sptv=(TextView) view.findViewById(R.id.tv_bank);
					sptv.setTextColor(getResources().getColor(R.color.appBgColor));
			
					// Position i indexes bankDatas directly, so the list must stay in the same
					// order the adapter shows it.
					bankId=String.valueOf(bankDatas.get(i).getId());
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				bankId="";
				
			}
		});
		
		proviceSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int i,
					long id) {
					TextView sptv=(TextView) view.findViewById(R.id.tv_bank_provice);
					sptv.setTextColor(getResources().getColor(R.color.appBgColor));
					// Example: picking the third province loads proviceDatas.get(2).getChild()
					// into cityDatas, wraps it in a new CityAdapter and puts that on citySp,
					// replacing the previous province's cities.
					cityDatas=proviceDatas.get(i).getChild();
					MyLog.e(TAG, "citydatas-------"+cityDatas.size());
					cityAdapter=new CityAdapter(BindBankFirstActivity.this, cityDatas);
					cityAdapter.notifyDataSetChanged();
					citySp.setAdapter(cityAdapter);
					proviceId=String.valueOf(proviceDatas.get(i).getId());
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				proviceId="";
			}
		});
		
		citySp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int i,
					long id) {
					TextView sptv=(TextView) view.findViewById(R.id.tv_bank_city);
					sptv.setTextColor(getResources().getColor(R.color.appBgColor));
					// This reads from cityDatas as the province listener last assigned it, so
					// index i matches the adapter currently on citySp.
					cityId=String.valueOf(cityDatas.get(i).getId());
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				cityId="";
			}
		});
		
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_bank_next:
			bindBank();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Analytics page timing under TAG starts here and ends in onPause, so the two calls stay
	 * paired.
	 */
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
	
	/**
	 * Shows a progress dialog, then either reports a lost connection or fetches the bank list with
	 * the saved token appended to BANK_LIST_URL; each branch, including the network error
	 * listener, dismisses the dialog.
	 */
	private void getData() {
		dialog = new CustomProgressDialog(BindBankFirstActivity.this, "");
		dialog.show();
		if (!NetWorkUtils.isNetworkConnected(MyApplication.getInstance())) {
			Toast.makeText(BindBankFirstActivity.this, "网络已经断开，请连接网略",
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
					// On success the data field is parsed into Data, which gives the holder name,
					// the bank list and the province list. On a token failure the login screen
					// opens and this screen stays open underneath; any other response only closes
					// the dialog.
					if (JsonUtils.isSuccess(response)) {
						String databank=JsonUtils.getFieldData(response,"data");
						data=JSON.parseObject(databank, Data.class);
						realNameTv.setText("    持卡人："+data.getRealName());
						// addAll appends to the lists the adapters already hold. initData calls
						// getData once, so the lists start empty.
						bankDatas.addAll(data.getBankList());
						bankAdapter.notifyDataSetChanged();
						kindSp.setAdapter(bankAdapter);
						
						proviceDatas.addAll(data.getCityInfoList());
						proviceAdapter.notifyDataSetChanged();
						proviceSp.setAdapter(proviceAdapter);
						
						
					}else if (JsonUtils.isTokenFailure(response)) {
						Intent i=new Intent(BindBankFirstActivity.this,LoginRegisterActivity.class);
						startActivity(i);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					dialog.dismiss();
					
				}
			});
			MyApplication.getRequestQueue().add(sr);
			// Volley gives each attempt 5000 ms and allows one retry; with backoff 1.0 the retry's
			// timeout becomes 5000 + 5000 × 1.0 = 10000 ms.
			sr.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
			sr.setTag(TAG);
		}
	}
	
	
	/**
	 * Reads the branch name, then checks bank, province, city and branch in that order; the first
	 * empty one, null included, shows its toast and returns false.
	 */
	private boolean checkInput() {
		deposit=depositEt.getText().toString().trim();
		if (TextUtils.isEmpty(bankId)) {
			Toast.makeText(this, "请选择银行卡种类", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (TextUtils.isEmpty(proviceId)) {
			Toast.makeText(this, "请选择省份", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (TextUtils.isEmpty(cityId)) {
			Toast.makeText(this, "请选择城市", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (TextUtils.isEmpty(deposit)) {
			Toast.makeText(this, "请填写支行名称", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	
	/**
	 * Posts the five form values with the token in the URL. Only a success response acts on the
	 * result: it shows a toast, closes the card-number screen through MyApplication.finishActivity
	 * by class name, opens PersonalDataActivity and finishes. Other responses and errors only
	 * dismiss the dialog.
	 */
	private void bindBank() {
		if (checkInput()) {
			dialog = new CustomProgressDialog(BindBankFirstActivity.this, "");
			dialog.show();
			if (!NetWorkUtils.isNetworkConnected(MyApplication.getInstance())) {
				Toast.makeText(BindBankFirstActivity.this, "网络已经断开，请连接网略",
						Toast.LENGTH_LONG).show();
				dialog.dismiss();
			} else {
				String url=Apis.BIND_BANK_URL+SPUtil.getString(this,"token");
				StringRequest sr=new StringRequest(Request.Method.POST, url,
						new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						dialog.dismiss();
						MyLog.e(TAG, response);
						if (JsonUtils.isSuccess(response)) {
							Toast.makeText(BindBankFirstActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
							MyApplication.getInstance().finishActivity("com.jalnenix.zecf.activity.BindBankSencondActivity");
							Intent i=new Intent(BindBankFirstActivity.this,PersonalDataActivity.class);
							startActivity(i);
							finish();
						}
						
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
					}
				}){
			           @Override
			           protected Map<String, String> getParams() throws AuthFailureError { 
			               Map<String, String> params = new HashMap<String, String>();
							params.clear();
							params.put("banknum", bankNum);
							params.put("bankname", bankId);
							params.put("province", proviceId);
							params.put("city", cityId);
							params.put("address", deposit);
			               return params; 
			           } 
			          };
				MyApplication.getRequestQueue().add(sr);
				sr.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
				// This tag differs from TAG, and onDestroy cancels both tags.
				sr.setTag("bandBank");
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling both tags keeps responses from reaching this destroyed screen, whose
		// listeners touch its views and dialog.
		MyApplication.getRequestQueue().cancelAll(TAG);
		MyApplication.getRequestQueue().cancelAll("bandBank");
	}

}
