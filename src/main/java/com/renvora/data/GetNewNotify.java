/*
 * Asks the server for notifications and turns the reply into a list. getNewsNotify serializes a
 * getnewnofity request with the app and user ids from Const, strGetType and lastnewDate, then
 * posts it to urlhead1. When the reply is non-empty, it parses the reply into listnotifys. The
 * class serves both as the request and as each list item: one GetNewNotify is built per onenotify
 * element and filled from its child tags. The method returns false on every path, so callers read
 * listnotifys instead.
 */
package com.renvora.data;

import android.util.Xml;

import com.renvora.net.HttpConnection;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class GetNewNotify {
	public String strTitle;
	public String strDate = "";
	public String strSubId;
	/**
	 * Only filled from replies. The request's userid comes from Const.strUserID, not from this
	 * field.
	 */
	public String strUserId = "0";
	/**
	 * Sent as newdate. If left empty, the element goes out with no text.
	 */
	public String lastnewDate = "";
	public String strGetType = "1";
	public String urlhead1 = Const.urlhead1;

	public ArrayList<GetNewNotify> listnotifys;
	public boolean getNewsNotify(int nType) {

		String strSend = PacketXml();
		String strRev = HttpConnection.GetConnectionPostResult(urlhead1,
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
		// Holds the item being filled. It is null outside an onenotify element, so date or title
		// tags elsewhere are ignored.
		GetNewNotify getNewNotify = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:

				// Each parse creates a new list, so an earlier result is replaced. A reply with no
				// onenotify elements gives an empty list.
				listnotifys = new ArrayList<GetNewNotify>();
				break;
			case XmlPullParser.START_TAG:
				String strTagName = parser.getName();
				if ("onenotify".equals(parser.getName())) {
					getNewNotify = new GetNewNotify();

				}

				if (getNewNotify != null) {
					if ("date".equals(parser.getName())) {
						getNewNotify.strDate = parser.nextText();
					} else if ("title".equals(parser.getName())) {
						getNewNotify.strTitle = parser.nextText();
					} else if ("notifyid".equals(parser.getName())) {
						getNewNotify.strSubId = parser.nextText();

					} else if ("userid".equals(parser.getName())) {
						getNewNotify.strUserId = parser.nextText();

					}

				}
				break;
			case XmlPullParser.END_TAG:
				if ("onenotify".equals(parser.getName())) {
					// An item is added only at its end tag. For example,
					// <onenotify><date>X</date><title>T</title></onenotify> yields one entry with
					// strDate X, strTitle T, strSubId null and strUserId "0" from the field
					// default.
					listnotifys.add(getNewNotify);
					getNewNotify = null;
				}
				break;
			}

			eventType = parser.next();

		}

	}

	private String PacketXml() {

		String strRet = "";
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		XmlSerializer serializer = Xml
		.newSerializer();

		try {
			serializer.setOutput(outputStream, "utf-8");
			serializer.startDocument("utf-8", true);

			serializer.startTag(null, "getnewnofity");

			serializer.startTag(null, "appid");
			serializer.text(Const.strAppId);
			serializer.endTag(null, "appid");

			serializer.startTag(null, "userid");
			serializer.text(Const.strUserID);
			serializer.endTag(null, "userid");

			serializer.startTag(null, "gettype");
			serializer.text(strGetType);
			serializer.endTag(null, "gettype");

			serializer.startTag(null, "newdate");
			serializer.text(lastnewDate);
			serializer.endTag(null, "newdate");

			serializer.endTag(null, "getnewnofity");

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
