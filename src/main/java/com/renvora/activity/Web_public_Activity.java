package com.renvora.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvora.huaiyinfy_gz.R;
import com.renvora.plat.view.AbstractCwdtActivity;

/**
 * 公共网页显示界面：标题取 TITLE，网页地址取 URL；HP 为 "HENG" 时横屏显示。
 */
public class Web_public_Activity extends AbstractCwdtActivity {
	public static final String URL = "URL";
	public static final String TITLE = "TITLE";
	/**
	 * 横竖屏参数名，值为 "HENG" 时横屏
	 */
	public static final String HP = "HP";

	private WebView web_detail;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if ("HENG".equals(intent.getStringExtra(HP))) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		setContentView(R.layout.publicactivity_web);
		PrepareComponents();
		btn_TopRightButton.setVisibility(View.GONE);

		String title = intent.getStringExtra(TITLE);
		if (title == null)
			title = "";
		SetAppTitle(title);
		String url = intent.getStringExtra(URL);

		web_detail = (WebView) findViewById(R.id.web_detail);
		WebSettings setting = web_detail.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setBuiltInZoomControls(true);
		setting.setSupportZoom(true);
		setting.setDisplayZoomControls(false);
		// 网页按屏幕宽度显示
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		web_detail.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		web_detail.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
		});
		web_detail.setWebViewClient(new WebViewClient() {
			/**
			 * 防止加载网页时调起系统浏览器
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		// 加载需要显示的网页
		if (url != null) {
			web_detail.loadUrl(url);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键先在网页中后退，没有上一页时再关闭界面
		if ((keyCode == KeyEvent.KEYCODE_BACK) && web_detail != null && web_detail.canGoBack()) {
			web_detail.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
