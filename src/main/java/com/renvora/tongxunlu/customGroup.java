/*
 * A serializable address-book group holding its id, owner, name, memo and member list. The
 * no-argument constructor starts with empty strings and an empty list; the three-argument one sets
 * id, name and members only.
 */
package com.renvora.tongxunlu;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户自己的通讯录分组（sgy_contact_two 返回的 keshi[]，本地表 sgy_address_group）。
 * 服务器的 addressgroup 存在 name 里；childrenItems 是该组的成员。
 */
public class customGroup implements Serializable {

	private static final long serialVersionUID = -6529830841027742963L;
	public String id = "";
	public String uid = "";		//分组所属用户
	public String name = "";	//分组名称
	public String memo = "";
	private List<customContact> childrenItems = new ArrayList<customContact>();

	public customGroup() {
	}

	public customGroup(String id, String name, List<customContact> childrenItems) {
		this.id = id;
		this.name = name;
		// The caller's list itself is kept, so later changes through either reference are shared,
		// and passing null makes getChildrenItems return null.
		this.childrenItems = childrenItems;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<customContact> getChildrenItems() {
		return childrenItems;
	}
}
