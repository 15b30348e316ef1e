/*
 * Submits a sendmyd request with a class value, four pingjia values and free text, then records
 * the reply code. Callers set strMydClass, strPingJia1 to strPingJia4 and strContent, then call
 * runSendData. It adds the app and user ids from Const, posts to httphead, and parses a non-empty
 * reply into a new MydData held in myddata. The reply code appears only in myddata.strRetFlag, and
 * runSendData returns false on every path.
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

public  class MydData {
	public String strMydClass;
	public String strPingJia1;
	public String strPingJia2;
	public String strPingJia3;
	public String strPingJia4;
	public String strContent;
	public String strType;
	public String strRetFlag = "";


	/**
	 * Null until the first parse. An empty reply leaves it unchanged.
	 */
	public MydData myddata;
	public
	boolean runSendData() {
		String strSend = PacketXml();
		String strRev = HttpConnection.GetConnectionPostResult(httphead,
				strSend);

		try {
			// An empty reply skips parsing entirely. A parse error is printed and swallowed, so
			// the return value cannot tell the caller it happened.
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

				myddata = new MydData();
				break;
			case XmlPullParser.START_TAG:
				// Each response element restarts the holder, so only a result after the last
				// response element survives.
				if ("response".equals(parser.getName())) {
                    
           
					myddata = new MydData(); 
					
				}

				if ("result".equals(parser.getName())) {
					myddata.strRetFlag = parser.nextText();
				}

		
			}
			
			
			eventType = parser.next();

		}

	}

	/**
	 * Set from Const.urlhead1 when the object is created. Reassign it before runSendData to post
	 * elsewhere.
	 */
	public String httphead = Const.urlhead1;
	private String PacketXml() {

		String strRet = "";
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		XmlSerializer serializer = Xml
		.newSerializer();

		try {
			serializer.setOutput(outputStream, "utf-8");
			serializer.startDocument("utf-8", true);
			serializer.startTag(null, "sendmyd");

			serializer.startTag(null, "appid");
			serializer.text(Const.strAppId);
			serializer.endTag(null, "appid");
			serializer.startTag(null, "userid");
			// The user id is taken from Const at send time, so it reflects whatever value the
			// session last stored there.
			serializer.text(Const.strUserID);

			serializer.endTag(null, "userid");
			serializer.startTag(null, "mydclass");
			serializer.text(strMydClass);

			serializer.endTag(null, "mydclass");
			serializer.startTag(null, "pingjia1");
			serializer.text(strPingJia1);

			serializer.endTag(null, "pingjia1");
			serializer.startTag(null, "pingjia2");
			serializer.text(strPingJia2);

			serializer.endTag(null, "pingjia2");
			serializer.startTag(null, "pingjia3");
			serializer.text(strPingJia3);

			serializer.endTag(null, "pingjia3");
			serializer.startTag(null, "pingjia4");
			serializer.text(strPingJia4);

			serializer.endTag(null, "pingjia4");

			serializer.startTag(null, "content");
			serializer.text(strContent);

			serializer.endTag(null, "content");
			serializer.endTag(null, "sendmyd");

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
