// Stand-in for the Baidu navigation SDK's BNaviPoint: a route end point (longitude first, then
// latitude), its name and coordinate system (Mercator or degrees); not the real SDK.
package com.baidu.navisdk;

public class BNaviPoint
{
	public enum CoordinateType
	{
		BD09_MC,
		BD09LL
	}

	final double longitude;
	final double latitude;
	final String name;
	final CoordinateType coordinateType;

	public BNaviPoint(double longitude, double latitude, String name, CoordinateType coordinateType)
	{
		this.longitude = longitude;
		this.latitude = latitude;
		this.name = name;
		this.coordinateType = coordinateType;
	}
}
