/*
 * Requests the current user's conversation list and parses each result element into a
 * singleMsgUserData. Each entry holds the counterpart id and name, a count, and the last message
 * with its time. PacketData sends a fixed page 1 and type 0. On success the list goes into a new
 * dataMessage with arg1 0 and true is returned. A null response or any exception returns false and
 * leaves dataMessage as it was.
 */
package com.cylerio.json;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.dataopt.JsonBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class sgGetUserMsgJson extends JsonBase {
    public static String optString = "get_zixuninfo_list";
    public ArrayList<singleMsgUserData> retRows;

    public sgGetUserMsgJson() {
        super(optString);

        this.interfaceUrl = "http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/interface/nsrinterfacejson.aspx";
        this.strUserId = com.renvora.plat.data.Const.curUserInfo.UserId;
        retRows = new ArrayList<singleMsgUserData>();
    }


    @Override
    public boolean ParsReturnData() {
        boolean bRet = false;

        JSONObject outArr = this.outJsonObject;
        try {

            if (outArr != null) {

                JSONArray jaArray = this.outJsonObject.getJSONArray("result");
                for (int i = 0; i < jaArray.length(); i++) {
                    JSONObject js = jaArray.getJSONObject(i);
                    singleMsgUserData snInfo = new singleMsgUserData();

                    snInfo.from_UserId = js.optString("fayuanid_id");
                    try {

                        snInfo.from_userName = js.optString("username");
                    } catch (Exception e) {
                        snInfo.from_userName = "陌生";
                    }
                    // optInt gives 0 when reccount is missing or not a number.
                    snInfo.nreadCount = js.optInt("reccount");
                    // Unlike the opt reads, getString throws when mcontent or msgct is missing,
                    // which ends the loop with false and keeps the rows already added.
                    snInfo.lastMsg = js.getString("mcontent");
                    snInfo.lastct = js.getString("msgct");

                    retRows.add(snInfo);
                }

                dataMessage = new Message();
                dataMessage.arg1 = 0;

                dataMessage.obj = retRows;
                return true;
            }
        } catch (Exception e) {
            Log.e(LogTAG, e.getMessage());
        }
        return bRet;
    }

    @Override
    public void PacketData() {
        try {
            //获取列表数据
            this.optData.put("currentpage", "1");

            this.optData.put("type", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void prepareCustomData() {

    }
}
