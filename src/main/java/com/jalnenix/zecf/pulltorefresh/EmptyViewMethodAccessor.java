package com.jalnenix.zecf.pulltorefresh;

import android.view.View;

/**
 * An interface that needs to be implemented to allow us to call their overriden {@link android.widget.AdapterView.setEmptyView(View)}.
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Calls {@link android.widget.AdapterView.setEmptyView(View)}.
	 */
	public void setEmptyViewInternal(View emptyView);

	/**
	 * The actual method which should set the EmptyView. It'll be overridden when a wrapper class is used.
	 * 
	 * @param newEmptyView - The new EmptyView
	 */
	public void setEmptyView(View newEmptyView);
}
