// Stand-in for the Baidu map SDK's MapStatus: the centre and zoom level of a map; not the real SDK.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus
{
	static final float MIN_ZOOM = 3f;
	static final float MAX_ZOOM = 21f;

	/** Centre of the map; null in a status built without a target (then the map keeps its own). */
	public final LatLng target;
	public final float zoom;

	MapStatus(LatLng target, float zoom)
	{
		this.target = target;
		this.zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
	}

	@Override
	public String toString()
	{
		return "target: " + target + ", zoom: " + zoom;
	}

	public static final class Builder
	{
		private LatLng target;
		private float zoom = 12f;

		public Builder target(LatLng target)
		{
			this.target = target;
			return this;
		}

		public Builder zoom(float zoom)
		{
			this.zoom = zoom;
			return this;
		}

		public MapStatus build()
		{
			return new MapStatus(target, zoom);
		}
	}
}
