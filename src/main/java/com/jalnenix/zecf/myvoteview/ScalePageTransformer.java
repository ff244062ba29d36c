package com.jalnenix.zecf.myvoteview;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 页面切换缩放动画,其实现思想是，把一个Viewpager看成是1个View,然后通过scaleX，scaleY为
 * 这个view缩放的基准，这样一系列改变View的动画实现
 */
public class ScalePageTransformer implements ViewPager.PageTransformer {
	/**
	 * 当前显示的大小
	 */
	public static final float MAX_SCALE = 1.0f;
	/**
	 * 最小值大小
	 */
	public static final float MIN_SCALE = 0.6f;

	@Override
	public void transformPage(View view, float position) {
		// Clamping to [-1,1] keeps far pages at MIN_SCALE instead of shrinking below it.
		if (position < -1) { // [-Infinity,-1)
			// This page is way off-screen to the left.
			position = -1;
		} else if (position > 1) { // (1,+Infinity]
			// This page is way off-screen to the right.
			position = 1;
		}
		// Gives 1 for the centred page and 0 one page away; e.g. -0.5 gives 0.5, so the scale is
		// 0.6+0.5*0.4=0.8.
		float tempScale = position < 0 ? 1 + position : 1 - position;

		float slope = (MAX_SCALE - MIN_SCALE) / 1;
		float scaleValue = MIN_SCALE + tempScale * slope;
		view.setScaleX(scaleValue);
		view.setScaleY(scaleValue);
		// Only below API 19 is the parent asked to lay out again.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			view.getParent().requestLayout();
		}
	}

}
