/*
 * Requests the KeShi list and turns the reply into getKeShiListData objects, each holding a name
 * and a telephone number. RuneKeshi builds the getkeshilist request with PacketXml and posts it
 * through HttpConnection. For a non-empty reply it parses the result with ParseXml into listkeshi.
 * RuneKeshi returns true only when a non-empty reply was parsed without an exception.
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

public class getKeShiListData {

    /**
     * Both default to empty strings, so an item missing a name or tel_num child holds an empty
     * string rather than null.
     */
    public String strKeShiName = "";
    public String strKeShiTelNum = "";

    public String urlhead1 = "http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/interface/interface.aspx";

    public ArrayList<getKeShiListData> listkeshi;

    public boolean RuneKeshi() {
        boolean bFlag = false;

        String strSend = PacketXml();
        String strRet = HttpConnection.GetConnectionPostResult(urlhead1,
                strSend);

        try {

            // Created before the empty check, so listkeshi is empty after an empty reply, and
            // ParseXml, which only appends, can rely on it. A parse exception is dropped, leaving
            // the items parsed before it and a false result.
            listkeshi = new ArrayList<getKeShiListData>();
            if (!strRet.equals("")) {
                ParseXml(StringTOInputStream(strRet));
                bFlag = true;
            }

        } catch (Exception e) {
        }

        return bFlag;
    }

    public InputStream StringTOInputStream(String in) throws Exception {
        ByteArrayInputStream is = new ByteArrayInputStream(in.getBytes("UTF-8"));
        return is;
    }

    /**
     * An onekeshi start tag opens an item, the name and tel_num tags fill it, and the onekeshi end
     * tag appends it. Example: <onekeshi><name>N</name></onekeshi> adds an item with strKeShiName
     * N and strKeShiTelNum still empty.
     */
    public void ParseXml(InputStream inputStream) throws Exception {
        XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
        parser.setInput(inputStream, "UTF-8"); // 设置输入流 并指明编码方式

        getKeShiListData getKeShilist = null;

        int eventType = parser.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;

                case XmlPullParser.START_TAG:
                    String strTag = parser.getName();
                    if ("onekeshi".equals(parser.getName())) {
                        getKeShilist = new getKeShiListData();
                    }

                    if (getKeShilist != null) {
                        // name tags outside an onekeshi element are ignored because getKeShilist
                        // is null there. nextText leaves the parser on the child's end tag before
                        // next() moves on.
                        if ("name".equals(parser.getName())) {
                            getKeShilist.strKeShiName = parser.nextText();
                        } else if ("tel_num".equals(parser.getName())) {
                            getKeShilist.strKeShiTelNum = parser.nextText();
                        }
                    }
                    break;

                case XmlPullParser.END_TAG:
                    if ("onekeshi".equals(parser.getName())) {
                        listkeshi.add(getKeShilist);
                        getKeShilist = null;
                    }
                    break;
            }
            eventType = parser.next();
        }
    }

    /**
     * 组xml包
     */
    private String PacketXml() {
        // Builds a getkeshilist root with only appid and userid and reads no instance fields.
        // Every call therefore sends the same body for the same Const.strUserID.
        String strRet = "";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        XmlSerializer serializer = Xml.newSerializer();
        try {
            serializer.setOutput(baos, "utf-8");
            serializer.startDocument("utf-8", true);
            // 标签头
            serializer.startTag(null, "getkeshilist");
            // appid
            serializer.startTag(null, "appid");
            serializer.text("YOUR_APP_ID");
            serializer.endTag(null, "appid");

            // userid
            serializer.startTag(null, "userid");
            serializer.text(Const.strUserID);
            serializer.endTag(null, "userid");

            // 标签尾
            serializer.endTag(null, "getkeshilist");
            serializer.endDocument();

            strRet = new String(baos.toByteArray(), "utf-8");
            baos.close();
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
