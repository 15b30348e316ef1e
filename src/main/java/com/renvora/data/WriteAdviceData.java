/*
 * Sends a complaint or advice text to the server and tells the caller whether it was accepted.
 * runSendTouShu has PacketXml wrap the appid, the user id and the strContent field in a sendadvice
 * document. It posts that document to httphead and parses any non-empty reply with ParseXml, which
 * stores the result element's text in the writeadvicedata holder. Set strContent before calling
 * runSendTouShu.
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

public class WriteAdviceData {

    /**
     * The reply holder. It is recreated on each run and whenever a response element starts; only
     * its strRetFlag is read.
     */
    public WriteAdviceData writeadvicedata;
    public String strContent;
    public String strRetFlag = "";

    /**
     * Fixed when the instance is created: port 8100 on the host that Const.host supplies.
     */
    public String httphead = "http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/interface/interface.aspx";

    public WriteAdviceData() {
        super();
    }

    public boolean runSendTouShu() {
        boolean bFlag = false;
        // This is the request body. PacketXml itself uses the strContent field, and it yields an
        // empty string when serialization throws.
        String strContent = PacketXml();
        String strRet = HttpConnection.GetConnectionPostResult(httphead,
                strContent);

        try {
            // Resetting the holder clears strRetFlag, so an empty reply gives false instead of an
            // earlier run's flag.
            writeadvicedata = new WriteAdviceData();
            if (!strRet.equals("")) {
                ParseXml(StringTOInputStream(strRet));
            }
            // True only for the exact text 1. A null reply throws inside this try, and that
            // exception, like any parse failure, is printed and leaves false.
            bFlag = writeadvicedata.strRetFlag.equals("1");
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
        XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
        parser.setInput(inputStream, "UTF-8"); // 设置输入流 并指明编码方式

        int eventType = parser.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    if ("response".equals(parser.getName())) {
                        writeadvicedata = new WriteAdviceData();
                    }
                    if ("result".equals(parser.getName())) {
                        // The text of the result element is read, and the parser is left on the
                        // closing tag; a later result element overwrites this value.
                        writeadvicedata.strRetFlag = parser.nextText();
                    }

                    break;
                case XmlPullParser.END_TAG:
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
            // Declares UTF-8 with standalone set to true. The body is sendadvice containing appid,
            // userid and content, in that order.
            serializer.startDocument("utf-8", true);
            // 标签头
            serializer.startTag(null, "sendadvice");
            // appid
            serializer.startTag(null, "appid");
            serializer.text(Const.strAppId);
            serializer.endTag(null, "appid");

            // userid
            serializer.startTag(null, "userid");
            serializer.text(Const.strUserID);
            serializer.endTag(null, "userid");

            // content
            serializer.startTag(null, "content");
            serializer.text(strContent);
            serializer.endTag(null, "content");

            // 标签尾
            serializer.endTag(null, "sendadvice");
            serializer.endDocument();

            // Decodes with the encoding the serializer used.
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
