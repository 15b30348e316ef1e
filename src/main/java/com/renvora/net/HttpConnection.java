/*
 * Static helpers that fetch a URL's body as a UTF-8 string through HttpURLConnection, either by
 * GET or by POSTing an XML body, plus a check for whether any network is connected. The fetch
 * methods never throw. They return the body on HTTP 200 and otherwise a string starting with
 * "error:", so callers must test that prefix instead of catching exceptions. Each call opens its
 * own connection and disconnects it in finally.
 */
package com.renvora.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpConnection {

	// -------------用get方法来读取网页中的内容------------
	// 参数：地址
	// 根据地址读取并且返回
	// 根据流读取个体，并返回
	public static String GetConnectionResult(String urllink) {
		HttpURLConnection conn = null;
		// This default reply stays in place if anything below throws before result is reassigned.
		String result = "error:访问后台资源出错！";
		try {
			URL url = new URL(urllink);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);// 设置连接超时时间
			conn.setReadTimeout(10 * 1000);// 设置读取超时时间
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Charset", "UTF-8");
			// Any status other than 200 gives the error string instead of the body, including
			// other 2xx codes such as 204.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// 得到输入流
				InputStream inStream = conn.getInputStream();
				// 获取字节数组
				byte[] datas = StreamUtil.readStream(inStream);
				// 关闭输入流 必须的操作
				inStream.close();
				// The bytes are decoded as UTF-8 whatever charset the server declares.
				String data = new String(datas, "UTF-8");
				result = data;
			} else {
				result = "error:无法获取后台资源！";
			}

		} catch (Exception e) {
			result = "error:访问后台资源出错！";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}

	// -------------用post方法来读取网页中的内容------------
	// 参数1：地址
	// 参数2：传递的参数
	public static String GetConnectionPostResult(String urllink,
			String Content) {
		HttpURLConnection conn = null;
		String result = "error:访问后台资源出错！";
		try {
			URL url = new URL(urllink);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);// 设置连接超时时间
			conn.setReadTimeout(5 * 1000);// 设置读取超时时间
			conn.setDoOutput(true);
			conn.setRequestProperty("Pragma", "no-cache");
			conn.setRequestProperty("Cache-Control", "no-cache");
			conn.setRequestProperty("Content-Type", "text/xml");
			// Opening the output stream with doOutput set makes this request a POST, and the body
			// is written as UTF-8.
			OutputStreamWriter wr = new OutputStreamWriter(
					conn.getOutputStream(), "UTF-8");
			wr.write(Content);
			wr.flush();
			// The first call sends the request and reads the status. The second call returns the
			// same stored code.
			conn.getResponseCode();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// 得到输入流
				InputStream inStream = conn.getInputStream();
				// 获取字节数组
				byte[] datas = StreamUtil.readStream(inStream);
				// 关闭输入流 必须的操作
				inStream.close();
				String data = new String(datas, "UTF-8");
				result = data;
			} else {
				result = "error:无法获取后台资源！";
			}

		} catch (Exception e) {
			result = "error:访问后台资源出错！";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}

	/**
	 * Same GET as GetConnectionResult, except that the read timeout is 5 seconds instead of 10.
	 */
	public static String GetConnectionResult3g(String urllink) {
		HttpURLConnection conn = null;
		String result = "error:访问后台资源出错！";
		try {
			URL url = new URL(urllink);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);// 设置连接超时时间
			conn.setReadTimeout(5 * 1000);// 设置读取超时时间
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Charset", "UTF-8");
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// 得到输入流
				InputStream inStream = conn.getInputStream();
				// 获取字节数组
				byte[] datas = StreamUtil.readStream(inStream);
				// 关闭输入流 必须的操作
				inStream.close();
				String data = new String(datas, "UTF-8");
				result = data;
			} else {
				result = "error:无法获取后台资源！";
			}

		} catch (Exception e) {
			result = "error:访问后台资源出错！";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}

	/**
	 * Returns true as soon as any entry from getAllNetworkInfo is in the CONNECTED state. It
	 * returns false when the service is missing, the array is null, or nothing is connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		// 如果仅仅是用来判断网络连接
		// //则可以使用 cm.getActiveNetworkInfo().isAvailable();
		boolean netConnected = false;
		ConnectivityManager connect = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (null != connect) {
			NetworkInfo[] allinfo = connect.getAllNetworkInfo();
			if (null != allinfo) {
				for (int i = 0; i < allinfo.length; i++) {
					if (allinfo[i].getState() == NetworkInfo.State.CONNECTED) {
						netConnected = true;
						break;
					}
				}
			}
		}
		return netConnected;
	}
}
