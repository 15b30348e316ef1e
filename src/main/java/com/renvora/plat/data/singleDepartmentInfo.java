/*
 * Groups one department record with the contacts under it. childrenItems starts as an empty list,
 * while AllContact stays null until something assigns it. Being Serializable, with Serializable
 * singleContact elements, it can be passed in a Bundle together with its lists.
 */
package com.renvora.plat.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录中的一个科室（本地表 keshiinfo 的一行）及其下的联系人。
 */
public class singleDepartmentInfo implements Serializable {

	private static final long serialVersionUID = 7826450211947369051L;

	public String id = "";
	public String name = "";
	public String tel_num = "";//科室电话
	public String area_id = "";//所属地区
	public String ispublic = "";//是否公开
	public String ordergrade = "";//排序
	public String contactcount = "";//人数
	public String xuanzhong = "";//"1"：整个科室被选中
	public ArrayList<singleContact> AllContact;//选择时使用的全部联系人，没有时为 null
	public List<singleContact> childrenItems = new ArrayList<singleContact>();

	public singleDepartmentInfo() {
	}

	public singleDepartmentInfo(String id, String name, List<singleContact> childrenItems) {
		this.id = id;
		this.name = name;
		// The list is stored by reference, not copied, so later changes to the caller's list show
		// here; passing null replaces the default empty list.
		this.childrenItems = childrenItems;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<singleContact> getChildrenItems() {
		return childrenItems;
	}
}
