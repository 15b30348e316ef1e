/*
 * Holds the type, load time, name, position and remark of one teaching file.
 */
package com.renvora.xml;

import java.io.Serializable;

public class singleTeachFileInfo implements Serializable {

	private static final long serialVersionUID = 8193379236172624012L;
	public String id;
	public String filetype;
	public String loadtime;
	public String filename;
	public String position;
	public String remark;
}
