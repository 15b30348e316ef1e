// Stand-in for the Baidu map SDK's MapStatusUpdate: one change of a map's centre and/or zoom; not
// the real SDK.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate
{
	private final MapStatus status;
	private final LatLng target;
	private final float zoomBy;

	MapStatusUpdate(MapStatus status, LatLng target, float zoomBy)
	{
		this.status = status;
		this.target = target;
		this.zoomBy = zoomBy;
	}

	/** The status a map in the status current has after this change. */
	MapStatus applyTo(MapStatus current)
	{
		if (status != null)
		{
			return new MapStatus(status.target != null ? status.target : current.target, status.zoom);
		}
		return new MapStatus(target != null ? target : current.target, current.zoom + zoomBy);
	}
}
