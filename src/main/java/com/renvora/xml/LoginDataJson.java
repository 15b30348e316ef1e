/*
 * Sends a phone-and-password login request and turns the first entry of the reply's result array
 * into a user-info object. PacketData writes strUserPhone and strUserPass into the inherited
 * optData. ParsReturnData reads the inherited outJsonObject and reports its outcome twice: as a
 * boolean, and through dataMessage. On success arg1 is 0 and obj holds the user object; on failure
 * arg1 is 1 and obj holds the raw recvString.
 */
package com.renvora.xml;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.dataopt.JsonBase;
import com.renvora.plat.dataopt.fm_single_userinfo_Data;

import java.util.ArrayList;

import org.json.JSONObject;

public class LoginDataJson extends JsonBase {
	public static String optString = "post_gongzhong_login";

	public LoginDataJson() {
		super(optString);
		interfaceUrl = "http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/Interface/nsrdatainterface.ashx";
		retRows = new ArrayList<singleLoginData>();
	}

	public ArrayList<singleLoginData> retRows = null;
	public String strUserPhone = "";
	public String strUserPass = "";

	@Override
	public boolean ParsReturnData() {
		boolean bRet = false;
		this.dataMessage = new Message();
		// If there is no parsed reply, nothing is read, the fresh Message keeps its default fields
		// and false is returned.
		if (this.outJsonObject != null) {

			try {
				   // Only element 0 is used, so an empty or missing result array throws and lands
				   // in the failure branch.
				   JSONObject joObject = (JSONObject)this.outJsonObject.getJSONArray("result").get(0);
				  
				   fm_single_userinfo_Data userinfo_Data = new fm_single_userinfo_Data();
				   // Each getString throws if its key is absent, so one missing field fails the
				   // whole login parse.
				   userinfo_Data.UserId = joObject.getString("id");
				   userinfo_Data.UserName = joObject.getString("name");
				   userinfo_Data.UserAccount = joObject.getString("phone");
				   userinfo_Data.Address = joObject.getString("address");
				   userinfo_Data.type = joObject.getString("professional");
				   userinfo_Data.UserNo = joObject.getString("cardnumber");
				   userinfo_Data.Gender = joObject.getString("sex");
                   bRet = true;
				this.dataMessage.arg1 = 0;
				this.dataMessage.obj = userinfo_Data;
			} catch (Exception e) {
				this.dataMessage.arg1 = 1;
				this.dataMessage.obj = recvString;
				Log.e(LogTAG, e.getMessage());
				bRet = false;
			}
		}
		return bRet;
	}

	@Override
	public void PacketData() {
		try {
			optData.put("name", strUserPhone);
			optData.put("password", strUserPass);
		} catch (Exception e) {
			Log.e(LogTAG, e.getMessage());
		}
	}

	@Override
	public void prepareCustomData() {
	}
}
