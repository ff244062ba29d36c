/*
 * Shows the withdrawal screen: it inflates its layout, registers the activity with the
 * application's activity collection and sets the title text, and back closes it.
 */
package com.jalnenix.zecf.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnenix.zecf.R;
import com.jalnenix.zecf.base.BaseActivity;
import com.jalnenix.zecf.base.MyApplication;

/**
 * 我要提现
 */
public class WithdrawalActivity extends BaseActivity {
	private RelativeLayout leftRl;
	private TextView titleTv;

	@Override
	public void findViewById() {
		super.findViewById();
		setContentView(R.layout.activity_withdrawal);
		MyApplication.getInstance().addActivity(this);
		leftRl = (RelativeLayout) findViewById(R.id.rl_title_left);
		titleTv = (TextView) findViewById(R.id.tv_title);
		titleTv.setText("我要提现");
	}


	/**
	 * The View parameter gives it the signature Android requires for an onClick handler named in
	 * layout XML.
	 */
	public void back(View view) {
		finish();
	}
}
