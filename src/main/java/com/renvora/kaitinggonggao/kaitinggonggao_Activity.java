/*
 * Shows a web page inside the activity. onCreate reads the page address and title from the
 * launching intent's extras, sets the title, and configures a WebView with JavaScript and pinch
 * zoom but no file access before loading the page. Links opened inside the page load in the same
 * WebView. The back key steps back through its history before leaving the activity, and a map icon
 * opens MapActivity_falvfuwu with one fixed location record.
 */
package com.renvora.kaitinggonggao;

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

public class kaitinggonggao_Activity extends AbstractCwdtActivity {
	public static String URL="URL";
	public static String TITLE="TITLE";
	/**
	 * 显示详细
	 * */
	private WebView web_detail;

	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jianjie_web);
		PrepareComponents();
		btn_TopRightButton.setVisibility(View.GONE);
		Intent intent=getIntent();
		// The launching intent must carry extras, because getString is called directly on the
		// result of getExtras. Both values replace the static fields' initial key-name strings.
		TITLE=intent.getExtras().getString("TITLE");
		URL=intent.getExtras().getString("URL");
		SetAppTitle(TITLE);
		String url=URL;
		web_detail=(WebView)this.findViewById(R.id.web_detail);
		WebSettings setting=web_detail.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setBuiltInZoomControls(true);
		setting.setSupportZoom(true);
		// Pinch zoom stays active while the on-screen zoom buttons are hidden.
		setting.setDisplayZoomControls(false);

		web_detail.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		setting.setAllowFileAccess(false);
		setting.setAllowFileAccessFromFileURLs(false);
		setting.setAllowUniversalAccessFromFileURLs(false);

		// 加载需要显示的网页
		web_detail.loadUrl(url);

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
				return super.shouldOverrideUrlLoading(view, url);
			}
		});



		final ImageView map = (ImageView)findViewById(R.id.map);
		map.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				singlelocationData sldata=new singlelocationData();
				sldata.lat="36.663191";
				sldata.lng="116.938202";
				sldata.name="示例单位";
				sldata.address="示例市示例大街100号";
				sldata.phone="000-00000000";
				sldata.remark="示例单位始建于1955年7月。单位办公楼现坐落于示例市示例大街100号。";

				Intent myIntent=new Intent(kaitinggonggao_Activity.this,MapActivity_falvfuwu.class);
                /*把bundle放进intent当中*/
				Bundle bundle=new Bundle();
				// MapActivity_falvfuwu reads this record back in getqiyeview from its extras under
				// the same "data" key and fills its detail views from it.
				bundle.putSerializable("data", sldata);
				myIntent.putExtras(bundle);
				kaitinggonggao_Activity.this.startActivity(myIntent);

			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the WebView has no history left, the key falls through to the default handling,
		// which for back leaves the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && web_detail.canGoBack()) {
			web_detail.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);// 调用系统Activity的按键处理事件
	}

}
