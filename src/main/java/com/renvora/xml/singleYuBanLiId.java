/*
 * Holds one new id as a string.
 */
package com.renvora.xml;

import java.io.Serializable;

public class singleYuBanLiId implements Serializable {
	private static final long serialVersionUID = 7581728944224128144L;
	public String new_YuBanLiId;
}
