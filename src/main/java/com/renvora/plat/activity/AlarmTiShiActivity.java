/*
 * Runs one sign-in or sign-out reminder screen: on create it records the user, the type and the
 * client time, rings an insistent notification, wakes the screen and shows a tip chosen by the
 * signedtype extra. Pressing the button asks a service for the location; the location broadcast
 * fills in the coordinates and posts the record through a network service once. The post-result
 * broadcast then closes the dialog, shows success or failure and ends the activity. A timer
 * silences the notification after 30 seconds, and onDestroy releases the wake lock and both
 * receivers.
 */
package com.renvora.plat.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvora.plat.data.Const;
import com.renvora.plat.data.singleSignInfo;
import com.renvora.plat.service.NetWorkDataService;
import com.renvora.plat.service.Weizhiservice;
import com.renvora.plat.util.Tools;
import com.renvora.yxplatform.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class AlarmTiShiActivity extends Activity {
    private singleSignInfo ssInfo;
    private TextView tvContent;
    private Button butShutdown;
    public ProgressDialog progressDialog = null;//Progress等待
    /**
     * Set once the post request is sent and not reset anywhere in this class, so later location
     * broadcasts do not post a second record.
     */
    private boolean isInPosting = false;
    /**
     * Static, so its value is shared by every instance of this activity; each onCreate overwrites
     * it from the launching intent's signedtype extra.
     */
    public static String strSignFlag = "";
    /**
     * A fixed id lets the button handler and the timer cancel the same notification that
     * startNotify posted.
     */
    public static final int NOTIFICATION_ID = 1001;
    private NotificationManager notificationManager;
    public Timer stopnotifyTimer;

    @Override
    public void onCreate(Bundle myBundle) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(myBundle);
        strSignFlag = getIntent().getStringExtra("signedtype");
        setContentView(R.layout.alarmtishiactivity);
        // Captures the client time now, when the screen opens, not when the user presses the
        // button.
        prepareSignedInfo();  // 准备签到信息
        LinearLayout lyContainer = new LinearLayout(this);
        lyContainer.setBackgroundDrawable(null);
        this.tvContent = ((TextView) this.findViewById(R.id.alarmtishicontent));
        this.butShutdown = ((Button) this.findViewById(R.id.shutdownalarm));

        startNotify();   // 开启通知栏提醒

        // This default text stays when the flag is neither "0" nor "1"; for those two values the
        // text comes from the config map.
        String strContent = "为人民服务！";
        if (strSignFlag.equals("0")){
               strContent = Const.sysConfigMap.get("signedtip1");
        }
        else if (strSignFlag.equals("1")){
              strContent = Const.sysConfigMap.get("signedtip2");
        }

        this.tvContent.setText(strContent);
        this.butShutdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Disabling the button first keeps repeated taps from starting more location
                // requests; the actual post happens later, in getcomlocReceiver.
                AlarmTiShiActivity.this.butShutdown.setEnabled(false);
                AlarmTiShiActivity.this.getCurrentLoc();
                notificationManager.cancel(NOTIFICATION_ID);  // 取消通知栏提醒
                AlarmTiShiActivity.this.showProgressDialog("上传", "数据上传中，请稍候...");

            }
        });
        // Both receivers are registered before any click can be handled, so the replies from the
        // location and network services are not missed.
        RegisterRev(); //注册广播事件！
        StartTimerToStopNotify();
        openScreen();
    }



	/** 开始通知栏提醒
     */
    private void startNotify(){
        // Any failure while building or posting the notification is swallowed, so the reminder
        // screen still opens, just without sound.
        try {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            Notification notification = new Notification();
            // FLAG_INSISTENT repeats the sound until the notification is cancelled, which happens
            // on the button press or when the 30 second timer fires.
            notification.flags |= Notification.FLAG_INSISTENT;  // 铃声循环播放，直到取消
            Uri sounduri =  getPlayMedia(Const.sysConfigMap.get("signedring"));  // 铃声媒体url
            // A null from getPlayMedia means there is no usable local or downloaded file, so a
            // fixed item of the internal audio store is used instead.
            if (sounduri== null){
                notification.sound = Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI,"20");
            }
            else {
                notification.sound = sounduri;
            }
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
        catch (Exception ex){

        }
    }


    private void prepareSignedInfo() { // 准备签到/签退请求的基本信息
        this.ssInfo = new singleSignInfo();
        this.ssInfo.sgy_id = Const.strUserID; // 用户id
        this.ssInfo.signedtype = strSignFlag;
        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strDate = sdf.format(now); // 当前时间
        this.ssInfo.sgy_clienttime = strDate;
    }

    private void RegisterRev() { // 注册广播事件
        // BROADCAST_LOC_OK delivers the coordinates and BROADCAST_POST_SIGNINFO delivers the post
        // result; the action strings must match the senders exactly.
        IntentFilter gclFilter = new IntentFilter("BROADCAST_LOC_OK");
        registerReceiver(getcomlocReceiver, gclFilter);  // 获取当前位置

        IntentFilter gclFilter1 = new IntentFilter("BROADCAST_POST_SIGNINFO");
        registerReceiver(postSignedReceiver, gclFilter1);
    }

    @Override
    protected void onDestroy() {
        // Runs on every destroy, including after the result receiver calls finish, so the screen
        // lock and both receivers never outlive the activity.
        releaseLock();
        UnRegisterRev();
        super.onDestroy();
    }

    private void UnRegisterRev() { // 注销广播事件
        if (getcomlocReceiver != null) {
            this.unregisterReceiver(getcomlocReceiver);
        }
        if (this.postSignedReceiver != null) {
            this.unregisterReceiver(this.postSignedReceiver);
        }
    }
    @Override
    public void onBackPressed() {
        // Back is consumed with a toast instead of calling super; in this class finish is called
        // only from postSignedReceiver.
        Tools.ShowToast(this, "请点击确定按钮退出");
    }


    /**
     * 根据多媒体文件路径，首先检查本地既存的多媒体文件；
     * 如果本地文件存在，返回，否则下载多媒体文件
     **/
    public Uri getPlayMedia(String strFileName) {
        // A null name returns null, so the caller falls back to the built-in sound.
        if (strFileName == null) return null;
        Uri uRetUri = null;
        // An IOException from creating the output stream is swallowed and leaves the result null.
        try {
            String strKeyFileName = "";
            if (strFileName != null && strFileName.length() != 0) {
                // Keeps the part after the last slash as the local file name, for example
                // "media/ring.mp3" becomes "ring.mp3"; a name without a slash is kept whole
                // because lastIndexOf returns -1.
                strKeyFileName = strFileName.substring(strFileName
                        .lastIndexOf("/") + 1);
            }
            String strFilePath = Tools.getMediaFileFullPath(strKeyFileName);
            // An empty path from Tools.getMediaFileFullPath ends the lookup with null.
            if (strFilePath.equals("")) {
                return null;
            }
            File file = new File(strFilePath);
            // Only a missing file is downloaded; an existing file at that path is reused without
            // checking its contents.
            if (!file.exists() && !file.isDirectory()) {
                // The output file exists as soon as this stream opens, which is why the failure
                // branch closes and deletes it; an empty or partial file left behind would
                // otherwise pass the exists check next time.
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    // The full strFileName is opened as a URL here, not the shortened key name;
                    // bytes are copied one at a time until read returns -1.
                    InputStream is = new java.net.URL(strFileName).openStream();
                    int data = is.read();
                    while (data != -1) {
                        fos.write(data);
                        data = is.read();
                    }
                    fos.close();
                    is.close();
                } catch (Exception ex) {
                    try {
                        fos.close();
                    } catch (IOException closeEx) {
                    }
                    file.delete();
                    return null;
                }
                // Return a URI for the local file
                uRetUri = Uri.fromFile(file);

            } else {
                uRetUri = Uri.fromFile(file);
            }
        } catch (IOException ioex) {

        }
        return uRetUri;
    }

    /**
     * 获取当前位置
     */
    private void getCurrentLoc() {
        // The location is not returned here: Weizhiservice answers asynchronously, and the answer
        // arrives through getcomlocReceiver.
        Intent intent1 = new Intent(this, Weizhiservice.class);
        intent1.setAction("ACTION_GET_LOCATION");
        this.startService(intent1);
    }
    private BroadcastReceiver getcomlocReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // getDouble yields 0.0 for a missing key, so a bundle without coordinates still
                // posts 0 and 0.
                Double lng = bundle.getDouble("lng");
                Double lat = bundle.getDouble("lat");
                AlarmTiShiActivity.this.ssInfo.sgy_lat = Double
                        .toString(lat.doubleValue());
                AlarmTiShiActivity.this.ssInfo.sgy_lng = Double
                        .toString(lng.doubleValue());
                if (AlarmTiShiActivity.this.isInPosting != true) {
                    AlarmTiShiActivity.this.postSignedInfo();
                }
            }
        }
    };
    /**
     * 提交数据
     */
    private void postSignedInfo() {
        isInPosting = true;
        Intent intent1 = new Intent(this, NetWorkDataService.class);
        intent1.setAction("ACTION_POST_SIGNINFO");
        // The whole singleSignInfo object is sent as a serializable extra, so the time, type and
        // coordinates must already be filled in before this call.
        intent1.putExtra("EXTDTA_SERIALIZABLE", this.ssInfo);
        this.startService(intent1);
    }

    private BroadcastReceiver postSignedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // The dialog closes on any result broadcast, even one without extras, but the activity
            // finishes only when extras are present.
            closeProgressDialog();
            if (bundle != null) {
                // Status 0 counts as success; getInt also returns 0 when the key is absent, which
                // this check treats the same way.
                int iRet = bundle.getInt("EXTDTA_GLOBAL_RETURN_STATUS");
                String strContent;
                // Any type other than "0" is reported with the sign-out wording.
                if (ssInfo.signedtype.equals("0")) {
                    strContent ="签到";
                } else {
                   strContent = "签退";
                }
                if (iRet == 0) {
                    Tools.ShowToast(AlarmTiShiActivity.this, strContent + "成功！");
                    AlarmTiShiActivity.this.finish();
                } else {
                    Tools.ShowToast(AlarmTiShiActivity.this, strContent + "失败！");
                    AlarmTiShiActivity.this.finish();
                }
            }
        }
    };

    public void showProgressDialog(String title, String message) {
        // Each call builds a new dialog and overwrites the field, so closeProgressDialog dismisses
        // only the latest one.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void closeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

    }

	private void StartTimerToStopNotify(){
		stopnotifyTimer = new Timer();
		// The task runs on the timer's background thread after 30000 ms, that is 30 seconds, and
		// only cancels the notification; the screen and the button stay as they are.
		stopnotifyTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (notificationManager != null){
					notificationManager.cancel(NOTIFICATION_ID);  // 取消通知栏提醒
				}
			}
		}, 30000);
	}


	/**
	 *  点亮屏幕
	 */
	private PowerManager.WakeLock mPowerWakeLock;
	private void openScreen(){
		PowerManager pm= (PowerManager) getSystemService(Context.POWER_SERVICE);
		// FULL_WAKE_LOCK together with ACQUIRE_CAUSES_WAKEUP turns the screen on when acquired,
		// and ON_AFTER_RELEASE keeps it lit briefly after release; the lock has no timeout and is
		// held until releaseLock runs in onDestroy.
		int flags = PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE;
		mPowerWakeLock = pm.newWakeLock(flags, "AlarmTiShiActivity");
		mPowerWakeLock.acquire();
	}
	private void releaseLock(){
		try {
			if (null != mPowerWakeLock) {
				mPowerWakeLock.release();
			}
		} catch (Exception e) {
			Log.e("AlarmTiShiActivity",e.getMessage());
		}

	}
}
