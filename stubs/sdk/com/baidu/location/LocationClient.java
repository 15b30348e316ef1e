// Stand-in for the Baidu location SDK's LocationClient: a location device whose position is a
// setting. start() hands every registered listener a BDLocation on the main looper, and again every
// scan span (1000 ms or more) until stop(). The fix is read from the Java system properties
// "location.lat" and "location.lng" (default: a point in Jinan), "location.addr" and
// "location.city" (address text and city, given when the option asks for the address) and
// "location.fail" ("true": no fix, the position is Double.MIN_VALUE as the callers expect of a
// failed fix); not the real SDK.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient
{
	private static final String DEFAULT_LAT = "36.651216";
	private static final String DEFAULT_LNG = "117.120095";
	private static final String DEFAULT_ADDR = "山东省济南市历下区泉城路";
	private static final String DEFAULT_CITY = "济南市";

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable deliver = new Runnable()
	{
		@Override
		public void run()
		{
			if (!started)
			{
				return;
			}
			BDLocation location = readFix();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners))
			{
				listener.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000)
			{
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context)
	{
		// The context is only stored here; the Baidu SDK's client uses it to reach its location
		// service.
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener)
	{
		if (listener != null && !listeners.contains(listener))
		{
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener)
	{
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option)
	{
		this.option = option;
	}

	/** Starts locating; a client already started keeps its own schedule. */
	public void start()
	{
		if (started)
		{
			return;
		}
		started = true;
		handler.post(deliver);
	}

	public void stop()
	{
		started = false;
		handler.removeCallbacks(deliver);
	}

	private BDLocation readFix()
	{
		if (Boolean.parseBoolean(System.getProperty("location.fail", "false")))
		{
			return new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, 0f, null, null, 62);
		}
		double lat = Double.parseDouble(System.getProperty("location.lat", DEFAULT_LAT));
		double lng = Double.parseDouble(System.getProperty("location.lng", DEFAULT_LNG));
		String addr = option.isNeedAddress ? System.getProperty("location.addr", DEFAULT_ADDR) : null;
		String city = option.isNeedAddress ? System.getProperty("location.city", DEFAULT_CITY) : null;
		return option.openGps ? new BDLocation(lat, lng, 20f, addr, city, 61) : new BDLocation(lat, lng, 80f, addr, city, 161);
	}
}
