/*
 * Shows a web page from the intent's "url" and "title" in a WebView, with the title bar's right
 * area hidden and DOM storage and JavaScript turned on. MyWebViewClient loads every link in the
 * same WebView and shows a progress dialog from page start to page finish. back(View) closes the
 * screen at once and ignores the WebView's history. Umeng page statistics are recorded under the
 * title.
 */
package com.jalnenix.zecf.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnenix.zecf.R;
import com.jalnenix.zecf.base.BaseActivity;
import com.jalnenix.zecf.base.MyApplication;
import com.jalnenix.zecf.customview.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.MobclickAgentJSInterface;

public class NoShareNoGoBackActivity extends BaseActivity {

    private TextView titleTv;
    private ImageView rightIv;
    private RelativeLayout rightLayout;
    private WebView webView;
    private String url;
    private String title;

    private CustomProgressDialog dialog;

    @Override
    public void findViewById() {
        super.findViewById();
        setContentView(R.layout.activity_base_webview);
        MyApplication.getInstance().addActivity(this);

        rightLayout = (RelativeLayout) findViewById(R.id.rl_title_right);
        rightLayout.setVisibility(View.GONE);
        titleTv = (TextView) findViewById(R.id.tv_title);
        webView = (WebView) findViewById(R.id.wv_adContent);

        Intent intent = getIntent();
        title = intent.getStringExtra("title");

        // Hands the WebView to Umeng's JS interface together with a plain WebChromeClient.
        new MobclickAgentJSInterface(this, webView, new WebChromeClient());

        url = intent.getStringExtra("url");
        webView.loadUrl(url);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        titleTv.setText(title);

        // Created here and shown or dismissed only by MyWebViewClient's page-start and page-finish
        // callbacks.
        dialog = new CustomProgressDialog(this, "");

        webView.setWebViewClient(new MyWebViewClient());

    }

    public void back(View view) {
        // Unlike the can-go-back screen, this never calls webView.goBack().
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(title); //统计页面
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(title); //统计页面
        MobclickAgent.onResume(this);
    }

    public class MyWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            dialog.show();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            dialog.dismiss();
            super.onPageFinished(view, url);
        }
    }
}
