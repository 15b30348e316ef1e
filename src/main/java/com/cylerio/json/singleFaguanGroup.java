/*
 * Holds one judge group's id and name as parsed by getFaGuanGroupsJson.
 */
package com.cylerio.json;

import java.io.Serializable;

/**
 * 法官分组
 */
public class singleFaguanGroup implements Serializable {
    private static final long serialVersionUID = -7344420149529857147L;
    public String group_id;
    public String group_name;
}
