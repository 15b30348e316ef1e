/*
 * Sends a "workflow_urge_task" request through WorkFlowJsonBase. PacketData copies the five public
 * fields into optData, and ParsReturnData reports the outcome in dataMessage. A non-null response
 * gives arg1 0 with obj set to retData. A null response gives arg1 1.
 */
package com.renvora.workflow;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.workflowbase.WorkFlowJsonBase;
import com.renvora.plat.workflowdata.single_tcap_application;

import java.util.ArrayList;

public class Post_workflow_cuibaninfo extends WorkFlowJsonBase {

	public static String optString="workflow_urge_task";
	public String app_tcapid="0";
	public String app_id="";
	public String starttimestring="";
	public String endtimestring="";
	public String tasktitlestring="";
	public ArrayList<single_tcap_application> retData=new ArrayList<single_tcap_application>();
	
	public Post_workflow_cuibaninfo() {
		super(optString);
	}
	
	@Override
	public boolean ParsReturnData() {
		Boolean bRet=false;
		dataMessage=new Message();
		if(outJsonObject!=null){
			try {
				outJsonObject.optJSONArray("result");
				dataMessage.arg1=0;
				dataMessage.obj=retData;
				bRet=true;
			} catch (Exception e) {
				dataMessage.arg1=1;
				Log.e(LogTAG, e.getMessage());
			}
		}
		else{
			dataMessage.arg1=1;
		}
		return bRet;
	}

	@Override
	public void PacketData() {
		try {
			optData.put("app_tcapid",app_tcapid );
			optData.put("app_id",app_id );
			// The request keys are "starttime" and "endtime", not the field names.
			optData.put("starttime",starttimestring );
			optData.put("endtime",endtimestring );
			optData.put("tasktitlestring",tasktitlestring );
		} catch (Exception e) {
			Log.e(LogTAG, e.getMessage());
		}
		
	}
	

}
