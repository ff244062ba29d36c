/*
 * Shows a fixed menu as item_mine rows, where row i pairs the icon resource iconBgs[i] with the
 * label mineTexts[i]. Row views are inflated once, and their two children are cached in a
 * ViewHolder on the tag for reuse.
 */
package com.jalnenix.zecf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnenix.zecf.R;

import java.lang.ref.WeakReference;

public class MineAdapter extends BaseAdapter {
    private WeakReference<Context> context;
    private int[] iconBgs;
    private String[] mineTexts;

    public MineAdapter(Context context, int[] iconBgs, String[] mineTexts) {
        this.context = new WeakReference<>(context);
        this.iconBgs = iconBgs;
        this.mineTexts = mineTexts;
    }

    @Override
    public int getCount() {
        // The count follows iconBgs, so mineTexts needs at least as many entries or getView throws
        // ArrayIndexOutOfBoundsException.
        return iconBgs.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the drawable resource id, boxed as an Integer.
        return iconBgs[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;

        if (view == null) {
            view = View.inflate(context.get(), R.layout.item_mine, null);
            holder = new ViewHolder();
            holder.iconIv = (ImageView) view.findViewById(R.id.iv_mine_icon);
            holder.mineTv = (TextView) view.findViewById(R.id.tv_mine_text);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.mineTv.setText(mineTexts[i]);
        // 设置Icon
        holder.iconIv.setBackgroundResource(iconBgs[i]);

        return view;
    }

    static class ViewHolder {
        // Tv
        TextView mineTv;
        // Icon
        ImageView iconIv;
    }
}
