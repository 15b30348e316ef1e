/*
 * Serializable place record read from the "data" extra by MapActivity_onlymap, which uses name as
 * the title and parses lat and lng as numbers.
 */
package com.renvora.plat.map_daohang;

import com.renvora.plat.dataopt.BaseSerializableData;

public class singlelocationData extends BaseSerializableData
{
    private static final long serialVersionUID = -4216802695179163242L;
    public String id = "";
    public String name = "";
    public String phone = "";
    public String address = "";
    public String remark = "";
    public String type = "bus";
    public String lng = "";
    public String lat = "";
}
