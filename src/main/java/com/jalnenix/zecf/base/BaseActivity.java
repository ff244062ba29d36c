/*
 * Base activity that removes the title bar and then calls the four InitView hooks in a fixed
 * order: find views, load data, set up views, attach listeners. The hooks are empty here, and
 * subclasses override the ones they need.
 */
package com.jalnenix.zecf.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

/**
 * 抽取基类
 */
public class BaseActivity extends FragmentActivity implements InitView {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any content is added, so subclasses set their layout inside a hook
        // rather than before calling super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        findViewById();
        initData();
        initView();
        addListener();
    }

    @Override
    public void findViewById() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void addListener() {

    }
}
