/*
 * Serves a fixed list of pre-built banner views to a ViewPager and pairs each page position with
 * the Adcontent at the same index. instantiateItem adds the view to the pager and returns the view
 * itself as the page key, which is why isViewFromObject compares by identity; destroyItem removes
 * the same view again. Clicking a page opens ShareNoGoBackActivity with the ad's info, link and
 * image, but only when its link is non-empty.
 */
package com.jalnenix.zecf.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.jalnenix.zecf.activity.ShareNoGoBackActivity;
import com.jalnenix.zecf.model.homepager.Adcontent;
import com.jalnenix.zecf.utils.MyLog;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 首页ViewPager适配器
 */
public class HomePagerViewAdapter extends PagerAdapter {
    private static final String TAG="HomePagerViewAdapter";
    private List<View> viewList;
    private List<Adcontent> datas;
    private WeakReference<Context> context;

    public HomePagerViewAdapter(Context context, List<View> viewList, List<Adcontent> datas) {
        this.viewList = viewList;
        this.datas = datas;
        this.context = new WeakReference<>(context);
    }

    @Override
    public Object instantiateItem(View container, final int position) {
        // A page view is reused each time its position is created again, so its click listener is
        // set anew. datas must have an entry for every index of viewList, or a click throws.
        View view = viewList.get(position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyLog.e(TAG,"点击了"+position);
                Intent intent=new Intent(context.get(), ShareNoGoBackActivity.class);
                if (!TextUtils.isEmpty(datas.get(position).getHref())) {
                    intent.putExtra("title", datas.get(position).getInfo());
                    intent.putExtra("share", datas.get(position).getInfo());
                    intent.putExtra("url", datas.get(position).getHref());
                    intent.putExtra("shareImg", datas.get(position).getImg());
                    context.get().startActivity(intent);
                }
            }
        });
        ((ViewPager) container).addView(viewList.get(position));
        return viewList.get(position);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(viewList.get(position));
    }

    @Override
    public int getCount() {
        // The page count comes from the views, not from datas.
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
