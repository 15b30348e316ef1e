/*
 * Shows the web page named by the launching Intent in a WebView, optionally forced to landscape,
 * with a progress bar. onCreate reads the "flag", "url" and "urltype" extras and configures the
 * WebView. It also attaches a WebChromeClient whose progress callback stores the value in
 * nProgressPos and posts message 0. The Handler then moves or hides the ProgressBar on the main
 * thread.
 */
package com.renvora.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.renvora.huaiyinfy_gz.R;

public class LandNoteActivity extends Activity {
	private ProgressBar myprogress;
    private Handler myHandler;
    /**
     * Carries the last progress value accepted by the chrome client callback to the handler's
     * message 0 case.
     */
    private int nProgressPos=0;
	@Override
	public void onCreate(Bundle myBundle)
	{
		super.onCreate(myBundle);		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent myIntent=getIntent();
		//如果是显示横屏
		if(myIntent!=null)
		{
			String strFlag=myIntent.getExtras().getString("flag");
			// Only the exact value "landscape" changes the orientation; a missing or different
			// flag keeps the default.
			if(strFlag!=null && strFlag.equals("landscape"))
				setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);   					
		}
		
		if(myIntent!=null)
		{
			String strUrl=myIntent.getExtras().getString("url");
			// Without a url or urltype extra the method returns before setContentView, so no
			// layout or WebView is created. urltype is only tested for presence; its value is not
			// read further.
			if(strUrl==null)
				return;
			String strType=myIntent.getExtras().getString("urltype");
			if(strType==null)
				return;
			
			// Window features must be requested before content is set, so this comes before
			// setContentView on the next line.
			getWindow().requestFeature(Window.FEATURE_PROGRESS);			
			setContentView(R.layout.weblayout);											
			
			myprogress=(ProgressBar)findViewById(R.id.webprogress);	
														
			WebView webview = (WebView)findViewById(R.id.webload);
			webview.getSettings().setJavaScriptEnabled(true);
			webview.getSettings().setSupportZoom(true);
			webview.getSettings().setBuiltInZoomControls(true);  
			webview.loadUrl(strUrl);
			
			//设置webview 
			WebView mywebview = (WebView)findViewById(R.id.webload);
			mywebview.getSettings().setJavaScriptEnabled(true);	
			mywebview.getSettings().setSupportZoom(true);
			mywebview.getSettings().setBuiltInZoomControls(true);								
		    if(mywebview!=null)
		        mywebview.setWebChromeClient(new WebChromeClient() {
		     
		                  //当进度改变时候得到相应函数 
		                  public void onProgressChanged(WebView view, int progress) {   
		                      //更新进度条
		                	if(progress>30 && progress%10==0)
		                	{
		                		// Only progress values above 30 that are multiples of 10 get here
		                		// (40, 50, … 100). A value such as 35 or 30 is dropped, so the bar
		                		// moves in steps of ten.
		                		nProgressPos=progress;
		                		myHandler.sendEmptyMessage(0);
		                	}		                		                	
		                 }
		                  
		                 public void onPageFinished(WebView view, String url){
		                     myHandler.sendEmptyMessage(1);
		                 }  	                 
		          });	   						
		    mywebview.loadUrl(strUrl);
		    //创建handler
		    myHandler = new Handler() {   
		           public void handleMessage(Message msg) {   
		                   switch (msg.what) {
		                   // At 100 the bar is removed from the layout (GONE) instead of being
		                   // filled. Any other stored value, e.g. 40 then 70, just moves it.
		                   case 0:
		                	    //进度发生改变
		                	   if(nProgressPos==100)
		                		   myprogress.setVisibility(View.GONE);
		                	   else
		                	      myprogress.setProgress(nProgressPos);
		                   }   
		            }   
		    };		    					
			
		}	

	}
	
}
