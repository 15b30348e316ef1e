// Stand-in for the Baidu map SDK's MarkerOptions: position, icon and placement of a marker to be
// added to a BaiduMap; not the real SDK.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions
{
	LatLng position;
	BitmapDescriptor icon;
	boolean perspective = true;
	float anchorX = 0.5f;
	float anchorY = 1f;
	float rotate;
	int zIndex;
	boolean draggable;

	public MarkerOptions position(LatLng position)
	{
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon)
	{
		this.icon = icon;
		return this;
	}

	public MarkerOptions perspective(boolean perspective)
	{
		this.perspective = perspective;
		return this;
	}

	public MarkerOptions anchor(float anchorX, float anchorY)
	{
		this.anchorX = anchorX;
		this.anchorY = anchorY;
		return this;
	}

	public MarkerOptions rotate(float rotate)
	{
		this.rotate = rotate;
		return this;
	}

	public MarkerOptions zIndex(int zIndex)
	{
		this.zIndex = zIndex;
		return this;
	}

	public MarkerOptions draggable(boolean draggable)
	{
		this.draggable = draggable;
		return this;
	}

	@Override
	Overlay newOverlay()
	{
		if (position == null)
		{
			throw new IllegalArgumentException("marker position must be set");
		}
		return new Marker(this);
	}
}
