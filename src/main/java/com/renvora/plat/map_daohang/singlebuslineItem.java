package com.renvora.plat.map_daohang;

import java.io.Serializable;

/**
 * Bus route summary. The int fields exist only for ranking in buslineAdatpter.
 */
public class singlebuslineItem implements Serializable{

    private static final long serialVersionUID = 1L;
    public String xianluid;	    //编 号
    public String shijian; 	    //时长
    public String changdu;		 //路 程
    public String xianlu; 	     //路线详情
    public int buxingchangdu;	 //步行路程
    public int shijian_int;	 //时间
}
