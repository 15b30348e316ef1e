/*
 * Fetches the list of tasks the current user submitted, filtered by type, step, group, time range
 * and title. PacketData sends the filters. ParsReturnData turns the reply's "result" array into
 * single_tcap_application rows in retData and reports 0 or 1 in arg1.
 */
package com.renvora.workflow;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.workflowbase.WorkFlowJsonBase;
import com.renvora.plat.workflowdata.single_tcap_application;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 获取自己提交的任务列表
 */
public class get_workflow_selfpost extends WorkFlowJsonBase {

	public static String optString = "get_workflow_selfpost";

    public String app_tcapid="0";
    public String app_workstep="";
    /**
     * The time and title fields below go out under the keys starttime, endtime and
     * tasktitlestring.
     */
    public String tcap_group="1";


    public String starttimestring="";      //开始时间
    public String endtimestring="";      //结束时间
    public String tasktitlestring="";      //任务标题



	public ArrayList<single_tcap_application> retData = new ArrayList<single_tcap_application>();
	
	public get_workflow_selfpost() {
		super(optString);
	}

	@Override 
	public boolean ParsReturnData() {
		boolean bRet = false;
		dataMessage = new Message();
		if (outJsonObject!=null)
		{
			try {
				
				// A missing "result" makes ja null, so length() throws and the catch sets arg1 to
				// 1.
				JSONArray ja  = outJsonObject.optJSONArray("result");
				int i = ja.length();
				dataMessage.arg1=0;
				for (int j=0; j<i ; j++)
				{
					single_tcap_application sta = new single_tcap_application();
					sta.fromJson(ja.optJSONObject(j));
					// retData is not cleared before the loop, so parsing again on one instance
					// adds duplicate rows.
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
            optData.put("app_tcapid", app_tcapid);
			optData.put("app_workstep", app_workstep);
            optData.put("tcap_group", tcap_group);

            optData.put("starttime", starttimestring);
            optData.put("endtime", endtimestring);
            optData.put("tasktitlestring", tasktitlestring);
		} catch (Exception e) {
			Log.e(LogTAG,e.getMessage());
		}
	}
}
