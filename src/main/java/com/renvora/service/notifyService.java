/*
 * Runs as an Android service that turns broadcasts into system notifications and socket follow-up
 * work. onCreate registers three receivers, and onDestroy unregisters them. A
 * BROADCAST_START_NOTIFY broadcast carrying a single_notify_todisplay is repackaged into an
 * ACTION_START_NOTIFY intent that restarts this service. onStartCommand then resolves the target
 * activity and posts the notification through notifyInfo. Network-data broadcasts go to
 * SocketProcessService, and a login broadcast sends a heartbeat through YxSocketService. The
 * static bNotifyFlag is set to true by both notification paths and is never reset in this class.
 */
package com.renvora.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.renvora.activity.HuaiyinmainActivity;
import com.renvora.faguanhudong.single_notify_todisplay;
import com.renvora.huaiyinfy_gz.splashactivity;
import com.renvora.plat.dataopt.SocketDataInfo;
import com.renvora.plat.service.YxSocketService;
import com.renvora.plat.util.SocketCmdInfo;
import com.renvora.plat.util.Tools;
import com.renvora.yxplatform.R;

public class notifyService extends Service {

	/**
	 * Created in RegisterRev; UnRegisterRev checks it for null before unregistering.
	 */
	private SocketDataReceiver tcapReceiver = null;
	public static final String EXTRA_NOTIFY_DATA = "com.renvora.jiningdishui.EXTRA_NOTIFY_DATA";
	public static String BROADCAST_START_KEEPEDIN_NOTIFY = "BROADCAST_START_KEEPEDIN_NOTIFY";
	public static String ACTION_START_NOTIFY = "ACTION_START_NOTIFY";
	public static String BROADCAST_START_NOTIFY="BROADCAST_START_NOTIFY";
	//是否在通知
	public static boolean bNotifyFlag = false;
	public String strAppName = "";
	private String strNotifyTitle;
	public notifyService() {

	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Read once here; startKeepInNotify uses it for both the ticker and the title text.
		strAppName = (String) getText(R.string.app_name);
		// Registering in onCreate keeps the receivers live for the whole service lifetime, paired
		// with UnRegisterRev in onDestroy.
		RegisterRev();
	}

	protected void startKeepInNotify() {
		try {
			bNotifyFlag = true;
			NotificationManager mNotifyManager = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Intent mIntent = new Intent(this, splashactivity.class);
			PendingIntent mPendIntent = PendingIntent.getActivity(this, 0,
					mIntent, 0);

			mIntent.putExtra("runtype", "notify");
			Notification mNotify = new Notification();
			mNotify.icon = R.drawable.urbanfarm;
			mNotify.tickerText = strAppName;

			mNotify.flags |= Notification.FLAG_ONGOING_EVENT;
			mNotify.flags |= Notification.FLAG_NO_CLEAR;

			// The builder result replaces the Notification above, so only the icon and ticker
			// carry over and the earlier flags are lost, which is why FLAG_NO_CLEAR is applied
			// again below.
			mNotify = new Notification.Builder(this).setSmallIcon(mNotify.icon).setTicker(mNotify.tickerText).setOngoing(true)
					.setContentTitle(strAppName + "正在运行").setContentText("点触可打开" + strAppName + "应用").setContentIntent(mPendIntent).build();
			mNotify.flags |= Notification.FLAG_NO_CLEAR;

			// Fixed id 10 is the one stopKeepInNotify cancels, so both methods must keep using the
			// same id.
			mNotifyManager.notify(10, mNotify);
		} catch (Exception e) {
		}
	}

	protected void stopKeepInNotify() {
		try {
			Tools.deleteNotifyInfo(this, 10);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	/**
	 * 方法主体
	 */
	@SuppressLint("NewApi")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			// Only ACTION_START_NOTIFY is handled; a null intent or null action throws inside this
			// try and simply falls through to the super return.
			if(intent.getAction().equals(ACTION_START_NOTIFY)){
				Bundle extras = intent.getExtras();
				single_notify_todisplay sntd = (single_notify_todisplay) extras.getSerializable(EXTRA_NOTIFY_DATA);
				Class<?> startinfo;
				try{
					// NotifyStartModel must be a fully qualified class name; any failure,
					// including a null name, falls back to HuaiyinmainActivity.
					startinfo = Class.forName(sntd.NotifyStartModel);
				}catch(Exception e){
					
					startinfo = HuaiyinmainActivity.class;
				}
				
				// NotifyID arrives as a string, so "5" posts with id 5, while a non-numeric value
				// throws here and no notification is shown.
				notifyInfo(sntd.NotifyContent, sntd.NotifyTitle, startinfo , Integer.valueOf(sntd.NotifyID),sntd);
			}
		} catch (Exception e) {
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 通知系统信息显示
	 * 
	 * @param strContent
	 *            内容
	 * @param strTitle
	 *            心跳的包标题
	 * @param StartActivityClass
	 *            点击开启的类
	 * @param notifyID
	 *            通知中心更新的id
	 */
	private void notifyInfo(String strContent, String strTitle,
			Class<?> StartActivityClass, int notifyID,single_notify_todisplay extinfo) {
		try {

			bNotifyFlag = true;
			NotificationManager mNotifyManager = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Intent mIntent = new Intent(this, StartActivityClass);
			// NEW_TASK is needed because the activity is started from a service context, and
			// CLEAR_TOP reuses an existing instance already in the stack.
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if(extinfo.dataHashMap!=null){
				mIntent.putExtra("optdata", extinfo.dataHashMap);
			}
			// notifyID doubles as the request code, so each id gets its own PendingIntent, and
			// FLAG_UPDATE_CURRENT overwrites the optdata of an earlier notification with the same
			// id.
			PendingIntent mPendIntent = PendingIntent.getActivity(this, notifyID,
					mIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			Notification mNotify = new Notification();
			mNotify.icon = R.drawable.urbanfarm;
			mNotify.defaults=Notification.DEFAULT_SOUND;
			strNotifyTitle = strContent;
			mNotify.tickerText = strTitle;
			mNotify.flags |= Notification.FLAG_AUTO_CANCEL;
			
			mNotify = new Notification.Builder(this).setSmallIcon(mNotify.icon).setDefaults(mNotify.defaults).setTicker(mNotify.tickerText)
					.setAutoCancel(true).setContentTitle(strTitle).setContentText(strContent).build();
			// Set after build() because the builder chain never receives the PendingIntent.
			mNotify.contentIntent = mPendIntent;
			// Posting with an id already shown replaces that notification instead of adding a new
			// one.
			mNotifyManager.notify(notifyID, mNotify);

		} catch (Exception e) {

			 Log.e("notifyService", e.getMessage());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the ongoing id-10 notification before the receivers are released.
		stopKeepInNotify();
		UnRegisterRev();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	// 获取当前前台activity的组件名
	// -----------------------------------------------------------------------------------------------------
	public String getFrontActivityClass() {
		String s = "";
		try {
			// Looks only at the top task; any failure, such as an empty list, leaves the result as
			// an empty string.
			ComponentName cn = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE))
					.getRunningTasks(1).get(0).topActivity;
			s = cn.toString();
		} catch (Exception e) {
		}
		return s;
	}

	// 广播阶段，接收消息内容

	private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			try {

			} catch (Exception e) {

			}

		}
	};
	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			try {
				//登录后连接推送socket，并以心跳告知服务器当前用户
				if (com.renvora.data.Const.PUSH_TYPE == 0 && !com.renvora.plat.data.Const.curUserInfo.UserId.equals("0")) {
					Intent i = new Intent(context, YxSocketService.class);
					i.setAction(YxSocketService.ACTION_SEND_MSG);
					// The heartbeat payload is built here and handed to YxSocketService as an
					// extra to send.
					i.putExtra(YxSocketService.EXT_SEND_DATA, SocketCmdInfo.makeHeartbeatString());
					context.startService(i);
				}
			} catch (Exception e) {

			}

		}
	};

	private BroadcastReceiver startNotifyReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			try {
				Bundle myBundle = intent.getExtras();
				if (myBundle != null) {
					// Routes the work back through startService, so the notification is built in
					// onStartCommand; a broadcast without extras is ignored.
					Intent i = new Intent(context,notifyService.class);
					i.setAction(ACTION_START_NOTIFY);
					Bundle extras = new Bundle();
					single_notify_todisplay sntd = (single_notify_todisplay) myBundle.getSerializable(EXTRA_NOTIFY_DATA);
					extras.putSerializable(EXTRA_NOTIFY_DATA, sntd);
					i.putExtras(extras);
					context.startService(i);
				}
			} catch (Exception e) {
				Log.e("startNotifyReceiver",e.getMessage());
			}

		}
	};
	// 接收从网络socket传过来的信息,并让启动服务进行进一步的消息处理
	private void RegisterRev() {
		tcapReceiver = new SocketDataReceiver();
		IntentFilter filter = new IntentFilter();
		// This action string must match the one the socket layer broadcasts, or no data reaches
		// SocketDataReceiver.
		filter.addAction("BROADCAST_NETWORK_DATA_RECEIVED");
		Tools.registerLocalReceiver(this, tcapReceiver, filter);

		IntentFilter filter2 = new IntentFilter();
		filter2.addAction(BROADCAST_START_NOTIFY);
		Tools.registerLocalReceiver(this, startNotifyReceiver, filter2);

		// Login-success broadcasts under this action trigger loginReceiver.
		Tools.registerLocalReceiver(this, loginReceiver, new IntentFilter("com.guoshui.loginsuccess"));
	}


	private void UnRegisterRev() {

		unregisterReceiver(startNotifyReceiver);
		unregisterReceiver(loginReceiver);
		
		if (tcapReceiver != null)
			unregisterReceiver(tcapReceiver);
		
	}

	/**
	 * Unwraps the SocketDataInfo stored under "EXT_DTA_SOCKET_COMMAND" and hands it to
	 * SocketProcessService; a wrong type fails the cast and is only logged.
	 */
	public class SocketDataReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {

				Bundle myBundle = intent.getExtras();
				if (myBundle != null) {
					SocketDataInfo sdi = (SocketDataInfo) myBundle
							.get("EXT_DTA_SOCKET_COMMAND");

					SocketProcessService.startProcessSocketData(context, sdi);
				}
			} catch (Exception e) {
				Log.e("SocketDataReceiver",e.getMessage());
			}
		}
	}

}
