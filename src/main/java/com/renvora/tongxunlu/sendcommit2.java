/*
 * Sends the "sgy_contact_three" request to the Const.JSON_INTERFACE_URL_FORSGY endpoint through
 * JsonBase. The caller sets groupname, pid, tuid and type, which PacketData writes into optData;
 * ParsReturnData stores the reply's result.id in nRet.
 */
package com.renvora.tongxunlu;

import android.app.ProgressDialog;
import android.os.Message;
import android.util.Log;

import com.renvora.plat.data.Const;
import com.renvora.plat.dataopt.JsonBase;

import org.json.JSONObject;

import java.util.ArrayList;

public class sendcommit2 extends JsonBase {
    public ArrayList<String> retRows;
    public static String optString="sgy_contact_three";
    private ProgressDialog progressdialog;
    public String uid;
    public String currentpage="";
    public String groupname="";
    public String pid="";
    public String personname="";
    public String tuid="";  //要选择人的id串
    public String type="";
    /**
     * Stays 0 unless a reply is parsed.
     */
    public int nRet=0;

    public sendcommit2() {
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

        // A null reply is reported as failure.
        if (null==outJsonObject) return bRet;

        try {
            // A missing "result" object or "id" field throws, is logged, and gives false.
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


            // The field groupname is sent under the key "addressgroup".
            optData.put("addressgroup",groupname);
            optData.put("pid",pid);
            optData.put("tuid",tuid);
            optData.put("type",type);
        }
        catch (Exception e) {
            Log.e(LogTAG, e.getMessage());
        }
    }
}
