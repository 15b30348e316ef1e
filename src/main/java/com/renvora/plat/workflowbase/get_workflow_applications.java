/*
 * Lists workflow applications that match the filter fields. PacketData sends the application id,
 * tcap id, applicant, work step, group, targets, time range and title text. ParsReturnData turns
 * the "result" array into single_tcap_application objects. The reply goes to dataMessage, with
 * arg1 as 0 or 1, arg2 echoing pageindex and obj pointing at retData.
 */
package com.renvora.plat.workflowbase;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.workflowdata.single_tcap_application;

import java.util.ArrayList;

import org.json.JSONArray;

/*
 * 获取流程信息列表
 */
public class get_workflow_applications extends WorkFlowJsonBase
{
	public get_workflow_applications()
	{
		super(optString);
	}

	public static String optString="get_workflow_applications";
	
	public String app_id="0";
	public String app_tcapid="0";//流程对象
	public String app_userid="";//申请人id 
	public String app_workstep="";//流程类型
	public String app_worktarget="";//处理目标(接收人id列表)
	public String tcap_group = "1";
	public int pageindex = 0;
	
	public String starttimestring = "";
	public String endtimestring = "";
	public String tasktitlestring = "";
	
	/**
	 * Created once per instance; each successful parse appends to it.
	 */
	public ArrayList<single_tcap_application> retData = new ArrayList<single_tcap_application>();
	
	@Override
	public boolean ParsReturnData() {
		boolean bRet=false;
		dataMessage = new Message();
		if(null != outJsonObject)
		{
			try {
				// When "result" is missing or not an array, optJSONArray returns null and
				// ja.length() throws, which the catch turns into arg1 = 1.
				JSONArray ja = outJsonObject.optJSONArray("result");
				int i = ja.length();
				for (int ii=0;ii<i;ii++)
				{
					single_tcap_application sta = new single_tcap_application();
					sta.fromJson(ja.optJSONObject(ii));
					retData.add(sta);
				}
				dataMessage.arg1 = 0;
				// pageindex goes into arg2 on both the success path and the exception path, but
				// not when outJsonObject is null.
				dataMessage.arg2 = pageindex;
				dataMessage.obj = retData;
				return true;
			} catch (Exception ex) {
				dataMessage.arg1 = 1;
				dataMessage.arg2 = pageindex;
				Log.e(LogTAG, ex.getMessage());
			}
		}
		else
		{
			dataMessage.arg1=1;
		}
		return bRet;
	}

	@Override
	public void PacketData() {
		try{
			optData.put("app_id", app_id);
			optData.put("app_tcapid", app_tcapid);
			optData.put("app_userid", app_userid);
			optData.put("app_workstep", app_workstep);
			optData.put("tcap_group", tcap_group);
			optData.put("app_worktarget", app_worktarget);
			optData.put("starttime", starttimestring);
			optData.put("endtime", endtimestring);
			optData.put("tasktitlestring", tasktitlestring);
			
		} catch (Exception ex) {
			Log.e(LogTAG, ex.getMessage());
		}
	}

}
