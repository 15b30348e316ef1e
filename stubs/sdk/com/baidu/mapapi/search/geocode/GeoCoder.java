// Stand-in for the Baidu search SDK's GeoCoder: answers a reverse geocode, on the main looper, with
// the point it was asked about and a text naming its coordinates; not the real SDK.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Locale;

public class GeoCoder
{
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	private GeoCoder()
	{
	}

	public static GeoCoder newInstance()
	{
		return new GeoCoder();
	}

	/** The listener set when the answer is delivered gets it, even if it was set after the call. */
	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener)
	{
		this.listener = listener;
	}

	/** Asks for the address of option's point; false when no point was given. */
	public boolean reverseGeoCode(ReverseGeoCodeOption option)
	{
		final LatLng point = option == null ? null : option.location;
		final ReverseGeoCodeResult result;
		if (point == null)
		{
			result = new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null, null);
		}
		else
		{
			String text = String.format(Locale.US, "%s%.6f, %s%.6f", point.latitude >= 0 ? "北纬" : "南纬",
					Math.abs(point.latitude), point.longitude >= 0 ? "东经" : "西经", Math.abs(point.longitude));
			result = new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, point, text, text);
		}
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (listener != null)
				{
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return point != null;
	}

	/** Releases the geocoder: an answer still on its way is dropped. */
	public void destroy()
	{
		listener = null;
	}
}
