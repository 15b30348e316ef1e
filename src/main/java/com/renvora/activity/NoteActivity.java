/*
 * Opens the URL passed in the launch extras inside a WebView with JavaScript and zoom enabled. An
 * optional "flag" of "landscape" locks the orientation first. The web layout loads only when both
 * "url" and "urltype" extras are present. A WebChromeClient forwards selected load progress values
 * to the UI thread through myHandler, which advances the progress bar and hides it at 100.
 */
package com.renvora.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.renvora.huaiyinfy_gz.R;

@SuppressLint("NewApi")
public class NoteActivity extends Activity 
{
	private Handler myHandler = null;
	private ProgressBar myprogress = null;
	/**
	 * Written by the progress callback and read by handler case 0 on the UI thread.
	 */
	private int nProgressPos = 0;
	
	@Override
	public void onCreate(Bundle myBundle)
	{
		super.onCreate(myBundle);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		//是否设置横屏
		Intent myIntent = this.getIntent();
		if(myIntent != null)
		{
			String strFlag = myIntent.getExtras().getString("flag");
			if(strFlag != null)
			{
				// Only the exact value "landscape" changes the orientation; an absent or different
				// flag keeps the default.
				if(strFlag.equals("landscape"))
				{
					this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}
		}
		
		
		
		//获取url 地址
		if(myIntent != null)
		{
			String strUrl = myIntent.getExtras().getString("url");
			if(strUrl != null)
			{
				String strType = myIntent.getExtras().getString("urltype");
				// Only the presence of urltype is checked; its value is not otherwise used.
				if(strType != null)
				{
					
					//支持webview控制
					this.getWindow().requestFeature(Window.FEATURE_PROGRESS); //允许显示进度条
					this.setContentView(R.layout.weblayout);
					myprogress = (ProgressBar)this.findViewById(R.id.webprogress);
					
					WebView webview = (WebView)this.findViewById(R.id.webload);  
					WebSettings setting = webview.getSettings();
					setting.setJavaScriptEnabled(true);
					webview.getSettings().setSupportZoom(true);     //支持缩放
					webview.getSettings().setBuiltInZoomControls(true); //显示缩放控件
					
					webview.loadUrl(strUrl);
					
						WebView webView = (WebView)findViewById(R.id.webload);
							WebSettings  webSettings= webView.getSettings();
							webSettings.setJavaScriptEnabled(true);
							//支持页面缩放
							webSettings.setSupportZoom(true);
							webSettings.setBuiltInZoomControls(true);
						
						if (null != webView) {
								webView.setWebChromeClient(new WebChromeClient(){
									//进度条
									@Override
									public void onProgressChanged(WebView view, int newProgress) {
										// Only values above 30 that are multiples of ten are
										// forwarded: 35 is ignored, while 40, 50 and so on up to
										// 100 are posted.
										if(newProgress > 30 && newProgress % 10 == 0)
										{
											nProgressPos = newProgress;
											myHandler.sendEmptyMessage(0);
										}
									}
									
									public void onPageFinished(WebView view, String url) 
									{
										myHandler.sendEmptyMessage(1);
									}
									
								});
						}
						webView.loadUrl(strUrl);
						
				//初始化消息机
				myHandler = new Handler()
				{
					public void handleMessage(Message msg)
					{
						int id = msg.what;
						switch(id)
						{
							case 0: //进度条更新.
							{
								// A value of 100 hides the bar, so it disappears once loading is
								// reported complete.
								if(nProgressPos == 100)
								{
									myprogress.setVisibility(View.GONE);
								}
								else
								{
									myprogress.setProgress(nProgressPos);
								}
								break;
							}
						}
					}
				};
				}
			}
		}
		
	}
}
