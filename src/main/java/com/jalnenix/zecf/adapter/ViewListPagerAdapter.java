/*
 * Serves a fixed list of prebuilt views as ViewPager pages. instantiateItem adds the view at that
 * position to the container and returns the view itself as the page key, so isViewFromObject is an
 * identity check. destroyItem removes that same view, letting it be added again when the pager
 * returns to it.
 */
package com.jalnenix.zecf.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以View集合为页面的ViewPager适配器
 */
public class ViewListPagerAdapter extends PagerAdapter {
    private List<View> viewList;

    public ViewListPagerAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(viewList.get(position));
        return viewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(viewList.get(position));
    }

    @Override
    public int getCount() {
        // The page count is the list size; changes to the list need notifyDataSetChanged.
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
