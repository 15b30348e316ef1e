package com.renvora.plat.workflowdata;

import com.renvora.plat.dataopt.BaseSerializableData;

/**
 * 这个是单个的交易申请的列表主项 这里的单独指的tcap_application一条数据
 * 
 */
public class single_tcap_application extends BaseSerializableData {

	/**
	 * All fields start empty except app_flowstep ("4", just launched) and app_parent ("0", not run
	 * immediately), so a new object already describes a freshly launched application.
	 */
	private static final long serialVersionUID = 3437927253267413673L;

	/** 主键 */
	public String ID = "";
	/** 申请的用户ID */
	public String app_userid = "";
	/** 申请的事项模板ID */
	public String app_tcapid = "";
	/** 纳税户ID */
	public String app_comid = "";
	/** 已节点状态，默认为4：刚发起 */ 
	public String app_flowstep = "4";
	/** 记录操作流程的id */
	public String app_workstep = "";
	/**记录工作流程上一步的目标**/
	public String app_workprevtarget="";
	/** 当前进行中的目标id，比如545_2024表示二级组长校正中，当这个设置后，下面的targetgroup会清空*/
	public String app_worktarget = "";
	/** 发起申请的时候，将流程转至目标组来处理这个申请，处理完成后，这个就复空，app_workstep更新为
	 * 正确的值，表示转移到后期。
	 * 组长表示为：0：不知道这个目标组是谁？2：请一级组长处理；3：需要二级组长来处理；即555_0通知一级组长处理，555_1需要二级组长来处理*/
	public String app_worktargetgroup = "";

	/** 发起申请的日期时间 */
	public String app_date = "";
	/** 最后更新的日期时间 */
	public String app_lastupdate = "";
	/**
	 * 预约日期。
	 */
	public String app_order_date = "";
	/**
	 * 预约日期1。
	 */
	public String app_order_date1 = "";
	/** 当前状态 待定 */
	public String app_status = "";
	/** 当前申请人的联系电话 */
	public String app_tel = "";
	/** 纳税人反馈的内容 */
	public String app_nsrremark = "";
	/** 纳税人反馈的内容 */
	public String app_nsrremark1 = "";
	/** 地税局互动反馈与要求内容 */
	public String app_retremark = "";
	/** 地税局互动反馈与要求内容 */
	public String app_retremark1 = "";
	/** 地税局互动反馈与要求内容 */
	public String app_privateremark = "";
	/** 现场管理处理的内容，形如p1,p2,p3,p4（如果为空不采纳） */
	public String app_sceneremark = "";
	/** 是否上报到上一级，0表示不上报；1表示可以上报 */
	public String app_isuploc = "";
	/** 是否有效，0表示无效；1表示处理完结的处理好的 */
	public String app_isassess = "";
	/** 部门ID */
	public String dm = "";
	/**事项的名称**/
	public String app_title="";
	/**事项的主要描述内容**/
	public String app_content="";
	/**对应自加中任务栏的id，方便自动分配个人名下**/
	public String app_fromsgyid="";
	/**办事流程发起人名称**/
	public String appusername="";
	/**负责人名称**/
	public String workername="";
	/**办事流程名称**/
	public String tcap_name="";
	/**立即执行：0：不需要 1：立即执行
	 * 流水线：>0：现在的步骤 -1：当前流程执行完毕*/
	public String app_parent="0";
	/**办事备注**/
	public String tcap_detail="";
	/**
	 * The schedule fields default to empty, which is none of the listed cycletype codes 0 to 4.
	 */
	public String cycletype="";//0表示不重复，1天，2每周，3每月，4每年
	public String weeks="";//周日，周一，周二,周三，周四，周五，周六
	public String endmonth="";//截止月
	public String endday="";//截止日
	public String endtime="";//截止时间点
	public String enddate="";//任务的截止时间
	public String taskcounts="";//总的任务数量
}
