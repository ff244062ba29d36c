/*
 * Stand-in for the Umeng analytics and share SDK, which no registry here serves: called members only.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/** 平台应用的返回结果：这里没有平台应用，什么也不做 */
public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
