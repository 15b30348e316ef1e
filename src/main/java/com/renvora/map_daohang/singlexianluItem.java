/*
 * Serializable step of a route: its text and a type tag.
 */
package com.renvora.map_daohang;

import java.io.Serializable;

public class singlexianluItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String  neirong;
	public String leixing;
}
