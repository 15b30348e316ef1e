/*
 * Builds a change_userpwd JSON request that carries the phone, the old password and the new
 * password, and reads back the id from the reply's result object.
 */
package com.renvora.huaiyinfy_gz;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.dataopt.JsonBase;

import org.json.JSONException;

public class setNewmima extends JsonBase{
	public static String optString = "change_userpwd";
	/**
	 * These fields are static, so their values are shared by every instance and must be set before
	 * PacketData packs them.
	 */
	public static String phone;
	public static String jiumima;
	public static String xinmama;
	
	public setNewmima(){
		super(optString);
		interfaceUrl = "http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/Interface/nsrdatainterface.ashx";
	}

	@Override
	public void prepareCustomData() {
		
	}

	@Override
	public boolean ParsReturnData() {
		boolean bRet = false;
		dataMessage = new Message();
		// With no reply, false is returned and arg1 keeps its default of zero, so only the return
		// value tells this case apart from success.
		if (outJsonObject != null) {
			try {
				String id =outJsonObject.getJSONObject("result").getString("id");
				bRet = true;
				dataMessage.arg1 = 0;
				dataMessage.obj = id;
			} catch (Exception e) {
				dataMessage.arg1 = 1;
				Log.e(LogTAG, e.getMessage());
			}
		}
		return bRet;
	}
	/**封包**/
	@Override
	public void PacketData() {
		 try {
		    	optData.put("phone",phone);
				optData.put("password",jiumima);
				optData.put("newpassword",xinmama);
		    } catch (JSONException e) {
		      e.printStackTrace();
		    }
	}
}
