/*
 * Fetches the teaching types as id and name pairs into retRows. It parses and reports the same way
 * as sgyGetTeachFiles: arg1 0 with the list on success, or arg1 1 with the received text on an
 * exception.
 */
package com.cylerio.json;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.dataopt.JsonBase;
import com.renvora.xml.singleTeachTypeInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class sgyGetTeachTypes extends JsonBase {
    public static String optString = "sgy_get_teach_types";
    public ArrayList<singleTeachTypeInfo> retRows;

    public sgyGetTeachTypes() {
        super(optString);
        // Unlike the other requests here, this one targets the zgyinterface page on the same host
        // and port.
        this.interfaceUrl = "http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/interface/zgyinterface.aspx";
        retRows = new ArrayList<singleTeachTypeInfo>();
    }

    @Override
    public boolean ParsReturnData() {
        boolean bRet = false;
        dataMessage = new Message();
        JSONObject outArr = this.outJsonObject;
        try {

            if (outArr != null) {


                JSONArray jaArray = this.outJsonObject.getJSONArray("result");
                for (int i = 0; i < jaArray.length(); i++) {
                    JSONObject js = jaArray.getJSONObject(i);
                    singleTeachTypeInfo snInfo = new singleTeachTypeInfo();
                    // A missing id or name becomes an empty string rather than failing the parse.
                    snInfo.id = js.optString("id");
                    snInfo.name = js.optString("name");
                    retRows.add(snInfo);
                }

                bRet = true;
                dataMessage.arg1 = 0;
                dataMessage.obj = retRows;
            }
        }
        catch (Exception e)
        {
            Log.e(LogTAG,e.getMessage());
            dataMessage.arg1 = 1;
            dataMessage.obj = recvString;
        }
        // True only when the result array was fully read.
        return bRet;
    }

    @Override
    public void PacketData() {

    }

    @Override
    public void prepareCustomData() {

    }
}
