/*
 * Serializable record describing one file, such as an image, with its name, alias, download url,
 * thumbnail settings and owner ids, all held as public Strings.
 */
package com.renvora.plat.workflowdata;

import com.renvora.plat.dataopt.BaseSerializableData;

/**
 * 文件结构，一张图片也是一个文件
 *
 */
public class singleRemoteAttacheData extends BaseSerializableData {
	private static final long serialVersionUID = -8871469436269830588L;
	
	/**
	 * id, groid, app_itemid, dm and the two size fields default to "0"; all the rest start empty.
	 */
	public String id="0";
	public String groid="0";
	public String app_itemid="0";
	public String omitid="";
	public String comid="";	
	//文件名字
	public String attachfilename="";
	//附件别称
	public String customname="";
	//文件下载url
	public String attachurl="";
	//是否有缩略图？1为有缩略图；2为没有的
	public String hasfilesize="0";
	//0不保存缩略图，其他值表示缩略图长宽依次值
	public String filesize="0";
	public String postdate="";
	public String dm="0";
	public String remark="";	
	public String uid="";
	public String appid="";
	public String fullStringPath="";
}
