/*
 * Lists the downloadable files for one item. PacketData sends tid with page 1, and ParsReturnData
 * collects item_name and item_downurl from each result element into singleDownInfo rows in
 * retRows.
 */
package com.renvora.xml;

import android.util.Log;

import com.renvora.plat.dataopt.JsonBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class getYuBanliDownInfoList extends JsonBase {
	public static String optString = "nsr_get_tcap_download_items";

	public getYuBanliDownInfoList() {
		super(optString);
		interfaceUrl = "http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/interface/nsrinterfacejson.aspx";
		retRows = new ArrayList<singleDownInfo>();
	}

	public ArrayList<singleDownInfo> retRows = null;

	/**
	 * tid has no default. If it is left null, org.json's put removes the key instead of storing a
	 * value, so the request goes out without tid.
	 */
	public String tid;

	@Override
	public boolean ParsReturnData() {
		boolean bRet = false;
		JSONObject jsonObject = this.outJsonObject;
		try {
			if (jsonObject != null) {
				JSONArray jaArray = outJsonObject.getJSONArray("result");
				// Rows are appended to whatever retRows already holds. A missing key stops the
				// loop with false and keeps earlier rows.
				for (int i = 0; i < jaArray.length(); i++) {
					jsonObject = jaArray.getJSONObject(i);
					singleDownInfo snInfo = new singleDownInfo();
					snInfo.item_name = jsonObject.getString("item_name");
					snInfo.item_downurl = jsonObject.getString("item_downurl");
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
			optData.put("tid", tid);
			optData.put("currentpage", "1");
		} catch (Exception e) {
			Log.e(LogTAG, e.getMessage());
		}
	}

	@Override
	public void prepareCustomData() {
	}
}
