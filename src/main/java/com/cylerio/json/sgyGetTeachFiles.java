/*
 * Fetches the teaching files list and maps each result element to a singleTeachFileInfo with id,
 * name, type, position, load time and remark. PacketData is empty, so this class adds no request
 * fields. ParsReturnData reports through a fresh dataMessage: arg1 0 with the list on success, or
 * arg1 1 with the raw received text when parsing throws.
 */
package com.cylerio.json;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.dataopt.JsonBase;
import com.renvora.xml.singleTeachFileInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class sgyGetTeachFiles extends JsonBase {
    public static String optString = "sgy_get_airclass";
    public ArrayList<singleTeachFileInfo> retRows;

    public sgyGetTeachFiles() {
        super(optString);
        interfaceUrl = "http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/interface/nsrinterfacejson.aspx";
        retRows = new ArrayList<singleTeachFileInfo>();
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
                    singleTeachFileInfo snInfo = new singleTeachFileInfo();
                    snInfo.id = js.optString("id");
                    snInfo.filename = js.optString("filename");
                    snInfo.filetype = js.optString("filetype");
                    snInfo.position = js.optString("position");
                    snInfo.loadtime = js.optString("loadtime");
                    snInfo.remark = js.optString("remark");
                    retRows.add(snInfo);
                }

                // bRet is set only after the whole array was read, so a throw part way leaves it
                // false while partial rows remain in retRows.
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
        // A null response returns false with arg1 at its default 0 and obj null, which differs
        // from the exception case.
        return bRet;
    }

    @Override
    public void PacketData() {

    }

    @Override
    public void prepareCustomData() {

    }
}
