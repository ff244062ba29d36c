/*
 * Feeds a list with one row per supporter: each row comes from item_support and shows the entry's
 * username, add time, investor-by value and investor capital. The adapter keeps the list reference
 * it was given and reads it on each count, item and row request. Each inflated row keeps its four
 * TextViews in a ViewHolder tag, so recycled rows skip the findViewById lookups.
 */
package com.jalnenix.zecf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnenix.zecf.R;
import com.jalnenix.zecf.model.support.Lists;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 项目支持人Adapter
 */
public class SupportAdapter extends BaseAdapter {

    /**
     * Held weakly; inflation below passes context.get(), which returns null once the Context has
     * been collected.
     */
    private WeakReference<Context> context;
    private List<Lists> datas;

    public SupportAdapter(Context context, List<Lists> datas) {
        this.context = new WeakReference<Context>(context);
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
        // The id is the row position, so it follows the position rather than the item if the list
        // order changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means no recycled row is available, so a new row is inflated and its holder
        // is stored. Otherwise the existing holder is reused, which relies on every row this
        // adapter returns carrying a ViewHolder tag.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context.get(), R.layout.item_support, null);
            holder.buyerTv = (TextView) view.findViewById(R.id.tv_support_buyer);
            holder.dateTv = (TextView) view.findViewById(R.id.tv_support_date);
            holder.moneyTv = (TextView) view.findViewById(R.id.tv_support_money);
            holder.typeTv = (TextView) view.findViewById(R.id.tv_support_type);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.buyerTv.setText(datas.get(i).getUsername());
        holder.dateTv.setText(datas.get(i).getAddtime());
        holder.typeTv.setText(datas.get(i).getInvestorby());
        holder.moneyTv.setText(datas.get(i).getInvestorCapital());

        return view;
    }


    static class ViewHolder {
        TextView buyerTv;
        TextView dateTv;
        TextView typeTv;
        TextView moneyTv;
    }
}
