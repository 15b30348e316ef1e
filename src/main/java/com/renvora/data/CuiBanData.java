/*
 * Sends a commitcuiban request and records the server's reply code. Callers set strtile, strDate
 * and strContent, then call runCuiBan. It serializes them with the app and user ids from Const,
 * posts the XML to httphead, and parses any non-empty reply into a new CuiBanData stored in
 * cuibandata. The reply code ends up in cuibandata.strRetFlag, not in this object's own
 * strRetFlag. runCuiBan returns false on every path, so its return value carries no result.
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

public  class CuiBanData {
	public String strContent;
	public String strtile;
    public String strRetFlag = "";
    public String strDate;
    

	/**
	 * Filled during parsing. It keeps its old value, which is null at first, when the reply is
	 * empty.
	 */
	public CuiBanData cuibandata;
	public
	boolean runCuiBan() {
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

				// Each parse gets a fresh holder, so a reply with no result element leaves
				// strRetFlag as "" rather than a value from an earlier call.
				cuibandata = new CuiBanData();
				break;
			case XmlPullParser.START_TAG:
				if ("response".equals(parser.getName())) {
                    
           
					cuibandata = new CuiBanData(); 
					
				}

				if ("result".equals(parser.getName())) {
					// nextText consumes the element's text and leaves the parser on the end tag,
					// which the following next call then skips.
					cuibandata.strRetFlag = parser.nextText();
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
			
			
			serializer.startTag(null, "commitcuiban");
			serializer.startTag(null, "appid");
			serializer.text(Const.strAppId);
			serializer.endTag(null, "appid");
			serializer.startTag(null, "userid");
			serializer.text(Const.strUserID);

			serializer.endTag(null, "userid");
			serializer.startTag(null, "title");
			serializer.text(strtile);

			serializer.endTag(null, "title");
			serializer.startTag(null, "banlidate");
			serializer.text(strDate);

			serializer.endTag(null, "banlidate");
			
			
			serializer.startTag(null, "content");
			serializer.text(strContent);

			serializer.endTag(null, "content");
			serializer.endTag(null, "commitcuiban");

			serializer.endDocument();
			// If serialization throws, strRet stays "" and runCuiBan still posts that empty
			// string.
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
