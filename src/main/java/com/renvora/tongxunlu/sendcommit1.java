/*
 * Sends the "sgy_contact_one" request to the Const.JSON_INTERFACE_URL_FORSGY endpoint through
 * JsonBase, using the user id from Const. The caller fills the public fields; PacketData copies
 * groupname, pid, tuid, type and newpid into optData, and ParsReturnData reads the reply's
 * result.id into nRet.
 */
package com.renvora.tongxunlu;

import android.app.ProgressDialog;
import android.os.Message;
import android.util.Log;

import com.renvora.plat.data.Const;
import com.renvora.plat.dataopt.JsonBase;

import org.json.JSONObject;

import java.util.ArrayList;

public class sendcommit1 extends JsonBase {
    public ArrayList<String> retRows;

    public static String optString="sgy_contact_one";
    private ProgressDialog progressdialog;
    public String uid;
    public String currentpage="";
    public String groupname="";
    public String pid="";
    public String newpid="";
    public String personname="";
    public String tuid="";  //要选择人的id串
    public String tuids="";
    public String type="";
    /**
     * Stays 0 when the reply is missing or cannot be parsed.
     */
    public int nRet=0;

    public sendcommit1() {
        super(optString);
        interfaceUrl = Const.JSON_INTERFACE_URL_FORSGY;
        retRows = new ArrayList<String>();
        strUserId = Const.strUserID;
    }

    @Override
    public void prepareCustomData() {

    }

    @Override
    public boolean ParsReturnData() {

        boolean bRet =false;

        // With no reply, this reports failure and leaves nRet unchanged.
        if (null==outJsonObject) return bRet;

        try {
            // A missing "result" object or a non-numeric "id" throws, is logged, and returns
            // false.
            JSONObject resObj = outJsonObject.getJSONObject("result");
          nRet= resObj.getInt("id");

            dataMessage = new Message();

            bRet =true;

        } catch (Exception e) {
            Log.e(LogTAG, e.getMessage());
        }
        return bRet;
    }

    @Override
    public void PacketData() {
        try {


            // The field groupname travels under the key "addressgroup".
            optData.put("addressgroup",groupname);
            optData.put("pid",pid);
            optData.put("tuid",tuid);
            optData.put("type",type);
            // newpid is sent only by this request, not by sendcommit2.
            optData.put("newpid",newpid);
        }
        catch (Exception e) {
            Log.e(LogTAG, e.getMessage());
        }
    }
}
