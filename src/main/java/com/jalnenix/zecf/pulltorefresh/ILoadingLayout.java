package com.jalnenix.zecf.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Interfaces which defines methods for Loading Layout objects. These are used
 * for animating different elements of the Pull-to-Refresh UI.
 * 主要用来定制下拉刷新的各种属性的描述方式
 */
public interface ILoadingLayout {

	/**
	 * 定制拉动时候的文字描述
	 * @param pullLabel
	 */
	public void setPullLabel(CharSequence pullLabel);
	
	/**
	 * 定制拉动并继续拉动时候的文字描述
	 * @param releaseLabel
	 */
	public void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * 定制松开时候的文字描述
	 * @param refreshingLabel
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * 设置底部的文字描述
	 * @param label CharSequence defines Last Updated Label
	 */
	public void setLastUpdatedLabel(CharSequence label);

	/**
	 * 定制加载的显示小菊花的图片
	 * @param imageDrawable - Drawable to display the Refreshing Image
	 */
	public void setLoadingDrawable(Drawable imageDrawable);

	/**
	 * 定制顶部文字描述的字体样式
	 * @param tf - Typeface to be used for Sub Header Text.
	 */
	public void setTextTypeface(Typeface tf);
}
