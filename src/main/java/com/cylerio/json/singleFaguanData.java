/*
 * Holds one judge as parsed from the judge list response, with all values kept as strings.
 */
package com.cylerio.json;

import java.io.Serializable;

/**
 * 法官列表
 */
public class singleFaguanData implements Serializable {
    private static final long serialVersionUID = -7344420149529857147L;
    public String faguan_id;

    public String faguan_headurl;
    public String faguan_name;
    public String faguan_jianjie;
    public String faguan_url;
    public String faguan_phone;


    /**
     * These fields take the same-named keys of each result element in getFaGuanListJson.
     */
    public String uid;
    public String introduce;
    public String detail;
    public String isjudge;
    public String department_id;
    public String picurl;
    public String phone;
    public String shortphone;


}
