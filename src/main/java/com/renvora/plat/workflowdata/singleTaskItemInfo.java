/*
 * Serializable record of one task item's definition plus the user's pending answer: type and value
 * rules, the required flag, item_limitstep, and content holding the value still waiting to be
 * uploaded.
 */
package com.renvora.plat.workflowdata;

import com.renvora.plat.dataopt.BaseSerializableData;

/**
 * 任务的项目内容
 *
 */
public class singleTaskItemInfo extends BaseSerializableData {
	/**
	 * 任务的项目内容
	 */
	private static final long serialVersionUID = 4473560719604329687L;
	/**
	 * ID and parent start as null because they have no initializer; every other field starts as an
	 * empty string or "0".
	 */
	public String ID;
	/**父级的id*/
	public String parent;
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
	/**用户选择的值-可以为空， ，正常保存到事项缓存池WorkersField_IO内，外面的requires表示是否必须保存到缓存池·
	 * 0表示为保存；1表示直接可保存*/
	public String item_limitstep="0";
	/**相册的id*/
	public String dm="0";
	/** 上传的内容（分值、单选文本内容、任意选择的多选或单选id，比如12#13，图片以及附件则留空）。
	 * 这些值在被上传之后，将被删除，表示上传成功。 
	 * 在重新打开事项，与item_val（包含多选的所有列表id）做交叉匹配，多项之间用#分开，比如1#3，对多选和单选生效*/
	public String content="";
	/**交互的最后更新时间*/
	public String app_attachdate="";
}
