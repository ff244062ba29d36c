/*
 * Decides at launch whether to show the guide pages, and builds them when needed. Unless the
 * screen was opened from settings (extra 2), a stored IS_FIRST of true jumps straight to
 * MainActivity without inflating any layout. Otherwise two full-screen images and a final page
 * with a button go into a ViewPager. The button either closes the screen (from settings) or saves
 * IS_FIRST and enters the main screen.
 */
package com.jalnenix.zecf.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.jalnenix.zecf.R;
import com.jalnenix.zecf.adapter.ViewListPagerAdapter;
import com.jalnenix.zecf.api.Constants;
import com.jalnenix.zecf.base.BaseActivity;
import com.jalnenix.zecf.base.MyApplication;
import com.jalnenix.zecf.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎界面：第一次启动时展示引导页，之后直接进入主界面；
 * 从设置界面进入（intent为2）时只展示引导页，最后的按钮关闭本界面
 */
public class WelcomeActivity extends BaseActivity {

    private ViewPager viewPager;
    /** 是否从设置界面进入 */
    private boolean isFromSetting;

    @Override
    public void findViewById() {
        super.findViewById();
        // -1 is the default when the extra is absent, so any launch without intent == 2 counts as
        // a normal start.
        isFromSetting = getIntent().getIntExtra("intent", -1) == 2;
        // IS_FIRST为true表示已经看过引导页
        if (!isFromSetting && SPUtil.getBoolean(this, Constants.IS_FIRST)) {
            enterMain();
            // Returning here skips setContentView and addActivity, so on this path the activity is
            // never registered with MyApplication.
            return;
        }
        setContentView(R.layout.activity_welcome);
        MyApplication.getInstance().addActivity(this);
        viewPager = (ViewPager) findViewById(R.id.vp_welcome);

        List<View> views = new ArrayList<>();
        int[] guides = {R.drawable.guide_1, R.drawable.guide_2};
        for (int guide : guides) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(guide);
            views.add(imageView);
        }
        View lastView = getLayoutInflater().inflate(R.layout.activity_welcome_last, null);
        Button startBtn = (Button) lastView.findViewById(R.id.btn_welcome_start);
        // The same last page serves both cases; only the label and the click branch differ.
        startBtn.setText(isFromSetting ? "返回" : "立即体验");
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFromSetting) {
                    finish();
                } else {
                    // Saved before leaving, so the next normal launch takes the early exit above.
                    SPUtil.putBoolean(WelcomeActivity.this, Constants.IS_FIRST, true);
                    enterMain();
                }
            }
        });
        views.add(lastView);
        viewPager.setAdapter(new ViewListPagerAdapter(views));
    }

    /**
     * 进入主界面
     */
    private void enterMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
