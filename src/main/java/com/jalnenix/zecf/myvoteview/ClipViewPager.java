/*
 * Normal ViewPager dragging runs first, then tap handling is added. DOWN records where the gesture
 * started and on which page. A short UP outside the pager's screen bounds steps one page from that
 * starting page.
 */
package com.jalnenix.zecf.myvoteview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 两侧页面露在外面的ViewPager（父布局不裁剪子View），点击左右两侧的页面就切换到那一页。
 * 父布局会把两侧的触摸事件转给它，所以用屏幕坐标判断点在哪一侧。
 */
public class ClipViewPager extends ViewPager {
	private float mDownRawX;
	// 按下时的当前页，点击两侧时以它为准
	private int mDownItem;
	private int mTouchSlop;

	public ClipViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = super.onTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownRawX = ev.getRawX();
			mDownItem = getCurrentItem();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && Math.abs(ev.getRawX() - mDownRawX) < mTouchSlop) {
			// Reached only for an UP that moved less than the touch slop. Example: a pager
			// spanning screen x 100-500 that started on item 3 goes to item 2 on a tap at raw x
			// 50, and to item 4 on a tap at 560.
			int[] location = new int[2];
			getLocationOnScreen(location);
			if (ev.getRawX() < location[0]) {
				setCurrentItem(mDownItem - 1);
			} else if (ev.getRawX() > location[0] + getWidth()) {
				setCurrentItem(mDownItem + 1);
			}
		}
		return handled;
	}
}
