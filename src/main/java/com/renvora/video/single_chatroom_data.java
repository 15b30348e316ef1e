/*
 * Serializable record of a chat room number plus from and to IDs, each defaulting to empty.
 */
package com.renvora.video;

import com.renvora.plat.dataopt.BaseSerializableData;

public class single_chatroom_data  extends BaseSerializableData{
	
	private static final long serialVersionUID = -2860386408515018761L;
	public String chatroom ="";// 聊天房间号
	public String fromid ="";
	public String toid ="";
	
}
