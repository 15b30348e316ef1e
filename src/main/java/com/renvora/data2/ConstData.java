/*
 * Shared string constants for the socket message protocol: the field separators, and the command
 * names that the NetDataBase subclasses place in the first field of each packet.
 */
package com.renvora.data2;

public class ConstData {

	/**
	 * Separates the fields of a packet, as in "heartbeat#42#0##".
	 */
	final static public String CMD_SPLIT = "#"; //内部通信命令分隔符
	/**
	 * Written as a regular expression because String.split treats a bare "|" as alternation; this
	 * pattern matches one literal pipe inside a data field.
	 */
	final static public String DTA_SPLIT = "\\|"; //内部通信数据分隔符
	
	
	
	//--------------------------------------------------------------------------上传命令集合开始---------------------------------------------------------------------------
	final static public String HEARTCOMMAND = "heartbeat";
	final static public String CREATESOCKCOMMAND = "createsocket";
	final static public String SENDMSGCOMMAND = "sendmessage";
	//--------------------------------------------------------------------------上传命令集合   结束---------------------------------------------------------------------------
	
	
	//--------------------------------------------------------------------------下行  命令集合开始---------------------------------------------------------------------------
	final static public String RECEIVEMSGCOMMAND = "receivemsg";		//收到消息
	final static public String REVNOTICECOMMAND = "receivenotice";	 //收到系统信息
	final static public String REVTCAPCOMMAND = "receivetcap";	 //收到作业提示
	//--------------------------------------------------------------------------下行  命令集合   结束---------------------------------------------------------------------------
	
	
	final static public String SENDNOTICECOMMAND = "sendnotice";
	final static public String WEBSENDNOTICECOMMAND = "websendnotice";
}
