/*
 * Serializable row for one collected record: the group and company ids and names, an attachment's
 * name and address, a remark, and the posting user and date.
 */
package com.renvora.workflow;

import com.renvora.plat.dataopt.BaseSerializableData;

public class singleRemoteJichaData  extends BaseSerializableData{
	
	/**
	 * 档册基础数据
	 */
	private static final long serialVersionUID = 2878005014587157160L;
	public String id="0";
	public String groid="0";
    public String comid="0";

	public String groupname="";
    public String comname="";

    public String attachfilename="";
    public String attachurl="";




    public String customname="";
    public String remark="";       //备注
    public String uid="0";
    public String uname="";        //用户姓名
    /**
     * This field has no default, so it stays null until it is set.
     */
    public String postdate;

}
