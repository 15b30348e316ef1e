/*
 * Wraps the application's network availability check around a Context kept from construction, so
 * callers need only this object.
 */
package com.renvora.plat.util;

import android.content.Context;

import com.renvora.net.HttpConnection;

/**
 * 网络连接检测。
 */
public class ConnectionDetector {

	private Context _context;

	public ConnectionDetector(Context context) {
		this._context = context;
	}

	// 有任一网络处于连接状态时返回 true
	public boolean isConnectingToInternet() {
		return HttpConnection.isNetworkAvailable(_context);
	}
}
