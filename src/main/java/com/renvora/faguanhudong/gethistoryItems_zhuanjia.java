/*
 * Loads a chat history for the history screen. It uses the same operation name as
 * getzixunItems_zhuanjia but reads only the array form of "result". PacketData sends the global
 * dialog id as recid along with the judge id. ParsReturnData reads username, ct and chatcontent
 * with optString, so a missing key gives an empty string instead of failing the parse.
 */
package com.renvora.faguanhudong;

import android.os.Message;
import android.util.Log;

import com.renvora.data.Const;
import com.renvora.plat.dataopt.JsonBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class gethistoryItems_zhuanjia extends JsonBase {
    public static String optString = "nsr_get_chatinfo_zhuanjia";

    public ArrayList<singlehistoryItem_zhuanjia> retRows = null;

    public gethistoryItems_zhuanjia() {

        super(optString);
        super.interfaceUrl = "http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/Interface/nsrdatainterface.ashx";
        strUserId = Const.strUserID;
        retRows = new ArrayList<singlehistoryItem_zhuanjia>();
    }
    /**
     * Must be assigned before the request runs, because PacketData sends it.
     */
    public String zhuanjiaid;
    @Override
    public void PacketData() {

        try {
            // Read when the packet is built, not when the object is constructed.
            optData.put("recid", Const.strCurrentdialogId);
            optData.put("zhuanjiaid", zhuanjiaid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean ParsReturnData() {
        boolean bRet = false;
        dataMessage = new Message();
        if (outJsonObject != null) {
            try {
                JSONArray jaArray = outJsonObject.getJSONArray("result");
                // An empty array still succeeds and yields an empty row list.
                if (jaArray.length() > 0) {

                    for (int i = 0; i < jaArray.length(); i++) {
                        JSONObject js = jaArray.getJSONObject(i);
                        singlehistoryItem_zhuanjia snInfo = new singlehistoryItem_zhuanjia();

                        snInfo.name = js.optString("username");
                        snInfo.time = js.optString("ct");
                        snInfo.notice = js.optString("chatcontent");
                        retRows.add(snInfo);
                    }
                }
                bRet = true;
                dataMessage.arg1 = 0;
                dataMessage.obj = retRows;
            } catch (Exception e1) {
                Log.e(LogTAG, e1.getMessage());
                // arg1 1 signals a parse failure. When there is no reply at all, arg1 keeps the
                // Message default of 0 and obj stays null.
                dataMessage.arg1 = 1;
            }
        }
        return bRet;
    }

    @Override
    public void prepareCustomData() {

    }
}
