/*
 * Reads system sign-in settings from the reply's "result" object into retRows, a map keyed by
 * seven fixed setting names. The request carries only the user's organization id, added in
 * prepareCustomData, because PacketData adds nothing.
 */
package com.renvora.plat.dataopt;

import android.util.Log;

import com.renvora.plat.data.Const;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class sgyGetSysConfig extends JsonBase
{
    public static String optString="sgy_get_sys_config";
    public String retDatasString = "";
    public HashMap<String,String> retRows = null;
    public sgyGetSysConfig (){
    	super(optString);
    	interfaceUrl=Const.JSON_INTERFACE_URL;
    	retRows=new HashMap<String, String>();
        this.strUserId = Const.strUserID;
    }
    @Override
    public void prepareCustomData(){
    	try {
			 optData.put("userarea",  Const.curUserInfo.OrganizationId);
    	}catch (JSONException e){
    		e.printStackTrace();
    	}
    }
    @Override
    public boolean ParsReturnData() {
		boolean bRet=false;
		if( null!=outJsonObject){
			try {
				// getJSONObject throws when "result" is missing, leaving retRows untouched and the
				// method returning false.
				JSONObject jaArray = outJsonObject.getJSONObject("result");
				// optString stores "" for a missing key, so all seven keys exist after a
				// successful parse. A repeated parse overwrites values rather than adding entries.
				retRows.put("signedontime", jaArray.optString("signedontime"));
				retRows.put("signedouttime", jaArray.optString("signedouttime"));
				retRows.put("signedring",  jaArray.optString("signedring"));
				retRows.put("opensignedon",  jaArray.optString("opensignedon"));
				retRows.put("opensignedout",  jaArray.optString("opensignedout"));
				retRows.put("signedtip1",  jaArray.optString("signedtip1"));
				retRows.put("signedtip2",  jaArray.optString("signedtip2"));


				bRet=true;
			}catch(Exception e){
				Log.e(LogTAG, e.getMessage());
			}
		}
		return bRet;
    }
    
    @Override
    public void PacketData(){
    }
}
