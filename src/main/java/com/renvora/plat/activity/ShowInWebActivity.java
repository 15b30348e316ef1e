/*
 * Shows a web page in a WebView, with JavaScript and zoom controls switched on. The URL and title
 * come from the base class's baseBundle, under EXT_URL and APP_TITLE.
 */
package com.renvora.plat.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.yxplatform.R;

public class ShowInWebActivity extends AbstractCwdtActivity {
	private WebView webview;
	private String currentUrl;

	/**
	 * Bundle key the caller uses to pass the page URL.
	 */
	public static String EXT_URL = "EXT_URL";

	// 从url加载内容
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_show_in_web);
		PrepareComponents();
		btn_TopRightButton.setVisibility(View.GONE);
		currentUrl = baseBundle.getString(EXT_URL);
		SetAppTitle(baseBundle.getString(APP_TITLE));
		// With no URL the WebView is neither set up nor loaded, leaving the page blank.
		if (currentUrl != null) {
			InitWebView();
			webview.loadUrl(currentUrl);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void InitWebView() {
		webview = (WebView) findViewById(R.id.webview);
		// 支持javascript
		webview.getSettings().setJavaScriptEnabled(true);
		// 设置可以支持缩放
		webview.getSettings().setSupportZoom(true);
		// 设置出现缩放工具
		webview.getSettings().setBuiltInZoomControls(true);
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

	}

}
