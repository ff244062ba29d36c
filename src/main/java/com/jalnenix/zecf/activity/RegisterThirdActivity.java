/*
 * Registration success screen: it hides the title's left button and uses a Handler to open the
 * real-name dialog after a delay. The Handler is created in findViewById and cleared in onDestroy.
 * The back key is intercepted to mark the user as logged in and open MainActivity instead of the
 * default back handling.
 */
package com.jalnenix.zecf.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnenix.zecf.R;
import com.jalnenix.zecf.base.BaseActivity;
import com.jalnenix.zecf.base.MyApplication;
import com.jalnenix.zecf.dialog.RealNameDialog;
import com.jalnenix.zecf.utils.SPUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 注册成功界面，稍后弹出实名认证对话框
 */
public class RegisterThirdActivity extends BaseActivity {

	private static final String TAG = "RegisterThirdActivity";
	private RelativeLayout leftRl;
	private TextView titleTv;
	private Handler handler;
	private Context mContext;

	@Override
	public void findViewById() {
		super.findViewById();
		mContext = this;
		setContentView(R.layout.activity_regegister_third);
		MyApplication.getInstance().addActivity(this);
		leftRl = (RelativeLayout) findViewById(R.id.rl_title_left);
		// With the left title button hidden, the back key handled in onKeyDown is the way off this
		// screen.
		leftRl.setVisibility(View.GONE);
		titleTv = (TextView) findViewById(R.id.tv_title);
		titleTv.setText("注册成功");
		// handleMessage ignores msg.what, so the message sent below opens the real-name dialog
		// once, 2000 ms after the layout is set, unless the screen is destroyed before.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				RealNameDialog dialog = new RealNameDialog(
						RegisterThirdActivity.this, R.style.MyDialog);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}

		};
		handler.sendEmptyMessageDelayed(100, 2000);
	}

	/**
	 * 返回键
	 * 
	 * @param v
	 */
	public void back(View v) {
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RegisterThirdActivity"); // 手动统计页面("页面名称")
		MobclickAgent.onResume(mContext); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RegisterThirdActivity");
		MobclickAgent.onPause(mContext);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing null removes every pending message and callback on this handler, including the
		// delayed dialog message.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back sets both the is_login and login flags and starts MainActivity. Returning true
		// consumes the key, so this screen is not finished here.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent(RegisterThirdActivity.this,MainActivity.class);
			SPUtil.putBoolean(RegisterThirdActivity.this, "is_login", true);
			SPUtil.putBoolean(RegisterThirdActivity.this, "login", true);
			startActivity(intent);
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
		
	}
}
