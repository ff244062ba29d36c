/*
 * Binds held-investment Borrowlist records to item_raise_hold rows and lets each row open a
 * contract page. getView takes a row's ViewHolder from its tag when a row is passed in for reuse,
 * writes the name, duration, amounts and id, maps the status string to an icon background, and
 * attaches a click listener to the contract text. The listener builds an Intent for
 * NoShareNoGoBackActivity that carries a title and the entry's web view URL with the stored login
 * token appended, then starts it through the weakly held context.
 */
package com.jalnenix.zecf.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnenix.zecf.R;
import com.jalnenix.zecf.activity.NoShareNoGoBackActivity;
import com.jalnenix.zecf.model.holdraise.Borrowlist;
import com.jalnenix.zecf.utils.MyLog;
import com.jalnenix.zecf.utils.SPUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class HoldRaiseAdapter extends BaseAdapter {
    /**
     * Log tag for the MyLog output written from the click handler.
     */
    private static final String TAG="HoldRaiseAdapter";
    private WeakReference<Context> context;
    private List<Borrowlist> datas;

    public HoldRaiseAdapter(Context context, List<Borrowlist> datas) {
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(context.get(), R.layout.item_raise_hold, null);
            holder = new ViewHolder();
            holder.borrowNameTv = (TextView) view.findViewById(R.id.tv_hold_borrowName);
            holder.dateTv = (TextView) view.findViewById(R.id.tv_hold_date);
            holder.contractTv = (TextView) view.findViewById(R.id.tv_hold_contract);
            holder.totalMoneyTv = (TextView) view.findViewById(R.id.tv_hold_totalMoney);
            holder.moneyTv = (TextView) view.findViewById(R.id.tv_hold_money);
            holder.statusTv = (TextView) view.findViewById(R.id.tv_hold_status);
            holder.iconIv = (ImageView) view.findViewById(R.id.iv_holdRaise_icon);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // 借款标题
        holder.borrowNameTv.setText(datas.get(i).getBorrowname());
        // 借款期限
        holder.dateTv.setText("" + datas.get(i).getBorrowduration());
        // 借款总额
        holder.totalMoneyTv.setText(datas.get(i).getBorrowmoney());
        // 投资本金
        holder.moneyTv.setText(datas.get(i).getInvestorcapital());
        // 状态
        String status = datas.get(i).getStatus();
        // A null status throws NullPointerException here.
        switch (status) {

            case "saling":
                holder.iconIv.setBackgroundResource(R.drawable.hold_saling);
                break;
            case "voting":
                holder.iconIv.setBackgroundResource(R.drawable.hold_voting);

                break;
            case "run":
                holder.iconIv.setBackgroundResource(R.drawable.hold_run);

                break;
            case "paying":
                holder.iconIv.setBackgroundResource(R.drawable.hold_paying);

                break;
            case "failed":
                holder.iconIv.setBackgroundResource(R.drawable.hold_failed);
                break;
            // "over" has no icon; clearing the background keeps a recycled row from showing its previous icon.
            case "over":
                holder.iconIv.setBackgroundResource(0);
                break;
        }
        // 借款标号
        holder.statusTv.setText("标号：" + datas.get(i).getId());

        // The listener is replaced on every call, so a recycled row's contract click always uses
        // this call's final position i and not the row it showed before.
        holder.contractTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context.get(), NoShareNoGoBackActivity.class);
                intent.putExtra("title","合同");
                // The token is read from SPUtil when the click happens, not when the row is bound,
                // and is appended after the entry's URL as an app_token parameter.
                intent.putExtra("url",datas.get(i).getWebviewurl()+"&app_token="+ SPUtil.getString(context.get(), "token"));
                MyLog.e(TAG,"url--------------------"+datas.get(i).getWebviewurl());
                context.get().startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Holds the row's views. statusTv shows the id label, while the status itself is shown only
     * through iconIv.
     */
    static class ViewHolder {
        // 标题
        TextView borrowNameTv;
        // 日期
        TextView dateTv;
        // 合同
        TextView contractTv;
        // 总额
        TextView totalMoneyTv;
        // 投资本金
        TextView moneyTv;
        // 状态
        TextView statusTv;
        // Icon
        ImageView iconIv;

    }
}
