/*
 * Handles the socket push announcing a new chat message. doProcessData stores the push, takes
 * ArtData as the notice id and starts the async request, which sends that id as "noticeid".
 * ParsReturnData packs the push into dataMessage, reads the first "result" row into neirongItem
 * and calls doOnParseOK. If the message belongs to a conversation other than
 * Const.strCurrentdialogId, doOnParseOK shows a notification; otherwise it sends a local
 * broadcast.
 */
package com.renvora.faguanhudong;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.renvora.plat.data.Const;
import com.renvora.plat.util.Tools;
import com.renvora.util.Common;
import com.renvora.util.HyfyApplication;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProcesserZixun_zhuanjia extends com.renvora.plat.dataopt.Base_SocketProcesser{
	public static String optString = "get_chat_info";
	 /**
	  * Action name of the local broadcast sent when the message is for the conversation that is
	  * currently open.
	  */
	 private final String BROADCAST_LOCALNOTIFY_NOTICE = "BROADCAST_LOCALNOTIFY_NOTICE";
     public ProcesserZixun_zhuanjia()
     {
         super(optString);
         this.interfaceUrl = "http://" + Const.host("203.0.113.10") + ":8100/interface/interfacejson.aspx";
         this.retRows = new ArrayList<singlezixunItem_zhuanjia>();
     }
     /**
      * Holds the last parsed message; doOnParseOK reads it, so it only runs after ParsReturnData
      * has set it.
      */
     private singlezixunItem_zhuanjia neirongItem;
     public ArrayList<singlezixunItem_zhuanjia> retRows;
   	 private String CurrentdialogId;
   	 private String name;
   	 private String notice;
    
     public boolean ParsReturnData()
     {
     	dataMessage = new android.os.Message();
     	dataMessage.what = this.socketDataInfo.SocketCommand;

         Bundle bundle = new Bundle();
         bundle.putSerializable(EXT_SOCKETCMD_DATA, this.socketDataInfo);

         dataMessage.setData(bundle);
         dataMessage.arg1 = 0;

         // With no JSON reply the message still carries the socket data, but obj stays unset and
         // neither a notification nor a broadcast follows.
         if(this.outJsonObject!=null){
         	JSONObject js;
     		try {
     			// getJSONArray and getJSONObject(0) throw on a missing or empty result, which
     			// jumps to the catch and skips doOnParseOK; the method still returns true.
     			JSONArray jaArray = this.outJsonObject.getJSONArray("result");
					// 只取第一条记录
					js = jaArray.getJSONObject(0);
					neirongItem = new singlezixunItem_zhuanjia();
                    // optString returns "" for missing keys, so absent fields become empty strings
                    // rather than null.
                    neirongItem.name = js.optString("username").toString();
                    neirongItem.CurrentdialogId = js.optString("recid").toString();
                    neirongItem.notice = js.optString("chatcontent").toString();
                    neirongItem.uid = js.optString("uid").toString();
					dataMessage.obj = neirongItem;
     			
     		    doOnParseOK();
				
     		} catch (Exception e) {
     			Log.e(LogTAG, e.getMessage());
     		}
		}
		return true;
     }
      
         //重写其中的封包方法自定义封包内容
         public void PacketData()
     	 {
     		try{
     	      optData.put("noticeid",IdData);
     	    } 
     	    catch(Exception e){ }
     	}
         @Override
     	public void prepareCustomData(){
     			super.prepareCustomData();
     	     	  strUserId = Const.curUserInfo.UserId;
     	    }
     	 @Override
     	public void doProcessData(com.renvora.plat.dataopt.SocketDataInfo socketdata){
     		this.socketDataInfo = socketdata;
  	        this.IdData = this.socketDataInfo.ArtData;
  	        // This runs asynchronously, so parsing and notification happen off this call.
  	        this.RunDataAsync();
     	 }
     		
     	 public void doOnParseOK() {
     		 
     	  // Compares the message's "recid" with the open conversation, e.g. recid "A" while "B" is
     	  // open shows a notification, while recid "B" only sends the broadcast.
     	  if (!neirongItem.CurrentdialogId.equals(com.renvora.data.Const.strCurrentdialogId)) {
               single_notify_todisplay sntd = new single_notify_todisplay();
               sntd.NotifyContent = neirongItem.notice;
               sntd.NotifyID = String.valueOf(socketDataInfo.SocketCommand);
               sntd.NotifyTitle = neirongItem.name;
               //数据带过去，，方便跳转到对应位置查看消息
               HashMap<String,String>  data=new HashMap<String,String>();
               data.put("name",neirongItem.name);
               data.put("lvshiid",neirongItem.uid);
               data.put("CurrentdialogId",neirongItem.CurrentdialogId);
               sntd.dataHashMap=data;
               sntd.NotifyStartModel = Zixun_main_activity_zhuanjia.class.getName();
               Common.ShowNotify(sntd);
               // Only the notification branch sets isNeedReply; the broadcast branch leaves it as
               // it was.
               isNeedReply = true;
           }else {
               Tools.SendBroadCast(HyfyApplication.getInstance_2(),BROADCAST_LOCALNOTIFY_NOTICE,this.sendArrList);
           }
     	  
     	 }
     	 /**
     	  * A parse error clears isNeedReply.
     	  */
     	 public void doOnParseErr(){
     		 isNeedReply = false;
     	}
}
