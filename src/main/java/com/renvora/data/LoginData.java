/*
 * Builds a login or registration request and records the server's reply code. Callers set strType,
 * strAccount, strPwd and strAreaId, then call runLogin. It serializes them with Const.strAppId,
 * posts to httphead, and parses a non-empty reply into a new LoginData held in logindata. The
 * reply code is read from logindata.strRetFlag, and runLogin returns false on every path.
 */
package com.renvora.data;

import android.util.Xml;

import com.renvora.net.HttpConnection;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public  class LoginData {

	public String strType;
	public String strAccount;
	public String strPwd;
	public String strAreaId;
	public String strRetFlag = "";


	public LoginData logindata;
	public
	boolean runLogin() {
		// A null strType throws a NullPointerException out of runLogin. PacketXml runs before the
		// try block and catches only serializer and I/O exceptions.
		String strSend = PacketXml();
		String strRev = HttpConnection.GetConnectionPostResult(httphead,
				strSend);

		try {
			if (!strRev.equals("")) {
				InputStream inputStream = StringTOInputStream(strRev);
				ParseXml(inputStream);
			}
		
		} catch (Exception e) {
			
			e.printStackTrace();
		}
        return false;
        
		
	}

	public InputStream StringTOInputStream(String in) throws Exception {

		ByteArrayInputStream is = new ByteArrayInputStream(in.getBytes("UTF-8"));
		return is;
	}

	public void ParseXml(InputStream inputStream) throws Exception {

		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inputStream, "UTF-8");
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:

				logindata = new LoginData();
				break;
			case XmlPullParser.START_TAG:
				// A login element in the reply starts a new holder. A result before it is dropped,
				// and only a result inside or after it is kept.
				if ("login".equals(parser.getName())) {
					logindata = new LoginData(); 
					
				}

				if ("result".equals(parser.getName())) {
					logindata.strRetFlag = parser.nextText();
				}

		
			}
			
			
			eventType = parser.next();

		}

	}

	public String httphead = Const.urlhead1;
	private String PacketXml() {

		String strRet = "";
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		XmlSerializer serializer = Xml
		.newSerializer();

		try {
			serializer.setOutput(outputStream, "utf-8");
			serializer.startDocument("utf-8", true);
			// Exactly "register" selects the register root. Any other value, including "Register",
			// sends a login request.
			if (strType.equals("register")) {
				serializer.startTag(null, "register");

			} else {

				serializer.startTag(null, "login");
			}
			serializer.startTag(null, "appid");
			serializer.text(Const.strAppId);
			serializer.endTag(null, "appid");
			serializer.startTag(null, "useraccount");
			serializer.text(strAccount);

			serializer.endTag(null, "useraccount");
			serializer.startTag(null, "userpass");
			serializer.text(strPwd);

			serializer.endTag(null, "userpass");
			serializer.startTag(null, "areaid");
			serializer.text(strAreaId);

			serializer.endTag(null, "areaid");
			// The same test picks the closing tag, so it always matches the opening one.
			if (strType.equals("register")) {
				serializer.endTag(null, "register");

			} else {

				serializer.endTag(null, "login");
			}

			serializer.endDocument();
			strRet = new String(outputStream.toByteArray(), "utf-8");
			outputStream.close();

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return strRet;
	}

}
