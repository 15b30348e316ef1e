/*
 * Holds one inspection record and converts it to and from JSON using the same eight keys in both
 * directions, so toJsonObject output read back by fromJson restores every field.
 */
package com.renvora.plat.dataopt;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class fire_single_inspect_Data implements Serializable {
    private static final long serialVersionUID = -4468309815419483808L;

    public String id = "0";
    public String uid = "";
    public String cid = "";
    public String subloc = "";
    public String cstatus = "0";
    public String remark = "";
    public String ctype = "0";
    public String cdate = "";


    /**
     * Values are written as the strings held, with no conversion of the numeric-looking defaults
     * such as "0".
     */
    public JSONObject toJsonObject(){
        JSONObject jRet = new JSONObject();
        try {
            jRet.put("id",id);
            jRet.put("uid",uid);
            jRet.put("cid",cid);
            jRet.put("subloc",subloc);
            jRet.put("remark",remark);
            jRet.put("cstatus",cstatus);
            jRet.put("ctype",ctype);
            jRet.put("cdate",cdate);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  jRet;
    }

    /**
     * optString turns a missing key into an empty string, so reading {"id":"7"} sets id to "7" and
     * replaces the "0" defaults of cstatus and ctype with empty strings.
     */
    public boolean fromJson(JSONObject jsData)
    {
        boolean bRet  = false;
        try {
            id = jsData.optString("id");
            uid = jsData.optString("uid");
            cid = jsData.optString("cid");
            subloc = jsData.optString("subloc");
            remark = jsData.optString("remark");
            cstatus = jsData.optString("cstatus");
            ctype = jsData.optString("ctype");
            cdate = jsData.optString("cdate");
        }
        catch (Exception e)
        {
            Log.e("fire_single_inspect_Data",e.getMessage());
        }
        return bRet;
    }

    /**
     * Text that is not a JSON object is logged here and leaves every field unchanged.
     */
    public boolean fromJsonStr(String jsonString)
    {
        boolean bRet = false;
        try {
            JSONObject jsdata = new JSONObject(jsonString);
            bRet = this.fromJson(jsdata);
        } catch (Exception e) {
            Log.e("fire_single_inspect_Data",e.getMessage());
        }
        return bRet;
    }

}
