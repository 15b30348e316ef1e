// Stand-in for the Baidu map SDK's MyLocationConfiguration: here only its LocationMode type, which
// the screens declare; not the real SDK.
package com.baidu.mapapi.map;

public class MyLocationConfiguration
{
	/** How the map follows the device position. */
	public enum LocationMode
	{
		NORMAL, FOLLOWING, COMPASS
	}
}
