/*
 * Splash screen that fades in, ignores Back and checks for a network connection; without one it
 * offers only an exit dialog. With a connection, a worker thread asks GetVersion for the server's
 * client version and posts the outcome to versionHandler on the main thread. A higher server
 * version brings up a download prompt whose accept button opens updateurl through ACTION_VIEW.
 * Every other outcome of the check closes the splash once at least Delay_Timer milliseconds have
 * passed since the check started, timed through the shared starttime and endtime fields.
 */
package com.renvora.plat.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.renvora.plat.data.Const;
import com.renvora.plat.dataopt.GetVersion;
import com.renvora.plat.util.ConnectionDetector;
import com.renvora.plat.util.PackageUtils;
import com.renvora.yxplatform.R;

// 启动页
public class splashactivity extends Activity {
	/**
	 * Minimum time in milliseconds, counted from the start of the version check, that the splash
	 * stays up.
	 */
	private final  int  Delay_Timer = 4000;
	
	private Long starttime = System.currentTimeMillis();
	private Long endtime = System.currentTimeMillis();
	
	
	@Override
	public void onBackPressed()
	{
	    // Back is swallowed so the splash can't be closed early.
	    return;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);//进入无标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);//进入全屏
		
		View view=View.inflate(this,R.layout.splash, null);
		setContentView(view);
		
		//启动动画
		AlphaAnimation aa=new AlphaAnimation(0.1f, 1.0f);
		aa.setDuration(2000);
		view.startAnimation(aa);
		aa.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				//如果需要在startAnimation执行完毕后直接进入主界面的话，可以在onAnimaionEnd里面执行
			}
		});
		
		//检测网络状态
		ConnectionDetector nDetector=new ConnectionDetector(this);
		if(!nDetector.isConnectingToInternet())
		{
			new AlertDialog.Builder(this)
			.setCancelable(false)
			.setTitle("网络错误")
			.setMessage("没有发现网络连接，请连接\r\n网络后再启动本程序")
			.setPositiveButton("退出", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					splashactivity.this.finish();
					dialog.dismiss();
				}
			})
			.show();
		}else{
			startVersionCheck();
		}
	}
	
	
	private void selfDelay()
	{
		// Waits only the rest of the minimum: a check taking 1500 ms leaves 2500 ms, while one
		// taking 5000 ms gives -1000, raised to 1 ms so finish runs at once.
		Long delayLong=Delay_Timer-(endtime-starttime);
		if(delayLong<0) delayLong=1l;
		
		new Handler().postDelayed(new Runnable() {
             public void run() {
            	 splashactivity.this.finish();
            }
        }, delayLong);
	}
	
	private void startVersionCheck()
	{
		starttime = System.currentTimeMillis();
		
		new Thread(new Runnable() {  
	        public void run() { 
		        GetVersion versionchecker=new GetVersion();
		        versionchecker.areaid="1";
		        Boolean bRet=versionchecker.RunData();
		        Message msg=versionHandler.obtainMessage();
		        // what 0 means the request succeeded and 1 that it failed; arg1 becomes 1 only
		        // when a newer version should be offered.
		        msg.what =bRet
						?0
				        :1;
		        msg.arg1=0;
		        if(bRet && !versionchecker.clientversion.equals(""))
		        {
		        	if(!Const.version.equals(versionchecker.clientversion))
		        	{
		        		//版本号不同，检查是否比当前版本高，如果高则提示升级,否则不处理 
		        		try
		        		{
			        		// Versions are compared part by part as whole numbers, so "1.10" counts
			        		// as higher than "1.9"; a version that won't parse is logged and treated
			        		// as no update.
							if(compareVersion(versionchecker.clientversion, Const.version)>0)
							{
								msg.arg1=1;//确定下载
								// Stored before sendToTarget so the URL is in place when the
								// prompt's accept button uses it.
								updateurl=versionchecker.updateurl;
							}
		        		}
		        		catch (Exception ex)
		        		{
		        			Log.e("splashactivity", ex.getMessage());
		        		}
		        	}
		        }
		        msg.sendToTarget();
	        }} ).start();
	}
	
	/**
	 * Returns -1, 0 or 1. A side with fewer parts counts its missing ones as 0, so "2.0" equals
	 * "2.0.0" and "2.0.1" beats "2.0"; a part that isn't a number throws NumberFormatException.
	 */
	public static int compareVersion(String a, String b)
	{
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++)
		{
			long x = i < pa.length ? Long.parseLong(pa[i].trim()) : 0;
			long y = i < pb.length ? Long.parseLong(pb[i].trim()) : 0;
			if (x != y) return x < y ? -1 : 1;
		}
		return 0;
	}
	
    private Handler versionHandler = new Handler() {
        public void handleMessage(Message msg) {
        	endtime = System.currentTimeMillis();
        	switch(msg.what)
        	{
        	case 0:
        		// An update skips the delay, since the dialog holds the splash open until the user
        		// chooses.
        		if(msg.arg1==1)//当需要更新的时候不走延迟，进行提示并选择进入
        		{
        			DownNewVersion();
        		}
        		else selfDelay();
        		break;
        		
        		// A failed check still closes the splash after the delay instead of blocking
        		// start-up.
        		default:
        			//访问失败，延迟后关闭
        			selfDelay();
    				return;
        	}
        }
    };
    
    public String updateurl = "";
    
    private void DownNewVersion() 
	{

		new AlertDialog.Builder(this)
				.setCancelable(false)
				.setTitle("提示")
				.setMessage("是否下载最新版本软件？")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								UpdateFile2();
								splashactivity.this.finish();
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The delay is still measured from starttime, so declining after the
						// prompt sat open past 4000 ms closes the splash after 1 ms.
						endtime=System.currentTimeMillis();
						selfDelay();
					}
				}).show();

	}
	
	private void UpdateFile2() 
	{
		
		String url=updateurl;
		
		Intent intent = new Intent(Intent.ACTION_VIEW);    
		intent.setData(Uri.parse(url));     
		startActivity(intent);  
	}
    
    
    
    /**
     * Registers with Baidu push using the api_key value obtained by PackageUtils.getMetaValue.
     */
    public   void  startBaiduPush() {
        PushManager.startWork(getApplicationContext(),
                PushConstants.LOGIN_TYPE_API_KEY, 
                PackageUtils.getMetaValue(this, "api_key"));  
    }
}
