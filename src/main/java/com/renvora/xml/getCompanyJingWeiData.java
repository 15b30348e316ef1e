/*
 * Fetches one company's longitude and latitude. PacketData sends strCompanyId as comid, and
 * ParsReturnData copies lng and lat from the reply's result object into strlng and strlat. Neither
 * method here reads strCompnayId.
 */
package com.renvora.xml;

import android.util.Log;

import com.renvora.plat.dataopt.JsonBase;

import java.util.ArrayList;

import org.json.JSONObject;

public class getCompanyJingWeiData extends JsonBase {
	public static String optString = "nsr_get_com_lnglat";

	public getCompanyJingWeiData() {
		super(optString);
		interfaceUrl = "http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/interface/nsrinterfacejson.aspx";
		retRows = new ArrayList<String>();
	}

	public ArrayList<String> retRows = null;
	public String strlng = "";
	public String strlat = "";
	public String strCompnayId = "";
	/**
	 * This is the field actually sent as comid; it stays "1" when the caller sets nothing.
	 */
	public String strCompanyId = "1";

	@Override
	public boolean ParsReturnData() {
		boolean bRet = false;
		if (this.outJsonObject != null) {
			JSONObject jsonObject = null;
			try {
					jsonObject = outJsonObject.getJSONObject("result");
					strlng  = jsonObject.getString("lng");
					// If lat is missing, strlng has already been overwritten while false is
					// returned.
					strlat = jsonObject.getString("lat");
					bRet = true;
			} catch (Exception e) {
				Log.e(LogTAG, e.getMessage());
			}
		}
		return bRet;
	}

	@Override
	public void PacketData() {
		try {
			optData.put("comid", strCompanyId);
		} catch (Exception e) {
			Log.e(LogTAG, e.getMessage());
		}
	}

	@Override
	public void prepareCustomData() {
	}
}
