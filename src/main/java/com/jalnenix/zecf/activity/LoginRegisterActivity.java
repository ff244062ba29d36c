/*
 * Hosts the login and register fragments in a MyViewPager whose page is set only from code: the
 * radio group maps rb_login to page 0 and rb_register to page 1. switchLoginFragment moves the
 * pager and the radio check together. The back key and back(View) both go through enterMain. That
 * method finishes when the int extra "intent" is 1, and otherwise sets SPUtil flags and starts
 * MainActivity, whose onResume reads "backMain" to select the home tab.
 */
package com.jalnenix.zecf.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import com.jalnenix.zecf.R;
import com.jalnenix.zecf.adapter.ViewPagerAdapter;
import com.jalnenix.zecf.base.BaseActivity;
import com.jalnenix.zecf.base.MyApplication;
import com.jalnenix.zecf.customview.MyViewPager;
import com.jalnenix.zecf.fragment.LoginFragment;
import com.jalnenix.zecf.fragment.RegisterFragment;
import com.jalnenix.zecf.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 登陆注册界面
 */

public class LoginRegisterActivity extends BaseActivity {
    private Context mContext;
    private RadioGroup radioGroup;
    private MyViewPager viewPager;
    private List<Activity> activityList;
    private LoginFragment loginFragment;
    private RegisterFragment registerFragment;
    private ViewPagerAdapter adapter;
    private List<Fragment> fragments;
    @Override
    public void findViewById() {
        super.findViewById();
        setContentView(R.layout.activity_loginregegister);
        mContext = this;
        MyApplication.getInstance().addActivity(this);
        radioGroup = (RadioGroup) findViewById(R.id.rg_loginRegister);
        viewPager = (MyViewPager) findViewById(R.id.mvp_loginRegister);
        // Both are set false here; every page change in this class comes from setCurrentItem.
        viewPager.setTouchIntercept(false);
        viewPager.setCanScroll(false);
    }

    @Override
    public void initView() {
        super.initView();
        // 初始化fragment，并设置ViewPager的适配器
        loginFragment = new LoginFragment();
        registerFragment = new RegisterFragment();
        fragments = new ArrayList<>();
        // The order of this list fixes the page indices, login 0 and register 1, that the listener
        // and switchLoginFragment use.
        fragments.add(loginFragment);
        fragments.add(registerFragment);
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void addListener() {
        super.addListener();
        // 单选按钮添加一个选择的改变监听
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_login://点击了登录
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.rb_register://点击了注册
                        viewPager.setCurrentItem(1);
                        break;
                }
            }
        });
    }

    /**
     * 切换到登录界面
     */
    public void switchLoginFragment() {
        viewPager.setCurrentItem(0);
        // If rb_login was not already checked, check() also fires the listener, which sets page 0
        // a second time.
        radioGroup.check(R.id.rb_login);
    }

    /**
     * 重写创建活动时的返回
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                enterMain();
                // Returning true consumes the back key, so the default finish does not run and
                // enterMain decides instead.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void back (View view){
        enterMain();
    }

    /**
     * 展示主界面
     */
    private void enterMain() {
        // The default -1 applies when the extra is absent, as when MainActivity or
        // ForgetPasswordActivity starts this screen, and that takes the branch that starts
        // MainActivity.
        if (getIntent().getIntExtra("intent", -1) == 1) {
            finish();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            // MainActivity.onResume reads "backMain", checks the home tab, then sets it back to
            // false.
            SPUtil.putBoolean(this, "backMain", true);
            SPUtil.putBoolean(this, "login_finish", true);
            startActivity(intent);
            finish();

        }

    }
}
