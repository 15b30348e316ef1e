/*
 * Serializable record of one app entry, with each data field kept as a String and the id, index
 * and flag fields defaulting to "0" rather than null.
 */
package com.renvora.plat.dataopt;

/**
 * 单个应用信息
 *
 */
public class single_app_info extends BaseSerializableData {

    /**
     * Changing this value makes previously serialized objects fail to deserialize.
     */
    private static final long serialVersionUID = -6827034972275442238L;
    public String id = "0";
    public String modelclass = "";//所属区域
    public String modeltitle = "";//名称
    public String modelicon = "";//图标
    public String modelindex = "0";//索引号
    public String modelgroup = "0";//系统内部使用，用于标注是否需要显示
    public String isshown = "0";//是否显示在前台
    public String isread = "0";//是否已读，0-未读
}
