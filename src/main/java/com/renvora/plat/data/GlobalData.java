/*
 * Keeps key-value data in one private SharedPreferences file, opened through the application
 * context so that every Context reaches the same store. SetSharedData writes a Map as JSON text
 * and sets a companion boolean under key plus MAP_FLAG. Any other value is written as its
 * toString, with null stored as "", and the flag is removed. getSharedData rebuilds a HashMap only
 * when that flag is set.
 */
package com.renvora.plat.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.renvora.plat.util.CwdtApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 保存在 SharedPreferences 中的全局数据（登录用户、系统配置等）。
 * 取值时没有的键返回 ""；HashMap 类型的值以 JSON 文本保存，取出时仍为 HashMap<String,String>。
 * com.renvora.data.GlobalData 使用同一个存储文件。
 */
public class GlobalData {

	public static final String PREFS_NAME = "cwdt_global_data";
	// 标记某个键保存的是 HashMap
	private static final String MAP_FLAG = "#map";

	private static SharedPreferences getPrefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static Object getSharedData(Context context, String key) {
		SharedPreferences sp = getPrefs(context);
		String value = sp.getString(key, "");
		// If the stored JSON fails to parse, the caller gets an empty map rather than an error.
		if (sp.getBoolean(key + MAP_FLAG, false)) {
			HashMap<String, String> map = new HashMap<String, String>();
			try {
				JSONObject js = new JSONObject(value);
				Iterator<String> keys = js.keys();
				while (keys.hasNext()) {
					String k = keys.next();
					map.put(k, js.optString(k));
				}
			} catch (Exception e) {
				Log.e("GlobalData", e.toString());
			}
			return map;
		}
		return value;
	}

	// 无 Context 时使用应用的 Context
	public static Object getSharedData(String key) {
		return getSharedData(CwdtApplication.getInstance(), key);
	}

	public static void SetSharedData(Context context, String key, Object value) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		if (value instanceof Map) {
			editor.putString(key, new JSONObject((Map<?, ?>) value).toString());
			editor.putBoolean(key + MAP_FLAG, true);
		} else {
			editor.putString(key, value == null ? "" : value.toString());
			editor.remove(key + MAP_FLAG);
		}
		// commit writes synchronously, so a read made right after this call sees the new value.
		editor.commit();
	}
}
