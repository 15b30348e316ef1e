/*
 * Loads the departments and users of one area and nests the users under their departments.
 * ParsReturnData first reads the "users" array of "result" into the flat users list. It then
 * builds one singleDepartmentInfo per "keshi" entry, whose childrenItems holds each user with a
 * matching department_id. The area comes from areaid in PacketData and the organization id from
 * prepareCustomData; dataMessage carries arg1 0 or 1 with retRows as obj.
 */
package com.renvora.plat.dataopt;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.data.Const;
import com.renvora.plat.data.singleContact;
import com.renvora.plat.data.singleDepartmentInfo;

import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class sgyGetSysAreaPerson extends JsonBase
{
    public static String optString="search_user_by_area";
    public String retDatasString = "";
    public ArrayList<singleDepartmentInfo> retRows;
    public String  areaid = "";
    public boolean isover=false;

    /**
     * Flat list of parsed users that the grouping loop scans; it is not cleared between parses, so
     * a second parse regroups the earlier users too.
     */
    public ArrayList<singleContact> users ;

	String data;
    public sgyGetSysAreaPerson (){
        super(optString);
    	interfaceUrl= Const.JSON_INTERFACE_URL;
        retRows=new ArrayList<singleDepartmentInfo>();
        users = new ArrayList<>();
        this.strUserId = Const.strUserID;
    }

    @Override
    public void prepareCustomData(){
        try {
            optData.put("userarea", Const.curUserInfo.OrganizationId);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean ParsReturnData() throws FileNotFoundException {
        dataMessage = new Message();
        boolean bRet=false;
        if( null!=outJsonObject){
            try {
                JSONObject json=outJsonObject.getJSONObject("result");

                // Both arrays are fetched before either loop, so a reply missing either one fails
                // before anything is added.
                JSONArray jArray1 = json.getJSONArray("keshi");
                JSONArray jArray2 = json.getJSONArray("users");

                for(int i=0; i<jArray2.length(); i++){
                    JSONObject js = jArray2.getJSONObject(i);
                    singleContact sc = new singleContact();
                    sc.id = js.optString("UserId");
                    sc.name = js.optString("UserName");
                    sc.department_id =js.optString("department_id");
                    sc.phone = js.optString("phone1");
                    if (sc.zhifa_number ==null){
                        sc.zhifa_number = "";
                    }
                    sc.shortphone = js.optString("phone2");
                    sc.thirdphone = js.optString("phone3");
                    sc.department_name = js.optString("departname");
                    users.add(sc);
                }
                for(int i=0; i<jArray1.length(); i++){
                    JSONObject js = jArray1.getJSONObject(i);
                    singleDepartmentInfo snInfo = new singleDepartmentInfo();
                    snInfo.id = js.optString("id");
                    snInfo.name = js.optString("name");
                     ArrayList<singleContact> retRows0 = new ArrayList<singleContact>();
                    // Each department scans the whole users list, so the cost is departments times
                    // users. Example: users with department_id "3", "5", "3" and a department with
                    // id "3" give it the first and third user. A user matching no department stays
                    // in users but in no childrenItems.
                    for(int j=0;j<users.size();j++){
                        // department_id came from optString, which yields "" rather than null, so
                        // this equals call never meets a null receiver.
                        if(users.get(j).department_id.equals(snInfo.id))
                            retRows0.add(users.get(j));
                    }

                    snInfo.childrenItems = retRows0;
                    retRows.add(snInfo);
                }
                bRet=true;
                dataMessage.arg1 = 0;
                dataMessage.obj = retRows;
            }catch(Exception e){
            	dataMessage.arg1 = 1;
                bRet=false;
            	dataMessage.obj = retRows;
                Log.e(LogTAG, e.getMessage());
            }
        }
        return bRet;
    }

    @Override
    public void PacketData(){
        try {
             // areaid starts as "" and is sent as it stands.
             optData.put("areaid", areaid);

        }catch (JSONException e){
            e.printStackTrace();
        }
    }
}
