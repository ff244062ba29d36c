package com.jalnenix.zecf.utils;

import android.util.Log;

import com.jalnenix.zecf.api.Constants;

/**
 * 日志工具类，Constants.IS_LOG为true时才输出
 */
public class MyLog {
    private static final String TAG = "zecf";

    public static void e(String tag, String msg) {
        if (Constants.IS_LOG) {
            Log.e(tag, msg);
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }
}
