/*
 * Shows a full-screen splash and checks for a network connection. Offline, a non-cancelable dialog
 * lets the user only close the activity. Online, a worker thread runs the version check and posts
 * the result to versionHandler on the main thread. The handler either offers a download or waits
 * out the rest of a 4000 ms minimum before opening HuaiyinmainActivity. The starttime and endtime
 * fields carry the check's timing between the worker thread and the handler.
 */
package com.renvora.huaiyinfy_gz;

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

import com.renvora.activity.HuaiyinmainActivity;
import com.renvora.data.Const;
import com.renvora.plat.data.GlobalData;
import com.renvora.plat.dataopt.GetVersion;
import com.renvora.plat.util.ConnectionDetector;
import com.renvora.plat.util.Tools;

public class splashactivity extends Activity {

	
	private final int Delay_Timer = 4000;
	private Long starttime,endtime;
	
	/**
	 * Both timestamps start equal, so the elapsed time reads as zero until startVersionCheck and
	 * the handler reset them.
	 */
	public splashactivity() {
		starttime = System.currentTimeMillis();
		endtime = System.currentTimeMillis();
	}
	
	@Override
	public void onBackPressed() {
		//不允许退出
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//全屏显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		View view = View.inflate(this, R.layout.splash, null);
		setContentView(view);
		ConnectionDetector nDetector = new ConnectionDetector(this);
		if (!nDetector.isConnectingToInternet()) {
			// 没有发现网络，弹出窗口等待退出
			new AlertDialog.Builder(this)
					.setCancelable(false)
					.setTitle("网络错误")
					.setMessage("没有发现网络连接，请连接\r\n网络后再启动本程序")
					.setPositiveButton("退出",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
									dialog.dismiss();
								}
							}).show();
		} else {
			startVersionCheck();
			//启动百度推送
			if(Const.PUSH_TYPE == 1 ){
				Tools.startBaiduPush(this);
			}
		}
	}

	/**
	 * Waits for the rest of Delay_Timer after the check. For example, a check taking 1500 ms
	 * leaves 2500 ms, while one taking 5000 ms gives -1000, which is raised to 1 ms.
	 */
	private void selfDelay() {
		// 判断时间差-如果已经<=0，则马上进入主界面
		Long delayLong = Delay_Timer - (endtime - starttime);
		if (delayLong < 0) {
			delayLong = 1l;
		}
		new Handler().postDelayed(new Runnable() {
			public void run() {
				GlobalData.getSharedData(
						getApplicationContext(), "initi").toString();

				// Both branches open HuaiyinmainActivity, and finish() then removes the splash
				// from the back stack.
				if (Const.curUserInfo.UserId.equals("0")) {
					Intent myIntent = new Intent(splashactivity.this,
							HuaiyinmainActivity.class);
				
					startActivity(myIntent);
				} 
				else {
					Intent myIntent = new Intent(splashactivity.this,
							HuaiyinmainActivity.class);
					startActivity(myIntent);
				}
				finish();
			}
		}, delayLong);
	}

	/**
	 * Created through the no-argument constructor during construction, so messages are handled on
	 * the main looper. A what of 0 means the check succeeded, and an arg1 of 1 means a newer
	 * version was found.
	 */
	private Handler versionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			endtime = System.currentTimeMillis();
			switch (msg.what) {
			case 0:
				// 获取成功-检测到新版本则提示下载
				if (msg.arg1 == 1)
					DownNewVersion();
				else {
					selfDelay();
				}
				break;
			default:
				selfDelay();
				break;
			}
		}

	};

	public String updateurl = "";
	
	private void startVersionCheck() {
		starttime = System.currentTimeMillis();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 在这里进行获取
				GetVersion versionchecker = new GetVersion();
				versionchecker.areaid = "1";
				Boolean bRet = versionchecker.RunData();
				Message msg = versionHandler.obtainMessage();
				msg.what = bRet ? 0 : 1;
				msg.arg1 = 0;
				// The comparison runs only for a non-empty server version other than "1.4". If
				// compareVersion throws, the exception is logged, arg1 stays 0 and startup
				// continues normally.
				if (bRet && !versionchecker.clientversion.equals("") &&!"1.4".equals(versionchecker.clientversion)) {
					try {
						if (com.renvora.plat.activity.splashactivity.compareVersion(versionchecker.clientversion, "1.4") > 0) {
							// 检测到新版本需要修改
							msg.arg1 = 1;
							updateurl = versionchecker.updateurl;
						}
					} catch (Exception e) {
						Log.e("splashactivity", e.getMessage());
					}
				}
				msg.sendToTarget();
			}
		}).start();
	}

	private void DownNewVersion() {
		new AlertDialog.Builder(this)
				.setCancelable(false)
				.setTitle("提示")
				.setMessage("是否下载最新版本软件？")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								// Opens updateurl in an external viewer, then closes the splash
								// without starting the main activity.
								UpdateFile2();
								finish();
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								// Resetting endtime counts the time spent in the dialog, so a slow
								// answer usually shrinks the delay to 1 ms.
								endtime = System.currentTimeMillis();
								selfDelay();
							}
						}).show();
	}

	private void UpdateFile2() {

		String url = updateurl;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		startActivity(intent);

	}
}
