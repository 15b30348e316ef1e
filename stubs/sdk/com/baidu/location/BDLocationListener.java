// Stand-in for the Baidu location SDK's BDLocationListener: where a LocationClient delivers its
// fixes; not the real SDK.
package com.baidu.location;

public interface BDLocationListener
{
	void onReceiveLocation(BDLocation location);
}
