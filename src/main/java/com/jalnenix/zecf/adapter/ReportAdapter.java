/*
 * Binds daily report entries to item_report rows showing a title and a date. Child views are
 * looked up once per inflated row and cached in a ViewHolder kept as the row's tag. The context is
 * held weakly, and the list is kept by reference.
 */
package com.jalnenix.zecf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnenix.zecf.R;
import com.jalnenix.zecf.model.information.Datalist;
import com.jalnenix.zecf.utils.NumberUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 资讯日报列表适配器
 */
public class ReportAdapter extends BaseAdapter {
    private WeakReference<Context> context;
    private List<Datalist> datas;

    public ReportAdapter(Context context, List<Datalist> datas) {
        this.context = new WeakReference<>(context);
        this.datas = datas;
    }

    @Override
    public int getCount() {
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
        // The holder is made only together with a new row, so any recycled row already has one on
        // its tag.
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(context.get(), R.layout.item_report, null);
            holder = new ViewHolder();
            holder.titleTv = (TextView) view.findViewById(R.id.tv_report_title);
            holder.dateTv = (TextView) view.findViewById(R.id.tv_report_date);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.titleTv.setText(datas.get(i).getTitle());
        // The arttime of the same Datalist type is formatted with NumberUtils.formatDateTimeShort,
        // as in the information list, so both lists show dates the same way.
        holder.dateTv.setText(NumberUtils.formatDateTimeShort(datas.get(i).getArttime()));
        return view;
    }

    /**
     * Static nested class with one instance per inflated row, holding no adapter reference.
     */
    static class ViewHolder {
        TextView titleTv;
        TextView dateTv;
    }
}
