/*
 * Serializable record for one leave request: the requester, leave type, start and end, reason,
 * status (0 unless set), the requester's coordinates, the reviewer and a rejection remark.
 */
package com.renvora.plat.data;

import com.renvora.plat.dataopt.BaseSerializableData;

public class singleAskLeaveInfo extends BaseSerializableData {

	/**
	 * Changing this value stops objects serialized under the old value from being read back.
	 */
	private static final long serialVersionUID = 2900364079008632592L;
	
	public String id = "0";
	public String sgyid = "";
	public String leavetime = "";
	public int    leavetype;
	public String leavestartdate = "";
	public String leaveenddate = "";
	public String leavereason = "";
	public int leavestatus = 0;
	public String sgy_lng = "";
	public String sgy_lat = "";
	public String sysdatetime = "";
	public String name = "";
	public String shenheren = "";
	public String bhremark = "";
}
