// Stand-in for the Baidu search SDK's OnGetRoutePlanResultListener: where a RoutePlanSearch delivers
// its answers; not the real SDK.
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener
{
	void onGetWalkingRouteResult(WalkingRouteResult result);

	void onGetTransitRouteResult(TransitRouteResult result);

	void onGetDrivingRouteResult(DrivingRouteResult result);
}
