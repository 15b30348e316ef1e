/*
 * Fetches every area from Const.JSON_INTERFACE_URL_FORSGY as single_area_data rows. It adds
 * nothing to optData, so the request carries only the base uid and currentpage, and ParsReturnData
 * reports through dataMessage as the other list requests do.
 */
package com.renvora.plat.dataopt;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.data.Const;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class getServerAreaList extends JsonBase {
    public static String optString = "get_all_area_list";
    /**
     * This null initializer runs after super() returns; the constructor then replaces it with an
     * empty list that later runs keep appending to.
     */
    public ArrayList<single_area_data> retRows = null;


    public getServerAreaList() {
        super(optString);
        interfaceUrl = Const.JSON_INTERFACE_URL_FORSGY;
        retRows = new ArrayList<single_area_data>();
    }

    @Override
    public void prepareCustomData() {}

    @Override
    public boolean ParsReturnData(){
        boolean bRet = false;

        single_area_data snInfo;
        dataMessage = new Message();

        if ( outJsonObject == null ) return bRet;

        try {
            JSONArray jaArray = outJsonObject.getJSONArray("result");
            for (int i = 0; i < jaArray.length(); i++){
                JSONObject js = jaArray.getJSONObject(i);

                snInfo = new single_area_data();
                snInfo.fromJson(js);

                retRows.add(snInfo);
            }
            bRet = true;
            dataMessage.arg1 = 0;
            dataMessage.obj = retRows;
        } catch (Exception e) {
            Log.e(LogTAG, e.getMessage());
            // arg1 1 with the raw reply marks the failure, and RunData sends this message to
            // dataHandler when one is set.
            dataMessage.arg1 = 1;
            dataMessage.obj = recvString;
            Log.e(LogTAG, e.getMessage());
        }

        return bRet;
    }

    @Override
    public void PacketData() {}
}
