/*
 * Places every adapter item left to right in one LinearLayout, the scroll view's only child.
 * setAdapter builds all item views at once, without recycling and without an observer, so data
 * changes appear only after setAdapter is called again.
 */
package com.jalnenix.zecf.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 横向列表：把适配器的每一项从左到右排在一个可横向滚动的容器里
 */
public class HorizontalListView extends HorizontalScrollView {
	private LinearLayout mContainer;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContainer = new LinearLayout(context);
		addView(mContainer);
	}

	public void setAdapter(Adapter adapter) {
		mContainer.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			mContainer.addView(adapter.getView(i, null, mContainer));
		}
	}
}
