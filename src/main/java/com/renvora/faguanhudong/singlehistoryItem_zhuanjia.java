/*
 * Serializable history row: dialog id, name, message text and time, all strings.
 */
package com.renvora.faguanhudong;

import java.io.Serializable;

public class singlehistoryItem_zhuanjia implements Serializable{
	private static final long serialVersionUID = 1L;
	public String CurrentdialogId;
	public String name ;
	public String notice;
	public String time;
}
