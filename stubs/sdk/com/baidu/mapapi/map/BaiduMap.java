// Stand-in for the Baidu map SDK's BaiduMap: keeps the overlays, the map status, the my-location
// data and the listeners of one MapView, which draws them; not the real SDK.
package com.baidu.mapapi.map;

import android.graphics.RectF;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap
{
	/** Where a new map is centred (Jinan) and its zoom level before any change. */
	static final LatLng DEFAULT_CENTER = new LatLng(36.651216, 117.120095);
	static final float DEFAULT_ZOOM = 12f;

	private final MapView view;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private MapStatus status = new MapStatus(DEFAULT_CENTER, DEFAULT_ZOOM);
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	private OnMarkerClickListener markerClickListener;
	private OnMarkerDragListener markerDragListener;

	BaiduMap(MapView view)
	{
		this.view = view;
	}

	public interface OnMarkerClickListener
	{
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMarkerDragListener
	{
		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);

		void onMarkerDragStart(Marker marker);
	}

	public Overlay addOverlay(OverlayOptions options)
	{
		Overlay overlay = options.newOverlay();
		overlays.add(overlay);
		view.invalidate();
		return overlay;
	}

	/** Removes every overlay from the map. */
	public void clear()
	{
		overlays.clear();
		view.invalidate();
	}

	/** The overlays on the map, in the order they were added. */
	public List<Overlay> getOverlays()
	{
		return Collections.unmodifiableList(new ArrayList<Overlay>(overlays));
	}

	public void animateMapStatus(MapStatusUpdate update)
	{
		// Jumps straight to the new status, unlike the real SDK, which animates the change.
		setMapStatus(update);
	}

	public void setMapStatus(MapStatusUpdate update)
	{
		status = update.applyTo(status);
		view.invalidate();
	}

	public MapStatus getMapStatus()
	{
		return status;
	}

	public void setMyLocationEnabled(boolean enabled)
	{
		myLocationEnabled = enabled;
		view.invalidate();
	}

	public void setMyLocationData(MyLocationData data)
	{
		myLocationData = data;
		view.invalidate();
	}

	/** The last location given to setMyLocationData, or null. */
	public MyLocationData getLocationData()
	{
		return myLocationData;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener)
	{
		markerClickListener = listener;
	}

	public void setOnMarkerDragListener(OnMarkerDragListener listener)
	{
		markerDragListener = listener;
	}

	/** This stand-in shows no info windows of its own; the map is redrawn without any. */
	public void hideInfoWindow()
	{
		view.invalidate();
	}

	boolean isMyLocationEnabled()
	{
		return myLocationEnabled;
	}

	/** The overlays in drawing order: lower zIndex first, then the order they were added. */
	List<Overlay> overlaysInDrawingOrder()
	{
		List<Overlay> sorted = new ArrayList<Overlay>(overlays);
		Collections.sort(sorted, (a, b) -> Integer.compare(a.zIndex, b.zIndex));
		return sorted;
	}

	/** The topmost marker under the given view point, or null. */
	Marker markerAt(float x, float y, MapView.Projection projection)
	{
		List<Overlay> sorted = overlaysInDrawingOrder();
		for (int i = sorted.size() - 1; i >= 0; i--)
		{
			Overlay overlay = sorted.get(i);
			if (overlay instanceof Marker)
			{
				RectF r = ((Marker) overlay).bounds(projection);
				if (r.contains(x, y))
				{
					return (Marker) overlay;
				}
			}
		}
		return null;
	}

	void markerClicked(Marker marker)
	{
		if (markerClickListener != null)
		{
			markerClickListener.onMarkerClick(marker);
		}
	}

	void markerDragStarted(Marker marker)
	{
		if (markerDragListener != null)
		{
			markerDragListener.onMarkerDragStart(marker);
		}
	}

	void markerDragged(Marker marker)
	{
		if (markerDragListener != null)
		{
			markerDragListener.onMarkerDrag(marker);
		}
	}

	void markerDragEnded(Marker marker)
	{
		if (markerDragListener != null)
		{
			markerDragListener.onMarkerDragEnd(marker);
		}
	}

	void moveTo(LatLng target)
	{
		status = new MapStatus(target, status.zoom);
		view.invalidate();
	}
}
