/*
 * Turns a list of finished Borrowlist records into item_raise_finish rows for a list view. getView
 * inflates a row only when none is offered for reuse and keeps its five text views in a ViewHolder
 * set as the row's tag. Every field is then written on each call, so a reused row shows only the
 * current entry.
 */
package com.jalnenix.zecf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnenix.zecf.R;
import com.jalnenix.zecf.model.finishraise.Borrowlist;

import java.lang.ref.WeakReference;
import java.util.List;

public class FishishRaiseAdapter extends BaseAdapter {
    private WeakReference<Context> context;
    private List<Borrowlist> datas;

    public FishishRaiseAdapter(Context context, List<Borrowlist> datas) {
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
        // The position serves as the item id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder;

        if (view == null) {
            view = View.inflate(context.get(), R.layout.item_raise_finish, null);
            holder = new ViewHolder();

            holder.borrowNameTv = (TextView) view.findViewById(R.id.tv_finish_borrowName);
            holder.totalMoneyTv = (TextView) view.findViewById(R.id.tv_finish_totalMoney);
            holder.moneyTv = (TextView) view.findViewById(R.id.tv_finish_money);
            holder.incomeTv = (TextView) view.findViewById(R.id.tv_finish_income);
            holder.finishIdTv = (TextView) view.findViewById(R.id.tv_finish_id);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The per-ten-thousand earning is wrapped in fixed labels, so a value of 12.5 reads as
        // 万元收益12.5元. The id further down gets the same treatment with the 标号： prefix.
        holder.incomeTv.setText("万元收益" + datas.get(i).getTenthousandearn() + "元");
        // 投资总额
        holder.totalMoneyTv.setText(datas.get(i).getInvestorcapital());
        // 借款标题
        holder.borrowNameTv.setText(datas.get(i).getBorrowname());
        // 已获利息
        holder.moneyTv.setText(datas.get(i).getInvestorinterest());
        // 借款标号
        holder.finishIdTv.setText("标号：" + datas.get(i).getId());


        return view;
    }

    /**
     * Caches the row's text views between uses of a recycled row.
     */
    static class ViewHolder {
        // 标题
        TextView borrowNameTv;
        // 总额
        TextView totalMoneyTv;
        // 已赚金额
        TextView moneyTv;
        // 总收益
        TextView incomeTv;
        // ID
        TextView finishIdTv;

    }
}
