/*
 * Serializable record for one notice: id, title, content and content URL, sender, send date, and
 * the counts of recipients, views and downloads.
 */
package com.renvora.plat.data;

import com.renvora.plat.dataopt.BaseSerializableData;

public class singleNoticeInfo extends BaseSerializableData {

	private static final long serialVersionUID = -8580009950167856899L;
	
	public int nid;
	public String titleString;
	public String contentString;
	public String contentUrlString;
	public String uid;
	public String senddate;
	public int sendingcount;
	public int havelookcount;
	public int downcount;
	
}
