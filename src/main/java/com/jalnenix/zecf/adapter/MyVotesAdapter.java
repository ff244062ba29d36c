/*
 * Adapts the user's vote records to a list, showing each project name in an item_myvotes row. The
 * context is held weakly, and recycled rows are reused. The list is kept by reference, so changes
 * appear after notifyDataSetChanged.
 */
package com.jalnenix.zecf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnenix.zecf.R;
import com.jalnenix.zecf.model.MyVotes;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 我的投票适配器
 */
public class MyVotesAdapter extends BaseAdapter {
    private WeakReference<Context> context;
    private List<MyVotes> datas;

    public MyVotesAdapter(Context context, List<MyVotes> datas) {
        this.context = new WeakReference<>(context);
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // The list must not be null; its size is the row count.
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
        // Inflated only when no recycled row is supplied; either way the name is set fresh.
        if (view == null) {
            view = View.inflate(context.get(), R.layout.item_myvotes, null);
        }
        TextView nameTv = (TextView) view.findViewById(R.id.tv_myVotes_name);
        nameTv.setText(datas.get(i).getPojectName());
        return view;
    }
}
