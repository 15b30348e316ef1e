/*
 * Builds the createsocket packet: the base header plus a zero length and an empty data field,
 * giving "createsocket#42#0##" for user 42.
 */
package com.renvora.data2;

import com.renvora.data.Const;

public class CreateSocketData extends NetDataBase{

	
	public void ParseRev(String strRev)
	{
		super.ParseRev(strRev);
	}
	public String PacketData()			//数据打包
	{
		this.strUserId = Const.strUserID;
		this.strCommand = ConstData.CREATESOCKCOMMAND;
		String strRet = super.PacketData();
		
		
		strRet += "0" + ConstData.CMD_SPLIT;	//长度
		strRet += ConstData.CMD_SPLIT;				//无用数据
		
		return strRet;
	}

}
