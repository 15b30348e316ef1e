/*
 * Lists the classes. PacketData asks for page 1 only. ParsReturnData turns each result element
 * into a singleYuBanLiClass, with classid from ID and classname from type_name, and appends it to
 * retRows. Neither method reads strApp_UserID, strTCapId, strPhone or strRemark.
 */
package com.renvora.xml;

import android.util.Log;

import com.renvora.plat.dataopt.JsonBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class getYuBanliClass extends JsonBase {
	public static String optString = "nsr_get_tcap_class";

	public getYuBanliClass() {
		super(optString);
		interfaceUrl = "http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/interface/nsrinterfacejson.aspx";
		retRows = new ArrayList<singleYuBanLiClass>();
	}

	public ArrayList<singleYuBanLiClass> retRows = null;
	public String strApp_UserID = "1";
	public String strTCapId = "1";
	public String strPhone = "";
	public String strRemark = "";

	@Override
	public boolean ParsReturnData() {
		boolean bRet = false;
		JSONObject jsonObject = this.outJsonObject;
		try {
			if (jsonObject != null) {
				JSONArray jaArray = outJsonObject.getJSONArray("result");
				// Appending without clearing means a reused instance keeps earlier classes. A
				// missing key ends the loop with false and keeps the rows added so far.
				for (int i = 0; i < jaArray.length(); i++) {
					jsonObject = jaArray.getJSONObject(i);
					singleYuBanLiClass snInfo = new singleYuBanLiClass();
					snInfo.classid = jsonObject.getString("ID");
					snInfo.classname = jsonObject.getString("type_name");
					retRows.add(snInfo);
				}
				bRet = true;
			}
		} catch (Exception e) {
			Log.e(LogTAG, e.getMessage());
		}
		return bRet;
	}

	@Override
	public void PacketData() {
		try {
			optData.put("currentpage", "1");
		} catch (Exception e) {
			Log.e(LogTAG, e.getMessage());
		}
	}

	@Override
	public void prepareCustomData() {
	}
}
