/*
 * Holds the id and name of one teaching type.
 */
package com.renvora.xml;

import java.io.Serializable;

public class singleTeachTypeInfo implements Serializable {
	private static final long serialVersionUID = -3063771244675041219L;
	public String id;
	public String name;
}
