package com.jalnenix.zecf.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnenix.zecf.R;
import com.jalnenix.zecf.base.BaseActivity;
import com.jalnenix.zecf.base.MyApplication;

/**
 * 功能：预约众筹
 */
public class AppointRaiseActivity extends BaseActivity{
	/**
	 * Registers with MyApplication on creation and closes through back().
	 */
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
	 * Keep this public void (View) signature if a layout binds it through android:onClick.
	 */
	public void back(View v) {
		finish();
	}
}
