// Stand-in for the Baidu LBS key check's listener: told whether the app key was accepted (status 0)
// or not; not the real SDK.
package com.baidu.lbsapi.auth;

public interface LBSAuthManagerListener
{
	void onAuthResult(int status, String msg);
}
