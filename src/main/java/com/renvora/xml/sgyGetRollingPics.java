/*
 * Fetches the rolling picture entries. PacketData sends fixed softid and areaid values.
 * ParsReturnData turns each result element into a singleRollingPicItem and appends it to retRows
 * without clearing it first.
 */
package com.renvora.xml;

import android.util.Log;

import com.renvora.plat.dataopt.JsonBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class sgyGetRollingPics extends JsonBase {
	public static String optString = "nsr_get_rollingpics";
	public ArrayList<singleRollingPicItem> retRows;
	public String softidString = "";

	public sgyGetRollingPics() {
		super(optString);
		interfaceUrl = "http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/interface/nsrinterfacejson.aspx";
		retRows = new ArrayList<singleRollingPicItem>();
	}

	@Override
	public boolean ParsReturnData() {
		boolean bRet = false;
		JSONObject jsonObject = this.outJsonObject;
		try {
			if (jsonObject != null) {
				JSONArray jaArray = outJsonObject.getJSONArray("result");
				for (int i = 0; i < jaArray.length(); i++) {
					singleRollingPicItem snInfo = new singleRollingPicItem();

					JSONObject js = jaArray.getJSONObject(i);
					// optString returns an empty string for an absent key. So unlike the other
					// parsers here, a missing field does not abort; only a missing result array or
					// a non-object element makes the method return false.
					snInfo.id = js.optString("id");
					snInfo.areaid = js.optString("areaid");
					snInfo.softid = js.optString("softid");
					snInfo.picpath = js.optString("picpath");
					snInfo.navtype = js.optString("navtype");
					snInfo.navurl = js.optString("navurl");
					snInfo.navtitle = js.optString("navtitle");
					snInfo.navcontent = js.optString("navcontent");
					snInfo.postdate = js.optString("postdate");
					retRows.add(snInfo);
				}
				// An empty result array still returns true, with no rows added.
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
			// Both values are fixed literals, so every call requests the same softid and areaid
			// whatever softidString holds.
			optData.put("softid", "2");
			optData.put("areaid", "1");
			
		} catch (JSONException e) {
			Log.e(LogTAG, e.getMessage());
		}
	}

	@Override
	public void prepareCustomData() {
	}
}
