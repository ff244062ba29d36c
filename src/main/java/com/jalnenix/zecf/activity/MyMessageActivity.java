/*
 * Shows a "我的消息" screen with a title and a back action, and loads no data.
 */
package com.jalnenix.zecf.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnenix.zecf.R;
import com.jalnenix.zecf.base.BaseActivity;
import com.jalnenix.zecf.base.MyApplication;

/**
 * 我的消息
 */
public class MyMessageActivity extends BaseActivity {

	/**
	 * 标题左边的按钮
	 */
	private RelativeLayout leftRl;

	/**
	 * 标题的文本
	 */
	private TextView titleTv;

	@Override
	public void findViewById() {
		super.findViewById();
		setContentView(R.layout.activity_mymessage);
		MyApplication.getInstance().addActivity(this);
		leftRl = (RelativeLayout) findViewById(R.id.rl_title_left);
		titleTv = (TextView) findViewById(R.id.tv_title);
		titleTv.setText("我的消息");
	}

	/**
	 * Closes this screen and returns to the one below it.
	 */
	public void back(View v) {
		finish();
	}
}
