/*
 * Keeps destroyed page views on a stack and returns the most recently destroyed one as convertView
 * when a page is next created. Each page's key object is its view, matched by identity.
 */
package com.jalnenix.zecf.myvoteview;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 会回收页面View的PagerAdapter：销毁的页面View交给getView()的convertView再次使用
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
	private List<View> mRecycled = new ArrayList<View>();

	/**
	 * convertView may come from any earlier position and needs full rebinding. The returned view
	 * must have no parent, since instantiateItem adds it.
	 */
	public abstract View getView(int position, View convertView, ViewGroup container);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View convertView = mRecycled.isEmpty() ? null : mRecycled.remove(mRecycled.size() - 1);
		View view = getView(position, convertView, container);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		mRecycled.add(view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
