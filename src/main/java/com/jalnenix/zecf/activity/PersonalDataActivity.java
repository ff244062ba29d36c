/*
 * Shows the user's profile summary and sends each row to the screen that edits it. onResume calls
 * getData whenever the screen becomes visible, so coming back from any edit screen reloads the
 * profile. The parsed result is kept in data: showData renders it, and onClick reads it to decide
 * where each row leads. Until the first successful load, data is null and taps are ignored.
 * Requests use the shared Volley queue tagged with TAG and are cancelled in onDestroy.
 */
package com.jalnenix.zecf.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalnenix.zecf.R;
import com.jalnenix.zecf.api.Apis;
import com.jalnenix.zecf.base.BaseActivity;
import com.jalnenix.zecf.base.MyApplication;
import com.jalnenix.zecf.customview.RoundImageView;
import com.jalnenix.zecf.model.persondata.Data;
import com.jalnenix.zecf.utils.JsonUtils;
import com.jalnenix.zecf.utils.MyLog;
import com.jalnenix.zecf.utils.NetWorkUtils;
import com.jalnenix.zecf.utils.SPUtil;
import com.jalnenix.zecf.utils.ToastUtil;

/**
 * 个人资料：头像、用户名、实名认证、资金托管、银行卡、手机号
 */
public class PersonalDataActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "PersonalDataActivity";
    private TextView titleTv, userNameTv, realNameTv, hostingTv, bankTv;
    private RoundImageView avatarIv;
    private LinearLayout avatarLayout, userNameLayout, realNameLayout, hostingLayout, bankLayout, phoneLayout;
    /**
     * Null until a successful response, then replaced on each reload, so onClick acts on the flags
     * fetched most recently.
     */
    private Data data;

    @Override
    public void findViewById() {
        super.findViewById();
        setContentView(R.layout.activity_personaldata);
        MyApplication.getInstance().addActivity(this);
        titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText("个人资料");
        avatarIv = (RoundImageView) findViewById(R.id.riv_personalData_avatar);
        userNameTv = (TextView) findViewById(R.id.tv_personalData_userName);
        realNameTv = (TextView) findViewById(R.id.tv_personalData_realName);
        hostingTv = (TextView) findViewById(R.id.tv_personalData_hosting);
        bankTv = (TextView) findViewById(R.id.tv_personalData_bank);
        avatarLayout = (LinearLayout) findViewById(R.id.ll_personalData_avatar);
        userNameLayout = (LinearLayout) findViewById(R.id.ll_personalData_userName);
        realNameLayout = (LinearLayout) findViewById(R.id.ll_personalData_realName);
        hostingLayout = (LinearLayout) findViewById(R.id.ll_personalData_hosting);
        bankLayout = (LinearLayout) findViewById(R.id.ll_personalData_bank);
        phoneLayout = (LinearLayout) findViewById(R.id.ll_personalData_phone);
    }

    @Override
    public void addListener() {
        super.addListener();
        avatarLayout.setOnClickListener(this);
        userNameLayout.setOnClickListener(this);
        realNameLayout.setOnClickListener(this);
        hostingLayout.setOnClickListener(this);
        bankLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
    }

    public void back(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 每次回到本界面都刷新资料
        getData();
    }

    @Override
    public void onClick(View v) {
        // 资料未加载时不响应
        if (data == null) {
            return;
        }
        // Stays null for rows that lead nowhere in the current state, such as the real-name row
        // once isauth is true, so the final check starts nothing.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ll_personalData_avatar://修改头像
                intent = new Intent(this, NoShareNoGoBackActivity.class);
                intent.putExtra("title", "修改头像");
                intent.putExtra("url", data.getModifyavaterurl());
                break;
            case R.id.ll_personalData_userName://修改用户名
                intent = new Intent(this, ModifyUserNameActivity.class);
                break;
            case R.id.ll_personalData_realName://实名认证
                // Verification can only be started while unverified; a verified user's tap does
                // nothing.
                if (!data.getIsauth()) {
                    intent = new Intent(this, RealNameActivity.class);
                }
                break;
            case R.id.ll_personalData_hosting://开通托管
                // Likewise, the hosting page opens only while hosting isn't yet set up.
                if (!data.getIshosting()) {
                    intent = new Intent(this, NoShareNoGoBackActivity.class);
                    intent.putExtra("title", "绑定托管");
                    // The server's hosting URL gets a fixed path plus the stored token as
                    // app_token, so the web page receives the same token the API calls use.
                    intent.putExtra("url", data.getHostingUrl() + "/android/?app_token=" + SPUtil.getString(this, "token"));
                }
                break;
            case R.id.ll_personalData_bank://银行卡
                // Users with a bound card go to their card; others go to the binding flow.
                intent = new Intent(this, data.getIsbindbank() ? MyBankActivity.class : BindBankSencondActivity.class);
                break;
            case R.id.ll_personalData_phone://修改手机号
                intent = new Intent(this, ModifyPhoneNumActivity.class);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * 获取个人资料
     */
    private void getData() {
        // When offline, only a toast is shown, and whatever was loaded earlier stays on screen.
        if (!NetWorkUtils.isNetworkConnected(MyApplication.getInstance())) {
            ToastUtil.showToast(this, "网络已经断开，请连接网略", Toast.LENGTH_LONG);
            return;
        }
        String url = Apis.PERSONAL_DATA_URL + SPUtil.getString(this, "token");
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MyLog.e(TAG, "个人资料-----" + response);
                        // Only the data field of a successful reply is parsed into Data. A token
                        // failure sends the user to log in, and any other reply is ignored,
                        // leaving the previous view.
                        if (JsonUtils.isSuccess(response)) {
                            data = JSON.parseObject(JsonUtils.getFieldData(response, "data"), Data.class);
                            showData();
                        } else if (JsonUtils.isTokenFailure(response)) {
                            startActivity(new Intent(PersonalDataActivity.this, LoginRegisterActivity.class));
                            finish();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Timeout of 5000 ms with one retry, as in the other requests of this kind.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        request.setTag(TAG);
        MyApplication.getRequestQueue().add(request);
    }

    /**
     * 显示个人资料
     */
    private void showData() {
        // Called only right after data is assigned from a successful response.
        userNameTv.setText(data.getUsername());
        realNameTv.setText(data.getIsauth() ? "已认证" : "未认证");
        hostingTv.setText(data.getIshosting() ? "已开通" : "未开通");
        bankTv.setText(data.getIsbindbank() ? "已绑定" : "未绑定");
        // 默认头像时返回空串
        if (TextUtils.isEmpty(data.getAvater())) {
            avatarIv.setImageResource(R.drawable.user_nomal_icon);
        } else {
            // 头像可能在网页中被修改，不使用缓存
            Glide.with(this).load(data.getAvater()).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.user_nomal_icon).into(avatarIv);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending load from calling showData or finish after the screen is gone.
        MyApplication.getRequestQueue().cancelAll(TAG);
    }
}
