/*
 * Asks the server for one month's filing-period data and collects the pipe-separated dates from
 * the reply's result array into retRows. PacketData sends strCurrYearMonth as the month field.
 * ParsReturnData appends strings to retRows without clearing it, so a reused instance keeps
 * earlier entries.
 */
package com.renvora.xml;

import android.util.Log;

import com.renvora.plat.dataopt.JsonBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class getBanShuiDateData extends JsonBase {
	public static String optString = "nsr_get_bszq";

	public getBanShuiDateData() {
		super(optString);
		interfaceUrl = "http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/interface/nsrinterfacejson.aspx";
		retRows = new ArrayList<String>();
	}

	public ArrayList<String> retRows = null;
	public String strCurrYearMonth = "2013-12";

	@Override
	public boolean ParsReturnData() {
		boolean bRet = false;
		JSONObject jsonObject = this.outJsonObject;
		try {
			if (jsonObject != null) {
				JSONArray jaArray = outJsonObject.getJSONArray("result");
				for (int i = 0; i < jaArray.length(); i++) {
					jsonObject = jaArray.getJSONObject(i);
					String strId = jsonObject.getString("id");
					String strbszq_month = jsonObject.getString("bszq_month");
					String strbszq_date = jsonObject.getString("bszq_date");
					// The bar is escaped because split takes a regular expression, where a bare
					// bar would split between every character; for example "5|15|20" splits into
					// three strings.
					String[] strSubs = strbszq_date.split("\\|");
					for (; i < strSubs.length; i++) {
						retRows.add(strSubs[i]);
					}
					if (jaArray.length() > 1) {
						break;
					}
				}
				// Any missing key throws before this line, so true means each visited element
				// carried id, bszq_month and bszq_date.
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
			optData.put("month", strCurrYearMonth);
		} catch (Exception e) {
			Log.e(LogTAG, e.getMessage());
		}
	}

	@Override
	public void prepareCustomData() {
	}
}
