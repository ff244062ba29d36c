/*
 * Feeds a list view with money-record rows built from a list of ContentList entries, one row per
 * entry. getView inflates item_moneydetails only when no recycled row is passed in, caches its
 * four child views in a ViewHolder stored as the row's tag, and then fills in the amount, the
 * formatted time and the type text. The entry's tag string picks the amount's text color and the
 * placeholder shown while Glide loads the entry's type image. The context is held only through a
 * WeakReference and is read again for every inflate, color lookup and image load.
 */
package com.jalnenix.zecf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnenix.zecf.R;
import com.jalnenix.zecf.model.alldetails.ContentList;
import com.jalnenix.zecf.utils.NumberUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class AllDetailsAdapter extends BaseAdapter {
    private WeakReference<Context> context;
    private List<ContentList> datas;

    public AllDetailsAdapter(Context context, List<ContentList> datas) {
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
        // Ids are just positions, so they follow the list order rather than the entries
        // themselves.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means no row is offered for reuse, so the layout is inflated and its lookups
        // are done once. A reused row gets its holder back from the tag, which avoids repeated
        // findViewById calls.
        if (view == null) {
            view = View.inflate(context.get(), R.layout.item_moneydetails, null);
            holder = new ViewHolder();
            holder.moneyTv = (TextView) view.findViewById(R.id.tv_moneyDetails_money);
            holder.typeTv = (TextView) view.findViewById(R.id.tv_moneyDetails_type);
            holder.timeTv = (TextView) view.findViewById(R.id.tv_moneyDetails_time);
            holder.typeIv = (ImageView) view.findViewById(R.id.iv_moneyDetails_type);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // 金额
        holder.moneyTv.setText(datas.get(i).getAffectmoney());
        // 时间
        int addtime = datas.get(i).getAddtime();
        String time = NumberUtils.formatDate(addtime);
        String tag = datas.get(i).getTag();
        holder.timeTv.setText(time);
        // 类型
        holder.typeTv.setText(datas.get(i).getType());
        // A null tag makes this switch throw NullPointerException. A tag that matches none of the
        // four cases sets neither color nor icon, leaving them as they were last set on this view.
        switch (tag) {
            case "income":
                holder.moneyTv.setTextColor(context.get().getResources().getColor(R.color.textNomalColor));
                Glide.with(context.get())
                        .load(datas.get(i).getTypeimg())
                        .placeholder(R.drawable.income_money)
                        .into(holder.typeIv);
                break;
            case "outcome":
                holder.moneyTv.setTextColor(context.get().getResources().getColor(R.color.textRedColor));
                Glide.with(context.get())
                        .load(datas.get(i).getTypeimg())
                        .placeholder(R.drawable.expend_money)
                        .into(holder.typeIv);
                break;
            case "freeze":
                holder.moneyTv.setTextColor(context.get().getResources().getColor(R.color.textHintColor));
                Glide.with(context.get())
                        .load(datas.get(i).getTypeimg())
                        .placeholder(R.drawable.frozen_money)
                        .into(holder.typeIv);
                break;
            // "jie" uses the same normal color as "income" and differs only in its placeholder
            // drawable.
            case "jie":
                holder.moneyTv.setTextColor(context.get().getResources().getColor(R.color.textNomalColor));
                Glide.with(context.get())
                        .load(datas.get(i).getTypeimg())
                        .placeholder(R.drawable.solution_money)
                        .into(holder.typeIv);
                break;
        }

        return view;
    }

    /**
     * Holds the row's child views so that a recycled row is filled without looking them up again.
     */
    static class ViewHolder {
        // 金额
        TextView moneyTv;
        // 支出类型
        TextView typeTv;
        // 时间
        TextView timeTv;

        ImageView typeIv;
    }
}
