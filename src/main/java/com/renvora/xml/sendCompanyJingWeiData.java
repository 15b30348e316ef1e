/*
 * Uploads a company's coordinates. PacketData sends strCompnayId as comid along with strlng and
 * strlat. ParsReturnData reports success when the reply has a result object and reads nothing from
 * it. Neither method fills retRows.
 */
package com.renvora.xml;

import android.util.Log;

import com.renvora.plat.dataopt.JsonBase;

import java.util.ArrayList;

public class sendCompanyJingWeiData extends JsonBase {
	public static String optString = "nsr_post_com_lnglat";

	public sendCompanyJingWeiData() {
		super(optString);
		interfaceUrl = "http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/interface/nsrinterfacejson.aspx";
		retRows = new ArrayList<String>();
	}

	public ArrayList<String> retRows = null;
	public String strlng = "";
	public String strlat = "";
	public String strCompnayId = "";

	@Override
	public boolean ParsReturnData() {
		boolean bRet = false;
		if (this.outJsonObject != null) {
			try {
				// only checks that the reply carries a result object
				outJsonObject.getJSONObject("result");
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
			// This reads strCompnayId, spelled this way, whereas getCompanyJingWeiData sends its
			// strCompanyId field.
			optData.put("comid", strCompnayId);
			optData.put("lng", strlng);
			optData.put("lat", strlat);
		} catch (Exception e) {
			Log.e(LogTAG, e.getMessage());
		}
	}

	@Override
	public void prepareCustomData() {
	}
}
