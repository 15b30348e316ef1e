/*
 * Serializable record of one task item together with its answer data: definition fields such as
 * name, type, value rules and required flag, plus the app_ fields holding the submitted content,
 * attachment paths and times.
 */
package com.renvora.plat.workflowdata;

import com.renvora.plat.dataopt.BaseSerializableData;

public class singleTaskItemDataInfo extends BaseSerializableData {
	/**
	 * 任务的项目内容
	 */
	private static final long serialVersionUID = 1220088134959870455L;
	/**
	 * ID and app_parent have no initializer and so start as null, unlike the other fields, which
	 * start empty or as "0"; check them before use.
	 */
	public String ID;
	/** 事项的父级**/
	public String app_parent;
	/**事项名称*/
	public String item_name="";
	/**事项备注*/
	public String item_remark="";
	/**0:浮点；1:字符串，默认为空；2:关联数字到表customfield中字段名称为WorkersField_groupid
	 * 3为附件，一个附件；4：为数字框，纯数字；5：为图片；6为任意选择的单选，多个选项用#分隔，比如1#2#3等等，表责将选中的项值，放到WorkersField.app_itemval中(1,2,3)*/
	public String item_type="";
	/**2为多选的复选框，打开图片和备注框图标，一个资源的时候，直接选择资源，多个资源弹出列表多选；图片资源、录像、附件*/
	public String item_type_res="";
	/**下载的路径*/
	public String item_downurl="";
	/**是否必填1：非空，默认为空*/
	public String item_requires="";
	/**事项状态*/
	public String item_status="";
	/**如果是浮点，则给出上限、下限；如果是选框时，出那些复选项*/
	public String item_val="";
	/**相册的id*/
	public String dm="0";
	/**子项的id*/
	public String item_id="";
	/**中项文件名*/
	public String app_attachfilename="";
	/**事项的显示内容*/
	public String app_content="";
	/**事项的数据结果,比如回复的数字、勾选的项目、附件的id等等，
	 * 0:浮点；1:字符串；2:多选项单选条目；3:附件；4:图片；5:数字框；
	 * */
	public String app_attachtype="";
	/**事项的项id**/
	public String app_itemid="";
	/**事项的父级id**/
	public String item_parent="";
	/**附件的路径url*/
	public String app_attachpath="";
	/**附件更新时间*/
	public String app_attachdate="";
	/**图片缩略图url**/
	public String app_attachthumburl="";
	/**文件完整URl**/
	public String app_attachurl="";	
}
