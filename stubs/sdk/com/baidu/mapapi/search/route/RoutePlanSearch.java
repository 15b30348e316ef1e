// Stand-in for the Baidu search SDK's RoutePlanSearch: has no bus network, so it answers a transit
// search, on the main looper, with plans worked out from the straight-line distance between the two
// points (walks at 1.2 m/s; buses at 6 m/s along 1.25 times the distance, a stop every 600 m and a
// 5-minute wait per boarding): a direct bus, a bus with one change, and, up to 3 km, walking all
// the way. Its bus names say what they are ("直达公交" etc.), not real lines; not the real SDK.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanSearch
{
	private static final double WALK_SPEED = 1.2;
	private static final double BUS_SPEED = 6.0;
	private static final double ROAD_FACTOR = 1.25;
	private static final int STOP_SPACING = 600;
	private static final int WAIT_SECONDS = 300;
	private static final int WALK_ONLY_LIMIT = 3000;
	private static final int NO_BUS_LIMIT = 1000;

	private OnGetRoutePlanResultListener listener;
	private boolean destroyed;

	private RoutePlanSearch()
	{
	}

	public static RoutePlanSearch newInstance()
	{
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener)
	{
		this.listener = listener;
	}

	/** Looks for bus plans; false (and no answer) once destroyed. */
	public boolean transitSearch(TransitRoutePlanOption option)
	{
		if (destroyed)
		{
			return false;
		}
		final TransitRouteResult result;
		if (option == null || option.from == null || option.to == null || option.from.location == null
				|| option.to.location == null)
		{
			result = new TransitRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
		}
		else
		{
			result = new TransitRouteResult(SearchResult.ERRORNO.NO_ERROR, plans(option.from.location, option.to.location));
		}
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				if (!destroyed && listener != null)
				{
					listener.onGetTransitRouteResult(result);
				}
			}
		});
		return true;
	}

	/** Stops the search: answers not yet delivered are dropped. */
	public void destroy()
	{
		destroyed = true;
		listener = null;
	}

	private static List<TransitRouteLine> plans(LatLng from, LatLng to)
	{
		int d = (int) Math.round(distance(from, to));
		List<TransitRouteLine> lines = new ArrayList<TransitRouteLine>();
		if (d > NO_BUS_LIMIT)
		{
			int walk = Math.min(400, d / 10);
			List<TransitRouteLine.TransitStep> direct = new ArrayList<TransitRouteLine.TransitStep>();
			direct.add(walk(walk, "起点附近车站"));
			direct.add(ride("直达公交", (int) Math.round(d * ROAD_FACTOR) - 2 * walk, "终点附近车站"));
			direct.add(walk(walk, "终点"));
			lines.add(new TransitRouteLine(direct));

			int shortWalk = Math.min(200, d / 20);
			int ride = (int) Math.round(d * ROAD_FACTOR / 2) - shortWalk;
			List<TransitRouteLine.TransitStep> change = new ArrayList<TransitRouteLine.TransitStep>();
			change.add(walk(shortWalk, "起点附近车站"));
			change.add(ride("接驳公交", ride, "换乘车站"));
			change.add(walk(150, "换乘公交车站"));
			change.add(ride("换乘公交", ride, "终点附近车站"));
			change.add(walk(shortWalk, "终点"));
			lines.add(new TransitRouteLine(change));
		}
		if (d <= WALK_ONLY_LIMIT)
		{
			List<TransitRouteLine.TransitStep> walking = new ArrayList<TransitRouteLine.TransitStep>();
			walking.add(walk(d, "终点"));
			lines.add(new TransitRouteLine(walking));
		}
		return lines;
	}

	private static TransitRouteLine.TransitStep walk(int metres, String target)
	{
		return new TransitRouteLine.TransitStep(TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING,
				"步行" + metres + "米到达" + target, metres, (int) Math.round(metres / WALK_SPEED), null);
	}

	private static TransitRouteLine.TransitStep ride(String title, int metres, String target)
	{
		int stops = Math.max(1, Math.round(metres / (float) STOP_SPACING));
		return new TransitRouteLine.TransitStep(TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE,
				"乘坐" + title + "，经过" + stops + "站，到" + target + "下车", metres,
				WAIT_SECONDS + (int) Math.round(metres / BUS_SPEED), new VehicleInfo(title));
	}

	/** Great-circle distance in metres. */
	private static double distance(LatLng a, LatLng b)
	{
		double lat1 = Math.toRadians(a.latitude);
		double lat2 = Math.toRadians(b.latitude);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
	}
}
