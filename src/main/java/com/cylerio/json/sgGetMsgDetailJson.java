/*
 * Requests the message exchange with one judge and parses each result element into a
 * singleOneMessageData. PacketData reads strType and faguan_id, so both must be set before it
 * runs. On success retRows is placed in a new dataMessage with arg1 0 and true is returned. A null
 * response or an exception returns false and leaves dataMessage as it was.
 */
package com.cylerio.json;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.dataopt.JsonBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class sgGetMsgDetailJson extends JsonBase {
    public static String optString = "get_zixuninfo_detaillist";
    public ArrayList<singleOneMessageData> retRows;
    public String faguan_id;
    public String strType = "";

    public sgGetMsgDetailJson() {
        super(optString);

        this.interfaceUrl = "http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/interface/nsrinterfacejson.aspx";
        // Reads Const.curUserInfo at construction, so the user info must already be set or this
        // throws.
        this.strUserId = com.renvora.plat.data.Const.curUserInfo.UserId;
        retRows = new ArrayList<singleOneMessageData>();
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
                    singleOneMessageData snInfo = new singleOneMessageData();

                    // optString yields an empty string for a missing key, so absent fields do not
                    // stop parsing; only a missing result array or a non-object element does.
                    snInfo.gongzhong_id = js.optString("gongzhong_id");
                    snInfo.faguan_id = js.optString("fayuanid_id");
                    snInfo.ct = js.optString("ct");
                    snInfo.direct = js.optString("direct");
                    snInfo.msg_content = js.optString("msg_content");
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
            this.optData.put("type", strType);
            // If faguan_id is still null, put removes fayuanid_id instead of sending it.
            this.optData.put("fayuanid_id", faguan_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void prepareCustomData() {

    }
}
