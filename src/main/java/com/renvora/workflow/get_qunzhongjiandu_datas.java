/*
 * Asks the server for the application records that match a fixed app_tcapid and gettype, and turns
 * the reply's "result" array into single_tcap_application objects. PacketData writes the two
 * filter fields into optData. ParsReturnData fills retData and a Message whose arg1 is 0 on
 * success or 1 on failure.
 */
package com.renvora.workflow;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.workflowbase.WorkFlowJsonBase;
import com.renvora.plat.workflowdata.single_tcap_application;

import java.util.ArrayList;

import org.json.JSONArray;

public class get_qunzhongjiandu_datas extends WorkFlowJsonBase {

	public static String optString = "get_qunzhongjiandu_datas";

    /**
     * These defaults are what PacketData sends unless a caller changes them first.
     */
    public String app_tcapid = "51";
    public String strGettype = "0";
	
	public ArrayList<single_tcap_application> retData = new ArrayList<single_tcap_application>();
	
	public get_qunzhongjiandu_datas() {
		super(optString);
	}

	@Override 
	public boolean ParsReturnData() {
		boolean bRet = false;
		dataMessage = new Message();
		if (outJsonObject!=null)
		{
			try {
				JSONArray ja  = outJsonObject.optJSONArray("result");
				// If "result" is missing, ja is null and length() throws, so the catch sets arg1
				// back to 1.
				int i = ja.length();
				dataMessage.arg1=0;
				for (int j=0; j<i ; j++)
				{
					single_tcap_application sta = new single_tcap_application();
					sta.fromJson(ja.optJSONObject(j));
					// Nothing here clears retData, so parsing twice on one instance appends to the
					// earlier rows.
					retData.add(sta);
				}
				dataMessage.obj  = retData;
				bRet = true;
			}
			catch (Exception ex)
			{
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
		try 
		{ 
			optData.put("gettype", strGettype);
			optData.put("app_tcapid", app_tcapid);
		} catch (Exception ex) {
			Log.e(LogTAG,ex.getMessage());
		}
	}

}
