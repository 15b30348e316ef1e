/*
 * Submits a leave request. The constructor targets Const.JSON_INTERFACE_URL with the current user
 * id and an empty askLeaveInfo. PacketData turns askLeaveInfo into the outgoing JSON and adds the
 * user's organization id. ParsReturnData reads the reply's result id into retStatus, so
 * askLeaveInfo must be filled before the request is packed.
 */
package com.renvora.plat.dataopt;

import android.util.Log;

import com.renvora.plat.data.Const;
import com.renvora.plat.data.singleAskLeaveInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 休假
 *
 */
public class sgyPostAskLeaveOff extends JsonBase {

    public static String optString = "sgy_post_askleaveoff";
    public int retStatus = 1;//0-成功，1-失败


    //-------------------------------业务数据--------------------------------//
    public singleAskLeaveInfo askLeaveInfo;
//-------------------------------业务数据--------------------------------//

    public sgyPostAskLeaveOff() {
        super(optString);
        this.interfaceUrl = Const.JSON_INTERFACE_URL;
        this.askLeaveInfo = new singleAskLeaveInfo();

        this.strUserId = Const.strUserID;
    }

    @Override
    public boolean ParsReturnData() {

        boolean bRet = false;
        JSONObject tmpObject = null;

        if (this.outJsonObject != null) {
            try {
                tmpObject = this.outJsonObject.getJSONObject("result");
                int retnum = tmpObject.optInt("id"); //获取唯一的id
                // A positive id means the record was created, so retStatus becomes 0; an id of
                // zero, a negative id or a missing id (optInt gives 0) leaves 1, e.g. id 57 gives
                // 0.
                this.retStatus = retnum > 0 ? 0 : 1;
                // bRet only reports that the reply parsed; the server's verdict is in retStatus.
                bRet = true;//成功完成
            } catch (Exception e) {
                Log.e(this.LogTAG, e.getMessage());
            }
        }

        return bRet;
    }

    @Override
    public void prepareCustomData() {

    }

    @Override
    public void PacketData() {
        // optData is reassigned to the object askLeaveInfo builds, so entries put into the earlier
        // optData are not carried over.
        this.optData = this.askLeaveInfo.toJsonObject();
        try {
            this.optData.put("userarea", Const.curUserInfo.OrganizationId);//用户的单位ID
        } catch (JSONException e) {
            // The exception is only printed, leaving optData without userarea.
            e.printStackTrace();
        }
    }
}
