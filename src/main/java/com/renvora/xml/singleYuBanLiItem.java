/*
 * Holds one item with its name, type, workflow, status and detail.
 */
package com.renvora.xml;

import java.io.Serializable;

public class singleYuBanLiItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String tcap_name;
	public String tcap_type;
	public String tcap_workflow;
	public String tcap_status;
	public String tcap_detail;
}
