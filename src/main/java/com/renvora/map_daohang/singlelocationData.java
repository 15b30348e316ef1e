/*
 * Serializable record for one map location. Each field is a string that defaults to empty, type
 * defaults to "bus", and the coordinates are kept as text.
 */
package com.renvora.map_daohang;

import com.renvora.plat.dataopt.BaseSerializableData;

public class singlelocationData extends BaseSerializableData
	{
		private static final long serialVersionUID = -4216802695179163242L;
		public String id = "";
		public String name = "";
		public String phone = "";
		public String address = "";
		public String remark = "";
		public String type = "bus"; // 类型
		public String lng = ""; //经度
		public String lat = "";// 纬度
	}
