/*
 * Counts down on a button: each tick shows the remaining seconds, disables it and sets a gray
 * background, and the finish restores the text, clickability and app background color.
 */
package com.jalnenix.zecf.utils;

import android.os.CountDownTimer;
import android.widget.Button;

import com.jalnenix.zecf.R;

public class TimeCount extends CountDownTimer {
	private Button timeCountBtn;

	public TimeCount(long millisInFuture, long countDownInterval,
			Button timeCountBtn) {
		super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		this.timeCountBtn = timeCountBtn;
	}

	@Override
	public void onFinish() {// 计时完毕时触发
		timeCountBtn.setText("重新获取");
		timeCountBtn.setClickable(true);
		timeCountBtn.setBackgroundResource(R.color.appBgColor);
	}

	@Override
	public void onTick(long millisUntilFinished) {// 计时过程显示
		// Integer division truncates: 59500 ms left shows 59.
		timeCountBtn.setText(millisUntilFinished / 1000 + "秒再次获得");
		timeCountBtn.setClickable(false);
		timeCountBtn.setBackgroundResource(R.color.grayColor);
	}
}
