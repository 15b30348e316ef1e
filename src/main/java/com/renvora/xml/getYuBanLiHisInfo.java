/*
 * Lists application history records. PacketData asks for page 1, and ParsReturnData maps each
 * element of the reply's result array to a singleYuBanLiHisInfo appended to retRows. retRows is
 * never cleared, so a second parse on the same instance adds to the earlier rows.
 */
package com.renvora.xml;

import android.util.Log;

import com.renvora.plat.dataopt.JsonBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class getYuBanLiHisInfo extends JsonBase {
	public static String optString = "nsr_get_tcap_application";

	public getYuBanLiHisInfo() {
		super(optString);
		interfaceUrl = "http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/interface/nsrinterfacejson.aspx";
		retRows = new ArrayList<singleYuBanLiHisInfo>();
	}

	public ArrayList<singleYuBanLiHisInfo> retRows = null;

	@Override
	public boolean ParsReturnData() {
		boolean bRet = false;
		JSONObject jsonObject = this.outJsonObject;
		try {
			if (jsonObject != null) {
				JSONArray jaArray = outJsonObject.getJSONArray("result");
				// Elements are handled in order. If one lacks a key, getString throws, the rows
				// added before it stay in retRows and false is returned.
				for (int i = 0; i < jaArray.length(); i++) {
					jsonObject = jaArray.getJSONObject(i);
					singleYuBanLiHisInfo snInfo = new singleYuBanLiHisInfo();
					snInfo.app_tcapid  = jsonObject.getString("app_tcapid");
					snInfo.app_date = jsonObject.getString("app_date");
					snInfo.app_lastupdate = jsonObject.getString("app_lastupdate");
					snInfo.app_nsrremark = jsonObject.getString("app_nsrremark");
					snInfo.app_workstep = jsonObject.getString("app_workstep");
					snInfo.app_retremark = jsonObject.getString("app_retremark");
					// Some JSON keys differ from the fields they fill: tcap_name fills strAppName
					// and ID fills app_hasappid.
					snInfo.strAppName = jsonObject.getString("tcap_name");
					snInfo.app_hasappid = jsonObject.getString("ID");
					snInfo.app_order_date = jsonObject.getString("app_order_date");
					snInfo.app_privateremark = jsonObject.getString("app_privateremark");
					snInfo.app_tel = jsonObject.getString("app_tel");
					snInfo.app_retremark1 = jsonObject.getString("app_retremark1");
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
			// Only the first page is requested, so records beyond it are not fetched.
			optData.put("currentpage", "1");
		} catch (Exception e) {
			Log.e(LogTAG, e.getMessage());
		}
	}

	@Override
	public void prepareCustomData() {
	}
}
