// Stand-in for the Baidu navigation SDK's BaiduNaviManager: starts no engine and navigates nowhere,
// but calls its listeners back on the main looper as a started engine would: initEngine reports the
// key accepted and the engine started; launchNavigator hands onJumpToNavigator a Bundle with the
// route asked for; not the real SDK.
package com.baidu.navisdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;

public class BaiduNaviManager
{
	/** Keys of the Bundle given to onJumpToNavigator. */
	public static final String KEY_START_LNG = "start_lng";
	public static final String KEY_START_LAT = "start_lat";
	public static final String KEY_START_NAME = "start_name";
	public static final String KEY_END_LNG = "end_lng";
	public static final String KEY_END_LAT = "end_lat";
	public static final String KEY_END_NAME = "end_name";
	public static final String KEY_COORDINATE_TYPE = "coordinate_type";
	public static final String KEY_CALC_MODE = "calc_mode";
	public static final String KEY_REAL_NAVI = "real_navi";
	public static final String KEY_ONLINE_MODE = "online_mode";
	public static final String KEY_SD_DIR = "sd_dir";

	private static BaiduNaviManager instance;

	private String sdDir;

	public interface OnStartNavigationListener
	{
		void onJumpToNavigator(Bundle configParams);

		void onJumpToDownloader();
	}

	private BaiduNaviManager()
	{
	}

	public static synchronized BaiduNaviManager getInstance()
	{
		if (instance == null)
		{
			instance = new BaiduNaviManager();
		}
		return instance;
	}

	public void initEngine(Activity activity, String sdcardDir, final BNaviEngineManager.NaviEngineInitListener initListener,
			final LBSAuthManagerListener authListener)
	{
		sdDir = sdcardDir;
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				if (initListener != null)
				{
					initListener.engineInitStart();
				}
				if (authListener != null)
				{
					authListener.onAuthResult(0, "");
				}
				if (initListener != null)
				{
					initListener.engineInitSuccess();
				}
			}
		});
	}

	/** Plans nothing: hands the listener the route asked for, as the settings of a navigation screen. */
	public void launchNavigator(Activity activity, BNaviPoint start, BNaviPoint end, int calcMode, boolean realNavi,
			int onlineMode, final OnStartNavigationListener listener)
	{
		final Bundle params = new Bundle();
		params.putDouble(KEY_START_LNG, start.longitude);
		params.putDouble(KEY_START_LAT, start.latitude);
		params.putString(KEY_START_NAME, start.name);
		params.putDouble(KEY_END_LNG, end.longitude);
		params.putDouble(KEY_END_LAT, end.latitude);
		params.putString(KEY_END_NAME, end.name);
		params.putString(KEY_COORDINATE_TYPE, String.valueOf(end.coordinateType));
		params.putInt(KEY_CALC_MODE, calcMode);
		params.putBoolean(KEY_REAL_NAVI, realNavi);
		params.putInt(KEY_ONLINE_MODE, onlineMode);
		params.putString(KEY_SD_DIR, sdDir);
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				if (listener != null)
				{
					listener.onJumpToNavigator(params);
				}
			}
		});
	}
}
