/*
 * Creates or updates an application. PacketData writes the application fields into optData and
 * skips optional ones left empty. ParsReturnData reads the new id from the reply's result object
 * into snInfo.new_YuBanLiId.
 */
package com.renvora.xml;

import android.util.Log;

import com.renvora.plat.dataopt.JsonBase;

import org.json.JSONObject;

public class getYuanBanLiId extends JsonBase {
	public static String optString = "nsr_post_an_application";

	public getYuanBanLiId() {
		super(optString);
		interfaceUrl = "http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/interface/nsrinterfacejson.aspx";
		snInfo = new singleYuBanLiId();
	}

	public singleYuBanLiId snInfo = null;
	public String strApp_UserID = "1";
	public String strTCapId = "1";
	public String strBanLiId = "";
	public String strPhone = "";
	public String strRemark = "";
	public String strRemark1 = "";
	public String strOrderDate = ""; // 提交预约时间
	public String app_workstep = "";
	public String app_newappid = "";

	@Override
	public boolean ParsReturnData() {
		boolean bRet = false;
		JSONObject jsonObject = this.outJsonObject;
		try {
			if (jsonObject != null) {
				JSONObject js = outJsonObject.getJSONObject("result");
				// snInfo is replaced before the id is read. If getInt then fails, the caller sees
				// a fresh object without an id rather than the previous one.
				snInfo = new singleYuBanLiId();
				int nId = js.getInt("id");
				// getInt also accepts a numeric string, so an id of 42 or "42" both become "42".
				snInfo.new_YuBanLiId = Integer.toString(nId);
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

			// An empty string means not set. The keys appid, ID, app_order_date, app_nsrremark1
			// and app_workstep are sent only when their fields are non-empty; app_tcapid, app_tel
			// and app_nsrremark are always sent.
			if (!app_newappid.equals("")) {
				optData.put("appid", app_newappid);
			}

			if (!strBanLiId.equals("")) {
				optData.put("ID", strBanLiId);
			}
			optData.put("app_tcapid", strTCapId);
			if (!strOrderDate.equals("")) {
				optData.put("app_order_date", strOrderDate);
			}
			optData.put("app_tel", strPhone);
			optData.put("app_nsrremark", strRemark);
			if (!strRemark1.equals("")) {
				optData.put("app_nsrremark1", strRemark1);
			}
			if (!app_workstep.equals("")) {
				optData.put("app_workstep", app_workstep);
			}
		} catch (Exception e) {
			Log.e(LogTAG, e.getMessage());
		}
	}

	@Override
	public void prepareCustomData() {
	}
}
