/*
 * Fetches the applications for one tcap and work step within a group, rebuilding the "result"
 * array as single_tcap_application objects in retData. PacketData sends those three fields. On
 * success ParsReturnData sets arg1 to 0 and obj to retData and returns true; otherwise it sets
 * arg1 to 1 and returns false.
 */
package com.renvora.plat.workflowbase;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.workflowdata.single_tcap_application;

import java.util.ArrayList;

import org.json.JSONArray;

public class get_workflow_selfpost extends WorkFlowJsonBase {

	public static String optString="get_workflow_selfpost";

	public String app_tcapid = "0";
	public String app_workstep = "";
	public String tcap_group = "1";
	
	public ArrayList<single_tcap_application> retData = new ArrayList<single_tcap_application>();
	
	public get_workflow_selfpost() {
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
				int i = ja.length();
				// arg1 is set to 0 before the loop; if any element throws, the catch overwrites it
				// with 1.
				dataMessage.arg1 = 0;
				for (int ii=0;ii<i;ii++)
				{
					single_tcap_application sta = new single_tcap_application();
					sta.fromJson(ja.optJSONObject(ii));
					retData.add(sta);
				}
				dataMessage.obj = retData;
				return true;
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
			optData.put("app_tcapid", app_tcapid);
			optData.put("app_workstep", app_workstep);
			optData.put("tcap_group", tcap_group);
		} catch (Exception ex) {
			Log.e(LogTAG, ex.getMessage());
		}
	}

}
