/*
 * Shows a web page given by the TITLE and URL intent extras in a WebView with JavaScript and pinch
 * zoom enabled. Link taps load in the same view, and back steps through the page history before
 * leaving the screen. A map icon opens MapActivity_falvfuwu with a fixed location.
 */
package com.renvora.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.renvora.huaiyinfy_gz.R;
import com.renvora.map_daohang.MapActivity_falvfuwu;
import com.renvora.map_daohang.singlelocationData;
import com.renvora.plat.view.AbstractCwdtActivity;

public class fayuangaikuang_Activity extends AbstractCwdtActivity{
	/**
	 * These static fields start as key names and are overwritten with the extra values in
	 * onCreate; the lookups use literal keys, so later instances are unaffected.
	 */
	public static String URL = "URL";
	public static String TITLE = "TITLE";

	private WebView web_detail;// 用于显示html网页
	@SuppressLint("NewApi")
	 @Override
	 protected void onCreate(Bundle savedInstanceState) 
	 {		
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.jianjie_web);
		 PrepareComponents();
		 btn_TopRightButton.setVisibility(View.GONE);
		 
		 Intent intent=getIntent();
         // The launching intent must carry extras, since getExtras() is dereferenced directly.
         TITLE=intent.getExtras().getString("TITLE");
		 URL=intent.getExtras().getString("URL");
		 SetAppTitle(TITLE);
		 String url=URL;
		 web_detail = (WebView) findViewById(R.id.web_detail);
			WebSettings webSettings = web_detail.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setSupportZoom(true);
			webSettings.setDisplayZoomControls(false);
			web_detail.setHorizontalScrollBarEnabled(false);
			web_detail.setVerticalScrollBarEnabled(false);
			web_detail.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		
			webSettings.setAllowFileAccess(true);
			
			web_detail.loadUrl(url);
			web_detail.setWebChromeClient(new WebChromeClient() {
				public void onReceivedTitle(WebView view, String title) {
					super.onReceivedTitle(view, title);
				}
			});

			web_detail.setWebViewClient(new WebViewClient() {

				// Loads every tapped link into this same WebView rather than handing it to another
				// app.
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return super.shouldOverrideUrlLoading(view, url);
				}
			});
			ImageView map=(ImageView)findViewById(R.id.map);
			map.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The location sent to the map screen is fixed and does not depend on the page
					// being shown.
					singlelocationData sldata=new singlelocationData();
					sldata.lat="36.663191";
					sldata.lng="116.938202";
					sldata.name="示例机构";
					sldata.address="示例地址";
					sldata.phone="000-00000000";
					sldata.remark="示例机构简介。";
					Intent myIntent = new Intent(fayuangaikuang_Activity.this,
							MapActivity_falvfuwu.class);
					Bundle bundle = new Bundle();// 创建Bundle对象

					bundle.putSerializable("data", sldata);
					myIntent.putExtras(bundle);
					startActivity(myIntent);
				}
			});
		
	 }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the previous page while the WebView has history, and otherwise closes the
		// screen normally.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && web_detail.canGoBack()) {
			web_detail.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
