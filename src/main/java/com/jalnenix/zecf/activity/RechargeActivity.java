/*
 * Shows the top-up page: findViewById sets the layout, adds the activity to MyApplication's list
 * and sets the title, and back simply finishes the activity. No input, network or analytics calls
 * are made here.
 */
package com.jalnenix.zecf.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnenix.zecf.R;
import com.jalnenix.zecf.base.BaseActivity;
import com.jalnenix.zecf.base.MyApplication;

/**
 * 我要充值界面
 */
public class RechargeActivity extends BaseActivity {

	private RelativeLayout leftRl;
	private TextView titleTv;

	@Override
	public void findViewById() {
		super.findViewById();
		setContentView(R.layout.activity_recharge);
		MyApplication.getInstance().addActivity(this);
		leftRl = (RelativeLayout) findViewById(R.id.rl_title_left);
		titleTv = (TextView) findViewById(R.id.tv_title);
		titleTv.setText("我要充值");
	}

	/**
	 * 返回
	 * 
	 * @param v
	 */
	public void back(View v) {
		finish();
	}

}
