/*
 * Drives web forms over HTTP. Login, SendMessage, Restart3GRoute and CommitAdvice each build a
 * list of name/value pairs and pass it to HttpWebAccess. HttpWebAccess posts the pairs
 * gb2312-encoded to one fixed endpoint and returns the reply body or an error text. Cookies from
 * each 200 reply are kept in the cookies field and attached to the next post, so Login needs to
 * run before the other actions, and checks on the reply text set the login flag. SMS text is
 * turned into hex by EncodeSmsContent and EncodeType, which agree on when the four-digit form is
 * used.
 */
package com.renvora.net;

import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class MessageBy3G
{
	/**
	 * Reflects the last reply seen. It becomes true when Login or SendMessage finds its success
	 * page, and false when Login fails or SendMessage is sent to a login page.
	 */
	public boolean login = false;;

	/**
	 * Cookie store taken from the last client that got a 200 reply. It stays null until then, and
	 * Login resets it, so each Login starts a fresh session.
	 */
	private CookieStore cookies = null;

	public boolean Login()
	{
		cookies = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("goformId", "LOGIN"));
		params.add(new BasicNameValuePair("user", "admin"));
		params.add(new BasicNameValuePair("psw", "admin"));
		String result = HttpWebAccess(params);
		// Success is judged from the reply text alone. Only a body that contains index.asp counts
		// as logged in.
		if(result.contains("index.asp"))
		{
			login = true;
		}
		else
		{
			login = false;
		}
		return login;
	}

	public void TimerAccess()
	{
		HttpParams httpParams = new BasicHttpParams();
		
		HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
		HttpConnectionParams.setSoTimeout(httpParams, 5000);
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
		
		HttpClientParams.setRedirecting(httpParams, true);
		
		String userAgent = "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6";
		HttpProtocolParams.setUserAgent(httpParams, userAgent);
		
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		// A new client is built here without the saved cookie store, so this GET goes out without
		// the session that HttpWebAccess keeps.
		HttpGet httpRequestGet = new HttpGet("http://" + com.renvora.plat.data.Const.host("192.168.0.1") + "/sms/native_inbox.asp");
		
		String strResult;
		try
		{
			HttpResponse httpResponse = httpClient.execute(httpRequestGet);
			if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				strResult = EntityUtils.toString(httpResponse.getEntity());
			}
			else
			{
				strResult = "Error Response: " + httpResponse.getStatusLine().toString();
			}
		}
		catch (Exception e)
		{
		}
		
	}

	public boolean SendMessage(String phonenum, String smscontent)
	{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("goformId", "SEND_MESSAGE"));
		params.add(new BasicNameValuePair("phone_number_sender", phonenum));
		// Both values come from the same scan for characters above 0xFF, so the hex form of
		// msg_content always matches the declared encode_type.
		params.add(new BasicNameValuePair("msg_content", EncodeSmsContent(smscontent)));
		params.add(new BasicNameValuePair("encode_type", EncodeType(smscontent)));
		String ret = HttpWebAccess(params);

		boolean flag = false;
		// The processing page means the message was sent and the session is still alive. A login
		// page means the session was lost, so login is cleared. Any other reply, such as an error
		// text, fails without changing login.
		if(ret.contains("sms/sms_processing.asp"))
		{
			flag = true;
			login = true;
		}
		else if(ret.contains("login.asp"))
		{
			flag = false;
			login = false;
		}
		else
		{
			flag = false;
		}
		 
		return flag;
	}

	public boolean Restart3GRoute(String strType)
	{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("goformId", "NET_CONNECT"));
		params.add(new BasicNameValuePair("lucknum_NET_CONNECT", ""));
		params.add(new BasicNameValuePair("dial_mode", "demand_dial"));
		params.add(new BasicNameValuePair("max_idle_time", "600"));
		String ret = HttpWebAccess(params);
		
		return true;
	}

	public void CommitAdvice(HashMap<String, String> mapContent)
	{
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", "王五"));
		params.add(new BasicNameValuePair("relationphone", "13800000000"));
		params.add(new BasicNameValuePair("mailproperty", "057"));
		params.add(new BasicNameValuePair("title", "发票兑奖"));
		params.add(new BasicNameValuePair("content","发票中奖了去哪里进行兑奖！谢谢！"));
		params.add(new BasicNameValuePair("content","发票中奖了去哪里进行兑奖！谢谢！"));
        
		String ret = HttpWebAccess(params);
	}

	/**
	 * Each call builds a new client with 5-second connect and socket timeouts and redirect
	 * following, and reuses the saved cookie store if there is one. On other statuses it returns
	 * "Error Response: " followed by the status line.
	 */
	private String HttpWebAccess(List<NameValuePair> params)
	{
		HttpParams httpParams = new BasicHttpParams();
		
		HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
		HttpConnectionParams.setSoTimeout(httpParams, 5000);
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
		
		HttpClientParams.setRedirecting(httpParams, true);
		
		String userAgent = "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6";
		HttpProtocolParams.setUserAgent(httpParams, userAgent);
		
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		
		// The saved store is attached before the post so the server sees the session from earlier
		// replies.
		if(cookies != null)
		{
			((AbstractHttpClient) httpClient).setCookieStore(cookies);
		}
		HttpPost httpRequest = new HttpPost("http://" + com.renvora.plat.data.Const.host("hudong.sd-n-tax.gov.cn") + "/front/goform_process/mailwrite_do.jsp?sess=0&sysid1=003&groupid1=0001");
		
		String strResult;
		try
		{
			// Form fields are URL-encoded using the gb2312 charset.
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "gb2312"));
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				strResult = EntityUtils.toString(httpResponse.getEntity());
				
				
				// Only a 200 reply replaces the saved cookies, so a failed call keeps the previous
				// session.
				cookies = ((AbstractHttpClient) httpClient).getCookieStore();
			}
			else
			{
				strResult = "Error Response: " + httpResponse.getStatusLine().toString();
			}
		}
		catch (Exception e)
		{
			// String.valueOf turns a null message into the text "null" instead of returning null,
			// so the callers' contains checks do not throw.
			strResult = String.valueOf(e.getMessage());
		}
		
		return strResult;
	}

	/**
	 * GETs the index page with a 2-second connect timeout and a 3-second read timeout. Unlike
	 * HttpConnection, it puts the exception message into the error text and logs every result.
	 */
	private String GetConnectionResult()
	{
		String urllink = "http://" + com.renvora.plat.data.Const.host("192.168.0.1") + "/index.asp";
		HttpURLConnection conn = null;
		String result = "error:访问后台资源出错！";
		try
		{
			URL url = new URL(urllink);
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(2000);// 设置连接超时时间
			conn.setReadTimeout(3000);// 设置读取超时时间
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Charset", "UTF-8");
			if(conn.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				// 得到输入流
				InputStream inStream = conn.getInputStream();
				// 获取字节数组
				byte[] datas = StreamUtil.readStream(inStream);
				// 关闭输入流 必须的操作
				inStream.close();
				String data = new String(datas, "UTF-8");
				result = data;
			}
			else
			{
				result = "error:访问后台资源出错！";
			}
		}
		catch (Exception e)
		{
			result = "error:" + e.getMessage();
		}
		finally
		{
			if(conn != null)
			{
				conn.disconnect();
			}
		}
		Log.i("ANDROIDTEST", result);

		return result;
	}

	/**
	 * Returns "UNICODE" when some character's hex form has three or more digits, meaning a code
	 * above 0xFF. Otherwise it returns "ASCII", which includes null or empty input. For example,
	 * "Hi" (0x48, 0x69) gives ASCII, while a Chinese character such as 0x4E2D gives UNICODE.
	 */
	private String EncodeType(String input)
	{
		int temp = 0;
		String flag = "ASCII";

		if(input != null && input != "")
		{
			for (int i = 0; i < input.length(); i++)
			{
				temp = input.charAt(i);
				String c = Integer.toHexString(temp);
				if(c.length() >= 3)
				{
					flag = "UNICODE";
					break;
				}
			}
		}

		return flag;
	}

	/**
	 * Builds two hex strings in one pass: two digits per character for the ASCII form and four
	 * digits per character for the UNICODE form. If any character is above 0xFF, it returns the
	 * four-digit form. Example: "A中" gives 00414e2d in lowercase hex, and "Hi" gives 4869.
	 */
	private String EncodeSmsContent(String input)
	{
		//UNICODE编码
		int flag = 0;
		String UNICODE_encode = "";
		String ASCII_encode = "";

		if(input != null && "" != input)
		{
			for (int i = 0; i < input.length(); i++)
			{
				int temp = input.charAt(i);
				String c = Integer.toHexString(temp);
				if(c.length() == 2)
				{
					ASCII_encode = ASCII_encode + c;
				}
				else if(c.length() == 1)
				{
					ASCII_encode = ASCII_encode + "0" + c;
				}

				if(c.length() >= 3)
				{
					flag = 1;
				}

				// A Java char is at most 0xFFFF, so padding to four digits covers every case.
				// Characters outside the basic plane arrive as two surrogate units, and each unit
				// is encoded separately.
				if(c.length() == 1)
				{
					c = "000" + c;
				}
				else if(c.length() == 2)
				{
					c = "00" + c;
				}
				else if(c.length() == 3)
				{
					c = "0" + c;
				}
				UNICODE_encode += c;
			}

			String temp = "";
			if(flag == 1)
			{
				temp = UNICODE_encode;
			}
			else if(flag == 0)
			{
				temp = ASCII_encode;
			}

			Log.i("ANDROIDTEST", temp);

			return temp;
		}
		else
		{
			// Null or empty input gives an empty string.
			return "";
		}
	}
}
