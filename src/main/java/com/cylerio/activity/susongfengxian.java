/*
 * Shows one static page: after the shared webview layout and the title are set, its WebView loads
 * the bundled susongfengxian.htm file from the app assets.
 */
package com.cylerio.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.renvora.huaiyinfy_gz.R;
import com.renvora.plat.view.AbstractCwdtActivity;

//诉讼风险
public class susongfengxian extends AbstractCwdtActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		PrepareComponents();
		SetAppTitle("诉讼风险");
		WebView webview = (WebView) findViewById(R.id.webview);
		webview.loadUrl(" file:///android_asset/susongfengxian.htm");

	}
}
