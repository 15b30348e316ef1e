/*
 * Parses a received chat line of four "#" fields, the third holding "type|urlencoded text". For
 * "7#15#0|hi%21#99" it sets strSendId "15", strDataType "0", strContent "hi!" and strCacheID "99";
 * any other field count leaves the defaults.
 */
package com.renvora.data2;

import com.renvora.data.Const;

import java.net.URLDecoder;

public class RevMessageData extends NetDataBase{

	public String strContent = "";
	public String strSendId = "";
	public String strDataType = "0";
	
	
	public void ParseRev(String strRev)
	{
		super.ParseRev(strRev);
		
		if(strSplits != null)
		{
			//--------userid--sendid--data--cacheid--------------处理普通信息
			if(strSplits.length == 4)
			{
				this.strSendId = strSplits[1];
				this.strContent = strSplits[2];
				this.strCacheID = strSplits[3];
				
				String[] strSubSplit = strContent.split(ConstData.DTA_SPLIT);
				this.strDataType = strSubSplit[0];
				// Without a pipe the whole field becomes the type and the content is empty.
				this.strContent = strSubSplit.length > 1 ? URLDecoder.decode(strSubSplit[1]) : "";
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
