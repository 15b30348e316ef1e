// Stand-in for the Baidu location SDK's LocationClientOption: how a LocationClient locates (GPS,
// coordinate type, interval, address); not the real SDK.
package com.baidu.location;

public class LocationClientOption
{
	public enum LocationMode
	{
		Hight_Accuracy
	}

	boolean openGps;
	String coorType = "gcj02";
	int scanSpan;
	LocationMode locationMode = LocationMode.Hight_Accuracy;
	boolean isNeedAddress;
	boolean needDeviceDirect;

	public void setOpenGps(boolean openGps)
	{
		this.openGps = openGps;
	}

	public void setCoorType(String coorType)
	{
		this.coorType = coorType;
	}

	/** Milliseconds between fixes; below 1000 the client gives one fix per start(). */
	public void setScanSpan(int scanSpan)
	{
		this.scanSpan = scanSpan;
	}

	public void setLocationMode(LocationMode locationMode)
	{
		this.locationMode = locationMode;
	}

	public void setIsNeedAddress(boolean isNeedAddress)
	{
		this.isNeedAddress = isNeedAddress;
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect)
	{
		this.needDeviceDirect = needDeviceDirect;
	}
}
