// Stand-in for the Baidu map SDK's BitmapDescriptor: an icon given as a bitmap or a drawable
// resource, loaded when the map first draws it; not the real SDK.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.mapapi.SDKInitializer;

public final class BitmapDescriptor
{
	private final int resId;
	private Bitmap bitmap;
	private boolean recycled;

	BitmapDescriptor(int resId, Bitmap bitmap)
	{
		this.resId = resId;
		this.bitmap = bitmap;
	}

	/** The icon's bitmap, or null once recycled or when it cannot be loaded. */
	Bitmap getBitmap()
	{
		if (recycled)
		{
			return null;
		}
		if (bitmap == null && resId != 0)
		{
			Context context = SDKInitializer.getContext();
			if (context != null)
			{
				bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
			}
		}
		return bitmap;
	}

	public void recycle()
	{
		recycled = true;
		if (bitmap != null && resId != 0 && !bitmap.isRecycled())
		{
			bitmap.recycle();
		}
		bitmap = null;
	}
}
