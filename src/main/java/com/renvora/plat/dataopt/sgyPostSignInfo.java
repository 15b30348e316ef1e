/*
 * Posts a sign-in record. PacketData turns ssInfo into optData and adds the organization id.
 * ParsReturnData fills a fresh dataMessage from the reply for the caller. A positive result id
 * puts the first element of result.data into obj; otherwise obj gets result.data as a string. A
 * parse failure puts the raw reply text in obj.
 */
package com.renvora.plat.dataopt;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.data.Const;
import com.renvora.plat.data.singleSignInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class sgyPostSignInfo extends JsonBase {

    public static String optString = "sgy_post_sign";
    public int retStatus = 1;//0-成功，1-失败


    //-------------------------------业务数据--------------------------------//
    public singleSignInfo ssInfo;
    public String lng = "";
    public String lat = "";
    public String signedtype = "";
    public String sgy_clienttime = "";
    public String sgy_id;
//-------------------------------------------------------------------------//


    public sgyPostSignInfo() {
        super(optString);

        this.interfaceUrl = Const.JSON_INTERFACE_URL;
        this.strUserId = Const.strUserID;
        this.ssInfo = new singleSignInfo();
    }

    @Override
    public boolean ParsReturnData() {
        boolean bRet = false;
        JSONObject tmpObject = null;
        JSONArray tmpArray = null;
        this.dataMessage = new Message();

        // If outJsonObject is null, dataMessage keeps arg1 0 and obj null while the method returns
        // false.
        if (this.outJsonObject != null) {
            try {
                tmpObject = this.outJsonObject.getJSONObject("result");
                int retnum = tmpObject.optInt("id"); //获取唯一的id
                // arg2 carries the server id as is, including 0 or a negative value.
                this.dataMessage.arg2 = retnum;
                if (retnum > 0) {
                    // With a positive id the reply must hold a non-empty data array; a missing or
                    // empty array throws and falls to the catch, which sets arg1 to 1.
                    tmpArray = tmpObject.getJSONArray("data");
                    tmpObject = tmpArray.getJSONObject(0);
                    this.dataMessage.obj = tmpObject;
                } else {
                    // optString yields an empty string when data is absent.
                    String retString = tmpObject.optString("data");
                    this.dataMessage.obj = retString;
                }
                this.retStatus = retnum > 0 ? 0 : 1;
                //同步数据是成功或失败由是否存在关联id决定,0－是
                bRet = this.retStatus == 0 ? true : false;
                // arg1 is 0 whenever parsing got this far, even for a non-positive id; arg1
                // reports parsing, while retStatus and the return value report the server's
                // answer.
                this.dataMessage.arg1 = 0;//0标识成功

            } catch (Exception e) {
                Log.e(this.LogTAG, e.getMessage());
                this.dataMessage.arg1 = 1;//1标识失败
                this.dataMessage.obj = this.recvString;
            }
        }

        return bRet;
    }

    @Override
    public void prepareCustomData() {
    }

    @Override
    public void PacketData() {
        try {
            this.optData = this.ssInfo.toJsonObject();
            this.optData.put("userarea", Const.curUserInfo.OrganizationId);//用户的单位ID
        } catch (Exception e) {
            // Any exception is only logged, so optData may lack userarea.
            Log.e(this.LogTAG, e.getMessage());
        }

    }


}
