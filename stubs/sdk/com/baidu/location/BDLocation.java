// Stand-in for the Baidu location SDK's BDLocation: one fix (position, accuracy radius, address
// text and result code); not the real SDK.
package com.baidu.location;

public class BDLocation
{
	private final double latitude;
	private final double longitude;
	private final float radius;
	private final String addrStr;
	private final String city;
	private final int locType;

	BDLocation(double latitude, double longitude, float radius, String addrStr, String city, int locType)
	{
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.addrStr = addrStr;
		this.city = city;
		this.locType = locType;
	}

	public double getLatitude()
	{
		return latitude;
	}

	public double getLongitude()
	{
		return longitude;
	}

	/** Accuracy of the fix in metres. */
	public float getRadius()
	{
		return radius;
	}

	/** Address text; null unless the client's option asked for the address. */
	public String getAddrStr()
	{
		return addrStr;
	}

	/** City name; null unless the client's option asked for the address. */
	public String getCity()
	{
		return city;
	}

	/** 61 GPS fix, 161 network fix, 62 no fix (position Double.MIN_VALUE). */
	public int getLocType()
	{
		return locType;
	}
}
