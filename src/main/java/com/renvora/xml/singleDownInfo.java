/*
 * Holds the name and path of one downloadable item.
 */
package com.renvora.xml;

import java.io.Serializable;

public class singleDownInfo implements Serializable {
	private static final long serialVersionUID = -6543288500389599134L;
	public String item_name;// 名称
	public String item_downurl;// 路径
}
