/*
 * Runs the main screen as four bottom tabs whose fragments share the container fragment_main. Each
 * switch begins a transaction, hides every fragment created so far, then adds the target if its
 * field is null or shows it if not. Fragments are kept in fields once built, except the raise
 * fragment, which switchRaiseFragment rebuilds each time. The mine tab opens only when the SPUtil
 * flag "is_login" is true; otherwise LoginRegisterActivity is started. onResume reads one-time
 * signals from the intent and from SPUtil to choose a tab, clearing each one, and back must be
 * pressed twice within 2 seconds to exit.
 */
package com.jalnenix.zecf.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.jalnenix.zecf.R;
import com.jalnenix.zecf.base.BaseFragment;
import com.jalnenix.zecf.base.MyApplication;
import com.jalnenix.zecf.fragment.HomePagerFragment;
import com.jalnenix.zecf.fragment.InformationFragment;
import com.jalnenix.zecf.fragment.MyFragment;
import com.jalnenix.zecf.fragment.RaiseFragment;
import com.jalnenix.zecf.utils.SPUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 主界面
 */
public class MainActivity extends FragmentActivity {
    private static final String TAG = "MainActivity";
    private Context mContext;
    private RadioGroup mainRg;
    private HomePagerFragment homePagerFragment;
    private RadioButton homePagerRb;
    private RaiseFragment raiseFragment;
    private RadioButton raiseRb;
    private InformationFragment informationFragment;
    private RadioButton informationRb;
    private MyFragment myFragment;
    private RadioButton mineRb;
    private FragmentManager manager;
    /**
     * Shared by initView and the tab listener; the switch methods use a local transaction instead.
     */
    private FragmentTransaction transaction;
    private BaseFragment currentFragment;
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long mExitTime;
    /**
     * Saved under "variable" in onSaveInstanceState and read back in onCreate, with a default of
     * 0.
     */
    private int mCustomVariable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 当启动恢复活动时,检查这种情况的原因--活动可能被OS写或已重新创建的配置更改，并记录它发生了什么。
        if (savedInstanceState != null) {
            // 从一个Bundle值为收集的项目。
            mCustomVariable = savedInstanceState.getInt("variable", 0);
        }

        // Views must be found before initView and addListener use them. The home fragment is added
        // before the listener exists, so that first add fires no tab callback.
        findViewById();
        initView();
        addListener();
    }
    /**
     * 调用 onSaveInstanceState,系统就包含您想保存的状态信息的Bundle。
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 保存捕捉到的额外的实例状态
        outState.putInt("variable", mCustomVariable);
    }

    public void findViewById() {
        mContext=this;
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_main);
        mainRg = (RadioGroup) findViewById(R.id.rg_main);
        homePagerRb = (RadioButton) findViewById(R.id.rb_main_homePager);
        raiseRb  = (RadioButton) findViewById(R.id.rb_main_raise);
        informationRb = (RadioButton) findViewById(R.id.rb_main_information);
        mineRb = (RadioButton) findViewById(R.id.rb_main_mine);
    }

    /**
     * 初始化View
     */
    public void initView() {
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        // On a first create every fragment field is still null, so nothing is hidden.
        hideFragment(transaction);
        if (homePagerFragment == null) {
            // 如果为空，则创建一个并添加到界面上
            homePagerFragment = HomePagerFragment.newInstance();
            transaction.add(R.id.fragment_main, homePagerFragment).commit();
        } else {
            // 如果不为空，则直接将它显示出来
            transaction.show(homePagerFragment).commit();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainActivity");
        MobclickAgent.onPause(mContext);

    }
    /**
     * 跳转到raiseFragment
     */
    public void switchRaiseFragment(int position) {
        // Always builds a new RaiseFragment carrying the given position as a string under
        // "position", in place of the one before. The tab listener passes "0" the same way.
        FragmentTransaction transaction = manager.beginTransaction();
        hideFragment(transaction);
        //每次切换理财界面都重新创建
        if (raiseFragment != null) {
            transaction.remove(raiseFragment);
        }
        raiseFragment = new RaiseFragment();
        transaction.add(R.id.fragment_main, raiseFragment).commit();
        Bundle bundle = new Bundle();
        bundle.putString("position",String.valueOf(position));
        raiseFragment.setArguments(bundle);
        // If the raise tab was not already checked, this fires the listener, whose raise branch
        // finds the new fragment and shows it in a second transaction.
        mainRg.check(R.id.rb_main_raise);
    }
    /**
     * 跳转到homePagerFragment
     */
    public void switchHomePagerFragment() {
        FragmentTransaction transaction = manager.beginTransaction();
        hideFragment(transaction);
        if (homePagerFragment == null) {
            // 如果为空，则创建一个并添加到界面上
            homePagerFragment = HomePagerFragment.newInstance();
            transaction.add(R.id.fragment_main, homePagerFragment).commit();
        } else {
            // 如果不为空，则直接将它显示出来
            transaction.show(homePagerFragment).commit();
        }
        // If home was not already checked, the listener runs too and shows the home fragment
        // again.
        mainRg.check(R.id.rb_main_homePager);
    }
    private void switchMineFragment() {
        FragmentTransaction transaction = manager.beginTransaction();
        hideFragment(transaction);
        if (myFragment == null) {
            // 如果为空，则创建一个并添加到界面上
            myFragment =  new MyFragment();
            transaction.add(R.id.fragment_main, myFragment).commit();
        } else {
            // 如果不为空，则直接将它显示出来
            transaction.show(myFragment).commit();
        }
        // Checking mine fires the listener when the tab changes, and the listener checks
        // "is_login" again before showing MyFragment.
        mainRg.check(R.id.rb_main_mine);
    }

    /*
    * RadioButton设置事件监听
    * */
    public void addListener() {
        // 为 RadioGroup组件设置事件监听器，点击不同的按钮，切换不同的Fragment
        mainRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            // 根据所选radioButton改变主界面显示
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Each tab change gets a new transaction, stored in the field.
                transaction = manager.beginTransaction();
                switch (checkedId) {
                    case R.id.rb_main_homePager://点击了首页
                        hideFragment(transaction);
                        // 如果为空，则创建一个并添加到界面上
                        if (homePagerFragment == null) {
                            homePagerFragment = HomePagerFragment.newInstance();
                            transaction.add(R.id.fragment_main, homePagerFragment).commit();
                        } else {
                            // 如果不为空，则直接将它显示出来
                            transaction.show(homePagerFragment).commit();
                        }
                        currentFragment = homePagerFragment;
                        break;
                    case R.id.rb_main_raise://点击了理财
                        hideFragment(transaction);
                        if (raiseFragment == null) {
                            raiseFragment = new RaiseFragment();
                            Bundle bundle = new Bundle();
                            // The position goes in as a string, the same form switchRaiseFragment
                            // uses.
                            bundle.putString("position","0");
                            raiseFragment.setArguments(bundle);
                            transaction.add(R.id.fragment_main,raiseFragment).commit();
                        }else {
                            transaction.show(raiseFragment).commit();
                        }
                        currentFragment = raiseFragment;
                        break;
                    case R.id.rb_main_information://点击了资讯
                        hideFragment(transaction);
                        if (informationFragment == null) {
                            informationFragment = InformationFragment.newInstance();
                            transaction.add(R.id.fragment_main,informationFragment).commit();
                        }else {
                            transaction.show(informationFragment).commit();
                        }
                        break;
                    case R.id.rb_main_mine://点击了我的
                        boolean isLogin = SPUtil.getBoolean(MainActivity.this, "is_login");
                        //判断是否处于登录状态，来来展示不同的界面
                        if (isLogin) {
                            hideFragment(transaction);
                            if (myFragment == null) {
                                myFragment = new MyFragment();
                                transaction.add(R.id.fragment_main, myFragment).commit();
                            } else {
                                transaction.show(myFragment).commit();
                            }
                        } else {
                            Intent intent = new Intent(MainActivity.this, LoginRegisterActivity.class);
                            startActivity(intent);
                        }
                        break;
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainActivity");
        MobclickAgent.onResume(mContext);
        //判断是否需要跳转到理财界面
        if (!TextUtils.isEmpty(getIntent().getStringExtra("raise"))) {
            switchRaiseFragment(0);
            getIntent().removeExtra("raise");
        }
        //判断是否结束了登录/注册界面
        if (SPUtil.getBoolean(this,"backMain")){
            // check() changes nothing when home is already checked; the flag is cleared either
            // way, so it acts only once.
            mainRg.check(R.id.rb_main_homePager);
            SPUtil.putBoolean(this,"backMain",false);
        }
        // "monthBill" and "login" are one-time signals: each is read, acted on and reset to false.
        if (SPUtil.getBoolean(this,"monthBill")){
            switchRaiseFragment(0);
            SPUtil.putBoolean(this,"monthBill",false);
        }
        if (SPUtil.getBoolean(this,"login")){
            switchMineFragment();
            SPUtil.putBoolean(this,"login",false);
        }
    }

    /**
     * 隐藏fg
     *
     * @param transaction
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (homePagerFragment != null) {
            transaction.hide(homePagerFragment);
        }
        if (raiseFragment != null) {
            transaction.hide(raiseFragment);
        }
        if (informationFragment != null) {
            transaction.hide(informationFragment);
        }
        if (myFragment != null) {
            transaction.hide(myFragment);
        }
    }

    /*
        * 系统默认按键监听，判断哪个按键被按下
        * */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Example: the first press at time t shows the toast and sets mExitTime to t. A
                // second press at t+1500 gives 1500, which is not over 2000, so the app exits; a
                // press at t+2500 shows the toast again.
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    mExitTime = System.currentTimeMillis();
                } else {
                    MyApplication.getInstance().exit();
                    // Reports the process end to the analytics SDK after the application's exit
                    // routine.
                    MobclickAgent.onKillProcess(mContext);
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        FragmentTransaction transaction = manager.beginTransaction();
        hideFragment(transaction);
    }
}
