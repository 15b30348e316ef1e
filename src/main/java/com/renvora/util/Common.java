/*
 * ShowNotify shows a notification indirectly. It packs the item into a Bundle under
 * notifyService's data key and broadcasts BROADCAST_START_NOTIFY from the application instance, so
 * the actual display is left to the receiver.
 */
package com.renvora.util;

import android.os.Bundle;

import com.renvora.faguanhudong.single_notify_todisplay;
import com.renvora.plat.util.CwdtApplication;
import com.renvora.plat.util.Tools;
import com.renvora.service.notifyService;

/**
 * 应用的公共方法。
 */
public class Common {

	// 在通知栏显示一条通知：交给 notifyService（接收 BROADCAST_START_NOTIFY）显示
	public static void ShowNotify(single_notify_todisplay sntd) {
		Bundle extras = new Bundle();
		extras.putSerializable(notifyService.EXTRA_NOTIFY_DATA, sntd);
		Tools.SendBroadCast(CwdtApplication.getInstance(), notifyService.BROADCAST_START_NOTIFY, extras);
	}
}
