/*
 * Builds, posts and decodes one JSON request, with subclasses supplying the operation's payload
 * and reply parsing. The constructor puts the operation name and app id into inJsonObject. RunData
 * calls PacketData to fill optData, adds uid and currentpage, nests optData under optdata, posts
 * the text and passes the parsed reply to ParsReturnData. Outcomes reach callers through the
 * boolean result, the subclass's fields and a Message sent to dataHandler when one is set, with
 * arg1 1 marking an error.
 */
package com.renvora.plat.dataopt;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.renvora.plat.data.Const;
import com.renvora.plat.util.HttpConnection;

import java.io.FileNotFoundException;
import java.util.HashMap;

import org.json.JSONObject;

public abstract class JsonBase {
    public String strNetError = "";
    public JSONObject optData;
    public String LogTAG = "JSONBASE";
    public JSONObject inJsonObject ;//待发送的Json对象
    public JSONObject outJsonObject;//返回的Json对象
    public String recvString = "";
    /**
     * Static and reassigned by every constructor, so it holds the name from the most recently
     * built request; each instance keeps its own value inside inJsonObject.
     */
    public static String optString = "";//操作的接口名称，具体的操作请自行定义，不要重复
    public String interfaceUrl = "";

    public String currentPage = "1";//查询的页数
    public String strUserId;//操作人的id

    public Handler dataHandler = null;//回掉handler
    public Message dataMessage = null;//返回数据中间信使

    //接收多参数
    public HashMap<String,String> sendArrList;

    public JsonBase(String opt) {
        optString = opt;
        inJsonObject = new JSONObject();
        optData = new JSONObject();
        // Runs before the subclass's field initializers and constructor body, so overrides cannot
        // rely on subclass fields being set yet.
        prepareCustomData();
        try {
            inJsonObject.put("optstring", optString);
            inJsonObject.put("appid",  Const.strAppId);
        } catch (Exception e) {
            Log.e(LogTAG, e.getMessage());
        }
    }

    public boolean RunData(String strHttp) {
        boolean ret = false;
        try {
            // PacketData runs on every call, and optData and inJsonObject persist between calls,
            // so a second RunData overwrites the same keys rather than starting from empty
            // objects.
            PacketData();
            optData.put("uid", strUserId);
            optData.put("currentpage",currentPage);
            inJsonObject.put("optdata", optData);

            Log.d(LogTAG,"待发数据：" + inJsonObject.toString());

            recvString = HttpConnection.GetConnectionPostResult(strHttp,inJsonObject.toString());

            Log.d(LogTAG,"返回数据：" + recvString);

            // A reply containing "error:" anywhere is treated as failure. This branch and the catch
            // below create a Message themselves, with arg1 = 1 and the error text.
            if (recvString.indexOf("error:") >= 0) {
                dataMessage = new Message();
                dataMessage.arg1 = 1;
                dataMessage.obj = recvString;
                if (dataMessage!=null&&dataHandler!=null)
                {
                    dataHandler.sendMessage(dataMessage);
                }
                Log.e(LogTAG,recvString);
                ret = false;
            } else {
                // A reply that is not valid JSON throws here. It is caught below, so the method
                // returns false and an error message is sent.
                outJsonObject = new JSONObject(recvString);
                Log.d(LogTAG,recvString);
                ret =true;

                if ( ret == true )
                {
                    ret = ParsReturnData();
                }

                // On success only a message that ParsReturnData prepared is sent; while
                // dataMessage is still null the handler is not called.
                if (dataMessage!=null&&dataHandler!=null)
                {
                    dataHandler.sendMessage(dataMessage);
                }
            }

        } catch (Exception e) {
            ret = false;
            dataMessage = new Message();
            dataMessage.arg1 = 1;
            dataMessage.obj = "error:" + e.toString();
            if (dataHandler!=null)
            {
                dataHandler.sendMessage(dataMessage);
            }
            Log.e(LogTAG,e.getMessage());
        }
        return ret;
    }



    /**
     * 异步支持
     * */
    public void RunDataAsync()
    {
        // The boolean result is discarded on the worker thread, so the outcome is seen only
        // through dataHandler and the object's fields.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RunData(interfaceUrl);
            }
        }).start();
    }


    /**
     * RunData against interfaceUrl
     * */
    public boolean RunData() {
        return RunData(interfaceUrl);
    }

    public abstract void prepareCustomData();
    public abstract void PacketData();
    public abstract boolean ParsReturnData() throws FileNotFoundException;


}
