/*
 * Stand-in for the Umeng analytics and share SDK, which no registry here serves: called members only.
 */
package com.umeng.analytics;

import android.content.Context;

/** 统计：页面与会话的记录在这里什么也不做 */
public class MobclickAgent {
    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onKillProcess(Context context) {
    }
}
