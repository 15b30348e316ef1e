/*
 * Serializable record for one group: an id, a name and a dm code, with "0" and empty defaults.
 */
package com.renvora.workflow;

import com.renvora.plat.dataopt.BaseSerializableData;

public class singleCjGroup extends BaseSerializableData {


	/**
	 * 部门信息
	 */
	private static final long serialVersionUID = 4310725517129114799L;

	public String id = "0";
	public String name = "";
	public String dm = "";

}
