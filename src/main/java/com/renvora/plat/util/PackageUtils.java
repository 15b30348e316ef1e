/*
 * Reads one string entry from the application's manifest meta-data by asking PackageManager for
 * the app's own info with GET_META_DATA; a missing meta-data bundle, a missing key or a lookup
 * failure all end in null.
 */
package com.renvora.plat.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

/**
 * 应用包信息。
 */
public class PackageUtils {

	// 读取清单文件 application 下的 meta-data 值，没有时返回 null
	public static String getMetaValue(Context context, String metaKey) {
		String value = null;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			if (metaData != null) {
				// Bundle.getString also gives null when the entry exists but is not a string, such
				// as a plain integer value.
				value = metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("PackageUtils", e.toString());
		}
		return value;
	}
}
