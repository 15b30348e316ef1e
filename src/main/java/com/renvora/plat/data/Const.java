package com.renvora.plat.data;

import com.renvora.plat.dataopt.fm_single_userinfo_Data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Const  {

	/**
	 * The one server-address setting: the system property server.host where it is set (the tests and
	 * the start command point it at the server stand-in on this machine), else the address the code gives.
	 */
	public static String host(String given) {
		return System.getProperty("server.host", given);
	}
 
	public static String version = "1.7";
	public static String strAppId= "A00001";
	
	/**
	 * Starts empty and must be set before InitData is called, otherwise the interface URLs are
	 * only relative paths.
	 */
	public static String SERVER_ADDR="";  
	
	public static int HEARTBEAT_TIME=1;
	
	public static int SOCKETRECONNECT_TIME=3;
	
	public static String BASE_URL = "";
	
	public static int SERVER_PORT = 10005; 
	 
	public static String imageDir = "/phoneshuigyimg";
	
	public static HashMap<String, String> sysConfigMap = new HashMap<String, String>();
	
	public static String strUserID = "0";
	
	public static fm_single_userinfo_Data curUserInfo = new fm_single_userinfo_Data();
	
	public static int iTimeWuCha = 6000;
	
	public static int RETRYCOUNT = 3;
	
	
	/**
	 * These URLs are built once at class load while BASE_URL is still empty; InitData rebuilds all
	 * of them.
	 */
	public static String JSON_INTERFACE_URL_FORSGY = BASE_URL + "/Interface/sgydatainterface.ashx";
	public static String JSON_INTERFACE_URL = BASE_URL + "/Interface/sgydatainterface.ashx";
	/**
	 * Rebuilt by InitData from the current BASE_URL.
	 */
	public static String JSON_ZIXUN_URL = BASE_URL + "/Interface/nsrdatainterface.ashx";
	public static String LOCAL_NOTIFY_READ_URL = BASE_URL + "/interface/readlocalnotify.aspx";
	public static String JSON_DATA_INTERFACE_URL = BASE_URL + "/interface/jsoninterface.ashx";
	public static String DACJ_ATTACH_URL = BASE_URL + "/upFiles/";
	
	
	public static int iSocketBufferSize = 8196;
	 
	public static String UPLOAD_SERVER_IP = host("203.0.113.35");

	public static Integer UPLOAD_SERVER_PORT = 9033;
	 
	public static List<String> BD_Listend_channels = new ArrayList<String>();
	
	// 按当前 BASE_URL 重新生成各接口地址
	public static void InitData(){
		JSON_INTERFACE_URL_FORSGY = BASE_URL + "/Interface/sgydatainterface.ashx";
		JSON_INTERFACE_URL = BASE_URL + "/Interface/sgydatainterface.ashx";
		JSON_ZIXUN_URL = BASE_URL + "/Interface/nsrdatainterface.ashx";
		LOCAL_NOTIFY_READ_URL = BASE_URL + "/interface/readlocalnotify.aspx";
		JSON_DATA_INTERFACE_URL = BASE_URL + "/interface/jsoninterface.ashx";
		DACJ_ATTACH_URL = BASE_URL + "/upFiles/";
	}
}
