/*
 * Serializable record of one user organization, holding its names and numbers, server and socket
 * settings, contact text and location, with each data field a String left null until set.
 */
package com.renvora.plat.dataopt;

/**
 * 用户单位实体信息
 *
 */
public class single_area_data extends BaseSerializableData {


    private static final long serialVersionUID = 1055934257976758249L;
    public String OrganizationId; //城管单位编号
    public String areaname;
    public String aid;
    public String id;
    public String OrganizationName;
    public String OrganizationNo;
    public String paidui;
    public String remark;
    public String url;
    public String calist;
    public String contactus;
    public String socketip;
    public String socketport;
    public String address;
    /**
     * Coordinates are kept as strings, so numeric use needs a null check and parsing.
     */
    public String lng;
    public String lat;
    public String addrinfo;


}
