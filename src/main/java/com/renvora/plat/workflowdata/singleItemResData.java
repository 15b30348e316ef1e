/*
 * Serializable record of one item resource row; id, item_type, item_name and dm default to "0",
 * and item_value defaults to empty.
 */
package com.renvora.plat.workflowdata;

import com.renvora.plat.dataopt.BaseSerializableData;

/**
 * 本地附件结构
 * 这里指 _item_res表的结构
 *
 */
public class singleItemResData extends BaseSerializableData {
	
	private static final long serialVersionUID = -7478601214049973144L;
	/**附件id**/
	public String id="0";
	public String item_type="0";
	public String item_name="0";
	public String item_value="";
	public String dm="0";

}
