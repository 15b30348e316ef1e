/*
 * Fetches one application record by id and turns its workflow step into a local notification.
 * doProcessData keeps the incoming SocketDataInfo, copies its ArtData into IdData and starts the
 * asynchronous run. PacketData sends that id as app_id. ParsReturnData wraps the first object of
 * the "result" array in a single_tcap_application, stores it in dataMessage.obj and calls
 * doOnParseOK. doOnParseOK builds the notification from app_workstep and sets isNeedReply;
 * doOnParseErr clears it.
 */
package com.renvora.workflow;

import android.os.Message;
import android.util.Log;

import com.renvora.faguanhudong.single_notify_todisplay;
import com.renvora.plat.data.Const;
import com.renvora.plat.dataopt.Base_SocketProcesser;
import com.renvora.plat.dataopt.SocketDataInfo;
import com.renvora.plat.workflowdata.single_tcap_application;
import com.renvora.util.Common;

import dataopt.single_innerdoc_info;

import org.json.JSONArray;

public class ProcesserqunzhongjianduPub extends Base_SocketProcesser {

    /**
     * Static so it can be passed to the base constructor as the operation name, which must happen
     * before any instance field exists.
     */
    public static String optString = "get_single_baseappinfo";
    public String app_id;

    public ProcesserqunzhongjianduPub() {
        super(optString);
        // Requests go to the shared JSON interface URL from Const rather than one specific to this
        // processor.
        interfaceUrl = Const.JSON_DATA_INTERFACE_URL;
    }

    public single_innerdoc_info retRows;


    @Override
    public boolean ParsReturnData() {
        boolean bRet = false;
        dataMessage = new Message();
        if (outJsonObject != null) {
            try {
                JSONArray ja = outJsonObject.optJSONArray("result");
                // A missing "result" makes optJSONArray return null, so length() throws and the
                // catch sets arg1 to 1. An empty array leaves arg1 at the Message default of 0 and
                // shows no notification.
                if (ja.length() > 0) {
                    // arg1 is the status flag: 0 when a record was parsed, 1 on an exception or a
                    // null response.
                    dataMessage.arg1 = 0;
                    single_tcap_application sta = new single_tcap_application();
                    sta.fromJson(ja.optJSONObject(0));
                    dataMessage.obj = sta;
                    doOnParseOK();
                }
            } catch (Exception ex) {
                dataMessage.arg1 = 1;
                Log.e(LogTAG, ex.getMessage());
            }
        } else {
            dataMessage.arg1 = 1;
        }

        return bRet;
    }


    @Override
    public void PacketData() {
        try {
            // IdData was set in doProcessData, so this only carries an id after that method has
            // run.
            optData.put("app_id", IdData);
        } catch (Exception ex) {
        }
    }


    @Override
    public void prepareCustomData() {
        super.prepareCustomData();
        // The current user's id replaces whatever the base preparation set, so each request is
        // tied to the logged-in user.
        strUserId = Const.curUserInfo.UserId;
    }

    @Override
    public void doProcessData(SocketDataInfo info) {
        socketDataInfo = info;
        IdData = socketDataInfo.ArtData;
        RunDataAsync();
    }

    @Override
    public void doOnParseOK() {


        single_notify_todisplay sntd = new single_notify_todisplay();
        if (dataMessage != null) {
            single_tcap_application sta = (single_tcap_application) dataMessage.obj;
            // Codes "5", "0", "3" and "4" give the accepted, finished, rejected and received
            // texts. Any other code leaves title and content unset, but the notification is still
            // shown.
            if (sta.app_workstep.equals("5")) {
                sntd.NotifyContent = "您提交的投诉信息已经受理";
                sntd.NotifyTitle = "您提交的投诉信息已经受理";
            } else if (sta.app_workstep.equals("0")) {
                sntd.NotifyContent = "您提交的投诉信息已经处理完毕";
                sntd.NotifyTitle = "您提交的投诉信息已经处理完毕";
            } else if (sta.app_workstep.equals("3")) {
                sntd.NotifyContent = "您提交的投诉信息被驳回";
                sntd.NotifyTitle = "您提交的投诉信息被驳回";
            } else if (sta.app_workstep.equals("4")) {
                sntd.NotifyContent = "您提交的投诉信息已经收到，我们将会尽快处理，谢谢";
                sntd.NotifyTitle = "您提交了投诉信息";
            }
        }
        // The notification id is the socket command number as text. The start target is named by
        // class name.
        sntd.NotifyID = String.valueOf(socketDataInfo.SocketCommand);
        sntd.NotifyStartModel = WrokFlowLianshenqingActivity.class.getName();
        Common.ShowNotify(sntd);
        isNeedReply = true;
    }

    @Override
    public void doOnParseErr() {
        isNeedReply = false;
    }

}
