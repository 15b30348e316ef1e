/*
 * One route step: leixing picks the row icon and neirong supplies its text.
 */
package com.renvora.plat.map_daohang;

import java.io.Serializable;

public class singlexianluItem implements Serializable{

    private static final long serialVersionUID = 1L;
    public String leixing; 	    //路线 类型
    public String neirong;		    //路线 详细
}
