/*
 * Lists the items of one class. PacketData sends tcap_classid as tcap_class with page 1.
 * ParsReturnData turns each element of the result array into a singleYuBanLiItem holding ID,
 * tcap_name and tcap_detail, and appends it to retRows.
 */
package com.renvora.xml;

import android.util.Log;

import com.renvora.plat.dataopt.JsonBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class getYuBanLiItems extends JsonBase {
	public static String optString = "nsr_get_tcap_list";

	public getYuBanLiItems() {
		super(optString);
		interfaceUrl = "http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/interface/nsrinterfacejson.aspx";
		retRows = new ArrayList<singleYuBanLiItem>();
	}

	public ArrayList<singleYuBanLiItem> retRows = null;
	public String tcap_classid = "";

	@Override
	public boolean ParsReturnData() {
		boolean bRet = false;
		JSONObject jsonObject = this.outJsonObject;
		try {
			if (jsonObject != null) {
				JSONArray jaArray = outJsonObject.getJSONArray("result");
				// retRows is not cleared first. An element missing any of the three keys stops the
				// loop, keeps earlier rows and returns false.
				for (int i = 0; i < jaArray.length(); i++) {
					jsonObject = jaArray.getJSONObject(i);
					singleYuBanLiItem snInfo = new singleYuBanLiItem();
					snInfo.id = jsonObject.getString("ID");
					snInfo.tcap_name = jsonObject.getString("tcap_name");
					snInfo.tcap_detail = jsonObject.getString("tcap_detail");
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
			optData.put("tcap_class", tcap_classid);
			// Only page one is requested, so longer lists are cut at that page.
			optData.put("currentpage", "1");
		} catch (Exception e) {
			Log.e(LogTAG, e.getMessage());
		}
	}

	@Override
	public void prepareCustomData() {
	}
}
