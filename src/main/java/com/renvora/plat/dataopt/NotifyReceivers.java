/*
 * Carries two id-to-name maps of selected receivers between screens. Both start as empty maps, and
 * being Serializable lets the object go into an Intent extra.
 */
package com.renvora.plat.dataopt;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 选中的接收人，在通讯录选择界面与流程界面之间以 "receivers" 传递。
 * 两个表均为 id -> 名称。
 */
public class NotifyReceivers implements Serializable {

	private static final long serialVersionUID = -2934507618253421870L;

	public HashMap<String, String> SelectedCompanys = new HashMap<String, String>();//选中的人员
	public HashMap<String, String> Selectedneiburenyaun = new HashMap<String, String>();//选中的内部人员
}
