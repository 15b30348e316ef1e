package com.renvora.faguanhudong;

import java.io.Serializable;

/**
 * Chat message record; the adapter shows a spinner when sendOK is 0 or less and a failure icon
 * when lose is 1.
 */
public class singlezixunItem_zhuanjia implements Serializable{
	private static final long serialVersionUID = 1L;
	public String CurrentdialogId;
	public String name ;
	public String notice;
	public int noticeid;
	public String time;
	public String uid;
	public int lose = 0;
	public int sendOK = 1;	
}
