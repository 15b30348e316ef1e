/*
 * Handles the socket push saying a new conversation was created. doProcessData stores the push and
 * takes its ArtData as the conversation id. It then starts the async request and adds that id to
 * the listened push channels. When the reply arrives, ParsReturnData packs the original socket
 * data into dataMessage and calls doOnParseOK. That method reads the judge's name and id from the
 * first "result" row and posts a notification that opens Zixun_main_activity_zhuanjia for this
 * conversation.
 */
package com.renvora.faguanhudong;

import android.os.Bundle;
import android.os.Message;

import com.renvora.plat.data.Const;
import com.renvora.plat.util.Tools;
import com.renvora.util.Common;
import com.renvora.util.HyfyApplication;

import java.util.HashMap;

import org.json.JSONObject;

public class ProcesserChuangjianhuihua_zhuanjia  extends com.renvora.plat.dataopt.Base_SocketProcesser{
	public static String optString = "sgy_get_attendance_info";
	public ProcesserChuangjianhuihua_zhuanjia() {
		super(optString);
		this.interfaceUrl = Const.JSON_INTERFACE_URL;
	}
	
	public boolean ParsReturnData(){
	    dataMessage = new android.os.Message();
	    // The message type is the socket command, so whoever receives it can tell which push this
	    // reply answers.
	    dataMessage.what = this.socketDataInfo.SocketCommand;

	    Bundle bundle = new Bundle();
	    //先把原始请求数据放进去
	    bundle.putSerializable(EXT_SOCKETCMD_DATA, socketDataInfo);

		dataMessage.setData(bundle);
		dataMessage.arg1 = 0;
        // Parsing always reports success here, so the notification is raised whenever a reply is
        // parsed.
        doOnParseOK();
	    return true;
	}
	
	@Override
	public void PacketData()
	{
		try{
	      // The request sends the conversation id taken from the push as "nid".
	      optData.put("nid",IdData);
	   	} 
	    
	   	catch(Exception e){ }
	 }
	@Override
	public void prepareCustomData(){
			super.prepareCustomData();
	     	  strUserId = Const.curUserInfo.UserId;
	     }
	@Override
	public void doProcessData(com.renvora.plat.dataopt.SocketDataInfo sketdata){
		 this.socketDataInfo = sketdata;
	        this.IdData = this.socketDataInfo.ArtData;
	        this.RunDataAsync();
	        // The id is added to the shared channel list, and the whole list is passed to
	        // Tools.setBaiduTags.
	        Const.BD_Listend_channels.add(IdData);
	        Tools.setBaiduTags(HyfyApplication.getInstance_2(), Const.BD_Listend_channels);
	}
	@Override
	public void doOnParseOK(){
		single_notify_todisplay sntd = new single_notify_todisplay();
        sntd.NotifyContent = "您有新的消息，请注意查收";
        sntd.NotifyID = String.valueOf(socketDataInfo.SocketCommand);
        sntd.NotifyTitle = "您有新的消息，请注意查收";
        sntd.NotifyStartModel = Zixun_main_activity_zhuanjia.class.getName();
        //会话的法官，方便跳转到该会话
        JSONObject js = outJsonObject.optJSONArray("result").optJSONObject(0);
        HashMap<String,String> data = new HashMap<String,String>();
        data.put("name", js.optString("username"));
        data.put("lvshiid", js.optString("uid"));
        data.put("CurrentdialogId", IdData);
        sntd.dataHashMap = data;

        Common.ShowNotify(sntd);
        // isNeedReply is true after a successful parse and is cleared in doOnParseErr.
        isNeedReply = true;
	}
	@Override
	public void doOnParseErr(){
		   isNeedReply = false;
	}
	
		
}
