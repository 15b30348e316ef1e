/*
 * Asks the server for the required items of one tcapid and parses the reply into rows, using the
 * JsonBase request flow. tcapid must be set before PacketData copies it into optData with page
 * "1". ParsReturnData turns each element of the reply's "result" array into a singleShuiGuanYZL in
 * retRows, and returns true only when the whole array was read.
 */
package com.renvora.xml;

import android.util.Log;

import com.renvora.plat.dataopt.JsonBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class sgyGetShuiGuanYuanZL extends JsonBase {
	public static String optString = "nsr_get_tcap_require_items";
	/**
	 * Filled by ParsReturnData and never cleared here, so repeated parses accumulate rows.
	 */
	public ArrayList<singleShuiGuanYZL> retRows = null;
	public String tcapid = "";

	public sgyGetShuiGuanYuanZL() {
		super(optString);
		interfaceUrl = "http://" + com.renvora.plat.data.Const.host("203.0.113.1") + ":8100/interface/nsrinterfacejson.aspx";
		retRows = new ArrayList<singleShuiGuanYZL>();
	}

	@Override
	public boolean ParsReturnData() {
		boolean bRet = false;
		JSONObject outJsonObject = this.outJsonObject;
		try {
			if (outJsonObject != null) {
				JSONArray jaArray = this.outJsonObject.getJSONArray("result");
				for (int i = 0; i < jaArray.length(); i++) {
					JSONObject js = jaArray.getJSONObject(i);
					singleShuiGuanYZL snInfo = new singleShuiGuanYZL();
					// The id is read from the upper-case key "ID", unlike the lower-case keys
					// beside it; with "id" it would come back empty.
					snInfo.id = js.optString("ID");
					snInfo.parent = js.optString("parent");
					snInfo.item_name = js.optString("item_name");
					snInfo.item_remark = js.optString("item_remark");
					retRows.add(snInfo);
				}
				return true;
			}
		} catch (Exception e) {
			// Catches a missing "result" array or a non-object element, and leaves false as the
			// result.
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
			this.optData.put("tcapid", tcapid);
			this.optData.put("currentpage", "1");
		} catch (Exception e) {
			Log.e(LogTAG, e.getMessage());
		}
	}
}
