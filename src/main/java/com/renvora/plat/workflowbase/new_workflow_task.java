/*
 * Submits a new workflow task and reads back its id. PacketData packs the task fields into
 * optData. ParsReturnData treats the reply's result.id as the new task id: a positive id means
 * success (arg1 0), and zero or less means failure (arg1 1). In both cases obj holds the id.
 */
package com.renvora.plat.workflowbase;

import android.os.Message;
import android.util.Log;

import com.renvora.plat.data.Const;

import org.json.JSONObject;

public class new_workflow_task extends WorkFlowJsonBase {

	public static String optString="new_workflow_task";
	public String app_title="";//标题 
	public String app_content="";//内容 
	public String navids="";//文档id列表 
	public String app_tcapid="0";//流程对象
	public String app_worktargetgroup="";//workgroup 处理目标分组名称 
	public String app_worktarget="";//处理目标(接收人id列表) 
	public String appid="0";// 生产前置id 
	public String comids="0";// 厂商id列表 
	public String app_order_date;// 操作时间
	public String app_workstep;// 流程步骤 
	/* 收藏分类，0未收藏 */
	public String app_collectgid="0"; 
	
	public int nRet=0;//新任务id
	
	//提交者id
	public String  strUserId=Const.curUserInfo.UserId;
	

	/**
	 * Constructing the object runs the strUserId initializer, which reads Const.curUserInfo. That
	 * value must already be set, or the constructor throws a NullPointerException, and the id is
	 * captured at this moment.
	 */
	public new_workflow_task() {
		super(optString);
	}
	@Override
	public boolean ParsReturnData() {
		boolean bRet=false;
		dataMessage = new Message();
		if(null != outJsonObject)
		{
			try {
				JSONObject js=outJsonObject.getJSONObject("result");
				nRet = js.getInt("id");
				if(nRet>0)
				{
					bRet = true;
					dataMessage.arg1 = 0;
					dataMessage.obj = nRet;
				}
				else
				{
					bRet = false;
					dataMessage.arg1 = 1;
					dataMessage.obj = nRet;
				}
	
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
			optData.put("app_title", app_title);
			optData.put("appid", appid);
			// The target list is sent twice, as app_receiverids here and as app_worktarget below.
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
			
		} catch (Exception ex) {
			Log.e(LogTAG, ex.getMessage());
		}
	}

}
