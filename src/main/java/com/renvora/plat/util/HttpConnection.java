package com.renvora.plat.util;

/**
 * 平台接口的 HTTP 访问，与应用的 com.renvora.net.HttpConnection 相同：
 * 失败时返回以 "error:" 开头的文字。
 */
public class HttpConnection {

	// 以 POST 方式发送 Content（UTF-8），返回服务器的应答
	public static String GetConnectionPostResult(String urllink, String Content) {
		// Only delegates; the "error:" convention comes from the called method.
		return com.renvora.net.HttpConnection.GetConnectionPostResult(urllink, Content);
	}
}
