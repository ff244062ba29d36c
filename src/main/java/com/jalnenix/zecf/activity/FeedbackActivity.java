/*
 * Shows a feedback form whose commit button only shows a thank-you toast and closes the screen; no
 * input is read or sent.
 */
package com.jalnenix.zecf.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnenix.zecf.R;
import com.jalnenix.zecf.base.BaseActivity;
import com.jalnenix.zecf.base.MyApplication;

/**
 * 功能：意见反馈界面
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener{
	private TextView titleTv;
	private RelativeLayout leftRl;
	/** Set in findViewById, which addListener needs before it attaches the click listener. */
	private Button commitBtn;
	@Override
	public void findViewById() {
		super.findViewById();
		// The layout is set before any view lookup, because findViewById returns null until the
		// content view exists.
		setContentView(R.layout.activity_feedback);
		MyApplication.getInstance().addActivity(this);
		leftRl=(RelativeLayout) findViewById(R.id.rl_title_left);
		titleTv=(TextView) findViewById(R.id.tv_title);
		titleTv.setText("意见反馈");
		commitBtn=(Button) findViewById(R.id.btn_feedback_commit);
	}
	/**
	 * The title bar's back button calls this through android:onClick.
	 */
	public void back(View v) {
		finish();
	}
	@Override
	public void addListener() {
		super.addListener();
		commitBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_feedback_commit:
			// The toast and finish make up the whole commit action, so the screen closes right
			// after the thanks is shown.
			Toast.makeText(this, "谢谢您的反馈", Toast.LENGTH_SHORT).show();
			finish();
			break;

		default:
			break;
		}
	}
}
