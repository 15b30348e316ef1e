/*
 * Fetches the detail of one news item by id and stores the parsed image URL and content in a new
 * SubNewsContent held in subContent. getDetail records the id in strSubId and builds the getdetail
 * request with PacketXml from strSubId and strGetType. It posts the request through HttpConnection
 * and parses a non-empty reply with ParseXml. Results land in subContent, not in the calling
 * instance's own strImageUrl and strContent. strGetType has no default and is sent as it stands.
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

public class SubNewsContent {
    public String strSubId;
    public String strGetType;

    public String strImageUrl;
    public String strDate;
    public String strContent;

    public String urlhead1 = "http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/interface/interface.aspx";
    public ArrayList<NewsData> listnews;
    /**
     * Replaced by each detail element in a reply, so with several detail elements only the last
     * one survives.
     */
    public SubNewsContent subContent;

    public boolean getDetail(String strDetailId) {
        boolean bFlag = false;
        // Stored first because PacketXml reads the id from this field, not from a parameter.
        this.strSubId = strDetailId;

        String strSend = PacketXml();
        String strRev = HttpConnection.GetConnectionPostResult(urlhead1,
                strSend);

        try {
            // An empty reply skips parsing and leaves subContent as any earlier call left it.
            // Exceptions are printed and not rethrown.
            if (!strRev.equals("")) {
                ParseXml(StringTOInputStream(strRev));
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

    /**
     * A detail start tag creates subContent, and later imageurl and content tags fill it.
     * subContent is not set back to null at the detail end tag. As a result, such tags after it,
     * or in a later reply without a detail element, still write into the existing object. Example:
     * <detail><imageurl>U</imageurl><content>C</content></detail> leaves strImageUrl U, strContent
     * C and strDate null.
     */
    public void ParseXml(InputStream inputStream) throws Exception {
        XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
        parser.setInput(inputStream, "UTF-8"); // 设置输入流 并指明编码方式

        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    if ("detail".equals(parser.getName())) {
                        subContent = new SubNewsContent();
                    }
                    if (subContent != null) {
                        if ("imageurl".equals(parser.getName())) {
                            subContent.strImageUrl = parser.nextText();
                        } else if ("content".equals(parser.getName())) {
                            subContent.strContent = parser.nextText();
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("detail".equals(parser.getName())) {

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
        // Builds a getdetail root with appid, an empty userid, subid and gettype in that order.
        // Errors are printed and yield an empty string.
        String strRet = "";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        XmlSerializer serializer = Xml.newSerializer();
        try {
            serializer.setOutput(baos, "utf-8");
            serializer.startDocument("utf-8", true);
            // 标签头
            serializer.startTag(null, "getdetail");

            serializer.startTag(null, "appid");
            serializer.text("YOUR_APP_ID");
            serializer.endTag(null, "appid");

            serializer.startTag(null, "userid");
            serializer.text("");
            serializer.endTag(null, "userid");

            serializer.startTag(null, "subid");
            serializer.text(strSubId);
            serializer.endTag(null, "subid");

            serializer.startTag(null, "gettype");
            serializer.text(strGetType);
            serializer.endTag(null, "gettype");

            // 标签尾
            serializer.endTag(null, "getdetail");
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
