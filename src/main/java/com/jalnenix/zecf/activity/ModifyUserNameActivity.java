/*
 * Shows the screen for changing the user name: it sets the layout, registers the activity with the
 * application, finds the title views and sets the title text. back finishes the activity.
 */
package com.jalnenix.zecf.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnenix.zecf.R;
import com.jalnenix.zecf.base.BaseActivity;
import com.jalnenix.zecf.base.MyApplication;

/**
 * 修改用户名界面
 * 
 */
public class ModifyUserNameActivity extends BaseActivity {

	private TextView titleTv;
	private RelativeLayout leftRl;

	@Override
	public void findViewById() {
		super.findViewById();
		setContentView(R.layout.activity_modifyusername);
		MyApplication.getInstance().addActivity(this);

		leftRl=(RelativeLayout)findViewById(R.id.rl_title_left);
		titleTv=(TextView)findViewById(R.id.tv_title);
		titleTv.setText("修改用户名");
	}

	/**
	 * 点击返回事件
	 */
	public void back(View v){
		finish();
	}
	
}
