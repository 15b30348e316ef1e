/*
 * Builds an outgoing chat packet and reads the server's reply to it.
 */
package com.renvora.data2;

import com.renvora.data.Const;

import java.net.URLEncoder;

public class SendMessageData extends NetDataBase{

	public String strContent = "";
	public String strToUserId;
	public String strResponseFlag;
	public String strErrInfo;
	public String strDataType = "0";
	
	
	public void ParseRev(String strRev)
	{
		super.ParseRev(strRev);
		
		if(strSplits != null)
		{
			int nlen = strSplits.length;
			if(nlen > 2)
			{
				// The third reply field is the response flag; only an "ERR" reply with at least
				// five fields carries error text, in the fifth.
				strResponseFlag = strSplits[2];
				if(strResponseFlag.equals("ERR") && nlen > 4)
				{
					strErrInfo = strSplits[4];
				}
			}
		}
	}
	public String PacketData()			//数据打包
	{
		this.strUserId = Const.strUserID;
		this.strCommand = ConstData.SENDMSGCOMMAND;
		
		//123|fhxlskdlfkls
		this.strContent = URLEncoder.encode(this.strContent);
		this.strContent = "" + this.strDataType + "|" + this.strContent;
		
		// Example: type "0", text "hi there" and recipient "15" give content "0|hi+there", length
		// 10 + 2 = 12, and the packet "sendmessage#42#12#15#0|hi+there".
		int nLen = this.strContent.length() + this.strToUserId.length();
		this.strDataLen = Integer.toString(nLen);
		
		String strRet = super.PacketData();
		
		strRet += this.strDataLen + ConstData.CMD_SPLIT + this.strToUserId + ConstData.CMD_SPLIT + this.strContent;
		
		return strRet;
	}

}
