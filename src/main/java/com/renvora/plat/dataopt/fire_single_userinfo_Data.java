/*
 * Holds one user account record and moves it to and from JSON with the same eleven keys each way,
 * so a toJsonObject result passed to fromJson restores every field, password included.
 */
package com.renvora.plat.dataopt;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class fire_single_userinfo_Data implements Serializable {
    private static final long serialVersionUID = -2411620670194031544L;
    public String id = "0";
    public String account = "";
    public String username = "";
    public String password = "";
    public String userstyle = "0";
    public String unitid = "0";
    public String authcode = ""; //16:+账号  32：管理员  64:监管组领导  128：监管组员  256：隐患管理人员  1024:维保管理人员  2048:维保人员  4096:维保领导 8192:物业管理领导 16384:物业管理人员 32768:消控值班人员 65536:消控主管 131072:消控领导
    public String ct = "";
    public String istrue = "0";
    public String remark = "";
    public String comname = "";// 单位名称


    /**
     * authcode is copied as the string held, with no parsing or checking of its value.
     */
    public JSONObject toJsonObject() {
        JSONObject jRet = new JSONObject();
        try {
            jRet.put("id", id);
            jRet.put("account", account);
            jRet.put("username",username);
            jRet.put("password", password);
            jRet.put("userstyle", userstyle);
            jRet.put("unitid", unitid);
            jRet.put("authcode", authcode);//权限
            jRet.put("ct", ct);
            jRet.put("istrue",istrue);
            jRet.put("remark", remark);
            jRet.put("comname", comname);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jRet;
    }

    /**
     * Each key is read with optString, so absent keys become empty strings; for example a reply
     * with only account and username set clears the "0" defaults of id, userstyle, unitid and
     * istrue.
     */
    public boolean fromJson(JSONObject jsData) {
        boolean bRet = false;
        try {
            id = jsData.optString("id");
            account = jsData.optString("account");
            username = jsData.optString("username");
            password = jsData.optString("password");
            userstyle = jsData.optString("userstyle");
            authcode = jsData.optString("authcode");
            istrue = jsData.optString("istrue");
            ct = jsData.optString("ct");
            unitid = jsData.optString("unitid");
            remark = jsData.optString("remark");
            comname = jsData.optString("comname");
        } catch (Exception e) {
            // A null jsData throws on the first read and is caught here, leaving every field
            // unchanged.
            Log.e("fire_single_userinfo_Data", e.getMessage());
        }
        return bRet;
    }

    /**
     * The text is parsed first; malformed JSON is logged and no field changes.
     */
    public boolean fromJsonStr(String jsonString) {
        boolean bRet = false;
        try {
            JSONObject jsdata = new JSONObject(jsonString);
            bRet = this.fromJson(jsdata);
        } catch (Exception e) {
            Log.e("fire_single_userinfo_Data", e.getMessage());
        }
        return bRet;
    }
}
