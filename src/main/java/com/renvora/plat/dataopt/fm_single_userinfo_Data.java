package com.renvora.plat.dataopt;

/**
 * Holds the logged-in user's profile. Fields without an initialiser stay null until they are
 * assigned.
 */
public class fm_single_userinfo_Data extends BaseSerializableData{
    private static final long serialVersionUID = 1245217556809176905L;

    public String UserId = "0";//系统中用户唯一标识
    public String UserNo;
    public String UserName;
    public String UserGroupId;//用户类型Id
    public String RoleId;		//用户角色 1系统管理员，2普通用户
    public String department_id;		//所属单位id
    public String shortphone;	//分机号
    public String Gender;	//用户性别1男,2女
    public String Title;	//用户头像
    public String Address;	//用户地址
    public String Telephone;	//固定用户电话
    public String Mobile;		//用户手机号
    public String QQ;	//用户qq账号
    public String Email;			//用户电子邮箱
    public String Question;	//寻回密码问题
    public String Answer;		//寻回密码答案
    public String Remark;		//系统中用户的备注说明
    public String Status;		//账号状态
    public String DeleteMark;	//账号删除标志 0未删除1已删除
    public String CreateUserName;	//创建该用户账号的人员名称
    public String CreateUserId;	//创建该用户账号的人员id
    /**
     * Sent as "userarea" by most request classes through Const.curUserInfo.
     */
    public String OrganizationId;	//字符类型+数字类型 当前登录用户的组织id
    public String CreateTime;	//创建账号时间
    public String ModifyUserName;	//最后修改用户账号的人员名称
    public String ModifyUserId;	//最后修改用户账号的人员id
    public String ModifyTime;		//最后一次修改日期
    public String AllowDelete;	//账号是否可删除 0不可删除1可删除
    public String UserAccount = "";//系统中用户的登录账号
    public String Password;	//系统中用户的登录密码
    public String Theme;			//系统样式
    public String phoneserialnumber;//imei
    public String simserialnumber;
    public String deviceid;
    public String style = "1";//0:用户 1：单位
    public String name;//用户全名
    public String area_id;
    public String picurl;
    public String pic_urlyuan;
    public String type;//1:备勤， 2：抽查
    public String is_zhuanjia = "0";//是否为专家，1：专家，0：非专家
    public String viewkqreport = "0";//是否显示考勤统计,1:显示
    public String roleinfo;//用户的权限列表
    /**
     * Stays "0" when neither list applies.
     */
    public String chaosong_type = "0";//抄送的类型:	1:上报关注列表,2:下达关注列表
    public String company_id = "0";//企业id

    public String ordergrade;//职务级别
}
