/*
 * Requests the list of areas and turns the reply into getAreasList objects, each holding a name
 * and an id. getAreas builds the getareaslist request with PacketXml from strGetType and
 * Const.strUserID and posts it through HttpConnection. For a non-empty reply it parses the result
 * with ParseXml into areaslist. getAreas returns true only when a non-empty reply was parsed
 * without an exception.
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

public class getAreasList {
    public String strAreaName;
    public String strAreaId;
    public String strGetType = "1";

    public String urlhead1 = "http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/interface/interface.aspx";

    public ArrayList<getAreasList> areaslist;

    /**
     * The list is replaced before the empty check, so an empty reply yields an empty list and
     * false. If parsing throws partway, the exception is dropped without logging. bFlag stays
     * false, and areaslist keeps the items added before the failure.
     */
    public boolean getAreas() {
        boolean bFlag = false;
        String strContent = PacketXml();
        String strRet = HttpConnection.GetConnectionPostResult(urlhead1,
                strContent);

        try {
            areaslist = new ArrayList<getAreasList>();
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
     * An onearea start tag opens an item, the areaname and id child tags fill strAreaName and
     * strAreaId, and the onearea end tag appends it. Tags outside an onearea element are ignored.
     * Example: two onearea elements yield two entries in reply order; an onearea without an id
     * child keeps strAreaId null.
     */
    public void ParseXml(InputStream inputStream) throws Exception {
        XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
        parser.setInput(inputStream, "UTF-8"); // 设置输入流 并指明编码方式

        getAreasList getareaslist = null;
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    if ("onearea".equals(parser.getName())) {
                        getareaslist = new getAreasList();
                    }
                    if (getareaslist != null) {

                        if ("areaname".equals(parser.getName())) {
                            getareaslist.strAreaName = parser.nextText();
                        } else if ("id".equals(parser.getName())) {
                            getareaslist.strAreaId = parser.nextText();
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("onearea".equals(parser.getName())) {
                        // areaslist must already exist. getAreas creates it, so calling ParseXml
                        // on a fresh instance fails at the first onearea end tag.
                        areaslist.add(getareaslist);
                        getareaslist = null;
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
        // Builds a getareaslist root with appid, userid and gettype in that order; gettype sends
        // the default 1 unless changed.
        String strRet = "";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        XmlSerializer serializer = Xml.newSerializer();
        try {
            serializer.setOutput(baos, "utf-8");
            serializer.startDocument("utf-8", true);
            // 标签头
            serializer.startTag(null, "getareaslist");

            serializer.startTag(null, "appid");
            serializer.text("YOUR_APP_ID");
            serializer.endTag(null, "appid");

            serializer.startTag(null, "userid");
            serializer.text(Const.strUserID);
            serializer.endTag(null, "userid");

            serializer.startTag(null, "gettype");
            serializer.text(strGetType);
            serializer.endTag(null, "gettype");

            // 标签尾
            serializer.endTag(null, "getareaslist");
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
