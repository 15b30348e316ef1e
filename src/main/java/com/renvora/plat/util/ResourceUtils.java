/*
 * Resolves resource ids from names known only at run time, always searching the app's own package.
 */
package com.renvora.plat.util;

import android.content.Context;

/**
 * 按名称取得资源 id（名称在运行时才确定时使用）。
 */
public class ResourceUtils {

	public static int getLayoutId(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	public static int getDrawableId(Context context, String name) {
		return getIdentifier(context, name, "drawable");
	}

	private static int getIdentifier(Context context, String name, String type) {
		// The id comes back as 0 when no resource of that name and type exists, so callers must
		// check for 0 before using it.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
