/*
 * First registration step: the user enters a phone number, asks for an SMS code, then submits the
 * number and code together. Both buttons go through one Volley POST helper, post(), whose isCheck
 * flag picks the flow. When false, it sends the code and starts TimeCount on the code button. When
 * true, it verifies the code and opens RegisterSecondActivity with the number. The input checks
 * store the trimmed values in fields that the request's getParams reads later. Requests are tagged
 * with TAG so onDestroy can cancel any still pending.
 */
package com.jalnenix.zecf.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalnenix.zecf.R;
import com.jalnenix.zecf.activity.NoShareNoGoBackActivity;
import com.jalnenix.zecf.activity.RegisterSecondActivity;
import com.jalnenix.zecf.api.Apis;
import com.jalnenix.zecf.api.Constants;
import com.jalnenix.zecf.base.BaseFragment;
import com.jalnenix.zecf.base.MyApplication;
import com.jalnenix.zecf.customview.CleanableEditText;
import com.jalnenix.zecf.customview.CustomProgressDialog;
import com.jalnenix.zecf.utils.MyLog;
import com.jalnenix.zecf.utils.NetWorkUtils;
import com.jalnenix.zecf.utils.SPUtil;
import com.jalnenix.zecf.utils.TimeCount;
import com.jalnenix.zecf.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册第一步：手机号和短信验证码，验证通过后进入注册第二步
 */
public class RegisterFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "RegisterFragment";
    /**
     * Root view inflated in onCreateView. findViewById looks up every child through it, so it must
     * be set first.
     */
    private View view;
    private CleanableEditText phoneNumEt;
    private EditText codeEt;
    private Button codeBtn, nextBtn;
    private TextView agreementTv;
    private TimeCount time;
    private CustomProgressDialog dialog;
    /**
     * Set by checkPhoneNum and checkInput, and read by getParams when Volley builds the request
     * body.
     */
    private String phoneNum, code;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_register, container, false);
        findViewById();
        return view;
    }

    @Override
    public void findViewById() {
        super.findViewById();
        phoneNumEt = (CleanableEditText) view.findViewById(R.id.et_register_phoneNum);
        codeEt = (EditText) view.findViewById(R.id.et_register_code);
        codeBtn = (Button) view.findViewById(R.id.btn_register_code);
        nextBtn = (Button) view.findViewById(R.id.btn_register_next);
        agreementTv = (TextView) view.findViewById(R.id.tv_register_agreement);
    }

    @Override
    public void addListener() {
        super.addListener();
        // Uses the views found in findViewById, so that method must already have run.
        codeBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        agreementTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register_code://获取验证码
                if (checkPhoneNum()) {
                    post(Apis.SEND_CODE_URL, false);
                }
                break;
            case R.id.btn_register_next://下一步
                // checkInput re-reads and re-checks the number too, so the number sent is the one
                // currently in the field.
                if (checkInput()) {
                    post(Apis.CHECK_CODE_URL, true);
                }
                break;
            case R.id.tv_register_agreement://注册协议
                Intent intent = new Intent(getActivity(), NoShareNoGoBackActivity.class);
                intent.putExtra("title", "注册协议");
                // The agreement page address is read through SPUtil under Constants.REGAGREE and
                // passed on unchanged.
                intent.putExtra("url", SPUtil.getString(getActivity(), Constants.REGAGREE));
                startActivity(intent);
                break;
        }
    }

    /**
     * 校验手机号
     */
    private boolean checkPhoneNum() {
        // Trimming first means a field holding only spaces counts as empty.
        phoneNum = phoneNumEt.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtil.showToast(getActivity(), "请输入手机号码", Toast.LENGTH_SHORT);
            return false;
        }
        // String.matches requires the whole trimmed number to fit the pattern, not just part of
        // it.
        if (!phoneNum.matches(Constants.PHONENUM)) {
            ToastUtil.showToast(getActivity(), "请输入合理的手机号码", Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * 校验手机号和验证码
     */
    private boolean checkInput() {
        if (!checkPhoneNum()) {
            return false;
        }
        code = codeEt.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(getActivity(), "请输入验证码", Toast.LENGTH_SHORT);
            return false;
        }
        // Only the length is checked, not the content. For example, "12ab56" passes here and is
        // left to the server.
        if (code.length() != 6) {
            ToastUtil.showToast(getActivity(), "请输入6位验证码", Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * 提交手机号：isCheck为true时连同验证码一起验证，否则发送短信验证码
     */
    private void post(String url, final boolean isCheck) {
        // A new dialog is made for each request. Its message is empty, so only the spinner shows,
        // and touches outside it do not close it.
        dialog = new CustomProgressDialog(getActivity(), "");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // With no connection, the dialog just shown is dismissed again and no request is queued.
        if (!NetWorkUtils.isNetworkConnected(MyApplication.getInstance())) {
            ToastUtil.showToast(getActivity(), "网络已经断开，请连接网略", Toast.LENGTH_SHORT);
            dialog.dismiss();
            return;
        }
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                // Dismissed before parsing, so a malformed body, which only prints the
                // JSONException, does not leave the spinner up.
                dialog.dismiss();
                MyLog.e(TAG, "注册-----" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // This local variable is the server's status and shadows the SMS-code field. 0
                    // is success, and any other value shows the server's msg. A body with no code
                    // key also reads as 0 through optInt.
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code != 0) {
                        ToastUtil.showToast(getActivity(), msg, Toast.LENGTH_SHORT);
                    } else if (isCheck) {
                        // Verification passed, and only the phone number travels to the next step.
                        Intent intent = new Intent(getActivity(), RegisterSecondActivity.class);
                        intent.putExtra("phoneNum", phoneNum);
                        startActivity(intent);
                    } else {
                        ToastUtil.showToast(getActivity(), "短信验证码已发送", Toast.LENGTH_SHORT);
                        time = new TimeCount(60000, 1000, codeBtn);
                        time.start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network errors and timeouts only close the dialog and show no message.
                dialog.dismiss();
            }
        }) {
            // Volley calls this when building the POST body, so phoneNum and code are read as they
            // are at that moment. code is sent only when verifying.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile", phoneNum);
                if (isCheck) {
                    params.put("code", code);
                }
                return params;
            }
        };
        // 5000 ms timeout, one retry, and a backoff multiplier of 1.0, so the retry also waits
        // 5000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        request.setTag(TAG);
        MyApplication.getRequestQueue().add(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged TAG, so Volley delivers no response to this fragment's
        // listeners afterwards.
        MyApplication.getRequestQueue().cancelAll(TAG);
    }
}
