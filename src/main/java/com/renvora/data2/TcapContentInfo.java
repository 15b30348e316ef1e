/*
 * Plain holder for one task-prompt message, filled by RevTcapData.ParseRev; it is Serializable
 * with a fixed version id.
 */
package com.renvora.data2;

import java.io.Serializable;

public class TcapContentInfo implements Serializable{

	private static final long serialVersionUID = -5068955601848564478L;
	
	public String id;				//内部ID
	public String msg_title;		//消息标题
	public String msg_content;		//消息内容
	public String app_workstep;		//程序工序
	public String msg_sender;		//消息发送方
	

}
