package com.jalnenix.zecf.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnenix.zecf.R;
import com.jalnenix.zecf.base.BaseActivity;
import com.jalnenix.zecf.base.MyApplication;

/**
 * 功能：资费说明
 * Registers itself with MyApplication on creation and closes through back().
 */
public class AlertpayActivity extends BaseActivity{
	private TextView titleTv;
	private RelativeLayout leftRl;
	
	@Override
	public void findViewById() {
		super.findViewById();
		setContentView(R.layout.activity_alertpay);
		MyApplication.getInstance().addActivity(this);
		leftRl=(RelativeLayout) findViewById(R.id.rl_title_left);
		titleTv=(TextView) findViewById(R.id.tv_title);
		titleTv.setText("资费说明");
	}
	/**
	 * The title bar's back button calls this through android:onClick.
	 */
	public void back(View v) {
		finish();
	}
	
}
