/*
 * Sends a note search and collects the matches as SearchNoteData objects. The caller sets
 * strSearchCon and strMsgClass, then calls runNoteInfo. runNoteInfo serializes them with PacketXml
 * and posts the text through HttpConnection. If the reply is non-empty, it parses the reply into
 * arrList on the same instance. Each item in arrList carries strTitle, strUrl and strContent, and
 * its other fields keep their defaults.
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

public class SearchNoteData {
    //标题
    public String strTitle = "";
    public String strUrl = "";
    public String strContent = "";
    public String strDataType = "";
    //查询信息内容
    public String strSearchCon;
    public String strMsgClass;
    public String strPageCount;
    public String strPageIndex = "";

    /**
     * Created only when a parse begins, so it stays null on a fresh instance that got an empty
     * reply, and each parse discards the previous list.
     */
    public ArrayList<SearchNoteData> arrList;

    public String httphead = "http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/interface/interface.aspx";

    public SearchNoteData() {

    }

    /**
     * An empty reply skips parsing, so arrList keeps whatever it held before (null on a fresh
     * instance). Parse errors are printed and not rethrown.
     */
    public boolean runNoteInfo() {
        boolean bFlag = false;
        // This local strContent holds the request text and shadows the field of the same name,
        // which is left unchanged.
        String strContent = PacketXml();
        String strRet = HttpConnection.GetConnectionPostResult(httphead,
                strContent);

        try {
            if (!strRet.equals("")) {
                ParseXml(StringTOInputStream(strRet));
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
     * An onenoteinfo start tag opens newNotify, the title, contenturl and content child tags fill
     * it, and the onenoteinfo end tag appends it; contenturl lands in strUrl. Example: an item
     * with only <title>X</title> is added with strTitle X, while strUrl and strContent stay empty
     * strings from their defaults.
     */
    public void ParseXml(InputStream inputStream) throws Exception {
        XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
        parser.setInput(inputStream, "UTF-8"); // 设置输入流 并指明编码方式

        SearchNoteData newNotify = null;
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    // getEventType reports the start event before the first next(), so the list
                    // exists before any item is appended.
                    arrList = new ArrayList<SearchNoteData>();
                    break;
                case XmlPullParser.START_TAG:
                    if ("onenoteinfo".equals(parser.getName())) {
                        newNotify = new SearchNoteData();
                    }
                    if (newNotify != null) {
                        if ("title".equals(parser.getName())) {
                            newNotify.strTitle = parser.nextText();
                        } else if ("contenturl".equals(parser.getName())) {
                            newNotify.strUrl = parser.nextText();
                        } else if ("content".equals(parser.getName())) {
                            newNotify.strContent = parser.nextText();
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("onenoteinfo".equals(parser.getName())) {
                        // The item is appended only at its end tag, so a reply cut off inside an
                        // onenoteinfo element leaves that item out.
                        arrList.add(newNotify);
                        newNotify = null;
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
        // Builds a searchnote root with appid, userid, gettype, msgclass and content children in
        // that order, with gettype fixed at 0.
        String strRet = "";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        XmlSerializer serializer = Xml.newSerializer();
        try {
            serializer.setOutput(baos, "utf-8");
            serializer.startDocument("utf-8", true);
            // 标签头
            serializer.startTag(null, "searchnote");

            serializer.startTag(null, "appid");
            serializer.text("YOUR_APP_ID");
            serializer.endTag(null, "appid");

            serializer.startTag(null, "userid");
            // Reads the static Const.strUserID at the time of the call, so the value current when
            // runNoteInfo runs is the one sent.
            serializer.text(Const.strUserID);
            serializer.endTag(null, "userid");

            serializer.startTag(null, "gettype");
            serializer.text("0");
            serializer.endTag(null, "gettype");

            serializer.startTag(null, "msgclass");
            serializer.text(strMsgClass);
            serializer.endTag(null, "msgclass");

            serializer.startTag(null, "content");
            serializer.text(strSearchCon);
            serializer.endTag(null, "content");

            // 标签尾
            serializer.endTag(null, "searchnote");
            serializer.endDocument();

            // On any serializer error the code skips this assignment and returns the empty initial
            // string.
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
