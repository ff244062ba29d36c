package com.jalnenix.zecf.pullzoomview;

import android.content.res.TypedArray;
import android.view.View;

/**
 * Interface that all widgets to support the PullZoomRootLayout must implement.
 * 下拉缩放的布局类，替换原来的ListView的根布局
 * 用法可参照ScrollView的用法。
 */
public interface IPullToZoom<T extends View> {

	/**
	 * 属性获取
	 * @param a
	 */
	public void handleStyledAttributes(TypedArray a);

	/**
	 * Get the Root View in the Pull-to-Refresh Layout.
	 * 根布局View
	 * @return The Root View added to the Layout.
	 */
	public T getPullRootView();

	/**
	 * Get the Header View that is currently in the Layout.
	 * 头部View
	 * @return The Header View.
	 */
	public View getHeaderView();

	/**
	 * Get the Refreshable View that is currently in the Layout.
	 * 拉伸的VIEW
	 * @return The View which currently handles the Pull Gestures.
	 */
	public View getZoomView();

	/**
	 * Whether Pull-to-Zoom is enabled 是否是拉伸
	 * 
	 * @return enabled
	 */
	public boolean isPullToZoomEnabled();

	/**
	 * Whether the Refreshable View is currently zooming it's view.
	 * @return true if the Refreshable View is currently zooming it's view.
	 */
	public boolean isZooming();

	/**
	 * 是否视差
	 * @return true if parallax is enabled.
	 */
	public boolean isParallax();

	/**
	 * 是否隐藏头部
	 * @return Whether the header is hidden.
	 */
	public boolean isHideHeader();

}
