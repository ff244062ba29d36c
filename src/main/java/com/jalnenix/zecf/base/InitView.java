package com.jalnenix.zecf.base;

/**
 * 首先需要初始化组件，初始化数据，在初始化控件，添加监听
 */
public interface InitView {
    /**初始化组件*/
    public abstract void findViewById();
    /**初始化数据*/
    public abstract void initData();
    /**初始化控件*/
    public abstract void initView();
    /**添加监听*/
    public abstract void addListener();
}
