/*
 * Shows the signed-in user's account money summary and refreshes it with a pull-down gesture. The
 * views are bound in findViewById, and getData fetches the summary through Volley with the saved
 * token. It then writes each amount into its TextView with a "元" suffix. A token failure sends the
 * user to LoginRegisterActivity instead. The recharge and withdraw rows open MoneyDetailsActivity
 * with a type extra. Requests carry TAG so onDestroy can cancel them, and Umeng page tracking is
 * opened in onResume and closed in onPause.
 */
package com.jalnenix.zecf.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalnenix.zecf.R;
import com.jalnenix.zecf.api.Apis;
import com.jalnenix.zecf.base.BaseActivity;
import com.jalnenix.zecf.base.MyApplication;
import com.jalnenix.zecf.customview.CustomProgressDialog;
import com.jalnenix.zecf.model.moneymanage.Data;
import com.jalnenix.zecf.pulltorefresh.PullToRefreshBase;
import com.jalnenix.zecf.pulltorefresh.PullToRefreshScrollView;
import com.jalnenix.zecf.utils.JsonUtils;
import com.jalnenix.zecf.utils.MyLog;
import com.jalnenix.zecf.utils.NetWorkUtils;
import com.jalnenix.zecf.utils.SPUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 资金管理
 */
public class MoneyManageActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Pull-to-refresh wrapper around the content. Every branch of getData calls onRefreshComplete
     * on it so the refresh indicator always stops.
     */
    private PullToRefreshScrollView moneyManageSv;

    /**
     * Replaced by a new dialog on each getData call. The offline branch, the response callback and
     * the error callback each dismiss it.
     */
    private CustomProgressDialog dialog;

    private TextView titleTv;

    /**
     * 所有资产
     */
    private TextView allAssetTv;

    /**
     * 冻结资金
     */
    private TextView freezeMoneyTv;

    /**
     * 待收资金
     */
    private TextView collectMoneyTv;

    /**
     * 可转让债权
     */
    private TextView transferMoneyTv;

    /**
     * 累计提现
     */
    private TextView allWithdrawTv;

    /**
     * 累计充值
     */
    private TextView allRechargeTv;

    /**
     * 续投奖
     */
    private TextView continueAwardsTv;

    /**
     * 累计利息收益
     */
    private TextView allInterestTv;

    /**
     * 累计利润收益
     */
    private TextView allProfitTv;

    /**
     * 可用余额
     */
    private TextView balanceTv;

    /**
     * 累计众筹
     */
    private TextView allInvestorMoneyTv;

    /**
     * 累计充值
     */
    private LinearLayout allRechargeLayout;

    private LinearLayout allWithdrawLayout;

    private TextView withdrawFeeTv;

    private String shortUrl;

    private static final String TAG = "MoneyManageActivity";

    /**
     * Holds the most recently parsed summary. It is overwritten on every successful response.
     */
    private Data data;

    private Context mContext;

    @Override
    public void findViewById() {
        super.findViewById();
        mContext = this;
        // The layout must be set before the lookups below, or findViewById would return null for
        // every id.
        setContentView(R.layout.activity_moneymanage);
        MyApplication.getInstance().addActivity(this);

        titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText("资金管理");

        moneyManageSv = (PullToRefreshScrollView) findViewById(R.id.psv_moneyManage);

        allAssetTv = (TextView) findViewById(R.id.tv_moneyManage_allAsset);
        freezeMoneyTv = (TextView) findViewById(R.id.tv_moneyManage_freezeMoney);
        collectMoneyTv = (TextView) findViewById(R.id.tv_moneyManage_collectMoney);
        transferMoneyTv = (TextView) findViewById(R.id.tv_moneyManage_transferMoney);
        allWithdrawTv = (TextView) findViewById(R.id.tv_moneyManage_allWithdraw);
        allRechargeTv = (TextView) findViewById(R.id.tv_moneyManage_allRecharge);
        continueAwardsTv = (TextView) findViewById(R.id.tv_moneyManage_continueAwards);
        allInterestTv = (TextView) findViewById(R.id.tv_moneyManage_allInterest);
        allProfitTv = (TextView) findViewById(R.id.tv_moneyManage_allProfit);
        balanceTv = (TextView) findViewById(R.id.tv_moneyManage_balance);
        allInvestorMoneyTv = (TextView) findViewById(R.id.tv_moneyManage_allInvestorMoney);
        allRechargeLayout = (LinearLayout) findViewById(R.id.ll_moneyManange_allRecharge);
        allWithdrawLayout = (LinearLayout) findViewById(R.id.ll_moneyManange_allWithdraw);
        withdrawFeeTv = (TextView) findViewById(R.id.tv_moneyManage_withdrawFee);

        // Both rows go to onClick, which tells them apart by view id.
        allWithdrawLayout.setOnClickListener(this);
        allRechargeLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        getData();
    }

    public void back(View v) {
        finish();
    }

    /**
     * 访问网络，得到资金管理信息
     */
    private void getData() {
        // The token stored by SPUtil under "token" is appended straight onto the end of the
        // endpoint constant.
        String url = Apis.MONEY_MANAGE_URL
                + SPUtil.getString(this, "token");
        // 日志中不输出token
        MyLog.e(TAG, "资金管理---------" + url.substring(0, url.indexOf('?')));
        // The dialog is shown before the network check, which is why the offline branch must
        // dismiss it itself.
        dialog = new CustomProgressDialog(this, "");
        dialog.show();
        // 判断网络
        if (!NetWorkUtils.isNetworkConnected(MyApplication.getInstance())) {
            Toast.makeText(this, "网络已经断开，请连接网略", Toast.LENGTH_LONG).show();
            dialog.dismiss();
            // Ends a pull-down refresh that started this call, even though no request was sent.
            moneyManageSv.onRefreshComplete();
        } else {
            // Volley delivers both callbacks on the main thread, so they can update views
            // directly.
            StringRequest request = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            MyLog.e(TAG, "资金管理---------" + response);
                            moneyManageSv.onRefreshComplete();
                            dialog.dismiss();
                            // Three outcomes are handled. Success fills the views, a token failure
                            // goes to login, and any other reply only stops the dialog and
                            // refresh, leaving earlier values on screen.
                            if (JsonUtils.isSuccess(response)) {
                                String str = JsonUtils.getFieldData(response,
                                        "data");
                                // Only the "data" field of the reply is mapped onto the
                                // moneymanage Data model.
                                data = JSON.parseObject(str, Data.class);
                                allAssetTv.setText(data.getAllAsset() + "元");
                                balanceTv.setText(data.getBalance() + "元");
                                freezeMoneyTv.setText(data.getFreezeMoney()+ "元");
                                collectMoneyTv.setText(data.getCollectMoney()+ "元");
                                transferMoneyTv.setText(data.getTransferMoney()+ "元");
                                allInterestTv.setText(data.getAllInterest()+ "元");
                                allInvestorMoneyTv.setText(data.getAllInvestorMoney()+ "元");
                                allWithdrawTv.setText(data.getAllWithdraw()+ "元");
                                allRechargeTv.setText(data.getAllRecharge()+ "元");
                                continueAwardsTv.setText(data.getContinueAwards()+ "元");
                                allProfitTv.setText(data.getAllProfit() + "元");
                                withdrawFeeTv.setText(data.getWithdrawFee()+ "元");

                            } else if (JsonUtils.isTokenFailure(response)) {
                                // An expired or invalid token opens the login screen and closes
                                // this one, so the user returns to a fresh screen after logging
                                // in.
                                Intent intent = new Intent(
                                        MoneyManageActivity.this,
                                        LoginRegisterActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or server errors show nothing to the user. The views keep whatever
                    // they displayed before.
                    dialog.dismiss();
                    moneyManageSv.onRefreshComplete();
                }
            });
            MyApplication.getRequestQueue().add(request);
            // The tag matches the cancelAll call in onDestroy, so a reply arriving after
            // destruction is dropped.
            request.setTag(TAG);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // TAG is the page name for Umeng. The onPageStart/onResume calls here are paired with
        // onPageEnd/onPause in onPause.
        MobclickAgent.onPageStart(TAG);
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
        // Cancels every queued or in-flight request tagged with TAG.
        MyApplication.getRequestQueue().cancelAll(TAG);
    }

    @Override
    public void addListener() {
        // moneyManageSv is assigned in findViewById, so this must run after it.
        super.addListener();
        // Only pulling down from the top is enabled, so onPullUpToRefresh below is not triggered
        // in this mode.
        moneyManageSv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        moneyManageSv
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        // Re-runs the same fetch, which also shows a fresh progress dialog.
                        getData();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The type extra chooses the list MoneyDetailsActivity shows: 1 for the recharge row and 2
        // for the withdraw row.
        switch (v.getId()) {
            case R.id.ll_moneyManange_allRecharge:
                Intent intent1 = new Intent(MoneyManageActivity.this,
                        MoneyDetailsActivity.class);
                intent1.putExtra("type", 1);
                startActivity(intent1);
                break;
            case R.id.ll_moneyManange_allWithdraw:
                Intent intent2 = new Intent(MoneyManageActivity.this,
                        MoneyDetailsActivity.class);
                intent2.putExtra("type", 2);
                startActivity(intent2);
                break;
        }
    }
}
