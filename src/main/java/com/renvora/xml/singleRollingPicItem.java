/*
 * Holds one rolling picture entry: title, type, picture path, link and content, plus ids and a
 * post date, all as strings.
 */
package com.renvora.xml;

import java.io.Serializable;

/**
 * 滚动图片控件的item
 *
 */
public class singleRollingPicItem implements Serializable{

	
	private static final long serialVersionUID = -979717953380158217L;
	
	public String id;
	public String navtitle;
	public String navtype;
	public String picpath;
	public String navurl;
	public String navcontent;
	public String softid;
	public String areaid;
	public String postdate;

}
