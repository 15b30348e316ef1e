// Stand-in for the Baidu search SDK's OnGetGeoCoderResultListener: where a GeoCoder delivers its
// answers; not the real SDK.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener
{
	void onGetGeoCodeResult(GeoCodeResult result);

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
