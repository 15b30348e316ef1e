/*
 * Requests the judge list from the server and turns the reply's "result" array into
 * singlefaguanData rows. The constructor sets the interface URL and the current user id, and
 * PacketData fills the request fields. ParsReturnData builds dataMessage, whose arg1 and obj are
 * what faguanListActivity's handler reads.
 */
package com.renvora.faguan;

import android.os.Message;
import android.util.Log;

import com.renvora.data.Const;
import com.renvora.plat.dataopt.JsonBase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class getfaguanListJson extends JsonBase {
	public static String optString = "get_zhuanjia_list";
	public ArrayList<singlefaguanData> retRows = null;

	public getfaguanListJson() {
		super(optString);
		this.interfaceUrl = "http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/Interface/nsrdatainterface.ashx";
		this.strUserId = Const.curUserInfo.UserId;
		this.retRows = new ArrayList<singlefaguanData>();
	}

	public void prepareCustomData() {

	}

	/**
	 * On success arg1 is 0 and obj is retRows. If parsing throws, arg1 is 1 and obj is the raw
	 * reply text. With no JSON reply it returns false and puts no rows in dataMessage.
	 */
	public boolean ParsReturnData() {
		boolean bRet = false;
		dataMessage = new Message();

		JSONObject outJsonObject = this.outJsonObject;
		JSONArray jaArray;
		try {
			if (outJsonObject != null) {
				jaArray = outJsonObject.getJSONArray("result");
				for (int i = 0; i < jaArray.length(); i++) {
					JSONObject js = jaArray.getJSONObject(i);
					singlefaguanData snInfo = new singlefaguanData();
					// Each array element fills its own row object through fromJson from the base
					// data class.
					snInfo.fromJson(js);
					this.retRows.add(snInfo);
				}
				dataMessage.arg1 = 0;
				dataMessage.obj = retRows;
				return bRet = true;
			}
			return bRet;
		} catch (Exception e) {
			dataMessage.arg1 = 1;
			dataMessage.obj = recvString;
			Log.e(LogTAG, e.getMessage());
		}

		return true;
	}

	public void PacketData() {
		try {
			optData.put("currentpage", "1");
			optData.put("uid", "d4e1b787-d183-4821-b2a3-b536b56168fc");
			optData.put("userarea","05e85693-14b0-4582-8063-8fbde85371f0");
	   	} catch (Exception e) {
			Log.e(LogTAG, e.getMessage());
		}
	}
}
