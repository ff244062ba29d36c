package com.jalnenix.zecf.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnenix.zecf.R;
import com.jalnenix.zecf.base.BaseActivity;
import com.jalnenix.zecf.base.MyApplication;

/**
 * 功能：预约众筹
 * Registers with MyApplication on creation and closes through back().
 */
public class AppointRaiseActivity extends BaseActivity{
	private RelativeLayout leftRl;
	private TextView titleTv;
	@Override
	public void findViewById() {
		super.findViewById();
		setContentView(R.layout.activity_appointraise);
		MyApplication.getInstance().addActivity(this);
		leftRl=(RelativeLayout) findViewById(R.id.rl_title_left);
		titleTv=(TextView) findViewById(R.id.tv_title);
		titleTv.setText("预约众筹");
	}
	/**
	 * The title bar's back button calls this through android:onClick.
	 */
	public void back(View v) {
		finish();
	}
}
