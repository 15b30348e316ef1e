/*
 * Holds one judge's fields as filled from the list reply: id, name, account, remark text and
 * picture URL, with picurl starting empty.
 */
package com.renvora.faguan;

import com.renvora.plat.dataopt.BaseSerializableData;

public class singlefaguanData extends BaseSerializableData{
	private static final long serialVersionUID = -7344420149529857147L;
	public String UserId;
	public String UserName;
	public String UserAccount;
	public String Remark;
	public String picurl = "";
}
