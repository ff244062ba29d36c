/*
 * Adapts the province list (CityinfoList entries) to a dropdown, one name per item_bank_provice
 * row. The context is held weakly, and recycled rows are reused. The list is kept by reference, so
 * later edits need notifyDataSetChanged to show.
 */
package com.jalnenix.zecf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnenix.zecf.R;
import com.jalnenix.zecf.model.getbanklist.CityinfoList;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 省份下拉列表适配器
 */
public class ProviceAdapter extends BaseAdapter {
    private WeakReference<Context> context;
    private List<CityinfoList> datas;

    public ProviceAdapter(Context context, List<CityinfoList> datas) {
        this.context = new WeakReference<>(context);
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // The list must be non-null; an empty list shows no provinces.
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Only a missing convertView causes inflation; a recycled row just gets new text.
        if (view == null) {
            view = View.inflate(context.get(), R.layout.item_bank_provice, null);
        }
        TextView nameTv = (TextView) view.findViewById(R.id.tv_bank_provice);
        nameTv.setText(datas.get(i).getName());
        return view;
    }
}
