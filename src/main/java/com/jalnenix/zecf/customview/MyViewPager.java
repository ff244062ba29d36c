/*
 * ViewPager with two independent switches: one stops it taking touches away from its children, the
 * other stops it reacting to drags itself.
 */
package com.jalnenix.zecf.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以禁止左右滑动的ViewPager
 */
public class MyViewPager extends ViewPager {
	// 是否拦截子View的触摸事件
	private boolean mTouchIntercept = true;
	// 是否可以滑动翻页
	private boolean mCanScroll = true;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTouchIntercept(boolean touchIntercept) {
		mTouchIntercept = touchIntercept;
	}

	public void setCanScroll(boolean canScroll) {
		mCanScroll = canScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The flag is tested first, so when it is false the pager's intercept logic never runs and
		// the children keep the gesture.
		return mTouchIntercept && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When false, this returns false without calling super, so no drag or page change happens.
		return mCanScroll && super.onTouchEvent(ev);
	}
}
