package com.renvora.plat.dataopt;

/**
 * 漏征企业信息，由 sgyPostOmitCompanyInfo 上报。
 */
public class singleOmitCompanyInfo extends BaseSerializableData {

	private static final long serialVersionUID = 4310285473620917741L;

	public String company_name = "";//企业名称
	public String omittype = "";//漏征类型
	public String company_address = "";//企业地址
	public String faren_name = "";//法人姓名
	public String faren_phone = "";//法人电话
	/**
	 * Coordinates are Strings, so toJsonObject sends them as JSON strings, not numbers.
	 */
	public String sgy_lng = "";//经度
	public String sgy_lat = "";//纬度
	public String remark = "";//备注
}
