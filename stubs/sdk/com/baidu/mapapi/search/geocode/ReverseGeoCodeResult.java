// Stand-in for the Baidu search SDK's ReverseGeoCodeResult: the point asked about and the text
// given for it; not the real SDK.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult
{
	private final LatLng location;
	private final String address;
	private final String businessCircle;

	ReverseGeoCodeResult(ERRORNO error, LatLng location, String address, String businessCircle)
	{
		this.error = error;
		this.location = location;
		this.address = address;
		this.businessCircle = businessCircle;
	}

	public LatLng getLocation()
	{
		return location;
	}

	public String getAddress()
	{
		return address;
	}

	public String getBusinessCircle()
	{
		return businessCircle;
	}
}
