/*
 * Gives fragments a fixed setup order: once the host activity is created, initData, initView and
 * addListener run in that order, so views must be found before then. All four hooks are empty here
 * and are overridden as needed.
 */
package com.jalnenix.zecf.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Fragment基类：视图创建后依次初始化数据、控件和监听（findViewById由子类在onCreateView中调用）
 */
public class BaseFragment extends Fragment implements InitView {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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
