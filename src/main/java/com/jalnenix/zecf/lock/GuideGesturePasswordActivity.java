/*
 * Guides the user through setting a gesture lock. A drawing with fewer than 4 dots is rejected and
 * the first valid drawing is kept. A second identical drawing is stored through CipherUtil's
 * generatePassword under gesturePassword, Constants.IS_LOCK is set true, and the screen closes.
 * Any rejection clears the kept drawing, so the user starts over from the first step.
 */
package com.jalnenix.zecf.lock;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnenix.zecf.R;
import com.jalnenix.zecf.api.Constants;
import com.jalnenix.zecf.base.BaseActivity;
import com.jalnenix.zecf.base.MyApplication;
import com.jalnenix.zecf.utils.CipherUtil;
import com.jalnenix.zecf.utils.SPUtil;
import com.jalnenix.zecf.utils.ToastUtil;

import java.util.List;

/**
 * 设置手势密码：绘制两次相同的图案（至少4个点）后保存
 */
public class GuideGesturePasswordActivity extends BaseActivity {

    /** 保存手势密码的参数 */
    private static final String GESTURE_PASSWORD = "gesturePassword";
    private TextView titleTv, tipTv;
    private LockPatternView lockPatternView;
    /** 第一次绘制的图案，为空表示还未绘制 */
    private String firstPattern;

    @Override
    public void findViewById() {
        super.findViewById();
        // This method also sets the content view and registers with MyApplication. addListener
        // uses lockPatternView, so this must run before it.
        setContentView(R.layout.activity_gesture);
        MyApplication.getInstance().addActivity(this);
        titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText("设置手势密码");
        tipTv = (TextView) findViewById(R.id.tv_gesture_tip);
        lockPatternView = (LockPatternView) findViewById(R.id.lpv_gesture);
    }

    @Override
    public void addListener() {
        super.addListener();
        lockPatternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternComplete(List<Integer> pattern) {
                // Checked before comparing, so a short second drawing also throws away the first.
                if (pattern.size() < 4) {
                    restart("至少连接4个点，请重新绘制");
                    return;
                }
                // Dots 0-8 are single digits, so joining them cannot be ambiguous: [0, 4, 8, 5]
                // becomes "0485".
                StringBuilder sb = new StringBuilder();
                for (int dot : pattern) {
                    sb.append(dot);
                }
                if (firstPattern == null) {
                    firstPattern = sb.toString();
                    tipTv.setText("请再次绘制手势密码");
                } else if (firstPattern.equals(sb.toString())) {
                    SPUtil.putString(GuideGesturePasswordActivity.this, GESTURE_PASSWORD,
                            new CipherUtil().generatePassword(firstPattern));
                    SPUtil.putBoolean(GuideGesturePasswordActivity.this, Constants.IS_LOCK, true);
                    ToastUtil.showToast(GuideGesturePasswordActivity.this, "手势密码设置成功", Toast.LENGTH_SHORT);
                    finish();
                } else {
                    restart("两次绘制不一致，请重新绘制");
                }
            }
        });
    }

    /**
     * 提示并重新开始
     */
    private void restart(String msg) {
        ToastUtil.showToast(this, msg, Toast.LENGTH_SHORT);
        firstPattern = null;
        tipTv.setText("请绘制手势密码");
    }

    public void back(View view) {
        finish();
    }
}
