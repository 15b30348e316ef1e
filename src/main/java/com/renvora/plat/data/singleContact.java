/*
 * Holds one address-book contact as public String fields that default to "" rather than null, plus
 * a selection flag. It is Serializable, so it can be put into Intent extras or Bundles.
 */
package com.renvora.plat.data;

import java.io.Serializable;

/**
 * 通讯录中的一个联系人（本地表 userinfo 的一行）。
 */
public class singleContact implements Serializable {

	private static final long serialVersionUID = -3385722408265135476L;

	public String id = "";
	public String name = "";
	public String phone = "";//手机
	public String shortphone = "";//短号
	public String thirdphone = "";//第三个号码
	public String email = "";
	public String department_id = "";//所属科室id
	public String department_name = "";//所属科室名称
	public String ordergrade = "";//排序
	public String zhifa_number = "";//执法证号
	public boolean bselect_flag = false;//是否被选中

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
