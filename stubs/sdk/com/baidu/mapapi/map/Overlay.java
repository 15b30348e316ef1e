// Stand-in for the Baidu map SDK's Overlay: something drawn on a BaiduMap, with its drawing order
// and the extra info a screen attaches to it; not the real SDK.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.os.Bundle;

public abstract class Overlay
{
	final int zIndex;
	private Bundle extraInfo;

	Overlay(int zIndex)
	{
		this.zIndex = zIndex;
	}

	public void setExtraInfo(Bundle extraInfo)
	{
		this.extraInfo = extraInfo;
	}

	public Bundle getExtraInfo()
	{
		return extraInfo;
	}

	/** Draws this overlay with the given projection of the map. */
	abstract void draw(Canvas canvas, MapView.Projection projection);
}
