/*
 * Stand-in for the Umeng analytics and share SDK, which no registry here serves: called members only.
 */
package com.umeng.analytics;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** 网页统计：把给定的 WebChromeClient 设到 WebView 上 */
public class MobclickAgentJSInterface {
    public MobclickAgentJSInterface(Context context, WebView webView, WebChromeClient client) {
        webView.setWebChromeClient(client);
    }
}
