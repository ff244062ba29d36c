/*
 * Lets a user reset a forgotten password by phone number in two server calls. sendCode checks the
 * phone number and posts it to ask for an SMS code, then starts a 60-second countdown on the code
 * button if the server answers code 0. forgetPassword runs checkInput over phone, code and
 * password, posts all three, and on success opens LoginRegisterActivity and closes itself. The
 * fields phoneNum, code and password are filled just before each request and read later by the
 * getParams overrides, while dialog is replaced by each request. Each request carries a tag so
 * that onDestroy can cancel anything still pending.
 */
package com.jalnenix.zecf.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.jalnenix.zecf.utils.MyLog;
import com.jalnenix.zecf.utils.NetWorkUtils;
import com.jalnenix.zecf.utils.TimeCount;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "ForgetPasswordActivity";
    private Button sureBtn,codeBtn;
    private EditText codeEt;
    private TextView titleTv;
    private CleanableEditText phoneNumEt,passwordEt;
    private TimeCount time;
    private Context mContext;
    /**
     * Written by sendCode and checkInput, then read by getParams when Volley builds the POST body,
     * so they always hold the input from the latest button press.
     */
    private String phoneNum,code,password;
    private CustomProgressDialog dialog;
    private RelativeLayout passwordEyeLayout;
    private ImageView passwordEyeIv;
    /**
     * Flipped on each tap of the eye area; true means the password is shown as plain text.
     */
    private boolean isPasswordShow = false;

    @Override
    public void findViewById() {
        super.findViewById();
        mContext = this;
        // The layout must be set before the findViewById lookups below, or they would find no
        // views.
        setContentView(R.layout.activity_forget_password);
        MyApplication.getInstance().addActivity(this);
        titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText("找回密码");
        phoneNumEt = (CleanableEditText) findViewById(R.id.et_forgetPassword_phoneNum);
        passwordEt = (CleanableEditText) findViewById(R.id.et_forgetPassword_password);
        codeEt = (EditText) findViewById(R.id.et_forgetPassword_code);
        passwordEyeLayout = (RelativeLayout) findViewById(R.id.rl_password_eye);
        passwordEyeIv = (ImageView) findViewById(R.id.iv_password_eye);
        sureBtn = (Button) findViewById(R.id.btn_forgetPassword_sure);
        codeBtn = (Button) findViewById(R.id.btn_forgetPassword_code);
    }

    @Override
    public void addListener() {
        super.addListener();
        sureBtn.setOnClickListener(this);
        passwordEyeLayout.setOnClickListener(this);
        codeBtn.setOnClickListener(this);
    }

    /**
     * 返回
     * @param view
     */
    public void back(View view){
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_forgetPassword_code:
                sendCode();


                break;

            case R.id.rl_password_eye://显示隐藏密码
                // Flip first, then apply the matching icon and transformation.
                // HideReturnsTransformationMethod shows the text as typed, and
                // PasswordTransformationMethod masks it.
                isPasswordShow=!isPasswordShow;
                if (isPasswordShow){
                    passwordEyeIv.setBackgroundResource(R.drawable.eye_open);
                    passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else {
                    passwordEyeIv.setBackgroundResource(R.drawable.eye_close);
                    passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;

            case R.id.btn_forgetPassword_sure://确定修改
                forgetPassword();
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        // The trimmed number is stored in the field, because getParams reads it after this method
        // has returned.
        phoneNum = phoneNumEt.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)){
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        // 验证手机格式
        if (!phoneNum.matches(Constants.PHONENUM)) {
            Toast.makeText(this, "请输入合理的手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog is only created after both checks pass, so bad input gets a toast but no
        // spinner.
        dialog = new CustomProgressDialog(this, "");
        dialog.show();
        // Stops a tap outside from closing the spinner while the request is in flight.
        dialog.setCanceledOnTouchOutside(false);
        // When offline, the dialog is closed at once and no request is queued.
        if (!NetWorkUtils.isNetworkConnected(MyApplication.getInstance())) {
            Toast.makeText(this, "网络已经断开，请连接网略", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }else{
            StringRequest request = new StringRequest(Request.Method.POST, Apis.FORGET_PASSWORD_SEND_CODE, new Response.Listener<String>() {
                @Override
                public void onResponse(String result) {
                    // Each listener dismisses first, so the spinner closes whatever the outcome.
                    dialog.dismiss();
                    MyLog.e(TAG, "找回密码发送验证码-----" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // This local code is the server status and hides the field of the same
                        // name. optInt gives 0 when the key is missing, so a body without "code"
                        // also takes the success branch.
                        int code = jsonObject.optInt("code");
                        String msg = jsonObject.optString("msg");
                        if (code == 0) {
                            Toast.makeText(ForgetPasswordActivity.this, "短信验证码已发送", Toast.LENGTH_SHORT).show();
                            // 60000 ms total with a 1000 ms step gives 60 ticks. The timer is only
                            // built after a confirmed send.
                            time = new TimeCount(60000, 1000,codeBtn);
                            time.start();
                        } else {
                            Toast.makeText(ForgetPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Network and server errors only close the spinner and show nothing.
                    dialog.dismiss();
                }
            }){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String,String> params = new HashMap<String, String>();
                    params.clear();
                    // phoneNum is read when the body is built, which happens after add().
                    params.put("mobile",phoneNum);
                    return params;
                }
            };
            MyApplication.getRequestQueue().add(request);
            // onDestroy cancels requests by this tag.
            request.setTag("ForgetPasswordActivity");
        }
    }

    /**
     * 校验输入格式
     * @return
     */
    private boolean checkInput() {
        // All three fields are overwritten before any check runs, so they hold the latest input
        // even when validation fails.
        phoneNum = phoneNumEt.getText().toString().trim();
        code = codeEt.getText().toString().trim();
        password = passwordEt.getText().toString().trim();

        if (TextUtils.isEmpty(phoneNum)){
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
            return false;
        }

        // 验证手机格式
        if (!phoneNum.matches(Constants.PHONENUM)) {
            Toast.makeText(this, "请输入合理的手机号码", Toast.LENGTH_SHORT).show();
            return false;
        }
        /**校验短信验证码的合理性*/
        if (TextUtils.isEmpty(code)){
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The length is counted after trim and the characters are not checked. For example,
        // "12345" is rejected and "abcdef" passes.
        if (code.length()!=6){
            Toast.makeText(this, "请输入6位验证码", Toast.LENGTH_SHORT).show();
            return false;
        }
        /**校验密码的合理性*/
        if (TextUtils.isEmpty(password)){
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return false;
        }
        // 校验必须同时包含大小写字母和数字，并且位数在8――32之间
        if (!password.matches(Constants.PASSWORD)){
            Toast.makeText(this, "请按规范输入密码", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 确定修改
     */
    private void forgetPassword() {
        // If checkInput fails, nothing else happens; the toast it showed is the only feedback.
        if (checkInput()){
            dialog = new CustomProgressDialog(this, "");//创建对话框
            dialog.show();
            if (!NetWorkUtils.isNetworkConnected(MyApplication.getInstance())) {//验证网络
                Toast.makeText(this, "网络已经断开，请连接网略", Toast.LENGTH_LONG).show();
                dialog.dismiss();
            } else {//网络已连接
                StringRequest request = new StringRequest(Request.Method.POST, Apis.FORGET_PASSWORD_URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        dialog.dismiss();
                        MyLog.e(TAG, "忘记密码-----" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // As in sendCode, this local code shadows the field. getParams lives
                            // in another anonymous class and still reads the field holding the SMS
                            // code.
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            if (code == 0) {
                                Toast.makeText(ForgetPasswordActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                // The intent has no "intent" extra, so back in
                                // LoginRegisterActivity goes on to MainActivity.
                                Intent intent = new Intent(ForgetPasswordActivity.this,LoginRegisterActivity.class);
                                startActivity(intent);
                                // Finishing here keeps the reset screen out of the back stack.
                                finish();
                            } else {
                                Toast.makeText(ForgetPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        dialog.dismiss();
                    }
                }){
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String,String> params = new HashMap<String, String>();
                        params.put("password",password);
                        params.put("mobile",phoneNum);
                        params.put("code",code);
                        return params;
                    }
                };
                MyApplication.getRequestQueue().add(request);
                // 设置超时时间和重试次数
                request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
                request.setTag("forgetPassword");

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page tracking; this start is paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("ForgetPasswordActivity");
        MobclickAgent.onResume(mContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ForgetPasswordActivity");
        MobclickAgent.onPause(mContext);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both tags are cancelled so no listener runs against a destroyed activity.
        MyApplication.getRequestQueue().cancelAll("ForgetPasswordActivity");
        MyApplication.getRequestQueue().cancelAll("forgetPassword");
    }
}
