/*
 * Fetches a filtered list of workflow applications (to-do or done) and parses the reply's "result"
 * array into single_tcap_application rows. PacketData sends the filter fields. ParsReturnData puts
 * the rows in dataMessage.obj, 0 or 1 in arg1, and the caller's page number in arg2.
 */
package com.renvora.workflow;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.workflowbase.WorkFlowJsonBase;
import com.renvora.plat.workflowdata.single_tcap_application;

import java.util.ArrayList;

import org.json.JSONArray;

//获取待办或者已办列表
public class get_workflow_applications extends WorkFlowJsonBase {

	public static String optString = "get_workflow_applications";

    public String app_id = "0";
    public String app_tcapid="0";
    public String app_userid="";
    public String app_workstep="";
    public String app_worktarget="";
    public String tcap_group="1";
    /**
     * Not sent by PacketData; it is only copied into arg2 of the reply so the handler can tell
     * which page the rows belong to.
     */
    public int pageindex =0 ;


    public String starttimestring="";      //开始时间
    public String endtimestring="";      //结束时间
    public String tasktitlestring="";      //任务标题


	public ArrayList<single_tcap_application> retData = new ArrayList<single_tcap_application>();
	
	public get_workflow_applications() {
		super(optString);
	}

	@Override 
	public boolean ParsReturnData() {
		boolean bRet = false;
		dataMessage = new Message();
		if (outJsonObject!=null)
		{
			try {
				
				// A missing "result" leaves ja null, so length() throws and the catch reports
				// failure with arg1 = 1.
				JSONArray ja  = outJsonObject.optJSONArray("result");
				int i = ja.length();
				for (int j=0; j<i ; j++)
				{
					single_tcap_application sta = new single_tcap_application();
					sta.fromJson(ja.optJSONObject(j));
					retData.add(sta);
				}
				dataMessage.arg1=0;
                dataMessage.arg2 = this.pageindex;
				dataMessage.obj  = retData;
				bRet = true;
			}
			catch (Exception ex)
			{
				dataMessage.arg1 = 1;
                dataMessage.arg2 = this.pageindex;
				Log.e(LogTAG, ex.getMessage());
			}
		}
		else 
		{
			// There is no reply object here, so arg2 keeps the new Message's default of 0 instead
			// of the page index.
			dataMessage.arg1 = 1;
		}
		return bRet;
	}

	@Override
	 public void PacketData() {
		try {
			optData.put("app_id", app_id);
			optData.put("app_tcapid", app_tcapid);
			optData.put("app_userid", app_userid);
			optData.put("app_workstep", app_workstep);
            optData.put("tcap_group", tcap_group);
            optData.put("app_worktarget", app_worktarget);

            // The request keys are starttime and endtime, not the field names.
            optData.put("starttime", starttimestring);
            optData.put("endtime", endtimestring);
            optData.put("tasktitlestring", tasktitlestring);
		} catch (Exception e) 
		{
			Log.e(LogTAG,e.getMessage());
		}
	}
}
