// Stand-in for the Baidu map SDK's Marker: a point on the map drawn with its icon (or a dot when it
// has none); not the real SDK.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay
{
	private static final float DOT_RADIUS = 12f;

	private LatLng position;
	private final BitmapDescriptor icon;
	private final float anchorX;
	private final float anchorY;
	private final float rotate;
	final boolean draggable;

	Marker(MarkerOptions options)
	{
		super(options.zIndex);
		position = options.position;
		icon = options.icon;
		anchorX = options.anchorX;
		anchorY = options.anchorY;
		rotate = options.rotate;
		draggable = options.draggable;
	}

	public LatLng getPosition()
	{
		return position;
	}

	/** Moves the marker, as when it is dragged on the map. */
	void moveTo(LatLng position)
	{
		this.position = position;
	}

	/** Where the marker's icon lies on the view, for drawing and for taps. */
	RectF bounds(MapView.Projection projection)
	{
		PointF p = projection.toScreen(position);
		Bitmap bitmap = icon == null ? null : icon.getBitmap();
		float w = bitmap == null ? 2 * DOT_RADIUS : bitmap.getWidth();
		float h = bitmap == null ? 2 * DOT_RADIUS : bitmap.getHeight();
		float left = p.x - anchorX * w;
		float top = p.y - anchorY * h;
		return new RectF(left, top, left + w, top + h);
	}

	@Override
	void draw(Canvas canvas, MapView.Projection projection)
	{
		RectF r = bounds(projection);
		Bitmap bitmap = icon == null ? null : icon.getBitmap();
		canvas.save();
		canvas.rotate(-rotate, r.centerX(), r.centerY());
		if (bitmap != null)
		{
			canvas.drawBitmap(bitmap, null, r, null);
		}
		else
		{
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.RED);
			canvas.drawCircle(r.centerX(), r.centerY(), DOT_RADIUS, paint);
		}
		canvas.restore();
	}
}
