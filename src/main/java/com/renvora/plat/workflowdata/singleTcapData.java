/*
 * Serializable record of one template, holding its name, group, type, class, workflow key, status,
 * detail and department id as public Strings.
 */
package com.renvora.plat.workflowdata;

import com.renvora.plat.dataopt.BaseSerializableData;

/**
 * 模板的数据结构
 *
 */
public class singleTcapData extends BaseSerializableData {

	private static final long serialVersionUID = -4917418767375102641L;
	/** 主键 **/
	public String ID = "0";
	/** 名称 **/
	public String tcap_name = "";
	/** 大类 **/
	public String tcap_group = "2";
	/** 类标签不一定有，如果空，则显示默认类别 **/
	public String tcap_type = "";
	/** 小类,用来对相关的任务实例进行维护，比如假期、加班等等，如果找不到即根据name规则，含有请假的为请假类，含加班的为加班类 **/
	public String tcap_class= "";
	/** 标识workflow的key */
	public String tcap_workflow = "";
	/** 状态 **/
	public String tcap_status = "";
	/**详细备注**/
	public String tcap_detail="";
	/** 部门ID */
	public String OrgId = "";	
	/**
	 * ID and dm default to "0" and tcap_group to "2"; the rest start empty.
	 */
	public String dm="0";
}
