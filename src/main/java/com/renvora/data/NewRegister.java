/*
 * Sends a newregister request and parses the reply into a separate registerData object. Callers
 * set strType, strPhone, strTax, strPwd, strAreaId, strIndentity and strGrade. runRegister
 * serializes them with Const.strAppId, posts to httphead, and reads the result and companyname
 * elements into registerdata. Unlike the other request classes here, runRegister reports an
 * outcome: true when a non-empty reply was parsed without an exception, false otherwise.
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

public class NewRegister {

	public String strType;
	public String strCompanyName;
	public String strPhone;
	public String strTax;
	public String strPwd;
	public String strAreaId;
	public String strIndentity;
	public String strGrade;

	public String strRetFlag = "";

	public registerData registerdata;

	public boolean runRegister() {
		// A new holder is created before sending, so registerdata is never null after the call and
		// no earlier result carries over.
		registerdata = new registerData();
		String strSend = PacketXml();
		String strRev = HttpConnection.GetConnectionPostResult(httphead,
				strSend);
		try {
			if (!strRev.equals("")) {
				InputStream inputStream = StringTOInputStream(strRev);
				ParseXml(inputStream);
				// true only means the reply was parsed. Whether registration succeeded is in
				// registerdata.strRetFlag.
				return true;
			} else
				return false;
		} catch (Exception e) {

			// Parse errors are swallowed without a trace, so false can mean either an empty reply
			// or malformed XML.
			return false;
		}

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
			// No START_DOCUMENT case is needed, because runRegister already made the holder.
			switch (eventType) {

			case XmlPullParser.START_TAG:

				if ("result".equals(parser.getName())) {
					registerdata.strRetFlag = parser.nextText();
				}
				if ("companyname".equals(parser.getName())) {
					registerdata.strCompanyName = parser.nextText();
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
			serializer.startTag(null, "newregister");
			serializer.startTag(null, "appid");
			serializer.text(Const.strAppId);
			serializer.endTag(null, "appid");

			serializer.startTag(null, "type");
			serializer.text(strType);
			serializer.endTag(null, "type");

			serializer.startTag(null, "account");
			// The account element takes strPhone and the usercode element takes strPwd, so the
			// element names differ from the field names.
			serializer.text(strPhone);
			serializer.endTag(null, "account");

			serializer.startTag(null, "taxcode");
			serializer.text(strTax);
			serializer.endTag(null, "taxcode");

			serializer.startTag(null, "usercode");
			serializer.text(strPwd);
			serializer.endTag(null, "usercode");

			serializer.startTag(null, "areaid");
			serializer.text(strAreaId);
			serializer.endTag(null, "areaid");
			serializer.startTag(null, "identity");
			serializer.text(strIndentity);
			serializer.endTag(null, "identity");
			serializer.startTag(null, "grade");
			serializer.text(strGrade);
			serializer.endTag(null, "grade");
			serializer.endTag(null, "newregister");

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
