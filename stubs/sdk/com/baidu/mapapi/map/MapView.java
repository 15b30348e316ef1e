// Stand-in for the Baidu map SDK's MapView: a plain View that keeps its BaiduMap (overlays, status,
// my-location data) and its own paused/destroyed state, draws the overlays on a blank background,
// and turns taps and drags into marker clicks, marker drags and panning; not the real SDK.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View
{
	private final BaiduMap map = new BaiduMap(this);
	private boolean paused;
	private boolean destroyed;

	private Marker pressedMarker;
	private boolean dragging;
	private float downX;
	private float downY;
	private float lastX;
	private float lastY;

	public MapView(Context context)
	{
		super(context);
	}

	public MapView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public BaiduMap getMap()
	{
		return map;
	}

	public void onPause()
	{
		paused = true;
	}

	public void onResume()
	{
		paused = false;
		invalidate();
	}

	/** Frees the map: its overlays are dropped and the view no longer draws or takes touches. */
	public void onDestroy()
	{
		destroyed = true;
		map.clear();
	}

	Projection projection()
	{
		MapStatus status = map.getMapStatus();
		return new Projection(status.target, status.zoom, getWidth(), getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (destroyed)
		{
			return;
		}
		canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
		Projection projection = projection();
		for (Overlay overlay : map.overlaysInDrawingOrder())
		{
			overlay.draw(canvas, projection);
		}
		MyLocationData data = map.getLocationData();
		if (map.isMyLocationEnabled() && data != null && data.latitude != Double.MIN_VALUE)
		{
			PointF p = projection.toScreen(new LatLng(data.latitude, data.longitude));
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.argb(0x40, 0x1E, 0x90, 0xFF));
			canvas.drawCircle(p.x, p.y, Math.max(10f, data.accuracy * projection.pixelsPerMetre()), paint);
			paint.setColor(Color.rgb(0x1E, 0x90, 0xFF));
			canvas.drawCircle(p.x, p.y, 10f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (destroyed || paused)
		{
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		// Only single-finger taps and drags are handled here; the pinch zoom of the real map view
		// is not.
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			pressedMarker = map.markerAt(x, y, projection());
			dragging = false;
			downX = lastX = x;
			downY = lastY = y;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop())
			{
				dragging = true;
				if (pressedMarker != null && pressedMarker.draggable)
				{
					map.markerDragStarted(pressedMarker);
				}
			}
			if (dragging)
			{
				if (pressedMarker != null && pressedMarker.draggable)
				{
					pressedMarker.moveTo(projection().fromScreen(x, y));
					map.markerDragged(pressedMarker);
					invalidate();
				}
				else
				{
					Projection projection = projection();
					PointF centre = projection.toScreen(map.getMapStatus().target);
					map.moveTo(projection.fromScreen(centre.x - (x - lastX), centre.y - (y - lastY)));
				}
			}
			lastX = x;
			lastY = y;
			return true;
		case MotionEvent.ACTION_UP:
			if (pressedMarker != null)
			{
				if (dragging && pressedMarker.draggable)
				{
					map.markerDragEnded(pressedMarker);
				}
				else if (!dragging && pressedMarker == map.markerAt(x, y, projection()))
				{
					map.markerClicked(pressedMarker);
				}
			}
			else if (!dragging)
			{
				performClick();
			}
			pressedMarker = null;
			dragging = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			pressedMarker = null;
			dragging = false;
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	@Override
	public boolean performClick()
	{
		return super.performClick();
	}

	/** Web Mercator projection of the map around its centre, 256 pixels for the world at zoom 0. */
	static final class Projection
	{
		private final LatLng centre;
		private final double worldSize;
		private final int width;
		private final int height;

		Projection(LatLng centre, float zoom, int width, int height)
		{
			this.centre = centre;
			this.worldSize = 256 * Math.pow(2, zoom);
			this.width = width;
			this.height = height;
		}

		private static double mercatorY(double latitude)
		{
			double rad = Math.toRadians(Math.max(-85, Math.min(85, latitude)));
			return Math.log(Math.tan(Math.PI / 4 + rad / 2));
		}

		PointF toScreen(LatLng point)
		{
			double x = width / 2.0 + (point.longitude - centre.longitude) * worldSize / 360.0;
			double y = height / 2.0 - (mercatorY(point.latitude) - mercatorY(centre.latitude)) * worldSize / (2 * Math.PI);
			return new PointF((float) x, (float) y);
		}

		LatLng fromScreen(float x, float y)
		{
			double longitude = centre.longitude + (x - width / 2.0) * 360.0 / worldSize;
			double my = mercatorY(centre.latitude) - (y - height / 2.0) * 2 * Math.PI / worldSize;
			double latitude = Math.toDegrees(2 * Math.atan(Math.exp(my)) - Math.PI / 2);
			return new LatLng(latitude, longitude);
		}

		float pixelsPerMetre()
		{
			double metresPerPixel = 40075016.686 * Math.cos(Math.toRadians(centre.latitude)) / worldSize;
			return (float) (1 / metresPerPixel);
		}
	}
}
