// Stand-in for the Baidu map SDK's MapStatusUpdateFactory: makes the map status changes the screens
// ask for; not the real SDK.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdateFactory
{
	private MapStatusUpdateFactory()
	{
	}

	public static MapStatusUpdate zoomBy(float amount)
	{
		return new MapStatusUpdate(null, null, amount);
	}

	public static MapStatusUpdate newMapStatus(MapStatus status)
	{
		return new MapStatusUpdate(status, null, 0f);
	}

	public static MapStatusUpdate newLatLng(LatLng target)
	{
		return new MapStatusUpdate(null, target, 0f);
	}
}
