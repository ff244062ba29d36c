/*
 * Extends the view-list pager adapter for the information banner so that tapping a page opens its
 * advert. Page views and advert data are separate lists matched by position, so page n must
 * correspond to datas entry n.
 */
package com.jalnenix.zecf.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jalnenix.zecf.activity.ShareNoGoBackActivity;
import com.jalnenix.zecf.model.information.Adcontent;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 资讯广告条ViewPager适配器，点击打开广告页面
 */
public class InformationViewAdapter extends ViewListPagerAdapter {
    private List<Adcontent> datas;
    private WeakReference<Context> context;

    public InformationViewAdapter(Context context, List<View> viewList, List<Adcontent> datas) {
        super(viewList);
        this.datas = datas;
        this.context = new WeakReference<>(context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The base class adds the page to the container. The click listener is set each time a
        // page is instantiated, replacing the earlier one.
        View view = (View) super.instantiateItem(container, position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The captured position makes each listener read its own page's advert at click
                // time.
                Adcontent data = datas.get(position);
                // 没有链接时不跳转
                if (!TextUtils.isEmpty(data.getHref())) {
                    Intent intent = new Intent(context.get(), ShareNoGoBackActivity.class);
                    // info serves as both the title and the share text, href is the page to load,
                    // and img is the share image.
                    intent.putExtra("title", data.getInfo());
                    intent.putExtra("share", data.getInfo());
                    intent.putExtra("url", data.getHref());
                    intent.putExtra("shareImg", data.getImg());
                    context.get().startActivity(intent);
                }
            }
        });
        return view;
    }
}
