/*
 * Request object for the "forward_workflow_tasks" operation. PacketData copies the public fields
 * into optData, and ParsReturnData reads result.id, treating a positive id as success.
 */
package com.renvora.plat.workflowbase;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.data.Const;

import org.json.JSONObject;

/*
 * 作用:转派工作任务
*/
public class forward_workflow_task extends  WorkFlowJsonBase {
	static public String optString = "forward_workflow_tasks";
	public forward_workflow_task(){
		super(optString);
	}
	public int nRet=0;
	/**
	 * Captured once at construction from the current user and sent as "nsrid".
	 */
	public String strUserId = Const.curUserInfo.UserId;
	public String app_id="",app_order_date,app_title ="",app_content="",navids="";
	/**
	 * app_order_date and app_workstep are null unless the caller sets them. The other fields
	 * default to "" or "0".
	 */
	public String app_tcapid = "0",app_worktargetgroup="",app_worktarget="",comids="0",app_collectgid="0";
	public String app_workstep;
	@Override
	public boolean ParsReturnData() {
		boolean bRet = false;
		dataMessage =new Message();
		if (outJsonObject != null){
		try {
			JSONObject jObject = outJsonObject.getJSONObject("result");
			nRet = jObject.getInt("id");
			// For example, {"result":{"id":12}} gives arg1 0, obj 12 and true, while an id of 0 or
			// -1 gives arg1 1. A missing "result" throws, setting arg1 1 with obj left unset.
			if (nRet > 0){
				bRet = true;
				dataMessage.arg1 = 0;
				dataMessage.obj = nRet;
			} else {
				bRet = false;
				dataMessage.arg1 = 1;
				dataMessage.obj = nRet;
			}
		} catch (Exception ex){
			dataMessage.arg1 = 1;
			Log.e(LogTAG,ex.getMessage());
		}		
		} else {
			dataMessage.arg1 = 1;
		}
	return bRet;		
	}
	 
		@Override
		public void PacketData() {
	        try
	        {
	        	optData.put("app_id", app_id);
	        	optData.put("app_title", app_title);
	        	// The target ids are sent twice, under "app_receiverids" and under
	        	// "app_worktarget".
	        	optData.put("app_receiverids", app_worktarget);
	        	optData.put("comids", comids);
	        	optData.put("app_order_date", app_order_date);
	        	optData.put("app_content", app_content);
	        	optData.put("nsrid", strUserId);
	        	optData.put("app_collectgid", app_collectgid);
	        	optData.put("app_tcapid", app_tcapid);
	        	optData.put("app_workstep", app_workstep);
	        	optData.put("app_worktargetgroup", app_worktargetgroup);
	        	optData.put("app_worktarget", app_worktarget);
	        }
	        catch (Exception ex)
	        {
	            Log.e(LogTAG, ex.getMessage());
	        }			
		}

}
