/*
 * Requests the judges of one group and parses each result element into a singleFaguanData, setting
 * ten of its fields. PacketData sends page 1 and the group held in faguan_groupid, so that field
 * has to be set before the request is built. ParsReturnData fills retRows and reports through
 * dataMessage: arg1 0 with the list on success, or arg1 1 with the raw received text when parsing
 * throws.
 */
package com.cylerio.json;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.dataopt.JsonBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取法官列表数据
 */
public class getFaGuanListJson extends JsonBase {
    public static String optString = "get_faguan_list";
    public ArrayList<singleFaguanData> retRows = null;
    /**
     * Sent as groupid, so the empty default sends an empty group id.
     */
    public String faguan_groupid = "";


    public getFaGuanListJson() {
        super(optString);
        /**
         * 获取法官列表    get_faguan_list
         * 请求数据：            {"currentpage":"1", "groupid":"2"}
         * 返回数据：        {"result":[{"id":"2","uid":"0","name":"法官姓名","introduce":"简介","detail":"具体","isjudge":"0","department_id":"1","picurl":"","phone":"","shortphone":""}]}
         */
        this.interfaceUrl = "http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/interface/nsrinterfacejson.aspx";
        retRows = new ArrayList<singleFaguanData>();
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
                    singleFaguanData snInfo = new singleFaguanData();

                    // Each getString throws if its key is missing; for example, a row lacking
                    // shortphone jumps to the catch after the earlier rows were already added.
                    snInfo.faguan_id = js.getString("id");
                    snInfo.uid = js.getString("uid");
                    snInfo.faguan_name = js.getString("name");
                    snInfo.introduce = js.getString("introduce");
                    snInfo.detail = js.getString("detail");
                    snInfo.isjudge = js.getString("isjudge");
                    snInfo.department_id = js.getString("department_id");
                    snInfo.picurl = js.getString("picurl");
                    snInfo.phone = js.getString("phone");
                    snInfo.shortphone = js.getString("shortphone");
                    retRows.add(snInfo);
                }
                dataMessage.arg1 = 0;
                dataMessage.obj = retRows;
                return true;
            }
            // With no parsed response, dataMessage stays an empty Message with arg1 0 and obj
            // null.
            return bRet;
        } catch (Exception e) {
            dataMessage.arg1 = 1;
            dataMessage.obj = recvString;
            Log.e(LogTAG, e.getMessage());
        }
        // Reached only after an exception, so a parse failure also returns true and is told apart
        // by arg1 being 1.
        return true;
    }

    @Override
    public void PacketData() {
        try {
            //获取列表数据
            this.optData.put("currentpage", "1");
            this.optData.put("groupid", faguan_groupid);
        } catch (Exception e) {
            Log.e(LogTAG, e.getMessage());
        }
    }

    @Override
    public void prepareCustomData() {

    }
}
