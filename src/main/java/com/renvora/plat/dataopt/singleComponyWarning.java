/*
 * Holds one enterprise warning record as String fields only, so fromJson fills each one with
 * optString and toJsonObject writes them all back. A field whose name differs from its JSON key
 * silently keeps "" or its previous value.
 */
package com.renvora.plat.dataopt;

/**
 * 企业预警信息，字段名与 sgy_get_warning 返回的键一致。
 */
public class singleComponyWarning extends BaseSerializableData {

	private static final long serialVersionUID = -5170236548391726845L;

	public String warning_id = "";
	public String companytaxcode = "";
	public String company_name = "";
	public String warningtime = "";
	public String IndexSmallClass = "";
	public String indexclass = "";
	public String Indexname = "";
	public String frequency = "";
	public String weightvalue = "";
	public String warningscore = "";
	public String warningcount = "";
	public String warningclass = "";
	public String warningalertstate = "";
	public String warningassessmentstate = "";
	public String warningprojectstate = "";
	public String warningassessstate = "";
	public String mark_type = "";
}
