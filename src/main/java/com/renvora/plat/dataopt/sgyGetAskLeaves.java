/*
 * Fetches leave requests selected by action_type within the user's organization and turns each
 * result entry into a singleAskLeaveInfo in retRows. The user id is taken from Const.curUserInfo
 * at construction, and RunData sends it as uid.
 */
package com.renvora.plat.dataopt;

import android.util.Log;

import com.renvora.plat.data.Const;
import com.renvora.plat.data.singleAskLeaveInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

//获取我的请假审批信息
public class sgyGetAskLeaves extends JsonBase {

    public static String optString = "sgy_get_self_askleaves";
    public ArrayList<singleAskLeaveInfo> retRows;
    public String action_type = "1";//请假人员操作类型：0.全部，1.自己的，2.下级的。


    public sgyGetAskLeaves() {
        super(optString);
        interfaceUrl = Const.JSON_INTERFACE_URL;
        retRows = new ArrayList<singleAskLeaveInfo>();
        // Read once here, so a later change of Const.curUserInfo does not affect an existing
        // request.
        strUserId = Const.curUserInfo.UserId;
    }

    @Override
    public boolean ParsReturnData() {
        boolean bRet = false;

        if (outJsonObject == null) return bRet;

        try {
            JSONArray jaArray = outJsonObject.getJSONArray("result");
            // The list is created only in the constructor, so entries from a repeated run are
            // appended after the earlier ones.
            for (int i = 0; i < jaArray.length(); i++) {
                JSONObject js = jaArray.getJSONObject(i);

                singleAskLeaveInfo snInfo = new singleAskLeaveInfo();
                snInfo.fromJson(js);

                retRows.add(snInfo);
            }
            bRet = true;
        } catch (Exception e) {
            // Entries parsed before the failing one stay in retRows, and no dataMessage is
            // prepared on either path.
            bRet = false;
            Log.e(LogTAG, e.getMessage());
        }

        return bRet;
    }

    @Override
    public void PacketData(){
        try {
            optData.put("action_type", action_type);
            optData.put("userarea",Const.curUserInfo.OrganizationId);
        } catch (Exception e) {
            Log.e(LogTAG, e.getMessage());
        }
    }

    @Override
    public void prepareCustomData() {

    }
}
