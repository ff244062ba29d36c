/*
 * Header or footer for pull-to-refresh: a small spinner, a status label and an optional
 * last-updated line, in a centred row. Package code drives it through reset, releaseToRefresh and
 * refreshing, which choose the label text from three stored strings. The constructor calls reset,
 * so it starts in the pull state.
 */
package com.jalnenix.zecf.pulltorefresh;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新的头部和上拉加载的底部：小菊花 + 状态文字 + 更新时间
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {
	private ProgressBar mProgress;
	private TextView mLabel;
	private TextView mSubLabel;
	private CharSequence mPullLabel = "下拉刷新";
	private CharSequence mReleaseLabel = "松开立即刷新";
	private CharSequence mRefreshingLabel = "正在刷新...";

	public LoadingLayout(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mLabel = new TextView(context);
		mLabel.setPadding(10, 0, 10, 0);
		mSubLabel = new TextView(context);
		mSubLabel.setVisibility(GONE);
		addView(mProgress);
		addView(mLabel);
		addView(mSubLabel);
		reset();
	}

	/** 拉动中，还没到松开刷新的距离 */
	void reset() {
		mProgress.setVisibility(GONE);
		mLabel.setText(mPullLabel);
	}

	/** 已超过刷新距离，松开即刷新 */
	void releaseToRefresh() {
		// Leaves the spinner as the previous state left it.
		mLabel.setText(mReleaseLabel);
	}

	/** 正在刷新 */
	void refreshing() {
		mProgress.setVisibility(VISIBLE);
		mLabel.setText(mRefreshingLabel);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		mPullLabel = pullLabel;
		// Unlike the other label setters, this also replaces the shown text at once, even if
		// another state's label is on screen.
		mLabel.setText(pullLabel);
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		// Only stored. It appears on the next releaseToRefresh.
		mReleaseLabel = releaseLabel;
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		mSubLabel.setText(label);
		// Null or empty text hides the line with GONE, so it takes no space.
		mSubLabel.setVisibility(label == null || label.length() == 0 ? GONE : VISIBLE);
	}

	@Override
	public void setLoadingDrawable(Drawable imageDrawable) {
		mProgress.setIndeterminateDrawable(imageDrawable);
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		mLabel.setTypeface(tf);
	}
}
