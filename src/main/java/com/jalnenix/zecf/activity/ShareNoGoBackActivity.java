/*
 * Shows a web page from the "url" extra and lets the user share it through a share board offering
 * Sina Weibo, WeChat and WeChat Moments. During view setup getSinaShortUrl sends a Volley GET to a
 * shortening endpoint and keeps any result in shortUrl. A later Sina share uses that short link,
 * or the full url if none has arrived. Share text comes from the "share" extra, or from
 * Defaultcontent.text when that extra is empty. The share image is read from the "shareImg" extra
 * when a platform is picked. The request is tagged with TAG so onDestroy can cancel it.
 */
package com.jalnenix.zecf.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalnenix.zecf.R;
import com.jalnenix.zecf.api.Apis;
import com.jalnenix.zecf.api.Defaultcontent;
import com.jalnenix.zecf.base.BaseActivity;
import com.jalnenix.zecf.base.MyApplication;
import com.jalnenix.zecf.customview.CustomProgressDialog;
import com.jalnenix.zecf.utils.MyLog;
import com.jalnenix.zecf.utils.SPUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.MobclickAgentJSInterface;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareNoGoBackActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "InformationActivity";
	private WebView webView;
	private CustomProgressDialog dialog;
	private String title;
	private TextView titleTv;
	private String url;
	private ImageView rightIv;
	private RelativeLayout rightLayout;
	private Handler handler;

	private UMImage image;
	private String share;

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
		MyLog.e(TAG, "分享-----" + intent.getStringExtra("share"));
		// TextUtils.isEmpty is true for both a missing extra (null) and an empty string, so either
		// case falls back to the default text.
		if (TextUtils.isEmpty(intent.getStringExtra("share")))
			share = Defaultcontent.text;
		else
			share = getIntent().getStringExtra("share");
		webView.loadUrl(url);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		titleTv.setText(title);
		dialog = new CustomProgressDialog(this, "");
		webView.setWebViewClient(new MyWebViewClient());
		// The whole right area of the title bar acts as the share button; onClick dispatches on
		// its id.
		rightLayout.setOnClickListener(this);
		// Runs after url is read because the request encodes it; the answer arrives
		// asynchronously, so a share made before it lands finds shortUrl still null.
		getSinaShortUrl();
		MyLog.e(TAG, "0000000000000----------" + url);
	}
	public void back(View view) {
		SPUtil.putBoolean(this, "isShowDialog", true);
		finish();
	}
	/**
	 * Unlike the other share screen's client, this one does not override shouldOverrideUrlLoading,
	 * so with a client set the WebView loads clicked links itself.
	 */
	public class MyWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// onPageStarted can fire for several loads, for example through redirects, before
			// onPageFinished, so show() is skipped while the dialog is already visible.
			if (!dialog.isShowing())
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
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_title_right:
				new ShareAction(ShareNoGoBackActivity.this).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
						.setShareboardclickCallback(new ShareBoardlistener() {
							@Override
							public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
								// A new UMImage is built on every board click, reading the image
								// address from the intent each time.
								image = new UMImage(ShareNoGoBackActivity.this, getIntent().getStringExtra("shareImg"));

								if (share_media.equals(SHARE_MEDIA.SINA)) {
									MyLog.e(TAG, "短链接---------" + shortUrl);
									// fall back to the long url if shortening has not succeeded
									if (TextUtils.isEmpty(shortUrl))
										shortUrl = url;

									new ShareAction(ShareNoGoBackActivity.this).withText(share).setPlatform(share_media).setCallback(umShareListener).withTargetUrl(shortUrl).withMedia(image).share();
								} else {
									// WeChat targets get the full url and also use the share text
									// as the title; only Sina receives the short link.
									new ShareAction(ShareNoGoBackActivity.this).withText(share).setPlatform(share_media).setCallback(umShareListener).withTargetUrl(url).withTitle(share).withMedia(image).share();
								}
							}
						}).open();
				break;
		}
	}

	private String shortUrl;

	private void getSinaShortUrl() {
		String shortParameter = url;
		try {
			shortParameter = URLEncoder.encode(url, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String sinaShortUrl = Apis.SINA_SHORT_URL + shortParameter;
		MyLog.e(TAG,"sina------------"+sinaShortUrl);
		StringRequest request = new StringRequest(Request.Method.GET, sinaShortUrl, new Response.Listener<String>() {
			@Override
			public void onResponse(String result) {
				MyLog.e(TAG, "短链接1--------" + result);
				try {
					// The body is expected to be a JSON array whose first object holds
					// "url_short". optString returns "" when the key is absent, and the Sina
					// branch treats "" like null and falls back to url. A body that is not an
					// array, or an empty array, throws JSONException and leaves shortUrl
					// unchanged.
					JSONArray jsonArray = new JSONArray(result);
					JSONObject jsonObject = jsonArray.getJSONObject(0);
					shortUrl = jsonObject.optString("url_short");
					MyLog.e(TAG, "短链接166666677771---------" + shortUrl);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			// A failed request leaves shortUrl as it was, so Sina shares fall back to the long
			// url.
			@Override
			public void onErrorResponse(VolleyError volleyError) {
			}
		});
		MyApplication.getRequestQueue().add(request);
		// Allows a 5000 ms timeout and one retry; the backoff multiplier 1.0 keeps the retry's
		// timeout at 5000 ms.
		request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
		// The tag matches the cancelAll call in onDestroy.
		request.setTag(TAG);
	}

	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA share_media) {

		}

		@Override
		public void onError(SHARE_MEDIA share_media, Throwable throwable) {

		}

		@Override
		public void onCancel(SHARE_MEDIA share_media) {

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes results on to the share SDK so it receives the outcome of the platform screens it
		// opens.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(title);
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(title);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling by TAG drops the pending shortening request so its listener does not run
		// after the activity is gone.
		MyApplication.getRequestQueue().cancelAll(TAG);
	}
}
