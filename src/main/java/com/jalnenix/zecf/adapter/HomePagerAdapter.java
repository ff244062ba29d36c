/*
 * Turns a list of home page Borrowlist entries into item_homepager rows, each showing a status
 * badge, a name, the progress as both text and bar, the borrowed amount, a formatted add time and
 * a Glide-loaded icon. getView inflates the row and looks up its seven views only when no recycled
 * row is passed in, and stores them in a ViewHolder on the row's tag. Every field is rewritten on
 * each call, so the row reflects the current position. getProgress feeds both the percent text and
 * the bar, so a progress of 60 shows as 60% with the bar set to 60.
 */
package com.jalnenix.zecf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalnenix.zecf.R;
import com.jalnenix.zecf.model.homepager.Borrowlist;
import com.jalnenix.zecf.utils.NumberUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 首页信息适配器
 */
public class HomePagerAdapter extends BaseAdapter {
    private WeakReference<Context> context;
    private List<Borrowlist> borrowlists;

    public HomePagerAdapter(Context context, List<Borrowlist> borrowlists) {
        this.context = new WeakReference<>(context);
        this.borrowlists = borrowlists;
    }

    @Override
    public int getCount() {
        return borrowlists.size();
    }

    @Override
    public Object getItem(int i) {
        return borrowlists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions serve as ids.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(context.get(), R.layout.item_homepager, null);
            holder = new ViewHolder();
            // 进度条
            holder.ratePgb = (ProgressBar) view.findViewById(R.id.pgb_homePager_rate);
            // 进度
            holder.rateTv = (TextView) view.findViewById(R.id.tv_homePager_rate);
            // 标题
            holder.borrowNameTv = (TextView) view.findViewById(R.id.tv_hp_borrowName);
            // 借款额
            holder.borrowMoneyTv = (TextView) view.findViewById(R.id.tv_hp_borrowMoney);
            // 时间
            holder.timeTv = (TextView) view.findViewById(R.id.tv_hp_time);
            // 状态
            holder.statusTv = (TextView) view.findViewById(R.id.tv_hp_status);
            // 车类型
            holder.typeIv = (ImageView) view.findViewById(R.id.iv_hp_type);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // 状态
        String status = borrowlists.get(i).getStatus();
        // The status string chooses both the badge text and its background: the four active states
        // share app_btn_bg, while failed and over use gray_btn_bg. A null status throws
        // NullPointerException, and a value outside the six cases leaves the badge as it was last
        // set on this view.
        switch (status) {

            case "saling":
                holder.statusTv.setText("待售中");
                holder.statusTv.setBackgroundResource(R.drawable.app_btn_bg);
                break;
            case "voting":
                holder.statusTv.setText("投票中");
                holder.statusTv.setBackgroundResource(R.drawable.app_btn_bg);
                break;
            case "run":

                holder.statusTv.setText("认筹中");
                holder.statusTv.setBackgroundResource(R.drawable.app_btn_bg);
                break;
            case "paying":

                holder.statusTv.setText("还款中");
                holder.statusTv.setBackgroundResource(R.drawable.app_btn_bg);
                break;
            case "failed":
                holder.statusTv.setText("未满标");
                holder.statusTv.setBackgroundResource(R.drawable.gray_btn_bg);
                break;
            case "over":
                holder.statusTv.setText("已完成");
                holder.statusTv.setBackgroundResource(R.drawable.gray_btn_bg);
                break;
        }
        // 标题
        holder.borrowNameTv.setText(borrowlists.get(i).getBorrowname());
        // 进度
        holder.rateTv.setText(borrowlists.get(i).getProgress() + "%");
        // 进度条
        holder.ratePgb.setProgress(borrowlists.get(i).getProgress());
        // 借款额
        holder.borrowMoneyTv.setText(borrowlists.get(i).getBorrowmoney());
        // 时间
        holder.timeTv.setText(NumberUtils.formatDateTime(borrowlists.get(i).getAddtime()));

        // The launcher icon is shown as a placeholder while Glide fetches the entry's icon URL
        // into typeIv.
        Glide.with(context.get())
                .load(borrowlists.get(i).getIconurl())
                .placeholder(R.mipmap.ic_launcher)
                .into(holder.typeIv);

        return view;
    }

    /**
     * Keeps the seven child views found when the row was inflated.
     */
    static class ViewHolder {
        // 标题
        TextView borrowNameTv;
        // 进度条
        ProgressBar ratePgb;
        // 进度
        TextView rateTv;
        // 借款金额
        TextView borrowMoneyTv;
        // 时间
        TextView timeTv;
        // 状态
        TextView statusTv;
        // 小车图标
        ImageView typeIv;
    }
}
