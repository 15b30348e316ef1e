package com.renvora.tongxunlu;

import java.io.Serializable;

/**
 * 自定义分组里的一个成员（sgy_contact_two 返回的 contacts[]，本地表 sgy_address_datas 关联 userinfo）。
 * pid 是所在分组的 id，tuid 是成员的用户 id。字段默认为空串，详情页直接对号码调用 equals。
 */
public class customContact implements Serializable {

	private static final long serialVersionUID = 4361927805163392217L;
	/**
	 * Defaults are "" rather than null, so equals can be called on any field of a contact built
	 * without server data.
	 */
	public String id = "";
	public String pid = "";				//分组id
	public String tuid = "";			//用户id
	public String name = "";
	public String phone = "";
	public String shortphone = "";
	public String thirdphone = "";
	public String department_id = "";
	public String zhifa_number = "";	//执法证号（服务器键 number）
	public String email = "";
	public String ordergrade = "";

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
