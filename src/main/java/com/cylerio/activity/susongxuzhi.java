/*
 * Shows one static page: the activity reuses the shared webview layout, sets its title, and points
 * the WebView at the bundled susongxuzhi.html asset instead of building any views itself.
 */
package com.cylerio.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.renvora.huaiyinfy_gz.R;
import com.renvora.plat.view.AbstractCwdtActivity;

//诉讼须知
public class susongxuzhi extends AbstractCwdtActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		PrepareComponents();
		SetAppTitle("诉讼须知");
		// The URL keeps its surrounding spaces as written.
		WebView webview = (WebView) findViewById(R.id.webview);
		webview.loadUrl(" file:///android_asset/susongxuzhi.html ");

	}
}
