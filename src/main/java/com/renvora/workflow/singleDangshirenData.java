/*
 * Serializable record for one party, with identity, contact, legal-representative and type fields.
 * All fields are strings, and ischecked holds "0" by default to mark the row as not selected.
 */
package com.renvora.workflow;

import com.renvora.plat.dataopt.BaseSerializableData;

public class singleDangshirenData extends BaseSerializableData {


	/**
	 * 当事人信息
	 */
	private static final long serialVersionUID = 4310725517129114699L;

	
	public String id="0";
	public String dsr_name="";
	public String dsr_idnum="";
	public String dsr_borndate="";
	public String dsr_tel="";
	public String dsr_sex="";
	public String dsr_adddress="";
	public String dsr_frdb_idnum="";
	public String dsr_frdb="";
	public String dsr_add_userid="";
	public String ischecked="0"; //是否选中
	public String dsr_type="0";

}
