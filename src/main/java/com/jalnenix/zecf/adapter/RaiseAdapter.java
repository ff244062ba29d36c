/*
 * Fills item_raise rows from raise Borrowlist entries; each row holds two alternative layouts, of
 * which only one is visible. getView reuses a row's ViewHolder from its tag when a recycled row is
 * passed in, sets the status text and badge background, and then picks the layout by status: only
 * "run" shows the unfinished layout, and every other listed status shows the finished one. The
 * name and amount are written into both layouts so that whichever one is visible shows current
 * data, and the progress feeds both the bar and a percentage text. Glide loads the cover image
 * over a default placeholder.
 */
package com.jalnenix.zecf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnenix.zecf.R;
import com.jalnenix.zecf.model.raise.Borrowlist;

import java.lang.ref.WeakReference;
import java.util.List;

public class RaiseAdapter extends BaseAdapter {
    private WeakReference<Context> context;
    private List<Borrowlist> datas;

    public RaiseAdapter(Context context, List<Borrowlist> datas) {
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
        ViewHolder holder;

        if (view == null) {
            view = View.inflate(context.get(), R.layout.item_raise, null);
            holder = new ViewHolder();
            holder.unfinishedLayout = (LinearLayout) view.findViewById(R.id.ll_raise_unfinished);
            holder.finishedLayout = (LinearLayout) view.findViewById(R.id.ll_raise_finished);
            holder.borrowMoneyTv = (TextView) view.findViewById(R.id.tv_carRaise_borrowMoney);
            holder.borrowMoneyTwoTv = (TextView) view.findViewById(R.id.tv_carRaise_borrowMoneyTwo);
            holder.borrowNameTv = (TextView) view.findViewById(R.id.tv_carRaise_borrowName);
            holder.borrowNameTwoTv = (TextView) view.findViewById(R.id.tv_carRaise_borrowNameTwo);
            holder.statusTv = (TextView) view.findViewById(R.id.tv_carRaise_status);
            holder.rateTv = (TextView) view.findViewById(R.id.tv_carRaise_rate);
            holder.carRaiseIv = (ImageView) view.findViewById(R.id.iv_carRaise);
            holder.ratePgb = (ProgressBar) view.findViewById(R.id.pgb_carRaise_rate);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Visibility is set in every case because a recycled row may arrive with the other layout
        // showing. A null status throws NullPointerException, and an unlisted status keeps the
        // visibility and badge the view already had.
        switch (datas.get(i).getStatus()) {
            case "voting":
                holder.statusTv.setText("投票中");
                holder.statusTv.setBackgroundResource(R.drawable.app_btn_bg);
                holder.unfinishedLayout.setVisibility(View.GONE);
                holder.finishedLayout.setVisibility(View.VISIBLE);
                break;
            case "paying":
                holder.statusTv.setText("还款中");
                holder.statusTv.setBackgroundResource(R.drawable.app_btn_bg);
                holder.unfinishedLayout.setVisibility(View.GONE);
                holder.finishedLayout.setVisibility(View.VISIBLE);
                break;
            // "run" is the only case that shows the unfinished layout and hides the finished one.
            case "run":
                holder.statusTv.setText("认筹中");
                holder.statusTv.setBackgroundResource(R.drawable.app_btn_bg);
                holder.unfinishedLayout.setVisibility(View.VISIBLE);
                holder.finishedLayout.setVisibility(View.GONE);
                break;
            case "saling":
                holder.statusTv.setText("待售中");
                holder.statusTv.setBackgroundResource(R.drawable.app_btn_bg);
                holder.unfinishedLayout.setVisibility(View.GONE);
                holder.finishedLayout.setVisibility(View.VISIBLE);
                break;
            // failed and over get the gray badge, while the other four statuses get app_btn_bg.
            case "failed":
                holder.statusTv.setText("未满标");
                holder.statusTv.setBackgroundResource(R.drawable.gray_btn_bg);
                holder.unfinishedLayout.setVisibility(View.GONE);
                holder.finishedLayout.setVisibility(View.VISIBLE);
                break;
            case "over":
                holder.statusTv.setText("已完成");
                holder.statusTv.setBackgroundResource(R.drawable.gray_btn_bg);
                holder.unfinishedLayout.setVisibility(View.GONE);
                holder.finishedLayout.setVisibility(View.VISIBLE);
                break;
        }
        // Progress goes to the bar and, through String.valueOf, to rateTv as a percentage, so a
        // progress of 80 sets the bar to 80 and the text to 80%.
        holder.ratePgb.setProgress(datas.get(i).getProgress());
        holder.borrowNameTv.setText(datas.get(i).getBorrowName());
        holder.borrowNameTwoTv.setText(datas.get(i).getBorrowName());
        // Appending 万元 to the amount turns 50 into 50万元, and both layouts receive the same text.
        holder.borrowMoneyTv.setText(datas.get(i).getBorrowMoney()+"万元");
        holder.borrowMoneyTwoTv.setText(datas.get(i).getBorrowMoney()+"万元");
        holder.rateTv.setText(String.valueOf(datas.get(i).getProgress()) + "%");


        // The placeholder stays until Glide has loaded getbImg into carRaiseIv.
        Glide.with(context.get())
                .load(datas.get(i).getbImg())
                .placeholder(R.drawable.raise_default_icon)
                .into(holder.carRaiseIv);

        return view;
    }

    /**
     * borrowNameTv/borrowNameTwoTv and borrowMoneyTv/borrowMoneyTwoTv are paired copies that
     * always receive the same text.
     */
    static class ViewHolder {
        LinearLayout unfinishedLayout;
        LinearLayout finishedLayout;
        // 标题
        TextView borrowNameTv;
        // 标题
        TextView borrowNameTwoTv;
        // 借款金额
        TextView borrowMoneyTv;
        // 借款金额
        TextView borrowMoneyTwoTv;
        // 状态
        TextView statusTv;
        // 进度
        TextView rateTv;
        // 车图标
        ImageView carRaiseIv;
        // 进度条
        ProgressBar ratePgb;
    }
}
