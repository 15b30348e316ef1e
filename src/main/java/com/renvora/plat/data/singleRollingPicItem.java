/*
 * Serializable record for one rolling picture, with every field a string; it has the same nine
 * fields as the columns of the rollingpics table that DataBaseHelper creates.
 */
package com.renvora.plat.data;

import com.renvora.plat.dataopt.BaseSerializableData;

public class singleRollingPicItem extends BaseSerializableData {

	private static final long serialVersionUID = -979717953380158217L;
	public String id;
	public String areaid;
	public String softid;
	public String picpath;
	public String navtype;
	public String navurl;
	public String navtitle;
	public String navcontent;
	public String postdate;
}
