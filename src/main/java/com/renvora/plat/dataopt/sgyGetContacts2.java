/*
 * Requests the contact roster from the interface at Const.JSON_INTERFACE_URL_FORSGY and turns the
 * reply into two lists: departments as customGroup objects and people as customContact objects.
 * ParsReturnData reads the "result" object of outJsonObject. It fills arrDepartments from its
 * "keshi" array first, then arrContacts from its "contacts" array, and reports success only when
 * both arrays were read. The request carries the signed-in user's organization id as "userarea".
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

public class sgyGetContacts2 extends JsonBase
{
    public static String optString="sgy_contact_two";
    public String applicationid = "";
    public String tcapid = "";
    /**
     * Filled by initContacts and not cleared here, so each successful parse on the same instance
     * appends to the rows of earlier parses.
     */
    public ArrayList<customContact> arrContacts ;
    public ArrayList<customGroup> arrDepartments ;
    public sgyGetContacts2 (){
        super(optString);
        interfaceUrl=Const.JSON_INTERFACE_URL_FORSGY;
        arrContacts   = new ArrayList<>();
        arrDepartments =new ArrayList<>();
        this.strUserId = Const.strUserID;
    }

    @Override
    public void prepareCustomData(){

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
                // Departments are added before "contacts" is looked up, so a reply without a
                // "contacts" array leaves arrDepartments filled while the method still returns
                // false.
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
            // optJSONObject yields null for an entry that is not an object; the next line then
            // throws, and ParsReturnData's catch ends the whole parse with false.
            JSONObject jo = jArrayContacts.optJSONObject(i);
            customContact aContact = new customContact();
            aContact.id =jo.optString("id");
            aContact.pid =jo.optString("pid");
            aContact.tuid =jo.optString("tuid");
            aContact.name =jo.optString("name");
            aContact.department_id =jo.optString("department_id");

            aContact.phone =jo.optString("phone");
            // The reply's "number" key is stored as zhifa_number.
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
            // getJSONObject throws JSONException on a non-object entry, which ParsReturnData's
            // catch turns into a false result.
            JSONObject jo = jArrayDepartments.getJSONObject(i);
            customGroup aDepartmentInfo = new customGroup();
            aDepartmentInfo.id =jo.optString("id");
            // The department's display name comes from the "addressgroup" key.
            aDepartmentInfo.name =jo.optString("addressgroup");
            aDepartmentInfo.uid =jo.optString("uid");
            aDepartmentInfo.memo =jo.optString("memo");
            arrDepartments.add(aDepartmentInfo);
        }
    }

    @Override
    public void PacketData(){
        try {
            // A failure to put the organization id is swallowed here, and the request goes on
            // without it.
            optData.put("userarea", Const.curUserInfo.OrganizationId);
        }
        catch(Exception e){

        }
    }
}
