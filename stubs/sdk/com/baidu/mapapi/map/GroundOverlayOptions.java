// Stand-in for the Baidu map SDK's GroundOverlayOptions: an image laid over an area of the map;
// not the real SDK.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public final class GroundOverlayOptions extends OverlayOptions
{
	LatLngBounds bounds;
	BitmapDescriptor image;
	float transparency;

	public GroundOverlayOptions positionFromBounds(LatLngBounds bounds)
	{
		this.bounds = bounds;
		return this;
	}

	public GroundOverlayOptions image(BitmapDescriptor image)
	{
		this.image = image;
		return this;
	}

	/** How much of the map shows through the image: 0 opaque, 1 invisible. */
	public GroundOverlayOptions transparency(float transparency)
	{
		this.transparency = Math.max(0f, Math.min(1f, transparency));
		return this;
	}

	@Override
	Overlay newOverlay()
	{
		if (bounds == null || image == null)
		{
			throw new IllegalArgumentException("ground overlay needs bounds and an image");
		}
		return new GroundOverlay(this);
	}
}
