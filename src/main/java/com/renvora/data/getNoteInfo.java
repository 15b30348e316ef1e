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

/**
 * 分页下载办税指南、政策法规等文章列表（msgclass：cbszn、czcfg、zcfg、bszn、cjwt…）。
 * strPageIndex 发送上一页最后一条的 id（首页为 "0"），服务器返回其后的一页（20 条）。
 * bNetError 为 true 表示本次下载成功取得了回复。
 */
public class getNoteInfo {
    //标题
    public String strId = "";
    public String strTitle = "";
    public String strUrl = "";
    public String strContent = "";
    public String strMsgClass;
    public String strPageIndex = "";
    public boolean bNetError = false;

    public ArrayList<getNoteInfo> arrList;

    public String httphead = "http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/interface/interface.aspx";

    public getNoteInfo() {

    }

    public boolean runNoteInfo() {
        String strContent = PacketXml();
        String strRet = HttpConnection.GetConnectionPostResult(httphead,
                strContent);

        arrList = new ArrayList<getNoteInfo>();
        try {
            if (!strRet.equals("") && !strRet.startsWith("error:")) {
                ParseXml(StringTOInputStream(strRet));
                bNetError = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bNetError;
    }

    public InputStream StringTOInputStream(String in) throws Exception {
        ByteArrayInputStream is = new ByteArrayInputStream(in.getBytes("UTF-8"));
        return is;
    }

    public void ParseXml(InputStream inputStream) throws Exception {
        XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
        parser.setInput(inputStream, "UTF-8"); // 设置输入流 并指明编码方式

        getNoteInfo newNote = null;
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("onenoteinfo".equals(parser.getName())) {
                        newNote = new getNoteInfo();
                    }
                    if (newNote != null) {
                        if ("id".equals(parser.getName())) {
                            newNote.strId = parser.nextText();
                        } else if ("title".equals(parser.getName())) {
                            newNote.strTitle = parser.nextText();
                        } else if ("contenturl".equals(parser.getName())) {
                            newNote.strUrl = parser.nextText();
                        } else if ("content".equals(parser.getName())) {
                            newNote.strContent = parser.nextText();
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("onenoteinfo".equals(parser.getName())) {
                        arrList.add(newNote);
                        newNote = null;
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
        String strRet = "";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        XmlSerializer serializer = Xml.newSerializer();
        try {
            serializer.setOutput(baos, "utf-8");
            serializer.startDocument("utf-8", true);
            // 标签头
            serializer.startTag(null, "getnoteinfo");

            serializer.startTag(null, "appid");
            serializer.text(Const.strAppId);
            serializer.endTag(null, "appid");

            serializer.startTag(null, "userid");
            serializer.text(Const.strUserID);
            serializer.endTag(null, "userid");

            serializer.startTag(null, "msgclass");
            serializer.text(strMsgClass);
            serializer.endTag(null, "msgclass");

            serializer.startTag(null, "pageindex");
            serializer.text(strPageIndex.equals("") ? "0" : strPageIndex);
            serializer.endTag(null, "pageindex");

            // 标签尾
            serializer.endTag(null, "getnoteinfo");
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
