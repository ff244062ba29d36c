/*
 * Lets a signed-in user change the login password. A tap on the confirm button runs checkInput
 * and, only when it passes, modifyPassword. checkInput copies the trimmed old and new passwords
 * into fields that the request's getParams reads later, so the body carries the values checked on
 * that tap. The POST goes through the shared Volley queue tagged with TAG, and onDestroy cancels
 * every request with that tag so no callback reaches a destroyed screen.
 */
package com.jalnenix.zecf.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalnenix.zecf.R;
import com.jalnenix.zecf.api.Apis;
import com.jalnenix.zecf.api.Constants;
import com.jalnenix.zecf.base.BaseActivity;
import com.jalnenix.zecf.base.MyApplication;
import com.jalnenix.zecf.customview.CleanableEditText;
import com.jalnenix.zecf.customview.CustomProgressDialog;
import com.jalnenix.zecf.utils.CipherUtil;
import com.jalnenix.zecf.utils.JsonUtils;
import com.jalnenix.zecf.utils.MyLog;
import com.jalnenix.zecf.utils.NetWorkUtils;
import com.jalnenix.zecf.utils.SPUtil;
import com.jalnenix.zecf.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改登录密码
 */
public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ModifyPasswordActivity";
    private TextView titleTv;
    private CleanableEditText oldEt, newEt, sureEt;
    private Button sureBtn;
    private CustomProgressDialog dialog;
    /**
     * Written by checkInput and read back when Volley calls getParams, which happens after
     * modifyPassword has returned. They hold trimmed text, so leading or trailing spaces never
     * become part of a submitted password.
     */
    private String oldPassword, newPassword;

    @Override
    public void findViewById() {
        super.findViewById();
        setContentView(R.layout.activity_modifypassword);
        MyApplication.getInstance().addActivity(this);
        titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText("修改密码");
        oldEt = (CleanableEditText) findViewById(R.id.et_modifyPassword_old);
        newEt = (CleanableEditText) findViewById(R.id.et_modifyPassword_new);
        sureEt = (CleanableEditText) findViewById(R.id.et_modifyPassword_sure);
        sureBtn = (Button) findViewById(R.id.btn_modifyPassword_sure);
    }

    @Override
    public void addListener() {
        super.addListener();
        sureBtn.setOnClickListener(this);
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // The && order means checkInput, and its toasts, run only for the confirm button.
        if (v.getId() == R.id.btn_modifyPassword_sure && checkInput()) {
            modifyPassword();
        }
    }

    /**
     * 校验输入
     */
    private boolean checkInput() {
        // The checks run in a fixed order and the first failure shows its toast and stops. For
        // example, an empty old field reports only that, even when the two new fields also differ.
        oldPassword = oldEt.getText().toString().trim();
        newPassword = newEt.getText().toString().trim();
        String surePassword = sureEt.getText().toString().trim();
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtil.showToast(this, "请输入原密码", Toast.LENGTH_SHORT);
            return false;
        }
        if (TextUtils.isEmpty(newPassword)) {
            ToastUtil.showToast(this, "请输入新密码", Toast.LENGTH_SHORT);
            return false;
        }
        // 必须同时包含大小写字母和数字，并且位数在8-32之间
        if (!newPassword.matches(Constants.PASSWORD)) {
            ToastUtil.showToast(this, "请按规范输入密码", Toast.LENGTH_SHORT);
            return false;
        }
        // Compared only after the pattern check, so a confirmation typo is reported once the new
        // password is well formed.
        if (!newPassword.equals(surePassword)) {
            ToastUtil.showToast(this, "两次输入的新密码不一致", Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * 提交修改
     */
    private void modifyPassword() {
        // A new dialog is made on each submit. It can't be closed by an outside touch, so the user
        // can't tap again until a response, an error or the offline branch dismisses it.
        dialog = new CustomProgressDialog(this, "");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        if (!NetWorkUtils.isNetworkConnected(MyApplication.getInstance())) {
            ToastUtil.showToast(this, "网络已经断开，请连接网略", Toast.LENGTH_LONG);
            dialog.dismiss();
            return;
        }
        // The stored token is appended directly to the endpoint URL, not sent as a body parameter.
        String url = Apis.MODIFY_PASSWORD_URL + SPUtil.getString(this, "token");
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                MyLog.e(TAG, "修改密码-----" + response);
                // Three outcomes: success closes the screen, an expired token opens the login
                // screen and closes this one, and any other reply shows the server's message and
                // keeps the inputs for another try.
                if (JsonUtils.isSuccess(response)) {
                    ToastUtil.showToast(ModifyPasswordActivity.this, "修改成功", Toast.LENGTH_SHORT);
                    finish();
                } else if (JsonUtils.isTokenFailure(response)) {
                    startActivity(new Intent(ModifyPasswordActivity.this, LoginRegisterActivity.class));
                    finish();
                } else {
                    ToastUtil.showToast(ModifyPasswordActivity.this, JsonUtils.getMsg(response), Toast.LENGTH_SHORT);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or timeout error only the dialog is dismissed; no message is shown.
                dialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                CipherUtil cipherUtil = new CipherUtil();
                params.put("oldpassword", cipherUtil.generatePassword(oldPassword));
                params.put("newpassword", cipherUtil.generatePassword(newPassword));
                return params;
            }
        };
        // The first attempt waits 5000 ms. The one retry grows the timeout by 5000 × 1.0 to 10000
        // ms, so an unresponsive server takes about 15 s before the error listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        request.setTag(TAG);
        MyApplication.getRequestQueue().add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling by TAG stops late responses from dismissing the dialog or calling finish
        // after destruction.
        MyApplication.getRequestQueue().cancelAll(TAG);
    }
}
