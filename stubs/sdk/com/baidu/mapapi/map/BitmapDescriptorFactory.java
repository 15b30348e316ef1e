// Stand-in for the Baidu map SDK's BitmapDescriptorFactory: makes icons from drawable resources or
// bitmaps; not the real SDK.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory
{
	private BitmapDescriptorFactory()
	{
	}

	public static BitmapDescriptor fromResource(int resId)
	{
		return new BitmapDescriptor(resId, null);
	}

	public static BitmapDescriptor fromBitmap(Bitmap bitmap)
	{
		return new BitmapDescriptor(0, bitmap);
	}
}
