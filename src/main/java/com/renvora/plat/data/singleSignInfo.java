package com.renvora.plat.data;

import com.renvora.plat.dataopt.BaseSerializableData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考勤信息
 * sgy_id	number	考勤主键
 * sgy_lng	number	经度
 * sgy_lat	number	纬度
 * sgy_clienttime	string	客户端时间
 * signedid	number
 * signedontime	date	签到时间
 */
public class singleSignInfo extends BaseSerializableData
{
    /**
     * Only six of these fields are sent by toJsonObject; the times, status and name fields are
     * filled and read elsewhere and are never posted back.
     */
    private static final long serialVersionUID = 6427175112091236403L;
    public String sgy_id;
    public String sgy_lng;//;	number	经度
    public String sgy_lat;//;	number	纬度
    public String sgy_clienttime;//;	string	客户端时间
    public String signedid;
    public String signedontime;//	date	签到时间
    public String signedtype;//;	string	1：签到   2：签退
    public String signedouttime;//;	date	签退时间
    public String sysdatetime;//;	date	服务器当前时间
    public String sgy_status;//;	number	0:未知1:正常2:迟到
    public String statusNameAll;
    public String state;//是否正常
    public String name;

    @Override
    public JSONObject toJsonObject(){
        JSONObject jRet = new JSONObject();
        try {
            jRet.put("sgy_id", sgy_id);
            jRet.put("sgy_lng", sgy_lng);
            jRet.put("sgy_lat", sgy_lat);
            jRet.put("sgy_clienttime", sgy_clienttime);
            jRet.put("signedtype", signedtype);
            jRet.put("signedid", signedid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jRet;
    }
}
