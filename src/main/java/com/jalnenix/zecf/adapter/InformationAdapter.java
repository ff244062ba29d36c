/*
 * Binds news, activity and notice entries to item_information rows with an image, title, summary
 * and date. A row's child views are found once and cached in a ViewHolder stored as the row's tag,
 * so recycled rows skip findViewById. The weakly held context is used for both inflation and
 * Glide.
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
import com.jalnenix.zecf.model.information.Datalist;
import com.jalnenix.zecf.utils.NumberUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 资讯（新闻、活动、公告）列表适配器
 */
public class InformationAdapter extends BaseAdapter {
    private WeakReference<Context> context;
    private List<Datalist> datas;

    public InformationAdapter(Context context, List<Datalist> datas) {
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
        // A holder is created only with a freshly inflated row, so a recycled row always carries a
        // holder on its tag and the cast below holds.
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(context.get(), R.layout.item_information, null);
            holder = new ViewHolder();
            holder.imgIv = (ImageView) view.findViewById(R.id.iv_information_img);
            holder.titleTv = (TextView) view.findViewById(R.id.tv_information_title);
            holder.infoTv = (TextView) view.findViewById(R.id.tv_information_info);
            holder.dateTv = (TextView) view.findViewById(R.id.tv_information_date);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Every field is rebound on each call because a recycled row still shows the previous
        // item.
        Datalist data = datas.get(i);
        holder.titleTv.setText(data.getTitle());
        holder.infoTv.setText(data.getArtinfo());
        // arttime为秒
        holder.dateTv.setText(NumberUtils.formatDateTimeShort(data.getArttime()));
        // Loading into the same ImageView replaces Glide's earlier request for that recycled row,
        // and the placeholder covers it until the new image arrives.
        Glide.with(context.get()).load(data.getArtimg())
                .placeholder(R.drawable.details_default_icon).into(holder.imgIv);
        return view;
    }

    /**
     * Static, so holders keep no reference to the adapter; there is one per inflated row.
     */
    static class ViewHolder {
        ImageView imgIv;
        TextView titleTv;
        TextView infoTv;
        TextView dateTv;
    }
}
