/*
 * Lists the signed-in user's votes as swipeable cards and lets the user agree or disagree with
 * each one. getData checks the network, then fetches the vote list with the stored token, refills
 * the shared datas list and installs a fresh MyVoteAdapter on the ClipViewPager. Each card is
 * bound from its VoteList entry, and its status icon and buttons are tagged by position. After a
 * successful vote, vote() finds those tagged views inside the pager to grey the buttons and
 * records the new agree value. Every request carries the TAG tag, so onDestroy cancels whatever is
 * still pending.
 */
package com.jalnenix.zecf.activity;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.jalnenix.zecf.R;
import com.jalnenix.zecf.api.Apis;
import com.jalnenix.zecf.base.BaseActivity;
import com.jalnenix.zecf.base.MyApplication;
import com.jalnenix.zecf.customview.CustomProgressDialog;
import com.jalnenix.zecf.model.myvotes.Data;
import com.jalnenix.zecf.model.myvotes.VoteList;
import com.jalnenix.zecf.myvoteview.ClipViewPager;
import com.jalnenix.zecf.myvoteview.RecyclingPagerAdapter;
import com.jalnenix.zecf.myvoteview.ScalePageTransformer;
import com.jalnenix.zecf.utils.JsonUtils;
import com.jalnenix.zecf.utils.MyLog;
import com.jalnenix.zecf.utils.NetWorkUtils;
import com.jalnenix.zecf.utils.SPUtil;
import com.jalnenix.zecf.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyVoteOneActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "MyVoteOneActivity";

    /**
     * Public so the inner adapter's vote() can search the currently attached pages by tag.
     */
    public ClipViewPager mViewPager;

    private TextView titleTv, networkSetTv, getDataTv, noDataTv;
    // 无网
    private RelativeLayout noNetworkLayout, noDataLayout;

    private MyVoteAdapter mPagerAdapter;

    /**
     * This same list instance is handed to each new MyVoteAdapter, so agree values set by vote()
     * stay here until the next refresh clears it.
     */
    private List<VoteList> datas = new ArrayList<>();
    private Data data;

    /**
     * Replaced by a new dialog on every getData call; the response and error callbacks dismiss
     * whichever instance is current.
     */
    private CustomProgressDialog dialog;

    private Context mContext;

    @Override
    public void findViewById() {
        // Content view is set inside this hook, before any view lookup; a lookup made earlier
        // would return null.
        super.findViewById();
        mContext = this;
        setContentView(R.layout.activity_myvote_one);
        MyApplication.getInstance().addActivity(this);
        titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText("我的投票");
        mViewPager = (ClipViewPager) findViewById(R.id.viewpager);
        // 设置page的切换效果
        mViewPager.setPageTransformer(true, new ScalePageTransformer());
        // Keeps two pages on each side of the current one attached, so up to five cards exist as
        // views that vote() can later find by tag.
        mViewPager.setOffscreenPageLimit(2);
        // Touches anywhere on the page container are replayed into the pager, so the area around
        // the clipped pager can also swipe pages; the pager's result decides whether the container
        // consumes the touch.
        findViewById(R.id.page_container).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 将触摸事件传给ViewPager
                return mViewPager.dispatchTouchEvent(event);
            }
        });
        // 无网
        noNetworkLayout = (RelativeLayout) findViewById(R.id.app_no_network);
        networkSetTv = (TextView) findViewById(R.id.tv_network_set);
        // 无数据
        getDataTv = (TextView) findViewById(R.id.tv_getData);
        noDataLayout = (RelativeLayout) findViewById(R.id.app_no_data);

        networkSetTv.setOnClickListener(this);
        getDataTv.setOnClickListener(this);

        initViewPager();
    }

    private void initViewPager() {
        getData();
    }

    public void back(View view) {
        finish();
    }

    /**
     * Shows the progress dialog before checking the network, so both branches must dismiss it.
     * With no network only the no-network layout appears and no request is made; the no-data
     * layout is left as it was.
     */
    private void getData() {

        dialog = new CustomProgressDialog(this, "");
        dialog.show();
        if (!NetWorkUtils.isNetworkConnected(MyApplication.getInstance())) {
            dialog.dismiss();
            noNetworkLayout.setVisibility(View.VISIBLE);
        } else {
            noNetworkLayout.setVisibility(View.GONE);
            String baseUrl = Apis.MY_VOTES_URL;
            // The token is appended directly to the base URL, so the logged line below prints only
            // the base.
            String url = baseUrl + SPUtil.getString(MyVoteOneActivity.this, "token");
            // 不记录令牌
            MyLog.e(TAG, "我的投票数据url-----" + baseUrl);
            // 创建一个请求对像
            StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

                @Override
                public void onResponse(String result) {
                    // 解析数据
                    MyLog.e(TAG, "我的投票数据--------------" + result);
                    dialog.dismiss();
                    // On success, "data" is parsed into Data, and its vote list replaces the old
                    // contents of datas.
                    if (JsonUtils.isSuccess(result)) {
                        // 我的投票数据
                        String s = JsonUtils.getFieldData(result, "data");
                        data = JSON.parseObject(s, Data.class);
                        // Clearing first keeps a refresh from appending duplicates to the list the
                        // previous adapter still holds.
                        datas.clear();
                        MyLog.e(TAG, "投票个数------------" + data.getVoteList().size());
                        datas.addAll(data.getVoteList());

                        // An empty list still gets an adapter below, so the pager ends up with
                        // zero pages behind the no-data layout.
                        if (datas.size() == 0) {

                            noDataLayout.setVisibility(View.VISIBLE);
                        } else {
                            noDataLayout.setVisibility(View.GONE);
                        }
                        // A new adapter on every successful load resets the pager to its first
                        // page.
                        mPagerAdapter = new MyVoteAdapter(MyVoteOneActivity.this, datas);
                        mViewPager.setAdapter(mPagerAdapter);
                    } else if (JsonUtils.isTokenFailure(result)) {
                        Intent intent = new Intent(MyVoteOneActivity.this, LoginRegisterActivity.class);
                        startActivity(intent);
                        finish();
                    }

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Network or timeout errors only dismiss the dialog; no message or layout is
                    // shown.
                    dialog.dismiss();
                }
            });
            MyApplication.getRequestQueue().add(request);
            // Volley grows the timeout by the multiplier on a retry, so the first attempt waits
            // 5000 ms and the single retry waits 10000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
            // This tag is what cancelAll(TAG) in onDestroy matches.
            request.setTag(TAG);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart/onPageEnd must pair across onResume/onPause for the page time to be counted
        // under TAG.
        MobclickAgent.onPageStart(TAG); // 统计页面
        MobclickAgent.onResume(mContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(mContext);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the list request and any vote requests, since all are tagged TAG; Volley then
        // delivers no callback for them.
        MyApplication.getRequestQueue().cancelAll(TAG);
    }

    @Override
    public void onClick(View v) {
        // Tapping the no-data view's tv_getData reruns getData, which shows a new dialog and
        // requests the list again.
        switch (v.getId()) {
        case R.id.tv_network_set:
            NetWorkUtils.openSetting(this);
            break;

        case R.id.tv_getData:
            getData();
            break;

        default:
            break;
        }

    }

    /**
     * Binds one card per VoteList entry and sends agree/disagree votes; it reads and updates the
     * list it was given, which is the activity's datas.
     */
    public class MyVoteAdapter extends RecyclingPagerAdapter {
        private Context mContext;

        private List<VoteList> datas;

        /**
         * Reassigned on each getView call, so it only ever refers to the card bound most recently.
         */
        private ViewHolder holder = null;

        /**
         * Status of the card being bound: 0 not voted, 1 agreed, 2 disagreed.
         */
        private int agree;

        public MyVoteAdapter(Context context, List<VoteList> datas) {
            this.datas = datas;
            this.mContext = context;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup container) {
            // A recycled view already carries its ViewHolder as its default tag, so inflation and
            // lookups happen only for new views.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_myvote, null);
                holder = new ViewHolder();
                holder.agressBtn = (Button) convertView.findViewById(R.id.btn_myVote_agree);
                holder.projectIv = (ImageView) convertView.findViewById(R.id.iv_myVote_project);
                holder.statusIv = (ImageView) convertView.findViewById(R.id.iv_myVote_status);
                holder.borrowNameTv = (TextView) convertView.findViewById(R.id.tv_myVote_borrowName);
                holder.borrowMoneyTv = (TextView) convertView.findViewById(R.id.tv_myVote_borrowMoney);
                holder.disagressBtn = (Button) convertView.findViewById(R.id.btn_myVote_disagress);
                holder.voteMoneyTv = (TextView) convertView.findViewById(R.id.tv_myVote_voteMoney);
                holder.investorMoneyTv = (TextView) convertView.findViewById(R.id.tv_myVote_investorMoney);
                holder.voteIdTv = (TextView) convertView.findViewById(R.id.tv_myVotes_id);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // 项目图标
            Glide.with(mContext).load(datas.get(position).getbImg()).placeholder(R.drawable.vote_default_icon).into(holder.projectIv);
            // 项目名称
            holder.borrowNameTv.setText(datas.get(position).getBorrowName());
            // 收益
            holder.borrowMoneyTv.setText(datas.get(position).getBorrowMoney());
            // 投票数
            holder.voteMoneyTv.setText(datas.get(position).getVoteName() + "万");
            // 状态
            agree = datas.get(position).getAgree();

            // 设置标记
            holder.statusIv.setTag(TAG + position);
            holder.agressBtn.setTag("agress" + position);
            holder.disagressBtn.setTag("diaagress" + position);

            // 标号
            holder.voteIdTv.setText("标号：" + datas.get(position).getBorrowId());
            // 投资金额
            holder.investorMoneyTv.setText(datas.get(position).getInvestorCapital() + "元");

            // Only status 0 attaches click listeners, and each listener captures this position.
            // Statuses 1 and 2 show the matching icon and grey, non-clickable buttons. Any other
            // value leaves the recycled view's previous state in place.
            switch (agree) {
            // 未投票
            case 0:
                holder.statusIv.setVisibility(View.GONE);
                holder.disagressBtn.setClickable(true);
                holder.agressBtn.setClickable(true);
                holder.agressBtn.setBackgroundResource(R.drawable.app_btn_bg);
                holder.disagressBtn.setBackgroundResource(R.drawable.app_btn_bg);

                // 同意
                holder.agressBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        vote(1, position);
                    }
                });
                // 不同意
                holder.disagressBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        vote(0, position);
                    }
                });
                break;
            // 同意
            case 1:
                holder.statusIv.setVisibility(View.VISIBLE);
                holder.statusIv.setBackgroundResource(R.drawable.myvote_agree);
                holder.disagressBtn.setClickable(false);
                holder.agressBtn.setClickable(false);
                holder.agressBtn.setBackgroundResource(R.drawable.gray_btn_bg);
                holder.disagressBtn.setBackgroundResource(R.drawable.gray_btn_bg);
                break;

            // 不同意
            case 2:
                holder.statusIv.setBackgroundResource(R.drawable.myvote_disagree);
                holder.statusIv.setVisibility(View.VISIBLE);
                holder.disagressBtn.setClickable(false);
                holder.agressBtn.setClickable(false);
                holder.agressBtn.setBackgroundResource(R.drawable.gray_btn_bg);
                holder.disagressBtn.setBackgroundResource(R.drawable.gray_btn_bg);
                break;

            default:
                break;
            }

            // A keyed tag stored next to the ViewHolder; the key must be a resource id, which is
            // why R.string.pager_position is used.
            convertView.setTag(R.string.pager_position, position);
            return convertView;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        // 投票 1为同意，0为不同意
        private void vote(final int status, final int position) {
            String url = Apis.VOTE_URL + datas.get(position).getId() + "/" + status + "?app_token=" + SPUtil.getString(mContext, "token");
            // 创建一个请求对像
            StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

                @Override
                public void onResponse(String result) {
                    // A successful reply maps status 1 to agree 1 and status 0 to agree 2. This
                    // happens only when the card's status view is still attached to the pager.
                    if (JsonUtils.isSuccess(result)) {
                        Toast.makeText(mContext, "投票成功", Toast.LENGTH_SHORT).show();
                        // A holder of its own: the adapter's field belongs to the page bound last
                        ViewHolder holder = new ViewHolder();
                        // findViewWithTag returns null when the card at this position is not
                        // attached, and in that case the block below is skipped entirely.
                        holder.statusIv = (ImageView) mViewPager.findViewWithTag(TAG + position);
                        holder.agressBtn = (Button) mViewPager.findViewWithTag("agress" + position);
                        holder.disagressBtn = (Button) mViewPager.findViewWithTag("diaagress" + position);
                        // 设置状态与按钮
                        if (holder.statusIv != null) {
                            if (status == 1) {
                                holder.statusIv.setVisibility(View.VISIBLE);
                                datas.get(position).setAgree(1);
                                holder.statusIv.setBackgroundResource(R.drawable.myvote_agree);
                                holder.agressBtn.setBackgroundResource(R.drawable.gray_btn_bg);
                                holder.disagressBtn.setBackgroundResource(R.drawable.gray_btn_bg);
                                holder.agressBtn.setClickable(false);
                                holder.disagressBtn.setClickable(false);
                            }
                            if (status == 0) {
                                holder.statusIv.setVisibility(View.VISIBLE);
                                datas.get(position).setAgree(2);
                                holder.statusIv.setBackgroundResource(R.drawable.myvote_disagree);
                                holder.agressBtn.setBackgroundResource(R.drawable.gray_btn_bg);
                                holder.disagressBtn.setBackgroundResource(R.drawable.gray_btn_bg);
                                holder.agressBtn.setClickable(false);
                                holder.disagressBtn.setClickable(false);
                            }
                        }

                    } else if (JsonUtils.isTokenFailure(result)) {
                        Intent intent = new Intent(mContext, LoginRegisterActivity.class);
                        mContext.startActivity(intent);
                        finish();
                    } else {
                        ToastUtil.showToast(mContext, JsonUtils.getMsg(result), Toast.LENGTH_SHORT);
                    }
                }
            }, new Response.ErrorListener() {

                // A failed vote request shows nothing and leaves the card's buttons active.
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                }
            });
            MyApplication.getRequestQueue().add(request);
            // Tagged like the list request, so onDestroy cancels an unfinished vote as well.
            request.setTag(TAG);
        }

    }

    /**
     * Static so it holds no reference to the activity; each card view stores one as its default
     * tag.
     */
    static class ViewHolder {
        // 同意
        Button agressBtn;

        // 项目图标
        ImageView projectIv;

        ImageView statusIv;

        // 借款名称
        TextView borrowNameTv;

        // 预计最低收益
        TextView borrowMoneyTv;

        // 不同意
        Button disagressBtn;

        // 投票总额
        TextView voteMoneyTv;

        // 投资金额
        TextView investorMoneyTv;

        // 标号
        TextView voteIdTv;
    }
}
