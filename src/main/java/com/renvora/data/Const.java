/*
 * Holds the server endpoints and the session values shared across the app. Each endpoint string is
 * built once at class load by joining a scheme, a host from com.renvora.plat.data.Const.host, a
 * port and a path. URLs on the first host use port 8100, and the two on the second host use port
 * 12000. The non-final statics act as process-wide state that any class can read or overwrite. The
 * request classes in this package read strAppId, strUserID and urlhead1 when they build and send
 * their XML.
 */
package com.renvora.data;

import com.renvora.plat.dataopt.fm_single_userinfo_Data;
import com.renvora.video.single_chatroom_data;

import java.util.Timer;

public class Const {


    	public static final String    BASE_URL      = "http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100";
    	public static final String    SERVER_ADDR      = com.renvora.plat.data.Const.host("203.0.113.10");;
    
        public static final String    JSON_INTERFACE_URL      = "http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/interface/interfacejson.aspx";
        public static final String    JSON_INTERFACE_URL_FORSGY      = "http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/interface/nsrinterfacejson.aspx";
    
        public static final String    JSON_FAGUAN_URL      = "http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/Interface/nsrdatainterface.ashx";
        
        public static final String    JSON_INTERFACE_URL_FORSGY_PICS      = "http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/interface/zgyinterface.aspx";
    
        public static final String    JSON_INTERFACE_URL_ITEMUP      = "http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/interface/tcapapplicationpost.aspx";
        public static final String    LOCAL_NOTIFY_READ_Datail      = "http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/interface/readnotifyresult.aspx";
        public static final String    WORKFLOWLIUCHENG                  = "http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/reporthtml/workflowliucheng.aspx";
    
        /**
         * This is the default POST endpoint. CuiBanData, GetNewNotify, LoginData, MydData and
         * NewRegister copy it into their own URL field, which callers can then overwrite per
         * object.
         */
        public static final String    urlhead1      = "http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/interface/interface.aspx";
        public static final String    HTTP_GET_TOPNEWS_CONTENT = "http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/interface/rollingread.aspx";
        public static final String    urlnoticeAttach_Url                  = "http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100/interface/postnotifyfile.aspx";
    
        public static final int    SERVER_PORT      = 9032;

        public static final String    VIDEOIP      = com.renvora.plat.data.Const.host("203.0.113.10");
        public static final int    VIDEO_PORT      = 8906;

  /**
   * Sent as the appid element in every request those classes serialize.
   */
  public static final String    strAppId = "A00002";
  public static final int RoomID=2;
  /**
   * The upload host and port are not final, so they can be reassigned at runtime, unlike the
   * endpoint strings above.
   */
  public static String UPLOAD_SERVER_IP   = com.renvora.plat.data.Const.host("203.0.113.10");
    public static Integer UPLOAD_SERVER_PORT = 8101;

    public static int iSocketBufferSize = 8196;
    /**
     * Starts as "0". CuiBanData, GetNewNotify and MydData send whatever value it holds when they
     * serialize, so requests built before it is set carry "0".
     */
    public static String strUserID = "0";
    public static String strAreaId = "1";
    public static int nNewsCount = 0;
    public static final String version = "1.4";
    public static int nIsZiXunFlag = 0;
    public static String strWriteNoteId = "0";
    public static int nZiXunCount = 0;
    /**
     * Integer arithmetic: 60 * 24 * 2 = 2880, and 2880 / 10 = 288 with no remainder.
     */
    public static int nMaxZiXunCountTime = 60 * 24 * 2 / 10;
    public static String strZhuanGuanYuanId = "0";
    public static String strUserPhone = "";
    public static String strCompanyId = "0";
    public static String strRegGrade = "0";
    public static String strCurrentdialogId = "";
    public static String strlastlogin="";
    /**
     * Created once at class load and shared by every reader. The same instance stays until some
     * code assigns a new one.
     */
    public static single_chatroom_data Roomuser=new single_chatroom_data();

    public static final int nImageNews = 1;
    public static final int nNewsList = 2;
    public static final int nNotify = 3;
    public static final int NOTIFY_KEEPIN = 10;
    public static final int writeNotifyId = 14;
    public static final int NotifyId = 12;

    public static final String    ZhangqiuBASE_URL      = "http://" + com.renvora.plat.data.Const.host("203.0.113.20") + ":12000";

    public static  boolean accede =false;
    /**
     * Stays null until some code assigns a timer, so anything that cancels it must check for null
     * first.
     */
    public static Timer mygHeartTimer = null;
    public static String    Zhangqiuurlhead_Json      = "http://" + com.renvora.plat.data.Const.host("203.0.113.20") + ":12000/interface/datainterface.aspx";
    public static fm_single_userinfo_Data curUserInfo = new fm_single_userinfo_Data();
    public static int nIsYuBanLiFlag = 0;

    public static int PUSH_TYPE = 1;

}
