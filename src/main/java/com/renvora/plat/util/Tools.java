/*
 * Static helpers the app calls from many screens: toasts, broadcasts with string or bundle extras,
 * a loading dialog that can't be cancelled, dp-to-pixel conversion, a timestamp string, attachment
 * paths under external storage, starting Baidu push and setting its tags, and cancelling a
 * notification. No state is kept between calls. The one shared rule is that every path helper
 * first checks for a mounted card, and returns null or an empty string when there is none.
 */
package com.renvora.plat.util;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.renvora.huaiyinfy_gz.R;
import com.renvora.plat.data.Const;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 平台的常用工具：提示、广播、加载对话框、本地文件路径、百度推送。
 */
public class Tools {

	// 图片、录音、录像等附件的目录（SD卡/phoneshuigyimg/fatality）
	private static final String IMAGE_SUBDIR = "/fatality";
	// 缩略图目录
	private static final String THUMB_SUBDIR = "/Thumbnail_fatality";
	// 提示音等多媒体文件目录
	private static final String MEDIA_SUBDIR = "/media";

	public static void ShowToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** Registers a receiver for the app's own broadcasts only (not exported, where the platform asks). */
	public static void registerLocalReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// From Android 13 the export flag is passed, so the receiver gets no broadcasts from
			// other apps. Older releases use the two-argument overload.
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}

	// 没有 Context 时使用应用的 Context
	public static void ShowToast(String msg) {
		ShowToast(CwdtApplication.getInstance(), msg);
	}

	// 发送广播，附带 extras 中的数据
	public static void SendBroadCast(Context context, String action, Bundle extras) {
		Intent intent = new Intent(action);
		// A null bundle sends the action with no extras.
		if (extras != null) {
			intent.putExtras(extras);
		}
		context.sendBroadcast(intent);
	}

	// 发送广播，附带 extras 中的每一项
	public static void SendBroadCast(Context context, String action, HashMap<String, String> extras) {
		Intent intent = new Intent(action);
		if (extras != null) {
			for (Map.Entry<String, String> entry : extras.entrySet()) {
				// Each entry becomes a String extra under its own key, so the receiver reads it
				// with getStringExtra.
				intent.putExtra(entry.getKey(), entry.getValue());
			}
		}
		context.sendBroadcast(intent);
	}

	// 创建加载中对话框，msg 为提示文字
	public static Dialog createLoadingDialog(Context context, String msg) {
		View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
		ImageView img = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
		// The animation starts on the inflated image before the dialog exists, so it is already
		// running when the caller shows the dialog.
		img.startAnimation(animation);
		tipTextView.setText(msg);
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		// Back can't close this dialog, so the caller must dismiss it, as closeProgressDialog
		// does.
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(v);
		return loadingDialog;
	}

	public static boolean existSDcard() {
		// Only a read-write mount counts. A card mounted read-only reports a different state and
		// gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel: 25dp at density 1.5 is 37.5,
		// plus 0.5 is 38.0, which casts to 38.
		return (int) (dpValue * scale + 0.5f);
	}

	// 当前时间，如 2015-06-01 08:30:00
	public static String getCurrDateStr() {
		// A new formatter is made on each call, because SimpleDateFormat must not be shared
		// between threads. The result uses the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date());
	}

	// 附件文件（拍照、录音、录像、下载的附件）；没有SD卡时返回 null
	public static File getImageFileByName(String fileName) {
		return getFileInDir(IMAGE_SUBDIR, fileName);
	}

	// 附件的缩略图文件；没有SD卡时返回 null
	public static File getThumbImageFileByName(String fileName) {
		return getFileInDir(THUMB_SUBDIR, fileName);
	}

	// 多媒体文件（如签到提示音）的完整路径；没有SD卡时返回 ""
	public static String getMediaFileFullPath(String fileName) {
		File file = getFileInDir(MEDIA_SUBDIR, fileName);
		return file == null ? "" : file.getAbsolutePath();
	}

	// SD卡/phoneshuigyimg/<subDir>/<fileName>，目录不存在时创建
	private static File getFileInDir(String subDir, String fileName) {
		// This check runs first, so no directory is attempted when the card is absent. All three
		// public path helpers depend on the null it returns.
		if (!existSDcard()) {
			return null;
		}
		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ Const.imageDir + subDir);
		if (!dir.exists()) {
			// Only the directory is created. The returned File is just a path, and the file itself
			// may not exist yet.
			dir.mkdirs();
		}
		return new File(dir, fileName);
	}

	// 设置百度推送的标签（如用户id、会话id），推送按标签送达
	public static void setBaiduTags(Context context, List<String> tags) {
		PushManager.setTags(context, tags);
	}

	// 以清单文件 meta-data 中的 api_key 启动百度推送
	public static void startBaiduPush(Context context) {
		// Using the application context keeps the push service from holding on to the calling
		// activity.
		PushManager.startWork(context.getApplicationContext(),
				PushConstants.LOGIN_TYPE_API_KEY,
				PackageUtils.getMetaValue(context, "api_key"));
	}

	// 删除通知栏中的通知
	public static void deleteNotifyInfo(Context context, int notifyId) {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The id must be the one the notification was posted with. An id with no showing
		// notification does nothing.
		nm.cancel(notifyId);
	}
}
