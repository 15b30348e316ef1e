/*
 * Serializable record for one notification: public title, content and start-mode strings default
 * to empty, the id defaults to "1", and there is an optional string map.
 */
package com.renvora.faguanhudong;

import com.renvora.plat.dataopt.BaseSerializableData;

import java.util.HashMap;

public class single_notify_todisplay extends BaseSerializableData{
	private static final long serialVersionUID = 8667344914386499932L;

	public String NotifyID = "1"; 

	public HashMap<String, String> dataHashMap;
	
	public String NotifyTitle = "";
	public String NotifyContent = "";
	public String NotifyStartModel = "";
	
}
