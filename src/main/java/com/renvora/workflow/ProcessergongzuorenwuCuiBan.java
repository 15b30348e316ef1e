/*
 * Turns an urge-task socket push into a notification. doProcessData saves ArtData as IdData and
 * runs an asynchronous get_single_baseappinfo request, which PacketData sends as app_id.
 * ParsReturnData parses the first row of "result" into a single_tcap_application and calls
 * doOnParseOK. That method builds an "urged task" text when the task's worktarget is the current
 * user, then shows the notification with the SocketCommand as its id.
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

public class ProcessergongzuorenwuCuiBan extends Base_SocketProcesser {
	public static String optString="get_single_baseappinfo";
	public String app_id;
	public single_innerdoc_info retRows;
	
	public ProcessergongzuorenwuCuiBan()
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
				// Only the first row is used. An empty array leaves obj unset and no notification
				// is shown.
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
			// If the target is another user, title and content stay unset here, but the
			// notification below is still shown.
			if(sta.app_worktarget.equals(Const.curUserInfo.UserId)){
				sntd.NotifyContent="被催办任务为 \""+sta.app_title+"\" ";
				sntd.NotifyTitle="您有被催办任务";
				
			}
		}

		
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
