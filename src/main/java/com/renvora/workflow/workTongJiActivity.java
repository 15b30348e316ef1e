/*
 * Shows a server report page in a WebView, with the back button and top-left button stepping back
 * through the WebView's history before closing the screen. onCreate calls PrepareComponents to
 * bind the top buttons, sets a fixed title and report address, and configures the WebView with
 * JavaScript and zoom. Links are loaded inside the same view.
 */
package com.renvora.workflow;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.renvora.huaiyinfy_gz.R;
import com.renvora.plat.data.Const;
import com.renvora.plat.util.ResourceUtils;
import com.renvora.plat.view.AbstractCwdtActivity;

public class workTongJiActivity extends AbstractCwdtActivity {
	/**
	 * These static strings are used as extra keys, and onCreate then overwrites them with the
	 * title and address, so the new values stay shared after the first launch.
	 */
	public static String URL = "URL";
	public static String TITLE = "TITLE";

	private WebView web_detail;

	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publicactivity_web);
		// This must run before the next line, because it is what assigns btn_TopRightButton.
		this.PrepareComponents();
		btn_TopRightButton.setVisibility(View.GONE);
		Intent intent = getIntent();
		// getExtras() returns null when the Intent has no extras, so this line throws in that
		// case. The value it reads is replaced by the fixed title right after.
		TITLE = intent.getExtras().getString("TITLE");
		TITLE = "工作统计";
		// TITLE was just set to a literal, so this null check never changes it.
		if (TITLE == null)
			TITLE = "";
		URL = intent.getExtras().getString("URL");
		// The address from the Intent is discarded, so this screen always opens the fixed report
		// page under Const.BASE_URL.
		URL =  Const.BASE_URL+"/report/KeshiAnalysisTotal.aspx";
		// This runs after PrepareComponents, so it replaces any APP_TITLE the base bundle set
		// there.
		SetAppTitle(TITLE);

		String url = URL;
		web_detail = (WebView) findViewById(R.id.web_detail);
		web_detail.setHorizontalScrollBarEnabled(false); // 水平不显示
		web_detail.setVerticalScrollBarEnabled(false); // 垂直不显示
		WebSettings webSettings = web_detail.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setAllowFileAccess(true);
		web_detail.loadUrl(url);
		web_detail.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// 标题在这里
				super.onReceivedTitle(view, title);
			};
		});
		// The page's links load in this WebView instead of an external browser, so they go into
		// the history used by the back handling.
		web_detail.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return super.shouldOverrideUrlLoading(view, url);
			}

		});
	}

	@Override
	public void PrepareComponents() {
		btn_TopLeftButton = (Button) findViewById(ResourceUtils
				.getId(workTongJiActivity.this, "quxiaobutton"));   //修改左侧按钮
		btn_TopLeftButton.setVisibility(View.VISIBLE);             //显示左侧按钮

		btn_TopLeftButton.setBackgroundDrawable(getResources().getDrawable(
				ResourceUtils.getDrawableId(workTongJiActivity.this,
						"top_left_btn_drawable")));

		// Steps back one page while the WebView has history, and closes the screen only once no
		// history is left.
		btn_TopLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (web_detail.canGoBack()) {
					web_detail.goBack();
				} else {
					finish();
				}
			}
		});
		btn_TopRightButton = (Button) findViewById(R.id.editbutton);
		
		// Any title set here is overwritten by the fixed title that onCreate sets afterwards.
		if (baseBundle.containsKey(APP_TITLE)) {
			SetAppTitle(baseBundle.getString(APP_TITLE));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key press, so the activity is not closed while a previous
		// page exists.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && web_detail.canGoBack()) {
			web_detail.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
