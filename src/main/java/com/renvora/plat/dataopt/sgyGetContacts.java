/*
 * Fetches the user's organization contacts and departments in one reply whose result object holds
 * a keshi array of departments and a contacts array of people. ParsReturnData fills arrDepartments
 * first and then arrContacts, and reports success only when both arrays were read.
 */
package com.renvora.plat.dataopt;

import android.util.Log;

import com.renvora.plat.data.Const;
import com.renvora.plat.data.singleContact;
import com.renvora.plat.data.singleDepartmentInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 获取联系人列表及科室列表
 */
public class sgyGetContacts extends JsonBase {

    public static String optString = "sgy_get_contacts";
    public ArrayList<singleContact> arrContacts;
    public ArrayList<singleDepartmentInfo> arrDepartments;

    public String uid = "";
    // 移动执法接口字段
    public String applicationid="";
    public String tcapid="";

    //构造器
    public sgyGetContacts(){
        super(optString);
        interfaceUrl = Const.JSON_INTERFACE_URL_FORSGY;
        arrContacts = new ArrayList<singleContact>();
        arrDepartments =  new ArrayList<singleDepartmentInfo>();
        // This runs after prepareCustomData set strUserId during super(), so Const.strUserID is
        // the value RunData sends as uid.
        strUserId = Const.strUserID;
    }

    @Override
    public boolean ParsReturnData() {
        boolean bRet = false;

        if (outJsonObject!=null){
            try {
                JSONArray jArrayDepartments = outJsonObject.getJSONObject("result").getJSONArray("keshi");
                initDepartments(jArrayDepartments);

                // If contacts is missing or malformed, the departments already added stay in
                // arrDepartments while the method returns false.
                JSONArray jArrayContacts = outJsonObject.getJSONObject("result").getJSONArray("contacts");
                initContacts(jArrayContacts);
                bRet =true;
            } catch (Exception e) {
                Log.e(LogTAG,e.getMessage());
            }


        }
        return bRet;
    }

    private void initContacts(JSONArray jArrayContacts)
    {
        for (int i=0;i<jArrayContacts.length();i++)
        {
            // optJSONObject yields null for a non-object entry, and the next optString then
            // throws; ParsReturnData catches it, keeping the contacts added so far.
            JSONObject jo = jArrayContacts.optJSONObject(i);
            singleContact aContact = new singleContact();
            aContact.id = jo.optString("UserId");
            aContact.name = jo.optString("UserName");
            aContact.department_id = jo.optString("department_id");
            // phone1, phone2 and phone3 map to phone, shortphone and thirdphone.
            aContact.phone = jo.optString("phone1");
            aContact.ordergrade = jo.optString("ordergrade");
            // zhifa_number is not read from the reply; it only gets an empty string when the new
            // object leaves it null.
            if(aContact.zhifa_number==null){
                aContact.zhifa_number = "";
            }
            aContact.shortphone= jo.optString("phone2");
            aContact.thirdphone = jo.optString("phone3");
            arrContacts.add(aContact);
        }
    }
    private void initDepartments(JSONArray jArrayDepartments)throws JSONException
    {
        for (int i=0;i<jArrayDepartments.length();i++)
        {
            // getJSONObject throws on a non-object entry, stopping the department loop and failing
            // the whole parse.
            JSONObject jo = jArrayDepartments.getJSONObject(i);
            singleDepartmentInfo aDepartmentInfo = new singleDepartmentInfo();
            aDepartmentInfo.id = jo.optString("id");
            aDepartmentInfo.name = jo.optString("name");
            aDepartmentInfo.tel_num = jo.optString("tel_num");
            aDepartmentInfo.area_id = jo.optString("area_id");
            aDepartmentInfo.ispublic =jo.optString("ispublic");
            aDepartmentInfo.ordergrade =jo.optString("ordergrade");
            //添加科室信息
            arrDepartments.add(aDepartmentInfo);
        }
    }

    @Override
    public void PacketData() {
        try {
            // The empty catch drops any failure, such as a null Const.curUserInfo, and the request
            // then goes out without userarea.
            optData.put("userarea", Const.curUserInfo.OrganizationId);
        } catch (Exception e) {
        }
    }
    @Override
    public void prepareCustomData()
    {
        strUserId = Const.curUserInfo.UserId;
    }


}
