/*
 * Requests the judge groups and turns each element of the response's result array into a
 * singleFaguanGroup appended to retRows. The constructor passes the operation name to the base
 * class and sets the endpoint, PacketData adds the page field, and ParsReturnData reads the reply
 * held in outJsonObject. Only retRows carries the parsed data, because dataMessage is replaced
 * with an empty Message and nothing is put in it.
 */
package com.cylerio.json;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.dataopt.JsonBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取法官分组
 */
public class getFaGuanGroupsJson extends JsonBase {
    public static String optString = "get_faguan_group";
    /**
     * Created once in the constructor and only appended to, so a second parse on the same instance
     * adds to the same list.
     */
    public ArrayList<singleFaguanGroup> retRows = null;


    public getFaGuanGroupsJson() {
        super(optString);

        this.interfaceUrl = "http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/interface/nsrinterfacejson.aspx";
        retRows = new ArrayList<singleFaguanGroup>();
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
                    singleFaguanGroup snInfo = new singleFaguanGroup();

                    // getString throws when id or name is missing, which ends parsing with false
                    // while the rows already added stay in retRows.
                    snInfo.group_id = js.getString("id");
                    snInfo.group_name = js.getString("name");
                    retRows.add(snInfo);
                }
                return true;
            }
        } catch (Exception e) {
            Log.e(LogTAG, e.getMessage());
        }
        return bRet;
    }

    @Override
    public void PacketData() {
        try {
            //获取列表数据
            this.optData.put("currentpage", "1");

        } catch (Exception e) {
            Log.e(LogTAG, e.getMessage());
        }
    }

    @Override
    public void prepareCustomData() {

    }
}
