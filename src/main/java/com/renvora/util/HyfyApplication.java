/*
 * Restores the saved user session and sets server settings when the application process starts.
 * onCreate may start Baidu push, then initUserData copies stored user info into both the app and
 * platform Const classes and starts background services. After that, the map SDK is initialized,
 * the static context and instance are stored, and initGlobalData fills in the platform's server
 * constants.
 */
package com.renvora.util;

import android.content.Context;
import android.content.Intent;

import com.baidu.mapapi.SDKInitializer;
import com.renvora.data.Const;
import com.renvora.plat.data.BaseDao;
import com.renvora.plat.data.GlobalData;
import com.renvora.plat.dataopt.fm_single_userinfo_Data;
import com.renvora.plat.service.YxSocketService;
import com.renvora.plat.util.CwdtApplication;
import com.renvora.service.notifyService;

public class HyfyApplication extends CwdtApplication {

	public final String PREF_USERNAME = "username";
	public boolean m_bKeyRight = true;
	
	private static final String TAG = null;
	public static String currentUserNick = "";
	public static Context applicationContext;
	private static HyfyApplication instance;
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		//初始化百度推送
		if(Const.PUSH_TYPE==1){
		    initBaiduPush();
		}
		
		initUserData();
		
        SDKInitializer.initialize(this);
        applicationContext = this;
        instance = this;
        initGlobalData();
	}
	
	//从存储中，恢复用户信息
	private void initUserData(){
		try {
			BaseDao.getDataBase(this);
			
			fm_single_userinfo_Data uInfo = null;
			uInfo = new fm_single_userinfo_Data();
			// Any exception from reading or parsing stored data ends the method early and skips
			// every step below, including starting the notify service.
			uInfo.fromJsonStr(GlobalData.getSharedData("userinfo").toString());
			com.renvora.plat.data.Const.curUserInfo = uInfo;
			
			// The app and platform Const classes share the same user object and user ID.
			Const.curUserInfo = uInfo;
			Const.strUserID = Const.curUserInfo.UserId;
			com.renvora.plat.data.Const.strUserID = Const.strUserID;
			Const.strlastlogin = GlobalData.getSharedData("lastlogin").toString();
			
			// Only the exact stored text "true" sets accede; any other value clears it.
			if(GlobalData.getSharedData("accede").equals("true")){
				Const.accede=true;
			}else{
				Const.accede=false;
			}
	    	Intent intent=new Intent(this, notifyService.class);
			startService(intent);
			
			// A user ID of "0" means nobody is logged in, so the config timer broadcast and the
			// socket service are skipped.
			if(!com.renvora.plat.data.Const.curUserInfo.UserId.equals("0")){
				sendBroadcast(new Intent("BROADCAST_GET_SYS_CONFIG_SET_TIMER").setPackage(getPackageName()));
				// The socket service starts only when PUSH_TYPE is 0; type 1 uses Baidu push
				// instead.
				if(Const.PUSH_TYPE==0){
					Intent intentSocket=new Intent(this, YxSocketService.class);
					startService(intentSocket);
				}
			}
			
		} catch (Exception e) {
		}
	}
	
	@Override
	public void initGlobalData() {
		com.renvora.plat.data.Const.BASE_URL = "http://" + com.renvora.plat.data.Const.host("203.0.113.10") + ":8100";
		com.renvora.plat.data.Const.strAppId = "A00002";
		com.renvora.plat.data.Const.version = "1.4";
		com.renvora.plat.data.Const.SERVER_ADDR = com.renvora.plat.data.Const.host("203.0.113.10");
		com.renvora.plat.data.Const.SERVER_PORT = 9032;
		com.renvora.plat.data.Const.UPLOAD_SERVER_IP = Const.UPLOAD_SERVER_IP;
		com.renvora.plat.data.Const.UPLOAD_SERVER_PORT = Const.UPLOAD_SERVER_PORT;
		com.renvora.plat.data.Const.InitData();
	}

	public static HyfyApplication getInstance_2() {
		return instance;
	}

	public static CwdtApplication getInstance() {
		return getHyfyInstance();
	}

	//获取应用实例，尚未创建时返回新实例
	public static HyfyApplication getHyfyInstance() {
		// Before onCreate has run, each call returns a new object that is never stored.
		if (instance == null)
			return new HyfyApplication();
		return instance;
	}

	public String getUserName() {
		return com.renvora.plat.data.Const.curUserInfo.UserAccount;
	}

	public String getPassword() {
    	return null;
	}

	public void setUserName(String username) {
	}

	public void setPassword(String pwd) {
	}
	

}
