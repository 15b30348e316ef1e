/*
 * Fetches the sub-items under one parent. PacketData sends strParentId as tid. ParsReturnData maps
 * each result element to a singleYuBanLiSubItem in retRows, reading the same six keys that
 * getYuBanLiHisInfoXX reads from its layout array.
 */
package com.renvora.xml;

import android.util.Log;

import com.renvora.plat.dataopt.JsonBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class getYuBanLiSubItems extends JsonBase {
	public static String optString = "nsr_get_tcap";

	public getYuBanLiSubItems() {
		super(optString);
		interfaceUrl = "http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/interface/nsrinterfacejson.aspx";
		retRows = new ArrayList<singleYuBanLiSubItem>();
	}

	public ArrayList<singleYuBanLiSubItem> retRows = null;
	/**
	 * Sent as tid; it stays "1" if the caller leaves it unset.
	 */
	public String strParentId = "1";

	@Override
	public boolean ParsReturnData() {
		boolean bRet = false;
		JSONObject jsonObject = this.outJsonObject;
		try {
			if (jsonObject != null) {
				JSONArray jaArray = outJsonObject.getJSONArray("result");
				// An empty result array still yields true with no new rows. A missing array or key
				// yields false, and rows from earlier parses or earlier elements remain.
				for (int i = 0; i < jaArray.length(); i++) {
					jsonObject = jaArray.getJSONObject(i);
					singleYuBanLiSubItem snInfo = new singleYuBanLiSubItem();
					snInfo.id = jsonObject.getString("ID");
					snInfo.item_name = jsonObject.getString("item_name");
					snInfo.item_requires = jsonObject.getString("item_requires");
					snInfo.item_type = jsonObject.getString("item_type");
					snInfo.item_downurl = jsonObject.getString("item_downurl");
					snInfo.parentid = jsonObject.getString("parent");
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
			// Unlike the other list requests here, no currentpage field is sent.
			optData.put("tid", strParentId);

		} catch (Exception e) {
			Log.e(LogTAG, e.getMessage());
		}
	}

	@Override
	public void prepareCustomData() {
	}
}
