/*
 * Holds one sub-item along with state used on the client side. arrImages starts as null rather
 * than an empty list, so code that adds images must create it first. The three flags all start
 * false.
 */
package com.renvora.xml;

import java.io.Serializable;
import java.util.ArrayList;

public class singleYuBanLiSubItem implements Serializable {
	private static final long serialVersionUID = -5288957317637416681L;
	public String id;
	public String parentid;
	public String item_type;
	public String item_name;
	public String item_downurl;
	public String item_requires;
	public String item_status;
	public ArrayList<String> arrImages = null;
	public boolean bCheckFlag = false;
	public boolean bHasCommited = false;
	public boolean bHasChanged = false;
}
