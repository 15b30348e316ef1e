package com.renvora.data;

import android.util.Xml;

import com.renvora.net.HttpConnection;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 满意度调查结果：五类业务各一串，每串四组（四个评价方面）以|分隔，
 * 每组四个百分比（好,较好,一般,较差）以,分隔
 */
public class getMydJieGouData {
	public String strJieGuo1 = "";
	public String strJieGuo2 = "";
	public String strJieGuo3 = "";
	public String strJieGuo4 = "";
	public String strJieGuo5 = "";

	public String httphead = Const.urlhead1;

	/**
	 * nType 0 取全部五类业务的结果
	 */
	public boolean RunGetMydJieGuo(int nType) {
		boolean bFlag = false;
		String strSend = PacketXml(nType);
		String strRev = HttpConnection.GetConnectionPostResult(httphead,
				strSend);
		try {
			if (!strRev.equals("")) {
				ParseXml(StringTOInputStream(strRev));
				bFlag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bFlag;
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
			if (eventType == XmlPullParser.START_TAG) {
				if ("jieguo1".equals(parser.getName())) {
					strJieGuo1 = parser.nextText();
				} else if ("jieguo2".equals(parser.getName())) {
					strJieGuo2 = parser.nextText();
				} else if ("jieguo3".equals(parser.getName())) {
					strJieGuo3 = parser.nextText();
				} else if ("jieguo4".equals(parser.getName())) {
					strJieGuo4 = parser.nextText();
				} else if ("jieguo5".equals(parser.getName())) {
					strJieGuo5 = parser.nextText();
				}
			}
			eventType = parser.next();
		}
	}

	private String PacketXml(int nType) {
		String strRet = "";
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		XmlSerializer serializer = Xml.newSerializer();
		try {
			serializer.setOutput(outputStream, "utf-8");
			serializer.startDocument("utf-8", true);
			serializer.startTag(null, "getmydjieguo");
			serializer.startTag(null, "appid");
			serializer.text(Const.strAppId);
			serializer.endTag(null, "appid");
			serializer.startTag(null, "userid");
			serializer.text(Const.strUserID);
			serializer.endTag(null, "userid");
			serializer.startTag(null, "gettype");
			serializer.text(Integer.toString(nType));
			serializer.endTag(null, "gettype");
			serializer.endTag(null, "getmydjieguo");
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
