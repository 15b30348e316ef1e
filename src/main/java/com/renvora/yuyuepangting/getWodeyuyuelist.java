/*
 * Fetches the current user's booked sessions from the JSON interface and turns them into
 * singlePreDoingData records. The constructor sets the operation name, the interface address and
 * the user id, and PacketData adds the phone field to the request. ParsReturnData reads the result
 * array into retRows and fills dataMessage, with arg1 0 for success and 1 for a parse error.
 */
package com.renvora.yuyuepangting;

import android.os.Message;
import android.util.Log;

import com.renvora.data.Const;
import com.renvora.plat.dataopt.JsonBase;

import dataopt.singlePreDoingData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class getWodeyuyuelist extends JsonBase{
	public static String optString = "get_tingshen_listbyperson";
	/**
	 * Created once in the constructor and only appended to by ParsReturnData.
	 */
	public ArrayList<singlePreDoingData> retRows;
	/**
	 * Sent as the phone field; it stays empty unless set before the request is packed.
	 */
	public String phone="";
	public getWodeyuyuelist() {
		super(optString);
		interfaceUrl = "http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/Interface/nsrdatainterface.ashx";
		strUserId = Const.curUserInfo.UserId;
		retRows = new ArrayList<singlePreDoingData>();
	}
	@Override
	public void PacketData() {
		try {
			 optData.put("phone", phone);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	@Override
	public boolean ParsReturnData() {
		boolean bRet = false;
		dataMessage = new Message();
		
		JSONObject jsRoot = outJsonObject;
		
		try {
			// When no JSON was received, bRet stays false and dataMessage keeps its default
			// fields.
			if (jsRoot != null) {
				dataMessage = new Message();
				
				JSONArray jaArray = outJsonObject.getJSONArray("result");

				for (int i = 0; i < jaArray.length(); i++) {
					JSONObject js = jaArray.getJSONObject(i);

					singlePreDoingData snInfo = new singlePreDoingData();

					// optString yields an empty string for a missing key, so these three fields
					// are never null; other fields of the record are not filled.
					snInfo.CaseNo = js.optString("CaseNo");
					snInfo.SessionalAdress = js.optString("SessionalAdress");
					snInfo.SessionalTime = js.optString("SessionalTime");
					retRows.add(snInfo);
				}
				
				bRet = true;
				
				dataMessage.arg1 = 0;
				dataMessage.obj = retRows;
			}
			
		} 
		catch (Exception e) 
		{
			// Any parse error sets arg1 to 1 and passes the raw response text instead of the rows;
			// bRet stays false.
			dataMessage.arg1 = 1;
			dataMessage.obj = recvString;
			Log.e(LogTAG, e.getMessage());
		}
		
		return bRet;
	}
	
	@Override
	public void prepareCustomData() {
	}
}
