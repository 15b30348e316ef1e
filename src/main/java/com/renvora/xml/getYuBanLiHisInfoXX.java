/*
 * Loads one application's form. PacketData sends strItemAppId, tcapid and page 1, and
 * ParsReturnData splits the reply's result object into two lists. The layout array becomes
 * singleYuBanLiSubItem rows in retRows. The datas array becomes singleHasData rows in retRow2s,
 * each holding app_itemid, app_content and app_attachurl. Both lists only grow, so each parse adds
 * to what earlier parses left.
 */
package com.renvora.xml;

import android.util.Log;

import com.renvora.plat.dataopt.JsonBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class getYuBanLiHisInfoXX extends JsonBase {
	public static String optString = "nsr_get_an_application";

	public getYuBanLiHisInfoXX() {
		super(optString);
		interfaceUrl = "http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/interface/nsrinterfacejson.aspx";
		retRows = new ArrayList<singleYuBanLiSubItem>();
		retRow2s = new ArrayList<singleHasData>();
	}

	public ArrayList<singleYuBanLiSubItem> retRows = null;
	public ArrayList<singleHasData> retRow2s = null;
	public String strItemAppId = "";
	public String tcapid = "";

	@Override
	public boolean ParsReturnData() {
		boolean bRet = false;
		JSONObject jsonObject = this.outJsonObject;
		try {
			if (jsonObject != null) {
				// Both arrays are fetched before either loop runs, so a reply without datas fails
				// before any layout row is added.
				JSONArray jaArray = outJsonObject.getJSONObject("result").getJSONArray("layout");
				JSONArray jaArray2 = outJsonObject.getJSONObject("result").getJSONArray("datas");
				for (int i = 0; i < jaArray.length(); i++) {
					jsonObject = jaArray.getJSONObject(i);
					singleYuBanLiSubItem snInfo = new singleYuBanLiSubItem();
					// The JSON key ID fills id and parent fills parentid. A missing key aborts the
					// parse, and the rows already added are kept.
					snInfo.id = jsonObject.getString("ID");
					snInfo.item_name = jsonObject.getString("item_name");
					snInfo.item_requires = jsonObject.getString("item_requires");
					snInfo.item_type = jsonObject.getString("item_type");
					snInfo.item_downurl = jsonObject.getString("item_downurl");
					snInfo.parentid = jsonObject.getString("parent");
					retRows.add(snInfo);
				}

				for (int i = 0; i < jaArray2.length(); i++) {
					singleHasData singledata = new singleHasData();

					jsonObject = jaArray2.getJSONObject(i);

					// If a datas element lacks any of these three keys, every layout row is
					// already in retRows while false is returned.
					singledata.app_itemid = jsonObject.getString("app_itemid");
					singledata.app_attachurl = jsonObject.getString("app_attachurl");
					singledata.app_content = jsonObject.getString("app_content");

					retRow2s.add(singledata);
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
			optData.put("appid", strItemAppId);
			optData.put("tcapid", tcapid);
			optData.put("currentpage", "1");
		} catch (Exception e) {
			Log.e(LogTAG, e.getMessage());
		}
	}

	@Override
	public void prepareCustomData() {
	}
}
