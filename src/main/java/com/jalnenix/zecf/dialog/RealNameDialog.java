/*
 * Collects a real name and an ID number, checks them locally, and posts them with Volley to the
 * real-name endpoint, with the stored token appended to the URL. The confirm button goes through
 * getData, which calls checkInput and then sends the request. The skip button dismisses the
 * dialog, stores the login flag and opens MainActivity without sending anything. A progress dialog
 * covers the request and is dismissed in both listeners. A parsed response with code 0 or with any
 * other code ends the same way, with both flags stored and MainActivity started; a nonzero code
 * also toasts the server message first.
 */
package com.jalnenix.zecf.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalnenix.zecf.R;
import com.jalnenix.zecf.activity.MainActivity;
import com.jalnenix.zecf.api.Apis;
import com.jalnenix.zecf.base.MyApplication;
import com.jalnenix.zecf.customview.CleanableEditText;
import com.jalnenix.zecf.customview.CustomProgressDialog;
import com.jalnenix.zecf.utils.MyLog;
import com.jalnenix.zecf.utils.SPUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameDialog extends Dialog implements View.OnClickListener {
    /**
     * Used both as the log tag and as the request tag on the queue.
     */
    private static final String TAG = "RealNameDialog";

    private View view;
    private Button jumpBtn;
    private Button sureBtn;
    private CleanableEditText nameEt;
    private CleanableEditText IDNumberEt;
    /**
     * realName and IDNumber are written by checkInput and read later by getParams, so the form
     * body carries the trimmed values from the moment of the confirm tap.
     */
    private String realName;
    private String IDNumber;
    private WeakReference<Context> context;
    /**
     * A new progress dialog is created on each send, and the response or error listener dismisses
     * it.
     */
    private CustomProgressDialog dialog;

    public RealNameDialog(Context context) {
        super(context);
        this.context = new WeakReference<>(context);
    }

    public RealNameDialog(Context context, int theme) {
        super(context, theme);
        this.context = new WeakReference<>(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = View.inflate(context.get(), R.layout.dialog_realname, null);
        setContentView(view);

        jumpBtn = (Button) view.findViewById(R.id.btn_realName_jump);
        sureBtn = (Button) view.findViewById(R.id.btn_realName_sure);
        nameEt = (CleanableEditText) view.findViewById(R.id.et_realName_name);
        IDNumberEt = (CleanableEditText) view.findViewById(R.id.et_realName_IDNumber);

        jumpBtn.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_realName_sure:
                getData();
                break;
            case R.id.btn_realName_jump:
                dismiss();
                Intent intent = new Intent(context.get(), MainActivity.class);
                // Stores true under the key "login" through SPUtil before MainActivity starts.
                SPUtil.putBoolean(context.get(), "login", true);
                context.get().startActivity(intent);
                break;
        }
    }

    /**
     * Checks run in order, and only the first failure is toasted; the method returns true only
     * when every check passes. For example, a name "Li" with a 17-character ID fails the length
     * check, because 17 is neither 18 nor 15.
     */
    private boolean checkInput() {
        boolean flag = false;
        realName = nameEt.getText().toString().trim();
        IDNumber = IDNumberEt.getText().toString().trim();

        if (TextUtils.isEmpty(realName)) {
            Toast.makeText(context.get(), "请输入真实姓名", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(IDNumber)) {
            Toast.makeText(context.get(), "请输入身份证号", Toast.LENGTH_SHORT).show();
        } else if (IDNumber.length() != 18 && IDNumber.length() != 15) {
            Toast.makeText(context.get(), "您输入身份证号位数不正确", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }

    private void getData() {
        if (checkInput()) {
            // The token read from SPUtil under "token" is appended directly to the endpoint
            // string.
            String url = Apis.REAL_NAME_URL
                    + SPUtil.getString(context.get(), "token");
            dialog = new CustomProgressDialog(context.get(), "");
            dialog.show();
            StringRequest request = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String resultStr) {
                            dialog.dismiss();
                            MyLog.e(TAG, "实名认证-------" + resultStr);
                            try {
                                JSONObject obj = new JSONObject(resultStr);
                                // optInt gives 0 when "code" is absent or not numeric, so such a
                                // response takes the success branch.
                                int code = obj.optInt("code");
                                if (code == 0) {
                                    // 登陆
                                    Intent intent = new Intent(context.get(), MainActivity.class);
                                    SPUtil.putBoolean(context.get(), "is_login", true);
                                    SPUtil.putBoolean(context.get(), "login", true);
                                    context.get().startActivity(intent);
                                    dismiss();
                                } else {
                                    // optString gives an empty string when "msg" is absent, so the
                                    // toast can be blank.
                                    String message = obj.optString("msg");
                                    Toast.makeText(context.get(), message, Toast.LENGTH_SHORT).show();
                                    dismiss();
                                    // 登陆
                                    Intent intent = new Intent(context.get(), MainActivity.class);
                                    SPUtil.putBoolean(context.get(), "is_login", true);
                                    SPUtil.putBoolean(context.get(), "login", true);
                                    context.get().startActivity(intent);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // On a network failure only the progress dialog closes; the form stays open
                    // with its input, so the user can tap confirm again.
                    dialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.clear();
                    params.put("username", realName);
                    params.put("code", IDNumber);
                    return params;
                }
            };
            // The shared queue comes from MyApplication; the tag lets requests from this dialog be
            // cancelled as a group by TAG.
            MyApplication.getRequestQueue().add(request);
            request.setTag(TAG);
        }
    }
}
