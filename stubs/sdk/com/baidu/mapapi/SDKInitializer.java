// Stand-in for the Baidu map SDK's SDKInitializer: remembers the application context that the map
// classes use to load their icons; not the real SDK.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer
{
	private static Context appContext;

	public static void initialize(Context context)
	{
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** The context given to initialize, or null before it was called. */
	public static Context getContext()
	{
		return appContext;
	}
}
