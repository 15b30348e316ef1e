/*
 * Searches users by a free-text matcher and maps each entry of the reply's "result" array into a
 * singleContact. prepareCustomData adds the user's organization id to optData and PacketData adds
 * the search text. ParsReturnData also sets dataMessage: arg1 is 0 on success and 1 on failure,
 * with retRows as obj either way.
 */
package com.renvora.plat.dataopt;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.data.Const;
import com.renvora.plat.data.singleContact;

import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class sgyGetSearchPerson extends JsonBase
{
    public static String optString="search_user_by_all";
    public String retDatasString = "";
    /**
     * Rows are appended and not cleared here, so reusing an instance for a second search mixes
     * both result sets.
     */
    public ArrayList<singleContact> retRows;
    public String  areaid = "";
    public String  searchmatcher = "";
    public boolean isover=false;
    public sgyGetSearchPerson (){
        super(optString);
        interfaceUrl=Const.JSON_INTERFACE_URL;
        retRows=new ArrayList<singleContact>();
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
                JSONArray json=outJsonObject.getJSONArray("result");


                for(int i=0;i<json.length();i++){
                    JSONObject jObject = json.getJSONObject(i);
                    singleContact sContact = new singleContact();
                    sContact.id =jObject.optString("UserId");
                    sContact.name  = jObject.optString("UserName");
                    // The reply's phone keys map as phone1 to phone, phone2 to shortphone and
                    // phone3 to thirdphone.
                    sContact.phone =jObject.optString("phone1");
                    sContact.shortphone = jObject.optString("phone2");
                    sContact.thirdphone = jObject.optString("phone3");
                    sContact.department_name = jObject.optString("departname");
                    sContact.department_id =jObject.optString("department_id");
                    retRows.add(sContact);
                }
                bRet=true;
                dataMessage.arg1 = 0;
                dataMessage.obj = retRows;
            }catch(Exception e){
            	// obj still points at retRows, which may already hold the rows parsed before the
            	// failing entry.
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
            // searchmatcher starts as "" and is sent exactly as it stands when packing runs.
            optData.put("searchmatcher", searchmatcher);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
}
