/*
 * Requests the messages of the current dialog with one judge. The reply's "result" is either an
 * object, in which case only the new dialog id is kept as a String in dataMessage.obj, or an array
 * of message rows placed in obj as a list. The object form is tried first; its JSONException leads
 * into the array branch. The activity's dataReceiveHandler tells the two forms apart by the type
 * of obj. The user id here comes from Const.curUserInfo.UserId.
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

public class getzixunItems_zhuanjia extends JsonBase {
    public static String optString = "nsr_get_chatinfo_zhuanjia";

    public ArrayList<singlezixunItem_zhuanjia> retRows = null;

    public getzixunItems_zhuanjia() {

        super(optString);
        super.interfaceUrl = "http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/Interface/nsrdatainterface.ashx";
        strUserId = Const.curUserInfo.UserId;
        retRows = new ArrayList<singlezixunItem_zhuanjia>();
    }
    /**
     * Must be assigned before RunDataAsync, because PacketData sends it.
     */
    public String zhuanjiaid;
    @Override
    public void PacketData() {

        try {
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
                // 结果为对象时只返回会话id
                JSONObject jaobject = outJsonObject.getJSONObject("result");
                // optString gives "" when there is no "id". The activity then stores that empty id
                // and disables sending.
                dataMessage.obj = jaobject.optString("id").toString();
                dataMessage.arg1 = 0;
                bRet = true;
            } catch (Exception e) {
                try {
                    JSONArray jaArray = outJsonObject.getJSONArray("result");

                    for (int i = 0; i < jaArray.length(); i++) {
                        JSONObject js = jaArray.getJSONObject(i);
                        singlezixunItem_zhuanjia snInfo = new singlezixunItem_zhuanjia();

                        // getString throws on any missing key. That abandons the whole parse with
                        // bRet false, although rows added before the failure stay in retRows.
                        snInfo.name = js.getString("username");
                        snInfo.notice = js.getString("chatcontent");
                        snInfo.uid = js.getString("uid");
                        snInfo.time = js.getString("ct");
                        // Each row carries its dialog id; the activity uses the first row's value.
                        snInfo.CurrentdialogId = js.getString("recid");
                        retRows.add(snInfo);
                    }
                    bRet = true;
                    dataMessage.arg1 = 0;
                    dataMessage.obj = retRows;
                } catch (Exception e1) {
                    Log.e(LogTAG, e1.getMessage());
                }
            }
        }
        return bRet;
    }

    @Override
    public void prepareCustomData() {

    }
}
