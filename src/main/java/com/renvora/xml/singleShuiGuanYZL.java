/*
 * Holds one required item filled by sgyGetShuiGuanYuanZL: id, parent, name and remark.
 */
package com.renvora.xml;

import java.io.Serializable;

public class singleShuiGuanYZL implements Serializable
{
	private static final long serialVersionUID = -2487495974466534635L;
	public String id;
	public String parent;
	public String item_name;
	public String item_remark;
}
