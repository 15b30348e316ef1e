/*
 * Requests the tcap entries for one group and turns the reply into a list. PacketData writes
 * tcap_group into the outgoing optData, and ParsReturnData reads the "result" array back as
 * singleTcapData objects in arrayTcapDatas. The outcome goes out through dataMessage: arg1 is 0
 * for success and 1 for failure, and obj holds the list.
 */
package com.renvora.plat.workflowbase;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.workflowdata.singleTcapData;

import java.util.ArrayList;

import org.json.JSONArray;

public class get_tcaps_bygroup extends WorkFlowJsonBase {

	public static String optString="get_tcaps_bygroup";
	public ArrayList<singleTcapData> arrayTcapDatas;
	/**
	 * Null unless a caller sets it before PacketData runs.
	 */
	public String tcap_group;
	
	public get_tcaps_bygroup() {
		super(optString);
	}
	
	@Override
	public boolean ParsReturnData() {
		boolean bRet=false;
		dataMessage = new Message();
		if(null != outJsonObject)
		{
			try {
				JSONArray ja = outJsonObject.optJSONArray("result");
				int jcount = ja.length();
				arrayTcapDatas = new ArrayList<singleTcapData>();
				for (int i= 0 ;i<jcount;i++)
				{
					singleTcapData sta = new singleTcapData();
					sta.fromJson(ja.optJSONObject(i));
					arrayTcapDatas.add(sta);
				}
				dataMessage.arg1 = 0;
				dataMessage.obj = arrayTcapDatas;
			} catch (Exception ex) {
				dataMessage.arg1 = 1;
				Log.e(LogTAG, ex.getMessage());
			}
		}
		else
		{
			dataMessage.arg1 = 1;
		}
		
		return bRet;
	}

	@Override
	public void PacketData() {
		try{
			optData.put("tcap_group", tcap_group);
		} catch (Exception ex) {
			Log.e(LogTAG, ex.getMessage());
		}
	}

}
