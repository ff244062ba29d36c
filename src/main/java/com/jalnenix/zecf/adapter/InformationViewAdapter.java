package com.jalnenix.zecf.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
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
public class InformationViewAdapter extends PagerAdapter {
    private List<View> viewList;
    private List<Adcontent> datas;
    private WeakReference<Context> context;

    public InformationViewAdapter(Context context, List<View> viewList, List<Adcontent> datas) {
        this.viewList = viewList;
        this.datas = datas;
        this.context = new WeakReference<>(context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = viewList.get(position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Adcontent data = datas.get(position);
                // 没有链接时不跳转
                if (!TextUtils.isEmpty(data.getHref())) {
                    Intent intent = new Intent(context.get(), ShareNoGoBackActivity.class);
                    intent.putExtra("title", data.getInfo());
                    intent.putExtra("share", data.getInfo());
                    intent.putExtra("url", data.getHref());
                    intent.putExtra("shareImg", data.getImg());
                    context.get().startActivity(intent);
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(viewList.get(position));
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
