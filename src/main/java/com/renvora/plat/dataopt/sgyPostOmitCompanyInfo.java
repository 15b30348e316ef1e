/*
 * Reports an omitted company. PacketData copies each field of soCompanyInfo, the current user id
 * and the organization id into optData. prepareCustomData loads strUserId from the shared data
 * stored under "userid". ParsReturnData stores the id the server returns for the new record in
 * retStatus. Unlike the other requests here, it posts to Const.JSON_INTERFACE_URL_FORSGY and puts
 * entries into the existing optData instead of assigning a new one, so optData must already be
 * non-null when PacketData runs.
 */
package com.renvora.plat.dataopt;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.data.Const;
import com.renvora.plat.data.GlobalData;

import org.json.JSONException;
import org.json.JSONObject;

public class sgyPostOmitCompanyInfo extends JsonBase {

    public static String optString = "sgy_submit_omitinfo";
    /**
     * Holds the new record's id after parsing; 0 means no id came back, e.g. result {"id":0} or a
     * result with no id key.
     */
    public int retStatus = 0;//0-失败，返回值即新增的ID

    //-------------------------------业务数据--------------------------------//
    public singleOmitCompanyInfo soCompanyInfo;

    public sgyPostOmitCompanyInfo() {
        super(optString);
        this.interfaceUrl = Const.JSON_INTERFACE_URL_FORSGY;

        this.soCompanyInfo=new singleOmitCompanyInfo();
    }

    @Override
    public boolean ParsReturnData() {
        boolean bRet = false;
        JSONObject tmpObject = null;
        this.dataMessage = new Message();

        if (this.outJsonObject != null) {
            try {
                tmpObject = this.outJsonObject.getJSONObject("result");
                int retnum = tmpObject.optInt("id"); //获取唯一的id
                // The raw id is kept rather than mapped to 0/1, so success here is retStatus > 0.
                this.retStatus = retnum;

                bRet = true;//成功完成
            } catch (Exception e) {
                Log.e(this.LogTAG, e.getMessage());
            }
        }

        return bRet;
    }

    @Override
    public void PacketData() {
        try {
            // sgyid is taken from Const.strUserID, not from the strUserId set in
            // prepareCustomData.
            this.optData.put("sgyid",Const.strUserID);
            this.optData.put("company_name",soCompanyInfo.company_name);
            this.optData.put("omittype",soCompanyInfo.omittype);
            this.optData.put("company_address",soCompanyInfo.company_address);
            this.optData.put("faren_name",soCompanyInfo.faren_name);
            this.optData.put("faren_phone",soCompanyInfo.faren_phone);
            this.optData.put("sgy_lng",soCompanyInfo.sgy_lng);
            this.optData.put("sgy_lat",soCompanyInfo.sgy_lat);
            this.optData.put("remark",soCompanyInfo.remark);
            this.optData.put("userarea",Const.curUserInfo.OrganizationId);//用户的单位ID
        } catch (JSONException e) {
            // A failing put is only printed, so the keys after it are missing from optData.
            e.printStackTrace();
        }
    }

    @Override
    public void prepareCustomData() {
        // If getSharedData returns null for "userid", toString throws a NullPointerException.
        this.strUserId = GlobalData.getSharedData("userid").toString();
    }
}
