/*
 * Fetches the inspection rows of one ctype for the user's organization from
 * Const.JSON_DATA_INTERFACE_URL and turns each entry of the result array into a
 * fire_single_inspect_Data. ParsReturnData also fills dataMessage, which RunData then sends to
 * dataHandler when one is set.
 */
package com.renvora.plat.dataopt;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.data.Const;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

//列出全部消防类型的内容
public class fire_get_inspect_list extends CustomJsonBase {
    public static String optString = "get_inspect_list";
    public ArrayList<fire_single_inspect_Data> retRows;
    public String retDatasString = "";

    public String ctype = "";//0:领料   1：巡检


    //contructor
    public fire_get_inspect_list() {
        super(optString);
        interfaceUrl = Const.JSON_DATA_INTERFACE_URL;
        // Created only here, so each successful run appends to the rows from earlier runs.
        retRows = new ArrayList<fire_single_inspect_Data>();

    }

    @Override
    public boolean ParsReturnData(){
        boolean bRet = false;

        fire_single_inspect_Data snInfo;
        dataMessage = new Message();

        if ( outJsonObject == null ) return bRet;

        try {
            JSONArray jaArray = outJsonObject.getJSONArray("result");
            for (int i = 0; i < jaArray.length(); i++){
                JSONObject js = jaArray.getJSONObject(i);

                snInfo = new fire_single_inspect_Data();
                snInfo.fromJson(js);

                retRows.add(snInfo);
            }
            bRet = true;
            // The handler receives arg1 0 with the row list on success, or arg1 1 with the raw
            // reply text when parsing fails.
            dataMessage.arg1 = 0;
            dataMessage.obj = retRows;
        } catch (Exception e) {
            dataMessage.arg1 = 1;
            dataMessage.obj = recvString;
            Log.e(LogTAG, e.getMessage());
        }

        return bRet;
    }

    @Override
    public void PacketData(){
        try {
            optData.put("ctype", ctype);
            // The catch takes any exception, including one from a null Const.curUserInfo, so the
            // request is then sent without userarea.
            optData.put("userarea",Const.curUserInfo.OrganizationId);
        } catch (Exception e) {
            Log.e(LogTAG, e.getMessage());
        }
    }
}
