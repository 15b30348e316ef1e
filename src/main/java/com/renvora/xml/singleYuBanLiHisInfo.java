/*
 * Holds one history record. Every field starts as an empty string except app_privateremark, which
 * starts as null, so callers reading that one must allow for null.
 */
package com.renvora.xml;

import java.io.Serializable;

public class singleYuBanLiHisInfo implements Serializable {

	private static final long serialVersionUID = 982828221437993528L;
	public String strAppName = "";// 事项名称
	public String app_date = "";// 预受理时间
	public String app_lastupdate = "";// 最后申报时间
	public String app_retremark = "";// 预审意见
	public String app_nsrremark = "";
	public String app_workstep = "";
	public String app_tcapid = "";
	public String app_hasappid = "";
	public String app_tel = "";
	public String app_order_date = "";
	public String app_privateremark;
	public String app_retremark1 = "";
}
