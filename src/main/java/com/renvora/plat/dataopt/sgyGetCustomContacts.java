/*
 * Requests the contact roster from the interface at Const.JSON_INTERFACE_URL_FORSGY and splits the
 * reply into customGroup departments and customContact people. prepareCustomData replaces the user
 * id taken in the constructor with Const.curUserInfo.UserId, and PacketData adds the organization
 * id as "userarea". ParsReturnData reads "keshi" into arrDepartments first and then "contacts"
 * into arrContacts, both under "result". It returns true only when both arrays were read.
 */
package com.renvora.plat.dataopt;

import android.util.Log;

import com.renvora.plat.data.Const;
import com.renvora.tongxunlu.customContact;
import com.renvora.tongxunlu.customGroup;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class sgyGetCustomContacts extends JsonBase
{
    public static String optString="sgy_contact_two";
    public String applicationid = "";
    public String tcapid = "";

    /**
     * Neither list is cleared before parsing, so reusing an instance appends a second roster to
     * the first.
     */
    public ArrayList<customContact> arrContacts ;
    public ArrayList<customGroup> arrDepartments ;
    public sgyGetCustomContacts (){
        super(optString);
        interfaceUrl=Const.JSON_INTERFACE_URL_FORSGY;
        arrContacts   = new ArrayList<>();
        arrDepartments =new ArrayList<>();
        this.strUserId = Const.strUserID;
    }

    @Override
    public void prepareCustomData(){
        // Overrides the Const.strUserID value set in the constructor with the id from the current
        // user info.
        this.strUserId=Const.curUserInfo.UserId;
    }

    @Override
    public boolean ParsReturnData() {
        boolean bRet=false;
        if( null!=outJsonObject){
            try{
                /*
                花名册返回格式
                result 为主数据节点
                其中
                contacts 为联系人列表
                keshi 为部门人员列表
                 */
                //部门列表
                JSONArray jArrayDepartments=outJsonObject.getJSONObject("result").getJSONArray("keshi");
                // Departments go in before "contacts" is looked up, so a reply lacking "contacts"
                // leaves them filled while the result is false.
                this.initDepartments(jArrayDepartments);
                //人员列表
                JSONArray jArrayContacts=outJsonObject.getJSONObject("result").getJSONArray("contacts");
                this.initContacts(jArrayContacts);
                bRet =true;
            }catch(Exception e){
                Log.e(LogTAG, e.getMessage());
            }
        }
        return bRet;
    }

    private void initContacts(JSONArray jArrayContacts){
        for(int i=0;i<jArrayContacts.length();i++){
            // A non-object entry gives null here, and the next line then throws into
            // ParsReturnData's catch, which ends the whole parse.
            JSONObject jo = jArrayContacts.optJSONObject(i);
            customContact aContact = new customContact();
            aContact.id =jo.optString("id");
            aContact.pid =jo.optString("pid");
            aContact.tuid =jo.optString("tuid");
            aContact.name =jo.optString("name");
            aContact.department_id =jo.optString("department_id");

            aContact.phone =jo.optString("phone");
            // "number" is the reply key behind zhifa_number.
            aContact.zhifa_number =jo.optString("number");
            if (aContact.zhifa_number ==null){
                aContact.zhifa_number = "";
            }
            aContact.thirdphone =jo.optString("thirdphone");
            aContact.email =jo.optString("email");
            aContact.shortphone =jo.optString("shortphone");

            arrContacts.add(aContact);
        }
    }

    private void initDepartments(JSONArray jArrayDepartments)  throws JSONException {
        for(int i=0;i<jArrayDepartments.length();i++){
            // Throws JSONException for a non-object entry, which the caller's catch reports as a
            // false result.
            JSONObject jo = jArrayDepartments.getJSONObject(i);
            customGroup aDepartmentInfo = new customGroup();
            aDepartmentInfo.id =jo.optString("id");
            // The department name comes from the "addressgroup" key.
            aDepartmentInfo.name =jo.optString("addressgroup");
            aDepartmentInfo.uid =jo.optString("uid");
            aDepartmentInfo.memo =jo.optString("memo");
            arrDepartments.add(aDepartmentInfo);
        }
    }

    @Override
    public void PacketData(){
        try {
            // Any exception from this put is swallowed, so the request may go out without
            // "userarea".
            optData.put("userarea", Const.curUserInfo.OrganizationId);
        }
        catch(Exception e){

        }
    }
}
