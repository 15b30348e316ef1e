// Stand-in for the Baidu map SDK's OverlayOptions: the description a BaiduMap turns into an
// Overlay; not the real SDK.
package com.baidu.mapapi.map;

public abstract class OverlayOptions
{
	/** Makes the overlay that these options describe. */
	abstract Overlay newOverlay();
}
