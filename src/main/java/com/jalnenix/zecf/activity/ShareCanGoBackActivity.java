/*
 * Shows the web page named by the launching Intent's "url" extra under a header taken from its
 * "title" extra, and keeps link clicks inside the same WebView. findViewById inflates the shared
 * web layout, shows the title bar's right area, sets up the analytics JS interface and enables
 * JavaScript. It then attaches a client that shows one progress dialog while a page loads and
 * dismisses it when loading finishes. onResume and onPause report page start and end to analytics
 * under the same title.
 */
package com.jalnenix.zecf.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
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

public class ShareCanGoBackActivity extends BaseActivity {
	private static final String TAG = "InformationActivity";
	private WebView webView;
	private CustomProgressDialog dialog;
	private String title;
	private TextView titleTv;
	private String url;
	private ImageView rightIv;
	private RelativeLayout rightLayout;

	@Override
	public void findViewById() {
		super.findViewById();
		setContentView(R.layout.activity_base_webview);
		MyApplication.getInstance().addActivity(this);
		rightLayout = (RelativeLayout) findViewById(R.id.rl_title_right);
		rightLayout.setVisibility(View.VISIBLE);
		titleTv = (TextView) findViewById(R.id.tv_title);
		webView = (WebView) findViewById(R.id.wv_adContent);
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		new MobclickAgentJSInterface(this, webView, new WebChromeClient());
		url = intent.getStringExtra("url");
		webView.loadUrl(url);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		titleTv.setText(title);
		dialog = new CustomProgressDialog(this, "");
		webView.setWebViewClient(new MyWebViewClient());
	}
	public void back(View view) {
		finish();
	}
	public class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			webView.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// show() is called without an isShowing check, so several starts before one finish
			// call it on the already visible dialog.
			dialog.show();
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			dialog.dismiss();
			super.onPageFinished(view, url);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The page name must match the one passed to onPageStart in onResume so analytics can pair
		// the two events.
		MobclickAgent.onPageEnd(title);
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(title);
		MobclickAgent.onResume(this);
	}

}
