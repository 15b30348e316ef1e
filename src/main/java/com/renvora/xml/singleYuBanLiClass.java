/*
 * Holds the id and name of one class.
 */
package com.renvora.xml;

import java.io.Serializable;

public class singleYuBanLiClass implements Serializable {
	private static final long serialVersionUID = 8077204789266593674L;
	public String classid;
	public String classname;
}
