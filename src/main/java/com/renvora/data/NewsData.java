/*
 * Requests a list of news items and turns the reply into NewsData objects. getNewsList builds the
 * request with PacketXml from the strNewsType, strGetType and strGetDate fields. It posts the
 * request through HttpConnection and passes the reply through StringTOInputStream into ParseXml.
 * ParseXml fills listnews on the calling instance with new NewsData objects, one per onenews
 * element. Set the request fields before the call and read listnews after it; each item carries
 * only the parsed strings and keeps default request fields.
 */
package com.renvora.data;

import android.graphics.Bitmap;
import android.util.Xml;

import com.renvora.net.HttpConnection;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class NewsData {

    public String strTitle;
    public String strImageUrl;
    public String strGetType = "1";
    public String strDate;
    public String strContentUrl;
    public String strNewsId;
    /**
     * PacketXml writes this into the lastdate element, so the empty default produces an empty
     * lastdate element.
     */
    public String strGetDate = ""; // 上一次获取的最后时间
    public String strNewsType = "1";
    public ArrayList<NewsData> listnews;
    public Bitmap bitmap = null;

    /**
     * Built once per instance when it is created, with the host part taken from Const.host;
     * getNewsList posts to it.
     */
    public String urlhead1 = "http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/interface/interface.aspx";

    /**
     * Runs one round trip: serialize the request fields, post them, then parse the reply into
     * listnews.
     */
    public boolean getNewsList(int nType) {
        boolean bFlag = false;
        String strSend = PacketXml();
        String strRev = HttpConnection.GetConnectionPostResult(urlhead1,
                strSend);

        // Replaced before parsing because ParseXml only appends and needs an existing list. If
        // parsing fails partway, listnews holds only the items read before the failure, never the
        // previous result.
        listnews = new ArrayList<NewsData>();

        try {
            // Any exception from encoding or parsing is printed and not rethrown, so the caller
            // sees it only as a short or empty listnews.
            ParseXml(StringTOInputStream(strRev));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bFlag;
    }

    /**
     * Encodes as UTF-8 so the bytes match the encoding ParseXml declares to the parser.
     */
    public InputStream StringTOInputStream(String in) throws Exception {
        ByteArrayInputStream is = new ByteArrayInputStream(in.getBytes("UTF-8"));
        return is;
    }

    /**
     * Tracks one open item in OneNews. An onenews start tag opens it, the title, imageurl, date,
     * newsid and contenturl child tags fill it, and the onenews end tag appends it. Tags outside
     * an onenews element are ignored because OneNews is null there. Example:
     * <onenews><title>A</title><date>B</date></onenews> adds one item with strTitle A, strDate B
     * and the other strings null.
     */
    public void ParseXml(InputStream inputStream) throws Exception {
        XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
        parser.setInput(inputStream, "UTF-8"); // 设置输入流 并指明编码方式

        NewsData OneNews = null;
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    if ("onenews".equals(parser.getName())) {
                        OneNews = new NewsData();
                    }
                    if (OneNews != null) {

                        if ("title".equals(parser.getName())) {
                            // nextText returns the element's text and leaves the parser on that
                            // element's end tag, so the following next() moves past the child.
                            OneNews.strTitle = parser.nextText();
                        } else if ("imageurl".equals(parser.getName())) {
                            OneNews.strImageUrl = parser.nextText();
                        } else if ("date".equals(parser.getName())) {
                            OneNews.strDate = parser.nextText();
                        } else if ("newsid".equals(parser.getName())) {
                            OneNews.strNewsId = parser.nextText();
                        } else if ("contenturl".equals(parser.getName())) {
                            OneNews.strContentUrl = parser.nextText();
                        }

                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("onenews".equals(parser.getName())) {
                        // No check on newsid is made, so a repeated item in the reply produces a
                        // second entry.
                        listnews.add(OneNews);
                        OneNews = null;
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
        // Builds a getnews root with appid, userid, newstype, gettype and lastdate children in
        // that order, written to memory as UTF-8. On a serializer error the exception is printed
        // and the empty initial string is returned.
        String strRet = "";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        XmlSerializer serializer = Xml.newSerializer();
        try {
            serializer.setOutput(baos, "utf-8");
            // The standalone flag makes the XML declaration carry both the encoding and
            // standalone='yes'.
            serializer.startDocument("utf-8", true);
            // 标签头
            serializer.startTag(null, "getnews");

            serializer.startTag(null, "appid");
            serializer.text("YOUR_APP_ID");
            serializer.endTag(null, "appid");

            serializer.startTag(null, "userid");
            // userid is sent empty in this request, while several other requests here send
            // Const.strUserID.
            serializer.text("");
            serializer.endTag(null, "userid");

            serializer.startTag(null, "newstype");
            serializer.text(strNewsType);
            serializer.endTag(null, "newstype");

            serializer.startTag(null, "gettype");
            serializer.text(strGetType);
            serializer.endTag(null, "gettype");

            serializer.startTag(null, "lastdate");
            serializer.text(strGetDate);
            serializer.endTag(null, "lastdate");


            // 标签尾
            serializer.endTag(null, "getnews");
            serializer.endDocument();

            // Decoded with the same encoding given to setOutput, so the returned String matches
            // the serialized text.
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
