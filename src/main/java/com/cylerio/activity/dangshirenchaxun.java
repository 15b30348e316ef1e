/*
 * Opens a fixed query page in a WebView using the same settings as caipanwenshu: 25 percent
 * initial scale, wide viewport, JavaScript enabled, and zoom with built-in controls. As a result
 * the wide page starts fully visible and can be zoomed in.
 */
package com.cylerio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.renvora.huaiyinfy_gz.R;

public class dangshirenchaxun extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		WebView webview = (WebView) findViewById(R.id.webview);
		webview.loadUrl("http://jnanlxqfy.sdcourt.gov.cn/sdfy_search/jsp/splc/splcIndex.jsp?cases.court_no=0F11");
		webview.setInitialScale(25);
		WebSettings ws2 = webview.getSettings();
		ws2.setUseWideViewPort(true);
		ws2.setJavaScriptEnabled(true);
		
		ws2.setSupportZoom(true);
		ws2.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		ws2.setBuiltInZoomControls(true);
		
		
	}
	 
};
