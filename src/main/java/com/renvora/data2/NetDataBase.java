/*
 * Base for socket packets: PacketData writes the "command#userid#" header that subclasses extend,
 * and ParseRev splits a received line on "#" into strSplits for subclasses to read.
 */
package com.renvora.data2;

public class NetDataBase {
	
	public final String strSplitFlag = "#";
	
	public String strCommand = "";		//发送上传命令
	public String strUserId = "0";
	public String strDataLen = "0";
	public String strReserve = "";
	public String strContent = "";
	public String strCacheID = "";
	
	public String[] strSplits;
	
	public String PacketData(){			//基类数据打包
		
		String strRet = strCommand + strSplitFlag + strUserId + strSplitFlag;
		
	
		return strRet;
		
	}
	public void ParseRev(String strRev){	//基类解析数据
		
		if(strRev != null)
		{
			// String.split drops trailing empty fields, so "a#b##" yields two elements.
			strSplits = strRev.split(strSplitFlag);
		}
	}
	
	

}
