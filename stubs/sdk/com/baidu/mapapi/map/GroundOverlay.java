// Stand-in for the Baidu map SDK's GroundOverlay: draws an image over the area it was given; not
// the real SDK.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.baidu.mapapi.model.LatLngBounds;

public final class GroundOverlay extends Overlay
{
	private final LatLngBounds bounds;
	private final BitmapDescriptor image;
	private final float transparency;

	GroundOverlay(GroundOverlayOptions options)
	{
		super(0);
		bounds = options.bounds;
		image = options.image;
		transparency = options.transparency;
	}

	@Override
	void draw(Canvas canvas, MapView.Projection projection)
	{
		Bitmap bitmap = image.getBitmap();
		if (bitmap == null)
		{
			return;
		}
		PointF ne = projection.toScreen(bounds.northeast);
		PointF sw = projection.toScreen(bounds.southwest);
		Paint paint = new Paint();
		paint.setAlpha(Math.round(255 * (1f - transparency)));
		canvas.drawBitmap(bitmap, null, new RectF(sw.x, ne.y, ne.x, sw.y), paint);
	}
}
