/*
 * Turns a work-task socket push into a notification chosen by the task's step. doProcessData saves
 * ArtData as IdData and runs get_single_baseappinfo. ParsReturnData parses the first "result" row
 * and calls doOnParseOK. Step 4 notifies users other than the submitter. Steps 5, 3 and 0 notify
 * only the submitter. An early return shows nothing and leaves isNeedReply unchanged.
 */
package com.renvora.workflow;

import android.os.Message;
import android.util.Log;

import com.renvora.faguanhudong.single_notify_todisplay;
import com.renvora.plat.data.Const;
import com.renvora.plat.dataopt.Base_SocketProcesser;
import com.renvora.plat.dataopt.SocketDataInfo;
import com.renvora.plat.workflowdata.single_tcap_application;
import com.renvora.util.Common;

import dataopt.single_innerdoc_info;

import org.json.JSONArray;

public class ProcessergongzuorenwuMan extends Base_SocketProcesser {
	public static String optString="get_single_baseappinfo";
	public String app_id;
	public single_innerdoc_info retRows;
	
	public ProcessergongzuorenwuMan()
	{
		super(optString);
		interfaceUrl = Const.JSON_DATA_INTERFACE_URL;
	}
	
	@Override
	public boolean ParsReturnData() {

		Boolean bRet=false;
		dataMessage=new Message();
		if(outJsonObject!=null){
			try {
				JSONArray ja=outJsonObject.optJSONArray("result");
				// An empty array means no parse and no notification.
				if(ja.length()>0){
					dataMessage.arg1=0;
					single_tcap_application sta=new single_tcap_application();
					sta.fromJson(ja.optJSONObject(0));
					dataMessage.obj=sta;
					doOnParseOK();
				}
			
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
			// The id sent comes from IdData, the socket ArtData, not from the app_id field.
			this.optData.put("app_id", IdData);
		} catch (Exception e) {
				}
	}
	
	public void prepareCustomData(){
		super.prepareCustomData();
		strUserId = Const.curUserInfo.UserId;
	}
	@Override
	public void doProcessData(SocketDataInfo dataInfo) {
		socketDataInfo = dataInfo;		
		IdData = socketDataInfo.ArtData;
		RunDataAsync();
	}

	@Override
	public void doOnParseOK() {
		
		com.renvora.faguanhudong.single_notify_todisplay sntd = new com.renvora.faguanhudong.single_notify_todisplay();
		if (dataMessage != null) {
			single_tcap_application sta = (single_tcap_application) dataMessage.obj;
			//当前 Step
			Integer iWorkStep=Integer.valueOf(sta.app_workstep);
			// Example: step "5" submitted by the current user gives "您提交的工作已经开始" with content
			// "<title>已经被<worker>接收并开始执行". Other step values match no case and fall through with
			// no text set, but the notification is still shown.
			switch(iWorkStep){
			
			case 4:
				//被通知人新的工作
				if(!sta.app_userid.equals(Const.curUserInfo.UserId)){
					sntd.NotifyContent=sta.app_content;
					sntd.NotifyTitle="您有新的工作任务需要处理"+sta.app_title;
				}else{
					// A step-4 task the current user submitted raises no notification.
					return;
				}
				break;
			case 5:
				//提交开始工作
				if(sta.app_userid.equals(Const.curUserInfo.UserId)){
					sntd.NotifyContent=sta.app_title+"已经被"+sta.workername+"接收并开始执行";
					sntd.NotifyTitle="您提交的工作已经开始";
				}else{
					return;
				}
				break;
			case 3:
				//提交的驳回工作
				if(sta.app_userid.equals(Const.curUserInfo.UserId)){
					sntd.NotifyContent=sta.app_title+"被"+sta.workername+"驳回";
					sntd.NotifyTitle="您提交的工作已经被驳回";
				}else{
					return;
				}
				break;
			case 0:
				//工作已经处理完成
				if(sta.app_userid.equals(Const.curUserInfo.UserId)){
					sntd.NotifyContent=sta.app_title+"已经被"+sta.workername+"处理完成";
					sntd.NotifyTitle="您提交的工作已经处理完成";
				}else{
					return;
				}
				break;
			}
		}

		
		// The notification id is the push's SocketCommand, and tapping it opens
		// yuanchenglianMainListActivity.
		sntd.NotifyID = String.valueOf(socketDataInfo.SocketCommand);
		sntd.NotifyStartModel = yuanchenglianMainListActivity.class.getName();
		Common.ShowNotify(sntd);
		isNeedReply = true;
	}

	@Override
	public void doOnParseErr() {
		isNeedReply = false;

	}
	
}
