/*
 * Holds one selected item filled by sgyGetShuiGuanSelYZL, and can turn it back into JSON.
 */
package com.renvora.xml;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class singleShuiGuanSelYZL implements Serializable {
	private static final long serialVersionUID = -2487495974466534635L;
	public String id;
	public String app_itemid;
	public String app_parent;
	public String app_iteminfo;
	public String item_name;

	/**
	 * Writes only four fields: item_name is left out. A null field leaves its key out, because
	 * org.json removes a key that is put with null.
	 */
	public JSONObject toJsonObject() {
		JSONObject jRet = new JSONObject();
		try {
			jRet.put("id", this.id);
			jRet.put("app_itemid", this.app_itemid);
			jRet.put("app_parent", this.app_parent);
			jRet.put("app_iteminfo", this.app_iteminfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jRet;
	}
}
