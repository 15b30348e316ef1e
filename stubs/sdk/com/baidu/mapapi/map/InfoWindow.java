// Stand-in for the Baidu map SDK's InfoWindow: here only its click listener type, which the
// screens declare; not the real SDK.
package com.baidu.mapapi.map;

public class InfoWindow
{
	public interface OnInfoWindowClickListener
	{
		void onInfoWindowClick();
	}
}
