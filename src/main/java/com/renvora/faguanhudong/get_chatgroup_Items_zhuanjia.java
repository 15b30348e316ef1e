/*
 * Fetches the group chat list from the data interface and turns each element of the "result" array
 * into a singlebaiduyuntuisonglistItem_zhuanjia whose dialogId is the element's "guid". PacketData
 * adds nothing to the request. ParsReturnData puts the rows in dataMessage.obj with arg1 0.
 */
package com.renvora.faguanhudong;

import android.os.Message;
import android.util.Log;

import com.renvora.data.Const;
import com.renvora.plat.dataopt.JsonBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class get_chatgroup_Items_zhuanjia extends JsonBase {
    /**
     * Operation name handed to JsonBase in the constructor.
     */
    public static String optString = "get_gongzhongchatgroup";

    public ArrayList<singlebaiduyuntuisonglistItem_zhuanjia> retRows = null;

    public get_chatgroup_Items_zhuanjia() {

        super(optString);
        super.interfaceUrl = "http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/Interface/nsrdatainterface.ashx";
        strUserId = Const.strUserID;
        retRows = new ArrayList<singlebaiduyuntuisonglistItem_zhuanjia>();
    }

    @Override
    public void PacketData() {
    }

    @Override
    public boolean ParsReturnData() {
        boolean bRet = false;
        dataMessage = new Message();
        if (outJsonObject != null) {
            try {

                JSONArray jaArray = outJsonObject.getJSONArray("result");

                // getString throws if "guid" is missing. The catch then leaves bRet false and obj
                // unset, while rows added before the failure stay in retRows.
                for (int i = 0; i < jaArray.length(); i++) {
                    JSONObject js = jaArray.getJSONObject(i);
                    singlebaiduyuntuisonglistItem_zhuanjia snInfo = new singlebaiduyuntuisonglistItem_zhuanjia();
                    snInfo.dialogId = js.getString("guid");
                    retRows.add(snInfo);
                }
                bRet = true;
                dataMessage.arg1 = 0;
                dataMessage.obj = retRows;
            } catch (Exception e1) {
                Log.e(LogTAG, e1.getMessage());
            }
        }
        // False when there was no reply or parsing failed.
        return bRet;
    }

    @Override
    public void prepareCustomData() {

    }
}
