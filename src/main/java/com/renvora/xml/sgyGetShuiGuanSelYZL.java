/*
 * Asks the server for the selected items under one parent and turns the reply into rows, using the
 * request and reply flow of JsonBase. Set app_parent before PacketData runs, because that method
 * copies it into optData along with a fixed page number. Once a reply is stored in outJsonObject,
 * ParsReturnData fills retRows from its "result" array.
 */
package com.renvora.xml;

import android.util.Log;

import com.renvora.plat.dataopt.JsonBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class sgyGetShuiGuanSelYZL extends JsonBase {
	public static String optString = "nsr_get_tcap_required_selected";
	/**
	 * Created empty in the constructor and only ever appended to, so a second parse adds its rows
	 * after the first ones.
	 */
	public ArrayList<singleShuiGuanSelYZL> retRows = null;
	public String app_parent = "";

	public sgyGetShuiGuanSelYZL() {
		super(optString);
		interfaceUrl = "http://" + com.renvora.plat.data.Const.host("203.0.113.1") + ":8100/interface/nsrinterfacejson.aspx";
		retRows = new ArrayList<singleShuiGuanSelYZL>();
	}

	@Override
	public boolean ParsReturnData() {
		boolean bRet = false;
		JSONObject outJsonObject = this.outJsonObject;
		try {
			if (outJsonObject != null) {
				// getJSONArray throws when "result" is absent; the catch logs it and false is
				// returned. Rows already added before a bad element stay in the list.
				JSONArray jaArray = this.outJsonObject.getJSONArray("result");
				for (int i = 0; i < jaArray.length(); i++) {
					JSONObject js = jaArray.getJSONObject(i);
					singleShuiGuanSelYZL snInfo = new singleShuiGuanSelYZL();
					// optString gives an empty string for a missing key, so a sparse element still
					// becomes a row.
					snInfo.id = js.optString("id");
					snInfo.app_itemid = js.optString("app_itemid");
					snInfo.app_parent = js.optString("app_parent");
					snInfo.app_iteminfo = js.optString("app_iteminfo");
					snInfo.item_name = js.optString("item_name");
					retRows.add(snInfo);
				}
				return true;
			}
		} catch (Exception e) {
			Log.e(LogTAG, e.getMessage());
		}
		return bRet;
	}

	@Override
	public void prepareCustomData() {
	}

	@Override
	public void PacketData() {
		try {
			this.optData.put("app_parent", app_parent);
			// The page is fixed at "1", so only the first page is ever requested.
			this.optData.put("currentpage", "1");
		} catch (Exception e) {
			Log.e(LogTAG, e.getMessage());
		}
	}
}
