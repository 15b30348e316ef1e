/*
 * Sends an update for one party's details under the update_dsrinfo operation. PacketData writes
 * the id and the dsr_ fields. ParsReturnData reads result.id and treats any positive value as
 * success, passing that id in dataMessage.obj with arg1 = 0. Anything else gives arg1 = 1.
 */
package com.renvora.workflow;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.data.Const;
import com.renvora.plat.workflowbase.WorkFlowJsonBase;

import org.json.JSONObject;

/*
 修改当事人信息
 */
public class update_personinfo extends WorkFlowJsonBase {
    public String id = "0"; //当事人的主键
    public String dsr_name = "",dsr_idnum = "",dsr_borndate = "",dsr_tel = "",dsr_sex = "",dsr_adddress = "";
    /**
     * app_order_date and app_workstep have no initial value and are not among the keys PacketData
     * sends.
     */
    public String app_order_date,app_workstep,dsr_frdb_idnum = "",dsr_frdb = "";
    public String dsr_add_userid = "",dsr_type = "0";
    public String comids = "0";
    public String app_collectgid = "0"; //稽查组id
    public int     nRet = 0;
    /**
     * This is read once, when the object is built, so a later change of user is not picked up. If
     * Const.curUserInfo is null, construction throws.
     */
    public String strUserId = Const.curUserInfo.UserId;

    /**
     * The operation name sent to the server is update_dsrinfo, not the class name.
     */
    public static String optString="update_dsrinfo";
    public update_personinfo() {
        super(optString);
    }

    @Override
    public boolean ParsReturnData()
    {
        boolean bRet = false;
        dataMessage = new Message();
        if (outJsonObject != null) {
            try {
                // getJSONObject and getInt throw on a missing or non-numeric value, which the
                // catch turns into arg1 = 1 and obj = 0.
                JSONObject jObj = outJsonObject.getJSONObject("result");
                nRet = jObj.getInt("id");
                // For example, a reply id of 37 gives arg1 = 0 and obj = 37, while an id of 0 or
                // -1 gives arg1 = 1 and obj = 0.
                if (nRet > 0)
                {
                    bRet = true;
                    dataMessage.arg1 = 0;
                    dataMessage.obj = nRet;
                }
                else
                {
                    dataMessage.arg1 = 1;
                    dataMessage.obj = 0;
                }
            } catch (Exception ex) {
                dataMessage.arg1 = 1;
                dataMessage.obj = 0;
                Log.e(LogTAG, ex.getMessage());
            }
        } else {
            // Unlike the other failure paths, obj is left null here.
            dataMessage.arg1 = 1;
        }
        return bRet;
    }

    @Override
    public void PacketData()
    {
        try
        {
            // Only these eleven keys are sent; comids, app_collectgid and strUserId are not.
            optData.put("id", id);
            optData.put("dsr_name", dsr_name);
            optData.put("dsr_idnum", dsr_idnum);
            optData.put("dsr_borndate", dsr_borndate);
            optData.put("dsr_tel", dsr_tel);
            optData.put("dsr_sex", dsr_sex);
            optData.put("dsr_adddress", dsr_adddress);
            optData.put("dsr_frdb_idnum", dsr_frdb_idnum);
            optData.put("dsr_frdb", dsr_frdb);
            optData.put("dsr_add_userid", dsr_add_userid);
            optData.put("dsr_type", dsr_type);
        }
        catch (Exception e)
        {
            Log.e(LogTAG, e.getMessage());
        }
    }

}
