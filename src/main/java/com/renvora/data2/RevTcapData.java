/*
 * Parses a received task-prompt line into a TcapContentInfo. The third "#" field must split on "|"
 * into exactly four parts: id, work step, URL-encoded title and URL-encoded content.
 */
package com.renvora.data2;

import com.renvora.data.Const;

import java.net.URLDecoder;

public class RevTcapData extends NetDataBase{

	public String strContent = "";
	public String strSendId = "";
	public String strDataType = "0";
	public TcapContentInfo tcapMsgInfo;
	
	
	public void ParseRev(String strRev)
	{
		super.ParseRev(strRev);
		
		// A new object is made on every call, so after a malformed line tcapMsgInfo exists but its
		// fields are null, except msg_sender when the line had four fields.
		tcapMsgInfo = new TcapContentInfo();
		
		if(strSplits != null)
		{
			//--------userid--appid--data--cacheid--------------处理普通信息
			if(strSplits.length == 4)
			{
				this.strSendId = strSplits[1];
				this.strContent = strSplits[2];
				this.strCacheID = strSplits[3];
				
				tcapMsgInfo.msg_sender = this.strSendId;
				
				String[] strSubSplit = strContent.split(ConstData.DTA_SPLIT);
				if(strSubSplit.length == 4)
				{
					tcapMsgInfo.id  = strSubSplit[0];
					tcapMsgInfo.app_workstep  = strSubSplit[1];
					tcapMsgInfo.msg_title = URLDecoder.decode(strSubSplit[2]);
					tcapMsgInfo.msg_content = URLDecoder.decode(strSubSplit[3]);
				}
			}
			
		}
	}
	public String PacketData()			//数据打包
	{
		this.strUserId = Const.strUserID;
		this.strCommand = ConstData.SENDMSGCOMMAND;
		String strRet = super.PacketData();
		
		strRet += this.strContent + ConstData.CMD_SPLIT;
		
		return strRet;
	}

}
