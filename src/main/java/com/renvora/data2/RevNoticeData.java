/*
 * Parses a received notice line of four "#" fields, whose third field must be
 * "noticeId|title|content" with title and content URL-encoded. For "7#1#5|Hello|Body#99" it sets
 * strNoticeId "5", strTitle "Hello" and strContent "Body". A third field without exactly three
 * pipe parts leaves those at their defaults, while strSendId and strCacheID are still set.
 */
package com.renvora.data2;

import com.renvora.data.Const;

import java.net.URLDecoder;

public class RevNoticeData extends NetDataBase{

	public String strContent = "";
	public String strSendId = "";
	public String strTitle = "";		//公告标题
	public String strNoticeId = "";
	
	
	public void ParseRev(String strRev)
	{
		super.ParseRev(strRev);
		
		if(strSplits != null)
		{
			//--------userid--appid--data--cacheid--------------处理普通信息
			if(strSplits.length == 4)
			{
				this.strSendId = strSplits[1];
				String strTempContent = strSplits[2];
				this.strCacheID = strSplits[3];
				
				String[] strTemp = strTempContent.split(ConstData.DTA_SPLIT);
				if(strTemp.length == 3)
				{
					this.strNoticeId = strTemp[0];
					this.strTitle	 = URLDecoder.decode(strTemp[1]);
					this.strContent  = URLDecoder.decode(strTemp[2]);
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
