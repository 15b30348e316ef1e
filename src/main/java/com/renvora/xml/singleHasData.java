/*
 * Holds one item id with its content and attachment address.
 */
package com.renvora.xml;

import java.io.Serializable;

public class singleHasData implements Serializable {

	private static final long serialVersionUID = -7344420149529857147L;
	public String app_itemid;
	public String app_content;
	public String app_attachurl;
}
