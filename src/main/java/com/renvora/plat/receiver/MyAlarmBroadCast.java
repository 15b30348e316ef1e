/*
 * Schedules daily sign-on and sign-off reminder alarms and turns their firing into a prompt, with
 * every step arriving as a broadcast to this receiver. A BROADCAST_GET_SYS_CONFIG_SET_TIMER
 * broadcast asks NetWorkDataService for the config. BROADCAST_GET_SYS_CONFIG reads the static
 * Const.sysConfigMap, sets RTC_WAKEUP alarms that come back here as the IN or OUT action, and
 * starts a background download of the ring file. When an alarm fires within tolerance, the service
 * is asked with ACTION_GET_RUN_ALARM and a timeflag. BROADCAST_POST_RUAN_ALARM then opens
 * AlarmTiShiActivity. State is shared through Const.sysConfigMap and the gcontext field.
 */
package com.renvora.plat.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.renvora.plat.activity.AlarmTiShiActivity;
import com.renvora.plat.data.Const;
import com.renvora.plat.data.GlobalData;
import com.renvora.plat.service.NetWorkDataService;
import com.renvora.plat.util.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.HashMap;

public class MyAlarmBroadCast extends BroadcastReceiver {
	/**
	 * Overwritten at the start of each onReceive and read by prepareLocalNotifyInfo and
	 * getIsRunAlarm, so those two only work once a broadcast has set it.
	 */
	private Context gcontext;
	private String LogTag = "MyAlarmBroadCast";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every branch runs inside this one try, so a missing key, a malformed time or a null map
		// ends the broadcast with a printed stack trace rather than an uncaught exception.
		try {
			this.gcontext = context;
			if (intent != null) {
				String strAction = intent.getAction();
				if (strAction == null)
					return;
				else if (strAction.equals("BROADCAST_GET_SYS_CONFIG_SET_TIMER"))
					prepareLocalNotifyInfo();
				else if (strAction.equals("BROADCAST_GET_SYS_CONFIG")) {
					// The map is static and is empty again after the process restarts, so it is
					// reloaded from shared storage; a failed load leaves it null and no reminder
					// is set.
					reloadConfig(context);
					// 设置签到签退提醒
					if (Const.sysConfigMap != null) {
						AlarmManager am = (AlarmManager) gcontext.getSystemService(Context.ALARM_SERVICE);
						// The same Intent object serves both alarms; its action and signedtype
						// extra are set just before each PendingIntent is built from it.
						Intent myIntent = new Intent(context, MyAlarmBroadCast.class);
						Calendar cAlarm;
						// The reminder is scheduled only when the flag equals "0"; a missing key
						// makes get return null and the call throws, which the outer catch
						// absorbs.
						if (Const.sysConfigMap.get("opensignedon").equals("0")) {
							cAlarm = Calendar.getInstance();
							String strTimerTemp = Const.sysConfigMap.get("signedontime");
							// The time must split on ":" into exactly two parts, such as "9:05";
							// any other shape skips this reminder, and non-numeric parts throw
							// NumberFormatException.
							String[] strTempArr1 = strTimerTemp.split(":");
							if (strTempArr1 != null && strTempArr1.length == 2) {
								int nHour = Integer.parseInt(strTempArr1[0]);
								int nMinute = Integer.parseInt(strTempArr1[1]);
								// Only hour, minute and second are changed, so the target stays on
								// today's date at the configured time plus one second, with the
								// current milliseconds.
								cAlarm.set(Calendar.HOUR_OF_DAY, nHour);
								cAlarm.set(Calendar.MINUTE, nMinute);
								cAlarm.set(Calendar.SECOND, 1);

								myIntent.setAction("BROADCAST_POST_IS_RUAN_ALARM_IN");
								myIntent.putExtra("signedtype", "0");
								// Request codes 0 and 1 give the sign-on and sign-off
								// PendingIntents separate identities.
								PendingIntent pi = PendingIntent.getBroadcast(context, 0, myIntent, PendingIntent.FLAG_IMMUTABLE);
								// Positive when the target has passed: with target 09:00:01 and
								// now 09:00:31 the value is 30000, and the alarm is set only if
								// Const.iTimeWuCha is at least 30000; a future target gives a
								// negative value and is always set.
								long lBetween = System.currentTimeMillis() - cAlarm.getTimeInMillis();
								Log.d(LogTag, "计算签到提醒时间误差：" + lBetween + " 毫秒");
								if (lBetween <= Const.iTimeWuCha) {
									Log.d(LogTag, "设定签到提示时间为：" + cAlarm.getTime().toString());
									am.set(AlarmManager.RTC_WAKEUP, cAlarm.getTimeInMillis(), pi);
								}
								else
									Log.d(LogTag, "签到提示时间已超过误差时间，不再进行提醒：" + cAlarm.getTime().toString());
							}

						}
						if (Const.sysConfigMap.get("opensignedout").equals("0")) {
							cAlarm = Calendar.getInstance();
							String strTimerTemp = Const.sysConfigMap.get("signedouttime");
							String[] strTempArr2 = strTimerTemp.split(":");
							if (strTempArr2 != null && strTempArr2.length == 2) {
								int nHour = Integer.parseInt(strTempArr2[0]);
								int nMinute = Integer.parseInt(strTempArr2[1]);
								cAlarm.set(Calendar.HOUR_OF_DAY, nHour);
								cAlarm.set(Calendar.MINUTE, nMinute);
								cAlarm.set(Calendar.SECOND, 1);

								myIntent.setAction("BROADCAST_POST_IS_RUAN_ALARM_OUT");
								myIntent.putExtra("signedtype", "1");
								PendingIntent pi = PendingIntent.getBroadcast(context, 1, myIntent, PendingIntent.FLAG_IMMUTABLE);
								long lBetween = System.currentTimeMillis() - cAlarm.getTimeInMillis();
								Log.d(LogTag, "计算签退提醒时间误差：" + lBetween + " 毫秒");
								if (lBetween <= Const.iTimeWuCha) {
									Log.d(LogTag, "设定签退提示时间为：" + cAlarm.getTime().toString());
									am.set(AlarmManager.RTC_WAKEUP, cAlarm.getTimeInMillis(), pi);
								}
								else
									Log.d(LogTag, "签退提示时间已超过误差时间，不再进行提醒：" + cAlarm.getTime().toString());
							}

						}
						// Runs on every config broadcast, whether or not either reminder is
						// enabled; a null or empty name still goes to the download thread.
						String strFileName = Const.sysConfigMap.get("signedring");
						DownLoadMp3Thread(strFileName);

					}
				}
				else if (strAction.equals("BROADCAST_POST_IS_RUAN_ALARM_IN")) {
					// 获取签到提醒时间判断是否应该提示
					Calendar cAlarm = Calendar.getInstance();
					// After a process restart the static map is empty and is reloaded from shared storage; if
					// that fails it stays null and a NullPointerException is caught below.
					reloadConfig(context);
					String strTimerTemp = Const.sysConfigMap.get("signedontime");
					String[] strTempArr2 = strTimerTemp.split(":");
					Log.d(LogTag, "签到提醒时间到，开始判断是否应该提示：" + strTimerTemp);
					// Seconds are not set here, so cAlarm keeps the current second, and Math.abs
					// accepts a firing that is early or late by up to Const.iTimeWuCha
					// milliseconds.
					if (strTempArr2 != null && strTempArr2.length == 2) {
						int nHour = Integer.parseInt(strTempArr2[0]);
						int nMinute = Integer.parseInt(strTempArr2[1]);
						cAlarm.set(Calendar.HOUR_OF_DAY, nHour);
						cAlarm.set(Calendar.MINUTE, nMinute);
						long lBetween = System.currentTimeMillis() - cAlarm.getTimeInMillis();
						Log.d(LogTag, "签到提醒时间到，计算时间误差：" + lBetween + " 毫秒");
						if (Math.abs(lBetween) <= Const.iTimeWuCha) {
							String strFlag = "0";
							// No prompt is shown here; the decision is passed to
							// NetWorkDataService with timeflag "0".
							getIsRunAlarm(strFlag);
						}
					}

				}
				else if (strAction.equals("BROADCAST_POST_IS_RUAN_ALARM_OUT")) {
					// 获取签退提醒时间判断是否应该提示
					Calendar cAlarm = Calendar.getInstance();
					reloadConfig(context);
					String strTimerTemp = Const.sysConfigMap.get("signedouttime");
					Log.d(LogTag, "签退提醒时间到，开始判断是否应该提示：" + strTimerTemp);
					String[] strTempArr2 = strTimerTemp.split(":");
					if (strTempArr2 != null && strTempArr2.length == 2) {
						int nHour = Integer.parseInt(strTempArr2[0]);
						int nMinute = Integer.parseInt(strTempArr2[1]);
						cAlarm.set(Calendar.HOUR_OF_DAY, nHour);
						cAlarm.set(Calendar.MINUTE, nMinute);
						long lBetween = System.currentTimeMillis() - cAlarm.getTimeInMillis();
						Log.d(LogTag, "签退提醒时间到，计算时间误差：" + lBetween + " 毫秒");
						if (Math.abs(lBetween) <= Const.iTimeWuCha) {
							String strFlag = "1";
							getIsRunAlarm(strFlag);
						}
					}
				}
				else if (strAction.equals("BROADCAST_POST_RUAN_ALARM")) {
					// 提示签到/签退信息框
					Bundle bundle = intent.getExtras();
					if (bundle != null) {
						// getInt returns 0 when the key is absent, so a missing result never opens
						// the prompt.
						int iIfAlarm = bundle.getInt("EXTDTA_GLOBAL_RETURN_INFO");
						if (iIfAlarm > 0) {
							String signedtype = bundle.getString("EXTDTA_SERIALIZABLE");
							Intent subIntent = new Intent();
							// The context here is not an Activity, so the activity must be started
							// in a new task.
							subIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							subIntent.setClass(context, AlarmTiShiActivity.class);
							subIntent.putExtra("signedtype", signedtype);

							context.startActivity(subIntent);
						}
					}
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 下载签到提示声音
	 * 
	 * @param strFileName :文件路径
	 */
	public void DownLoadMp3Thread(final String strFileName) {
		// Runs off the receiver's main thread because it opens a network stream.
		new Thread() {
			public void run() {
				String fileName = "";
				if (strFileName != null && strFileName.length() != 0)
					fileName = strFileName.substring(strFileName.lastIndexOf("/") + 1);
				String strFilePath = Tools.getMediaFileFullPath(fileName);
				// An empty path from Tools.getMediaFileFullPath means no download is attempted.
				if (!strFilePath.equals("")) {
					File file = new File(strFilePath);
					// A file already on disk is never fetched again, so the download happens once
					// per file name.
					if (!file.exists() && !file.isDirectory()) {
						// 本地不存在时下载文件
						downLoadFile(strFileName, file);
					}
				}
			}
		}.start();
	}

	private void prepareLocalNotifyInfo() {
		// Fetching the config is handed to the service instead of being done in the receiver.
		Intent intent = new Intent(gcontext, NetWorkDataService.class);
		intent.setAction("ACTION_GET_SYS_CONFIG");
		gcontext.startService(intent);
	}

	/**
	 * 获取网络判断签到还是签退的时间是否应该提示
	 * @param strFlag :0为签到 1为签退
	 */
	private void getIsRunAlarm(String strFlag) {
		Log.d(LogTag, "执行网络判断是否应该提示：" + strFlag);
		Intent intent = new Intent(gcontext, NetWorkDataService.class);
		intent.setAction("ACTION_GET_RUN_ALARM");
		intent.putExtra("timeflag", strFlag);
		gcontext.startService(intent);
	}

	/** Reloads the static config map from shared storage when it is empty, as after a process restart. */
	private void reloadConfig(Context context) {
		// Only a null or empty map is replaced, so a populated map is never overwritten, and a
		// failed read leaves the field as it was.
		if (Const.sysConfigMap == null || Const.sysConfigMap.isEmpty()) {
			try {
				Const.sysConfigMap = (HashMap<String, String>) GlobalData.getSharedData(context, "sysconfigmap");
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 根据远程文件路径下载指定路径的文件
	 * @param urlString  远程文件路径
	 * @param file  下载到手机的文件
	 */
	private void downLoadFile(String urlString, File file) {

		try {
			FileOutputStream fos = new FileOutputStream(file);
			URL url = new URL(urlString);
			InputStream is = url.openStream();
			// Copies one byte at a time until read returns -1 at end of stream.
			int data = is.read();
			while (data != -1) {
				fos.write(data);
				data = is.read();
			}
			fos.close();
			is.close();
		}
		catch (IOException e) {
			// Removing the partial file lets the next run, which downloads only when the file is
			// missing, try again.
			try {
				// 文件下载失败时删除掉空缺的文件
				file.delete();
			}
			catch (Exception ex) {
			}
		}
	}
}
