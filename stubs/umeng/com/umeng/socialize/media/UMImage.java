/*
 * Stand-in for the Umeng analytics and share SDK, which no registry here serves: called members only.
 */
package com.umeng.socialize.media;

import android.content.Context;

/** 分享的图片地址 */
public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public String toUrl() {
        return url;
    }
}
