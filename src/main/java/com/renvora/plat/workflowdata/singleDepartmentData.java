/*
 * Plain serializable record of one department, stored as public String fields with no methods,
 * covering its parent id, phone numbers, create and modify details and sort order.
 */
package com.renvora.plat.workflowdata;

import com.renvora.plat.dataopt.BaseSerializableData;

/**
 * 部门单条信息
 *
 */
public class singleDepartmentData extends BaseSerializableData {
	private static final long serialVersionUID = 8333938036590952682L;
	/**
	 * id starts as "0" while every other field starts empty, so an unfilled record still carries a
	 * zero id.
	 */
	public String id="0";
	public String OrganizationId="";
	public String OrganizationNo="";
	public String OrganizationName="";
	public String ParentId="";
	public String Manager="";
	public String AssistantManager="";
	public String InnerPhone="";
	public String OuterPhone="";
	public String Fax="";
	public String PostCode="";
	public String Address="";
	public String Remark="";
	public String SortCode="";
	public String AllowDelete="";
	public String DeleteMark="";
	public String CreateTime="";
	public String CreateUserId="";
	public String CreateUserName="";
	public String ModifyTime="";
	public String ModifyUserId="";
	public String ModifyUserName="";	
	public String name="";
	public String shortname="";
	public String tel_num="";
	public String area_id="";
	public String dm="";	
	public String ispublic="";	
	public String ordergrade="";
}
