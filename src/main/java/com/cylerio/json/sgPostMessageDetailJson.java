/*
 * Submits one message to a judge and reads back the id of the stored record. PacketData sends
 * fayuan_id and msg_content, so both must be assigned before it runs. ParsReturnData treats an id
 * above zero in the result object as success and reports the outcome in arg1 of a new dataMessage.
 */
package com.cylerio.json;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.dataopt.JsonBase;

import java.util.ArrayList;

import org.json.JSONException;

public class sgPostMessageDetailJson extends JsonBase {
    public static String optString = "post_zixuninfo_submit";
    public ArrayList<singleMsgUserData> retRows;
    public String fayuan_id;
    public String direct = "0";
    public String msg_content;
    public int retStatus = 1;


    public sgPostMessageDetailJson() {
        super(optString);

        this.interfaceUrl = "http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/interface/nsrinterfacejson.aspx";
        this.strUserId = com.renvora.plat.data.Const.curUserInfo.UserId;
        retRows = new ArrayList<singleMsgUserData>();
    }


    @Override
    public boolean ParsReturnData() {
        boolean bRet = false;

        if (outJsonObject != null) {
            try {

                // optInt yields 0 for a missing or non-numeric id, so for example {"result":{}} is
                // reported as a failure with arg1 1 and false.
                int retnum = outJsonObject.getJSONObject("result").optInt("id");
                if (retnum > 0) {
                    dataMessage = new Message();
                    dataMessage.arg1 = 0;

                    dataMessage.obj = retRows;
                    return true;
                } else {
                    dataMessage = new Message();
                    dataMessage.arg1 = 1;
                    dataMessage.obj = retRows;
                    return false;
                }
            } catch (Exception e) {
                Log.e(LogTAG, e.getMessage());
            }
        }
        // Reached when there is no response or when result is not an object, and dataMessage then
        // keeps its previous value.
        return bRet;
    }

    @Override
    public void PacketData() {
        try {
            this.optData.put("currentpage", "1");
            this.optData.put("type", "0");
            // A null field value makes put remove the key, so unset fields are left out of the
            // request.
            optData.put("fayuanid_id", fayuan_id);
            optData.put("msg_content", msg_content);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void prepareCustomData() {

    }
}
