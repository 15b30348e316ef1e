/*
 * Sends an update for a workflow task. Callers set the public app_ fields and comids, PacketData
 * copies them into the inherited optData, and ParsReturnData reads result.id from outJsonObject
 * into nRet and dataMessage. A positive id counts as success. A zero or negative id, a missing
 * result or a missing id is reported through arg1 1.
 */
package com.renvora.plat.workflowbase;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.data.Const;

import org.json.JSONObject;

/**
 * 更新任务条目
 */
public class update_workflow_task extends WorkFlowJsonBase {

    //json字符串
    public static String optString = "update_workflow_task";
    public String app_id = "0";
    public String app_title = "";
    public String app_content = "";
    public String app_receiverids = "";//接收人的列表
    public String app_tcapid = "0";//表单id
    /**
     * These two have no default and stay null unless set. With org.json, putting a null value
     * removes the key, so the request then lacks app_order_date or app_workstep.
     */
    public String app_order_date;
    public String app_workstep;
    public String app_worktarget = "0";//提交对象id
    public String app_collectgid = "0";//收件人收集单id
    public String app_remark = "";
    public String app_remark1 = "";
    public String comids = "0";//部门多选的id
    public int nRet = 0;
    /**
     * Read from Const.curUserInfo when the object is constructed, so curUserInfo must already be
     * non-null at that point.
     */
    public String strUserId = Const.curUserInfo.UserId;

    public update_workflow_task() {
        super(optString);
    }


    @Override
    public void PacketData() {
        try {
            optData.put("app_id", app_id);
            optData.put("app_title", app_title);
            optData.put("app_receiverids", app_receiverids);
            optData.put("comids", comids);
            optData.put("app_order_date", app_order_date);
            optData.put("app_content", app_content);
            // Some keys differ from their field names: app_worktarget is sent as app_wortarget,
            // and app_remark and app_remark1 are sent as app_retremark and app_retremark1.
            optData.put("app_wortarget", app_worktarget);
            optData.put("app_collectgid", app_collectgid);
            optData.put("app_tcapid", app_tcapid);
            optData.put("app_workstep", app_workstep);
            optData.put("app_retremark", app_remark);
            optData.put("app_retremark1", app_remark1);
        } catch (Exception ex) {
            Log.e(LogTAG, ex.getMessage());
        }
    }

    @Override
    public boolean ParsReturnData() {
        dataMessage = new Message();
        boolean bRet = false;
        if (outJsonObject != null) {
            try {
                JSONObject rlt = outJsonObject.getJSONObject("result");
                // getInt throws when id is absent or not numeric, which lands in the catch with
                // arg1 1 and obj 0. An id of 17 gives nRet 17, arg1 0 and obj 17.
                nRet = rlt.getInt("id");
                if (nRet > 0) {
                    bRet = true;
                    dataMessage.arg1 = 0;
                    dataMessage.obj = nRet;
                } else {
                    dataMessage.arg1 = 1;
                    dataMessage.obj = 0;
                }
            } catch (Exception ex) {
                dataMessage.arg1 = 1;
                dataMessage.obj = 0;
                Log.e(LogTAG, ex.getMessage());
            }

        } else {
            // obj is left unset here, so a handler sees arg1 1 with a null obj.
            dataMessage.arg1 = 1;
        }
        return bRet;
    }
}
