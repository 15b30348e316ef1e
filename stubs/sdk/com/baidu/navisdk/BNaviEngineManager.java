// Stand-in for the Baidu navigation SDK's BNaviEngineManager: here only the listener type through
// which BaiduNaviManager reports the start of its engine; not the real SDK.
package com.baidu.navisdk;

public class BNaviEngineManager
{
	public interface NaviEngineInitListener
	{
		void engineInitSuccess();

		void engineInitStart();

		void engineInitFail();
	}
}
