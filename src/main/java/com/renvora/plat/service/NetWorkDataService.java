/*
 * Runs the app's network requests on background threads and reports each result back by broadcast.
 * A caller starts this service with an Intent whose action picks one request. onStartCommand reads
 * that request's extras and passes them to a private method, which starts a new thread. The thread
 * builds a request object, calls its RunData, sets msg.arg1 to 0 on success or 1 on failure, puts
 * any result in msg.obj and posts the message to serviceHandler. The handler runs on the main
 * thread, switches on msg.what, copies the status and result into a Bundle and sends the matching
 * BROADCAST_ action. The WHAT_, ACTION_, EXTDTA_ and BROADCAST_ constants are therefore a contract
 * shared with the callers and the receivers.
 */
package com.renvora.plat.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.renvora.plat.data.Const;
import com.renvora.plat.data.GlobalData;
import com.renvora.plat.data.RollingPicDao;
import com.renvora.plat.data.singleAskLeaveInfo;
import com.renvora.plat.data.singleContact;
import com.renvora.plat.data.singleDepartmentInfo;
import com.renvora.plat.data.singleRollingPicItem;
import com.renvora.plat.data.singleSignInfo;
import com.renvora.plat.dataopt.sgyGetAskLeaves;
import com.renvora.plat.dataopt.sgyGetComponyWarning;
import com.renvora.plat.dataopt.sgyGetContacts;
import com.renvora.plat.dataopt.sgyGetContacts2;
import com.renvora.plat.dataopt.sgyGetIsAlarmData;
import com.renvora.plat.dataopt.sgyGetRollingPics;
import com.renvora.plat.dataopt.sgyGetSysConfig;
import com.renvora.plat.dataopt.sgyNoticeDataJson;
import com.renvora.plat.dataopt.sgyPostAskLeave;
import com.renvora.plat.dataopt.sgyPostAskLeaveOff;
import com.renvora.plat.dataopt.sgyPostOmitCompanyInfo;
import com.renvora.plat.dataopt.sgyPostSignInfo;
import com.renvora.plat.dataopt.singleOmitCompanyInfo;
import com.renvora.plat.receiver.MyAlarmBroadCast;
import com.renvora.plat.util.Tools;
import com.renvora.tongxunlu.ContactsDao;
import com.renvora.tongxunlu.customContact;
import com.renvora.tongxunlu.customGroup;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A started service that cannot be bound and keeps no queue. Each accepted command spawns its own
 * thread, so several requests of the same kind can run at once and finish in any order.
 */
public class NetWorkDataService  extends Service {
	/**
	 * Created in onCreate and used by every worker thread to obtain and send its result message.
	 * Android calls onCreate before onStartCommand, so the handler exists before any thread can
	 * read it. Because it was built on the main thread, handleMessage can show toasts and send
	 * broadcasts directly.
	 */
	public Handler serviceHandler;

	/**
	 * Written by the worker thread in postOmitComInfo on each run, so it holds the request object
	 * of the latest omitted-company submission. That thread reads its retStatus right after
	 * RunData.
	 */
	private sgyPostOmitCompanyInfo sgc;

	private static final String LogTag = "NetWorkDataService";
	
	/**
	 * Each WHAT_ code is a msg.what value that the handler switches on, and each ACTION_ string is
	 * an Intent action that onStartCommand matches. The switch needs the codes to be distinct,
	 * because a duplicate case label would not compile.
	 */
	public static final int WHAT_GET_MESSAGES=0x00;
	public static final String ACTION_GET_MESSAGES_FROM_NETWORK="ACTION_GET_MESSAGES_FROM_NETWORK";
	
	public static final int WHAT_GET_NOTICE_LIST=0x001;
	public static final String ACTION_GET_NOTICE_LIST_FROM_NETWORK="ACTION_GET_NOTICE_LIST_FROM_NETWORK";
	
	public static final int WHAT_GET_TCAP_APPLICATION_LIST=0x02;
	public static final String ACTION_GET_TCAP_APPLICATION_LIST="ACTION_GET_TCAP_APPLICATION_LIST";
	
	public static final int WHAT_GET_COMPANY_INFO = 0x03;
	public static final String ACTION_GET_COMPANY_INFO = "ACTION_GET_COMPANY_INFO";
	
	public static final int WHAT_GET_TCAP_APPLICATION_DETIAL = 0x04;
	public static final String ACTION_GET_TCAP_APPLICATION_DETAIL = "ACTION_GET_TCAP_APPLICATION_DETAIL";
	
	public static final int WHAT_POST_APPLICATION_STATUS=0x05;
	public static final String ACTION_POST_APPLICATION_STATUS="ACTION_POST_APPLICATION_STATUS";

	public static final int WHAT_GET_TCAP_REQUIRE_ITEMS=0x06;
	public static final String ACTION_GET_TCAP_REQUIRE_ITEMS="ACTION_GET_TCAP_REQUIRE_ITEMS";

	public static final int WHAT_GET_TCAP_SELECTED_REQUIRE_ITEMS=0x07;
	public static final String ACTION_GET_TCAP_SELECTED_REQUIRE_ITEMS="ACTION_GET_TCAP_SELECTED_REQUIRE_ITEMS";	

	public static final int WHAT_POST_SCENE_DATA=0x08;
	public static final String ACTION_POST_SCENE_DATA="ACTION_POST_SCENE_DATA";
	
	public static final int WHAT_GET_SCENE_DATA=0x09;
	public static final String ACTION_GET_SCENE_DATA="ACTION_GET_SCENE_DATA";
	
	public static final int WHAT_GET_COM_PICS = 0x0a;
	public static final String ACTION_GET_COM_PICS = "ACTION_GET_COM_PICS";
	public static final String dzdACTION_GET_COM_PICS = "dzdACTION_GET_COM_PICS";

	public static final int WHAT_POST_COM_PIC = 0x0b;
	public static final String ACTION_POST_COM_PIC="ACTION_POST_COM_PIC";
	

	public static final int WHAT_FRESH_CONTACTS = 0x0c;
	public static final String ACTION_FRESH_CONTACTS="ACTION_FRESH_CONTACTS";	
	
	/**
	 * The values 100 and 101 used here and by WHAT_GET_LOCAL_NOTIFY2 lie outside the 0x00 to 0x18
	 * range of the other codes. Any new code must avoid both ranges.
	 */
	public static final int WHAT_FRESH_CONTACTS2 = 100;
	
	public static final int WHAT_FRESH_ROLLINGPICS = 0x0d;
	public static final String ACTION_FRESH_ROLLINGPICS="ACTION_FRESH_ROLLINGPICS";
	
	public static final int WHAT_POST_OMIT_COMPANY = 0x0e;
	public static final String ACTION_POST_OMIT_COMPANY="ACTION_POST_OMIT_COMPANY";
	
	//获取局内通知
	public static final int WHAT_GET_LOCAL_NOTIFY = 0x0f;
	public static final String ACTION_GET_LOCAL_NOTIFY = "ACTION_GET_LOCAL_NOTIFY";
	
	public static final int WHAT_GET_LOCAL_NOTIFY2 = 101;
	public static final String ACTION_GET_LOCAL_NOTIFY2 = "ACTION_GET_LOCAL_NOTIFY2";
	//获取系统设置
	public static final int WHAT_GET_SYS_CONFIG= 0x10;
	public static final String ACTION_GET_SYS_CONFIG = "ACTION_GET_SYS_CONFIG";
	
	//获取请假信息
	public static final int WHAT_GET_ASK_LEAVES= 0x11;
	public static final int WHAT_POST_ASK_LEAVE= 0x12;
	public static final int WHAT_POST_ASK_LEAVE_OFF= 0x13;
	public static final int WHAT_GET_RUN_ALARM= 0x14;
	public static final int WHAT_POST_SIGNINFO = 0x15;
	public static final String ACTION_GET_ASK_LEAVES = "ACTION_GET_ASK_LEAVES";
	public static final String ACTION_POST_ASK_LEAVE = "ACTION_POST_ASK_LEAVE";
	public static final String ACTION_POST_ASK_LEAVE_OFF = "ACTION_POST_ASK_LEAVE_OFF";
	public static final String ACTION_GET_RUN_ALARM = "ACTION_GET_RUN_ALARM";
	public static final String ACTION_POST_SIGNINFO = "ACTION_POST_SIGNINFO";
	//获取待审批
	public static final String ACTION_GET_TASKCLASS_LEAVES = "ACTION_GET_TASKCLASS_LEAVES";
	//获取已审批
	public static final String ACTION_GET_CHARGE_LEAVES = "ACTION_GET_CHARGE_LEAVES";
	//获取预警
	public static final String ACTION_GET_WARNING_LEAVES = "ACTION_GET_WARNING_LEAVES";
	public static final int WHAT_GET_CHARGE_LEAVES= 0x17;
	public static final int WHAT_GET_TASKCLASS_LEAVES= 0x18;
	public static final int WHAT_GET_WARNING_LEAVES= 0x16;
	//广播参数常量
	public static final String EXTDTA_PAGE_INFO="EXTDTA_PAGE_INFO";
	public static final String BROADCAST_GET_MESSAGES_OK="BROADCAST_GET_MESSAGES_OK";
	
	public static final String EXTDTA_NOTICE_LIST="EXTDTA_NOTICE_LIST";
	public static final String BROADCAST_GET_NOTICE_LIST_OK="BROADCAST_GET_NOTICE_LIST_OK";
	
	public static final String EXTDTA_TCAP_ID="EXTDTA_TCAP_ID";
	public static final String EXTDTA_TCAP_APPLICATION_USERID="EXTDTA_TCAP_APPLICATION_USERID";
	public static final String EXTDTA_TCAP_LIST="EXTDTA_TCAP_LIST";
	public static final String BROADCAST_GET_TCAP_APPLICATION_LIST_OK="BROADCAST_GET_TCAP_APPLICATION_LIST_OK";
	
	public static final String EXTDTA_COMPANY_INFO="EXTDTA_COMPANY_INFO";
	public static final String BROADCAST_GET_COMPANY_INFO_OK="BROADCAST_GET_COMPANY_INFO_OK";
	
	public static final String EXTDTA_TCAP_APPLICATION_DETAIL="EXTDTA_TCAP_APPLICATION_DETAIL";
	public static final String BROADCAST_GET_TCAP_APPLICATION_DETIAL_OK="BROADCAST_GET_TCAP_APPLICATION_DETIAL_OK";

	/**
	 * The key's string differs from the constant's name, so receivers must read it through this
	 * constant. Every Bundle built in handleMessage carries msg.arg1 under this key.
	 */
	public static final String EXTDTA_APPLICATION_STATUS="EXTDTA_TCAP_STATUS";
	public static final String EXTDTA_APPLICATION_RETREMARK="EXTDTA_APPLICATION_RETREMARK";
	public static final String EXTDTA_APPLICATION_EXTRETREMARK="EXTDTA_APPLICATION_EXTRETREMARK";
	public static final String EXTDTA_APPLICATION_ORDERDATE="EXTDTA_APPLICATION_ORDERDATE";
	public static final String BROADCAST_POST_APPLICATION_STATUS="BROADCAST_POST_APPLICATION_STATUS";

	public static final String EXTDTA_TCAP_APPLICATION_ID="EXTDTA_TCAP_APPLICATION_ID";
	/**
	 * Different results store different value types under this key. Application status stores a
	 * String, scene posts and the run alarm store an int, and item lists and pictures store a
	 * Serializable. Each receiver must read it with the type its own broadcast uses.
	 */
	public static final String EXTDTA_GLOBAL_RETURN_INFO="EXTDTA_GLOBAL_RETURN_INFO";
	public static final String BROADCAST_GET_TCAP_REQUIRE_ITEMS = "BROADCAST_GET_TCAP_REQUIRE_ITEMS";

	public static final String EXTDTA_TCAP_REQUIRED_SELECTED="EXTDTA_TCAP_REQUIRED_SELECTED";
	public static final String BROADCAST_GET_TCAP_SELECTED_REQUIRE_ITEMS = "BROADCAST_GET_TCAP_SELECTED_REQUIRE_ITEMS";

	public static final String EXTDTA_GLOBAL_RETURN_STATUS="EXTDTA_GLOBAL_RETURN_STATUS";
	public static final String EXTDTA_POST_SCENE_DATA="EXTDTA_POST_SCENE_DATA";
	public static final String BROADCAST_POST_SCENE_DATA="BROADCAST_POST_SCENE_DATA";

	public static final String BROADCAST_GET_SCENE_DATA="BROADCAST_GET_SCENE_DATA";
	
	public static final String dzdEXTDTA_COMPANY_INFO = "dzdEXTDTA_COMPANY_INFO";
	public static final String BROADCAST_GET_COM_PICS = "BROADCAST_GET_COM_PICS";
	public static final String BROADCAST_POST_COM_PIC="BROADCAST_POST_COM_PIC";
	public static final String EXTDTA_FILE_PATH = "EXTDTA_FILE_PATH";
	
	public static final String BROADCAST_FRESH_CONTACTS="BROADCAST_FRESH_CONTACTS";
	public static final String BROADCAST_FRESH_CONTACTS2="BROADCAST_FRESH_CONTACTS2";
	public static final String BROADCAST_FRESH_ROLLINGPICS="BROADCAST_FRESH_ROLLINGPICS";
	
	/**
	 * Also used for more than one type. On the way in it carries request objects. On the way out
	 * it carries row lists, the omitted-company status or the alarm's data-type string.
	 */
	public static final String EXTDTA_SERIALIZABLE="EXTDTA_SERIALIZABLE";
	public static final String BROADCAST_POST_OMIT_COMPANY = "BROADCAST_POST_OMIT_COMPANY";
	
	//局内通知返回
	public static final String BROADCAST_GET_LOCAL_NOTIFY = "BROADCAST_GET_LOCAL_NOTIFY";
	public static final String BROADCAST_GET_LOCAL_NOTIFY2 = "BROADCAST_GET_LOCAL_NOTIFY2";
	
	//系统设置返回
	public static final String BROADCAST_GET_SYS_CONFIG = "BROADCAST_GET_SYS_CONFIG";
	//请假列表
	public static final String BROADCAST_GET_ASK_LEAVES = "BROADCAST_GET_ASK_LEAVES";
	public static final String BROADCAST_POST_ASK_LEAVE = "BROADCAST_POST_ASK_LEAVE";
	public static final String BROADCAST_POST_ASK_LEAVE_OFF = "BROADCAST_POST_ASK_LEAVE_OFF";
	public static final String BROADCAST_POST_RUAN_ALARM = "BROADCAST_POST_RUAN_ALARM";
	public static final String BROADCAST_POST_SIGNINFO = "BROADCAST_POST_SIGNINFO";
	/**
	 * Names the extra holding the list kind, which is copied into sgyGetAskLeaves.action_type. The
	 * service never inspects the value.
	 */
	public static final String ACTION_GET_ASK_LEAVES_TYPE = "ACTION_GET_ASK_LEAVES_TYPE";
	public static final String BROADCAST_GET_CHARGE_LEAVES="BROADCAST_GET_CHARGE_LEAVES";
	public static final String BROADCAST_GET_TASKCLASS_LEAVES="BROADCAST_GET_TASKCLASS_LEAVES";
	public static final String case_type = "case_type";
	public static final String BROADCAST_GET_WARNING_LEAVES = "BROADCAST_GET_WARNING_LEAVES";
	private String capp_workstep= "";
	private String currentPage="";
	private String temp_name="";
	
	/**
	 * These fields hold the company value and warning type from the latest getWaningLeaves call.
	 * Its worker thread copies them into the request object when run() executes.
	 */
	private String warning_type="";
	public static final String read_type = "read_type";
	public static final String warningtype="warningtype";
	public static final String dzdEXTDTA_CLASS_INFO ="dzdEXTDTA_CLASS_INFO";
	public static final String tempname="tempname";
	
	public NetWorkDataService(){
	}

	/**
	 * Builds serviceHandler on the main thread. The HandlerLeak suppression covers the anonymous
	 * inner Handler, which keeps a reference to this service.
	 */
	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate() {
		super.onCreate();
		
		serviceHandler=new Handler(){

			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				// A fresh Bundle is made for each message, so no result carries over into the next
				// broadcast. msg.arg1 (0 success, 1 failure) is stored under both status keys
				// before the switch, so every Bundle-based broadcast below includes it whichever
				// branch runs.
				Bundle extBundle = new Bundle();	//广播的附加数据
				extBundle.putInt(EXTDTA_APPLICATION_STATUS , msg.arg1);
				extBundle.putInt(EXTDTA_GLOBAL_RETURN_STATUS , msg.arg1);
				switch(msg.what)
				{
				// This is the only branch that uses the HashMap form of Tools.SendBroadCast, with
				// an empty map, and it broadcasts only on success. A failure shows a toast and
				// sends no broadcast.
				case WHAT_GET_MESSAGES:
					if( msg.arg1 == 0 )
					{
						Log.d(LogTag, "获取即时信息操作正确");
						HashMap<String,String> extdatas = new HashMap<String,String>();
						Tools.SendBroadCast(NetWorkDataService.this,BROADCAST_GET_MESSAGES_OK, extdatas);
						ShowToast("历史信息获取完成！");
					}
					else
					{
						Log.d(LogTag, "获取即时信息操作错误");
						ShowToast("历史信息获取失败！");
					}
					break;
				// On success msg.obj must implement Serializable or the cast throws. On failure
				// the broadcast still goes out with only the status keys, so receivers must check
				// the status before reading EXTDTA_COMPANY_INFO.
				case WHAT_GET_COMPANY_INFO:
					if( msg.arg1 == 0 )
					{
						Log.d(LogTag, "获取企业信息操作正确");
						extBundle.putSerializable(EXTDTA_COMPANY_INFO, (Serializable)msg.obj);
					}
					
					Tools.SendBroadCast(NetWorkDataService.this,BROADCAST_GET_COMPANY_INFO_OK, extBundle);
					break;
				// msg.obj is converted to a string only on success. A failure broadcasts just the
				// status.
				case WHAT_GET_TCAP_APPLICATION_DETIAL:
					if( msg.arg1 == 0 )
					{
						Log.d(LogTag, "获取审核申请详细信息操作正确");
						extBundle.putString(EXTDTA_TCAP_APPLICATION_DETAIL, msg.obj.toString());
					}
					
					Tools.SendBroadCast(NetWorkDataService.this,BROADCAST_GET_TCAP_APPLICATION_DETIAL_OK, extBundle);
					break;
				// msg.obj is read before the status test, so the sender must set a non-null obj
				// for both outcomes. Otherwise toString throws on the main thread and no broadcast
				// is sent.
				case WHAT_POST_APPLICATION_STATUS:
					extBundle.putString(EXTDTA_GLOBAL_RETURN_INFO, msg.obj.toString());
					if( msg.arg1 == 0 ) {
						Log.d(LogTag, "提交申请审核意见成功");
					}
					else {
						Log.d(LogTag, "提交申请审核意见失败");
					}
					Tools.SendBroadCast(NetWorkDataService.this, BROADCAST_POST_APPLICATION_STATUS,extBundle);
					break;
					
				case WHAT_GET_TCAP_REQUIRE_ITEMS:
					if( msg.arg1 == 0 ) {
						extBundle.putSerializable(EXTDTA_GLOBAL_RETURN_INFO, (Serializable) msg.obj);
						Log.d(LogTag, "获取现场出示数据项成功");
					}
					else
						Log.d(LogTag, "获取现场出示数据项失败");
					Tools.SendBroadCast(NetWorkDataService.this, BROADCAST_GET_TCAP_REQUIRE_ITEMS,extBundle);
					break;
				case WHAT_GET_TCAP_SELECTED_REQUIRE_ITEMS:
					if( msg.arg1 == 0 ) {
						extBundle.putSerializable(EXTDTA_GLOBAL_RETURN_INFO, (Serializable) msg.obj);
						Log.d(LogTag, "获取已选择的现场出示数据项成功");
					}
					else
						Log.d(LogTag, "获取已选择的现场出示数据项失败");
					Tools.SendBroadCast(NetWorkDataService.this, BROADCAST_GET_TCAP_SELECTED_REQUIRE_ITEMS,extBundle);
					break;
				// The result here is msg.arg2, not msg.obj, and it is added only on success. On
				// failure, getInt on EXTDTA_GLOBAL_RETURN_INFO returns its default value.
				case WHAT_POST_SCENE_DATA:
					if( msg.arg1 == 0 ) {
						extBundle.putInt(EXTDTA_GLOBAL_RETURN_INFO, msg.arg2);
						Log.d(LogTag, "提交当前数据项成功");
					}
					else
						Log.d(LogTag, "提交当前数据项失败");
					Tools.SendBroadCast(NetWorkDataService.this, BROADCAST_POST_SCENE_DATA,extBundle);
					break;
				// Unlike the neighbouring branches, this one casts the result to String, so the
				// sender must put a String or null in msg.obj.
				case WHAT_GET_SCENE_DATA:
					if( msg.arg1 == 0 ) {
						extBundle.putString(EXTDTA_GLOBAL_RETURN_INFO, (String)msg.obj);
						Log.d(LogTag, "获取现场任务信息数据项成功");
					}
					else
						Log.d(LogTag, "获取现场任务信息数据项失败");
					Tools.SendBroadCast(NetWorkDataService.this, BROADCAST_GET_SCENE_DATA,extBundle);
					break;
				case WHAT_GET_COM_PICS:
					if( msg.arg1 == 0 ) {
						extBundle.putSerializable(EXTDTA_GLOBAL_RETURN_INFO, (Serializable) msg.obj);
						Log.d(LogTag, "获取企业相册信息数据项成功");
					}
					else
						Log.d(LogTag, "获取企业相册信息数据项失败");
					Tools.SendBroadCast(NetWorkDataService.this, BROADCAST_GET_COM_PICS,extBundle);
					break;
				case WHAT_POST_COM_PIC:
				if( msg.arg1 == 0 ) {
					extBundle.putSerializable(EXTDTA_GLOBAL_RETURN_INFO, (Serializable) msg.obj);
					Log.d(LogTag, "向企业相册提交数据项成功");
				}
				else
					Log.d(LogTag, "向企业相册提交数据项失败");
				Tools.SendBroadCast(NetWorkDataService.this, BROADCAST_POST_COM_PIC,extBundle);
				break;
				// The department and contact rows were already written to ContactsDao by the
				// worker thread. This broadcast carries only the status.
				case WHAT_FRESH_CONTACTS:
					
					if( msg.arg1 == 0 ) {				
						Log.d(LogTag, "向企业相册提交数据项成功");
					}
					else
						Log.d(LogTag, "向企业相册提交数据项失败");
					
					Tools.SendBroadCast(NetWorkDataService.this, BROADCAST_FRESH_CONTACTS, extBundle);
					break;
				// Same shape as the branch above, but it broadcasts BROADCAST_FRESH_CONTACTS2.
				case WHAT_FRESH_CONTACTS2:
					
					if( msg.arg1 == 0 ) {				
						Log.d(LogTag, "向企业相册提交数据项成功");
					}
					else
						Log.d(LogTag, "向企业相册提交数据项失败");
					
					Tools.SendBroadCast(NetWorkDataService.this, BROADCAST_FRESH_CONTACTS2, extBundle);
					break;
				// The pictures were already stored through RollingPicDao by the worker thread, so
				// only the status is broadcast.
				case WHAT_FRESH_ROLLINGPICS:
					if( msg.arg1 == 0 ) {
						Log.d(LogTag, "获取滚动图片数据项成功");
					}
					else
						Log.d(LogTag, "获取滚动图片数据项失败");
					Tools.SendBroadCast(NetWorkDataService.this, BROADCAST_FRESH_ROLLINGPICS,extBundle);
					break;
				// Both outcomes attach msg.obj, which postOmitComInfo always sets to the boxed
				// retStatus. Receivers therefore get the server's status value even when arg1
				// reports failure.
				case WHAT_POST_OMIT_COMPANY:
					if( msg.arg1 == 0 ) {
						Log.d(LogTag, "提交漏报企业数据项成功");
						extBundle.putSerializable(EXTDTA_SERIALIZABLE, (Serializable)msg.obj);
					}
					else
					{
						Log.d(LogTag, "提交漏报企业数据项失败");
						extBundle.putSerializable(EXTDTA_SERIALIZABLE, (Serializable)msg.obj);
					}
					Tools.SendBroadCast(NetWorkDataService.this, BROADCAST_POST_OMIT_COMPANY,extBundle);
					break;
				case WHAT_GET_LOCAL_NOTIFY:
					if( msg.arg1 == 0 ) {
						extBundle.putSerializable(EXTDTA_SERIALIZABLE, (Serializable)msg.obj);
						Log.d(LogTag, "获取局内通知数据项成功");
					}
					else
						Log.d(LogTag, "获取局内通知数据项失败");
					Tools.SendBroadCast(NetWorkDataService.this, BROADCAST_GET_LOCAL_NOTIFY,extBundle);
					break;
				case WHAT_GET_LOCAL_NOTIFY2:
					if( msg.arg1 == 0 ) {
						extBundle.putSerializable(EXTDTA_SERIALIZABLE, (Serializable)msg.obj);
						Log.d(LogTag, "获取通知数据项成功");
					}
					else
						Log.d(LogTag, "获取通知数据项失败");
					Tools.SendBroadCast(NetWorkDataService.this, BROADCAST_GET_LOCAL_NOTIFY2,extBundle);
					break;
				// msg.obj is the whole request object and is set only on success. Its retRows
				// become the list extra and its currentPage becomes the page info, so the page
				// sent back is whatever the request object holds after RunData.
				case WHAT_GET_ASK_LEAVES:
					if( msg.arg1 == 0 ) {
						sgyGetAskLeaves sgal =(sgyGetAskLeaves)msg.obj;
						extBundle.putSerializable(EXTDTA_SERIALIZABLE, sgal.retRows);
						extBundle.putString(EXTDTA_PAGE_INFO, sgal.currentPage);
						Log.d(LogTag, "获取请假信息数据项成功");
					}
					else
						Log.d(LogTag, "获取请假信息数据项失败");
					Tools.SendBroadCast(NetWorkDataService.this, BROADCAST_GET_ASK_LEAVES,extBundle);
					break;
				// Follows the same pattern as the leave list. A failure broadcasts only the status
				// keys, with no list and no page info.
				case WHAT_GET_NOTICE_LIST:
					if( msg.arg1 == 0 ) {
						sgyNoticeDataJson sndj = (sgyNoticeDataJson)msg.obj;
						extBundle.putSerializable(EXTDTA_NOTICE_LIST, sndj.retRows);
						extBundle.putString(EXTDTA_PAGE_INFO, sndj.currentPage);
					}
					Tools.SendBroadCast(NetWorkDataService.this, BROADCAST_GET_NOTICE_LIST_OK,extBundle);
					break;
				// The warning list is unpacked like the leave list, from the sgyGetComponyWarning
				// object built in getWaningLeaves.
				case WHAT_GET_WARNING_LEAVES:
					if( msg.arg1 == 0 ) {
						sgyGetComponyWarning sgcw = (sgyGetComponyWarning)msg.obj;
						extBundle.putSerializable(EXTDTA_SERIALIZABLE, sgcw.retRows);
						extBundle.putString(EXTDTA_PAGE_INFO, sgcw.currentPage);
					}
					Tools.SendBroadCast(NetWorkDataService.this, BROADCAST_GET_WARNING_LEAVES,extBundle);
					break;
				// On success with a non-null map, the map replaces Const.sysConfigMap, is saved
				// through GlobalData under "sysconfigmap", and a broadcast follows. On failure the
				// broadcast is still sent. A success whose obj is null, which getSysConfig
				// produces when retRows is null, sends no broadcast. These broadcasts are plain
				// Intents with no extras.
				case WHAT_GET_SYS_CONFIG:
					if( msg.arg1 == 0 ) {
						if( msg.obj!=null)
						{
							//将系统设置写入本地，并且发广播通知
							Const.sysConfigMap = (HashMap<String,String>)msg.obj;
							GlobalData.SetSharedData(NetWorkDataService.this, "sysconfigmap", Const.sysConfigMap);
							// setPackage limits delivery to receivers in this app's own package.
							Intent myIntent = new Intent().setPackage(getPackageName());
							myIntent.setAction(BROADCAST_GET_SYS_CONFIG);
							sendBroadcast(myIntent);
						}
						Log.d(LogTag, "获取系统设置数据项成功");
					}
					else
					{
						//无论成败，都要发送系统设置的广播
						Intent myIntent = new Intent().setPackage(getPackageName());
						myIntent.setAction(BROADCAST_GET_SYS_CONFIG);
						sendBroadcast(myIntent);
						Log.d(LogTag, "获取系统设置数据项失败");
					}
					break;
					
				// Signing in or out returns no data, so the broadcast carries only the status
				// computed in postSignInfo.
				case WHAT_POST_SIGNINFO:
					if( msg.arg1 == 0 ) {
						Log.d(LogTag, "提交签到、签退数据项成功");
					}
					else
						Log.d(LogTag, "提交签到、签退数据项失败");
					Tools.SendBroadCast(NetWorkDataService.this, BROADCAST_POST_SIGNINFO,extBundle);
					break;
				// Here success means that RunData returned true and retStatus was 0, as computed
				// in postAskLeaves. No result data is attached.
				case WHAT_POST_ASK_LEAVE:
					if( msg.arg1 == 0 ) {
						Log.d(LogTag, "提交请假信息数据项成功");
					}
					else
						Log.d(LogTag, "提交请假信息数据项失败");
					Tools.SendBroadCast(NetWorkDataService.this, BROADCAST_POST_ASK_LEAVE,extBundle);
					break;
				case WHAT_POST_ASK_LEAVE_OFF:
					if( msg.arg1 == 0 ) {
						Log.d(LogTag, "提交销假数据项成功");
					}
					else
						Log.d(LogTag, "提交销假数据项失败");
					Tools.SendBroadCast(NetWorkDataService.this, BROADCAST_POST_ASK_LEAVE_OFF,extBundle);
					break;	
				// Sent as an explicit broadcast to MyAlarmBroadCast rather than through
				// Tools.SendBroadCast, with extBundle as its extras. The extras hold bIsAlarmRet
				// under EXTDTA_GLOBAL_RETURN_INFO and the data-type flag under
				// EXTDTA_SERIALIZABLE. On failure getRunAlarm leaves arg2 at 0 and obj null, so
				// the receiver gets 0 and a null string.
				case WHAT_GET_RUN_ALARM:
					extBundle.putInt(EXTDTA_GLOBAL_RETURN_INFO, msg.arg2);
					extBundle.putString(EXTDTA_SERIALIZABLE, (String)msg.obj);
					if( msg.arg1 == 0 ) {
						Log.d(LogTag, "可以显示温馨提示");
					}
					else
						Log.d(LogTag, "不显示温馨提示");
					//发送数据到广播接收器，以使它规划显示温馨提示的逻辑
					Intent intent=new Intent(NetWorkDataService.this, MyAlarmBroadCast.class);
					intent.setAction(BROADCAST_POST_RUAN_ALARM);
					intent.putExtras(extBundle);
					sendBroadcast(intent);
					break;
				
				}
				
			}
			
		};
		
		
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try
		{
			// A null intent can arrive when the system restarts the service after killing it. It
			// is passed to the base class without starting any work.
			if( intent==null )
				return super.onStartCommand(intent, flags, startId);
			//获取当前收到的动作，并且根据不同的动作执行不同的线程
			String strAction = intent.getAction();
			// Actions are tested with equals in a chain of independent ifs. All the ACTION_
			// strings differ, so at most one branch runs for each intent, and an unknown action
			// runs none.
			if( strAction==null ) return super.onStartCommand(intent, flags, startId);
			
			if( intent.getAction().equals(ACTION_GET_NOTICE_LIST_FROM_NETWORK) )
			{
				// If the page extra is absent, null goes into the request object unchanged.
				String strCurrentPageString=intent.getStringExtra(EXTDTA_PAGE_INFO);				
				GetSelfNoticeList(strCurrentPageString);
			}
			if(intent.getAction().equals(ACTION_FRESH_CONTACTS)){
				refreshContacts();
			}
			if(intent.getAction().equals(ACTION_FRESH_ROLLINGPICS)){
				refreshRollingPics();
			}
			if(intent.getAction().equals(ACTION_POST_OMIT_COMPANY))
			{
				// getSerializableExtra returns null when the extra is missing. An object of the
				// wrong class makes the cast throw, which the catch below logs without starting a
				// thread.
				singleOmitCompanyInfo soci = (singleOmitCompanyInfo)intent.getSerializableExtra(EXTDTA_SERIALIZABLE);
				postOmitComInfo(soci);
			}
			if(intent.getAction().equals(ACTION_GET_SYS_CONFIG))
			{
				getSysConfig();
			}
			if(intent.getAction().equals(ACTION_GET_RUN_ALARM))
			{
				// getExtras returns null when the intent has no extras. The resulting exception is
				// caught below, and no alarm check runs.
				String strFlag=intent.getExtras().getString("timeflag");
				getRunAlarm(strFlag);
			}
			if(intent.getAction().equals(ACTION_GET_ASK_LEAVES))
			{
				String strCurrentPage=intent.getStringExtra(EXTDTA_PAGE_INFO);
				String action_type=intent.getStringExtra(ACTION_GET_ASK_LEAVES_TYPE);
				getAskLeaves(strCurrentPage,action_type);
			}
			if(intent.getAction().equals(ACTION_GET_WARNING_LEAVES))
			{
				String strCurrentPage=intent.getStringExtra(EXTDTA_PAGE_INFO);
				String tmpcomname = intent.getStringExtra(tempname);
				// The local variable named warningtype shadows the static key constant, so the key
				// is qualified with the class name here.
				String warningtype=intent.getStringExtra(NetWorkDataService.warningtype);
				getWaningLeaves(strCurrentPage,tmpcomname, warningtype);
			}
			if(intent.getAction().equals(ACTION_POST_ASK_LEAVE))
			{
				singleAskLeaveInfo saInfo = (singleAskLeaveInfo)intent.getSerializableExtra(EXTDTA_SERIALIZABLE);
				postAskLeaves(saInfo);
			}
			if(intent.getAction().equals(ACTION_POST_ASK_LEAVE_OFF))
			{
				singleAskLeaveInfo saInfo = (singleAskLeaveInfo)intent.getSerializableExtra(EXTDTA_SERIALIZABLE);
				postAskLeavesOff(saInfo);
			}
			if(intent.getAction().equals(ACTION_POST_SIGNINFO))
			{
				singleSignInfo saInfo = (singleSignInfo)intent.getSerializableExtra(EXTDTA_SERIALIZABLE);
				postSignInfo(saInfo);
			}
			
		} 
		catch(Exception e)
		{
			// An exception while reading extras is printed and swallowed. The caller gets no
			// broadcast for that request.
			e.printStackTrace();
		}
		// Returns the base Service's start mode for every intent, whichever action it carried.
		return super.onStartCommand(intent, flags, startId);
	}


	/**
	 * 签到，签退
	 * @param saInfo
	 */
	private void postSignInfo(singleSignInfo saInfo) {
		// Copies the argument into a final local so the anonymous Runnable can capture it. Success
		// depends only on RunData: no server status is checked and no data is returned.
		final singleSignInfo sali = saInfo;
		new Thread(new Runnable(){
			@Override
			public void run() 
			{
				sgyPostSignInfo sgc = new sgyPostSignInfo();
				sgc.ssInfo = sali;
				Boolean bRet = sgc.RunData();
				try
				{
					Message msg;
					msg = serviceHandler.obtainMessage();
					msg.what = WHAT_POST_SIGNINFO;
					msg.arg1 = bRet?0:1;
					msg.sendToTarget();				
				}
				catch(Exception e)
				{
					// If getting or sending the message fails, the error is only logged and no
					// broadcast reaches the caller.
					Log.e(LogTag, e.getMessage());
				}
			}
		}).start();		
	}

	/**
	 * 销除请假数据
	 * @param saInfo
	 */
	private void postAskLeavesOff(singleAskLeaveInfo saInfo) {
		final singleAskLeaveInfo sali = saInfo;
		new Thread(new Runnable(){
			@Override
			public void run() 
			{
				sgyPostAskLeaveOff sgc = new sgyPostAskLeaveOff();
				sgc.askLeaveInfo = sali;
				// Success needs both a completed exchange and a server status of exactly 0. For
				// example, RunData true with retStatus 2 gives arg1 = 1.
				Boolean bRet = sgc.RunData() && sgc.retStatus == 0;
				try
				{
					Message msg;
					msg = serviceHandler.obtainMessage();
					msg.what = WHAT_POST_ASK_LEAVE_OFF;
					msg.arg1 = bRet?0:1;
					msg.sendToTarget();				
				}
				catch(Exception e)
				{
					Log.e(LogTag, e.getMessage());
				}
			}
		}).start();				
	}
	
	/**
	 * 添加请假数据
	 * @param saInfo
	 */
	private void postAskLeaves(singleAskLeaveInfo saInfo) {
		final singleAskLeaveInfo sali = saInfo;
		new Thread(new Runnable(){
			@Override
			public void run() 
			{
				sgyPostAskLeave sgc = new sgyPostAskLeave();
				sgc.askLeaveInfo = sali;
				// Uses the same rule as cancelling a leave: RunData must succeed and retStatus
				// must be exactly 0.
				Boolean bRet = sgc.RunData() && sgc.retStatus == 0;
				try
				{
					Message msg;
					msg = serviceHandler.obtainMessage();
					msg.what = WHAT_POST_ASK_LEAVE;
					msg.arg1 = bRet?0:1;
					msg.sendToTarget();				
				}
				catch(Exception e)
				{
					Log.e(LogTag, e.getMessage());
				}
			}
		}).start();			
	}
	
	/**
	 * 根据不同的类别来获取请假我审批的列表
	 * @param pageString
	 * @param action_type
	 */
	private void getAskLeaves(String pageString,String action_type) {
		// The page and list kind are copied into final locals for the thread. msg.obj carries sgc
		// only on success, so the handler casts it and reads its fields only when arg1 is 0.
		final String currentPage=pageString;
		final String action=action_type;
		
		new Thread(new Runnable(){
			@Override
			public void run() 
			{
				sgyGetAskLeaves sgc = new sgyGetAskLeaves();
				sgc.currentPage = currentPage;
				sgc.action_type = action;
				Boolean bRet = sgc.RunData();
				try
				{
					Message msg;
					msg = serviceHandler.obtainMessage();
					msg.what = WHAT_GET_ASK_LEAVES;
					msg.arg1 = bRet?0:1;
					if( bRet )
					{
						msg.obj = sgc;	//作为struct retValue返回
					}
					msg.sendToTarget();				
				}
				catch(Exception e)
				{
					Log.e(LogTag, e.getMessage());
				}
			}
		}).start();		
	}
	/**
	 * 根据不同的类别来获取预警
	 * @param pageString
	 * @param tem_name
	 * @param warningtype
	 */
	private void getWaningLeaves(String pageString,String tem_name,String warningtype) {
		final String currentPage=pageString;
		// Unlike the page, these values are stored in fields rather than final locals, and the
		// thread reads those fields when it runs.
		temp_name = tem_name;
		warning_type= warningtype;
		
		
		new Thread(new Runnable(){
			@Override
			public void run() 
			{
				sgyGetComponyWarning sgc = new sgyGetComponyWarning();
				sgc.currentPage = currentPage;
				sgc.xml_type = warning_type;
				sgc.compidString = temp_name;
				Boolean bRet = sgc.RunData();
				try
				{
					Message msg;
					msg = serviceHandler.obtainMessage();
					msg.what = WHAT_GET_WARNING_LEAVES;
					msg.arg1 = bRet?0:1;
					if( bRet )
					{
						msg.obj = sgc;	//作为struct retValue返回
					}
					msg.sendToTarget();				
				}
				catch(Exception e)
				{
					Log.e(LogTag, e.getMessage());
				}
			}
		}).start();		
	}
	/**
	 * 获取系统设置
	 */
	private void getSysConfig()
	{
		new Thread(new Runnable()
		{

			@Override
			public void run() {
				int iCount = 0;
				sgyGetSysConfig sgc = new sgyGetSysConfig();
				Boolean bRet = false;
				try{
					// RunData runs at least once and repeats until it succeeds or has run
					// Const.RETRYCOUNT times. With a count of 3, two failures followed by a
					// success end with bRet true after three calls. A count of 0 or 1 still allows
					// one attempt.
					do
					{
						bRet = sgc.RunData();
						iCount++;
					}while( !bRet && iCount<Const.RETRYCOUNT );
					
					Message msg;
					msg = serviceHandler.obtainMessage();
					msg.what = WHAT_GET_SYS_CONFIG;
					msg.arg1 = bRet?0:1;
					if( bRet )
					{
						// Only the row map travels to the handler. The handler casts it to
						// HashMap<String,String>, so retRows must be that type.
						msg.obj = sgc.retRows;	//作为struct retValue返回
					}
					msg.sendToTarget();	
				}catch(Exception e){
					Log.e(LogTag, e.getMessage());
				}
				
			}
			
		}).start();
	}
	
	/**
	 * Applies the same retry rule as getSysConfig. strFlag is stored in strDataType and returned
	 * through msg.obj, so the receiver gets the flag back with the answer.
	 */
	private void getRunAlarm(final String strFlag)
	{
		new Thread(new Runnable()
		{

			@Override
			public void run() {
				int iCount = 0;
				sgyGetIsAlarmData sgc = new sgyGetIsAlarmData();
				sgc.strDataType = strFlag;
				Boolean bRet = false;
				try{
				do
				{
					bRet = sgc.RunData();
					iCount++;
				}while( !bRet && iCount<Const.RETRYCOUNT );
				
				Message msg;
				msg = serviceHandler.obtainMessage();
				msg.what = WHAT_GET_RUN_ALARM;
				msg.arg1 = bRet?0:1;
				if( bRet )
				{
					msg.arg2 = sgc.bIsAlarmRet;	//作为struct retValue返回
					msg.obj = sgc.strDataType;
				}
				msg.sendToTarget();	
				}
				catch(Exception e)
				{
					Log.e(LogTag, e.getMessage());
				}
			}
			
		}).start();
	}
	
	private void postOmitComInfo(singleOmitCompanyInfo soci)
	{
		final singleOmitCompanyInfo soCompanyInfo = soci;
		
		new Thread(new Runnable()
		{

			@Override
			public void run() {
				sgc = new sgyPostOmitCompanyInfo();
				sgc.soCompanyInfo = soCompanyInfo;
				Boolean bRet = sgc.RunData();
				try{
					// A completed exchange counts as success only when retStatus is above 0.
					// RunData true with retStatus 0 gives arg1 = 1, while retStatus 1 gives arg1 =
					// 0. This is the opposite test to the ask-leave posts, which need exactly 0.
					if(bRet)
					{
						bRet = false;
						if( sgc.retStatus>0 ){
							bRet = true;
						}
					}
					
					Message msg;
					msg = serviceHandler.obtainMessage();
					msg.what = WHAT_POST_OMIT_COMPANY;
					msg.arg1 = bRet?0:1;
					// retStatus is attached for both outcomes and boxed into msg.obj for the
					// handler to forward.
					msg.obj = sgc.retStatus;
					msg.sendToTarget();	
				}catch(Exception e){
					Log.e(LogTag, e.getMessage());										
				}
				
			}
			
		}).start();
	}
	
	/**
	 * Replaces the locally stored rolling pictures with the server's list. The old rows are
	 * cleared only after RunData succeeds, so a failed download leaves the previous pictures in
	 * place.
	 */
	private void refreshRollingPics(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				sgyGetRollingPics sgc = new sgyGetRollingPics();
				Boolean bRet = sgc.RunData();
				try{
					RollingPicDao rpDao = new RollingPicDao();
					if(bRet){
						bRet=false;
						rpDao.ClearPicDatas();
						// If a DAO call throws, the catch logs it and no message is posted. No
						// broadcast follows, and the store may hold only the rows inserted before
						// the error.
						for(singleRollingPicItem sdi : sgc.retRows) {
							rpDao.InsertRollingPicItem(sdi);
						}
						bRet=true;
						
					}
					
					Message msg;
					msg = serviceHandler.obtainMessage();
					msg.what = WHAT_FRESH_ROLLINGPICS;
					msg.arg1 = bRet?0:1;
					msg.sendToTarget();	
				}catch(Exception e){
					Log.e(LogTag, e.getMessage());
				}
			}
			
		}).start();
		
	}

	/**
	 * Uses the same replace-all pattern: departments are cleared and reinserted first, then
	 * contacts, and only after RunData succeeds. An empty list from the server leaves that store
	 * empty.
	 */
	private void refreshContacts(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				sgyGetContacts sgc = new sgyGetContacts();
				Boolean bRet = sgc.RunData();
				try{
					ContactsDao contactsDao = new ContactsDao();
					if(bRet){
						bRet=false;
						contactsDao.ClearDepartment();
						for(singleDepartmentInfo sdi : sgc.arrDepartments) {
							contactsDao.InsertDepartment(sdi);
						}
						contactsDao.ClearContacts();
						for(singleContact sContact : sgc.arrContacts){
							contactsDao.InsertContact(sContact);
						}
						bRet=true;
						
					}
					
					Message msg;
					msg = serviceHandler.obtainMessage();
					msg.what = WHAT_FRESH_CONTACTS;
					msg.arg1 = bRet?0:1;
					msg.sendToTarget();	
				}catch(Exception e){
					Log.e(LogTag, e.getMessage());
				}
			}
			
		}).start();
	}

	/**
	 * A replace-all refresh of the second contact set. It uses sgyGetContacts2 and the ContactsDao
	 * methods ending in 2, with customGroup and customContact rows.
	 */
	private void refreshContacts2(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				sgyGetContacts2 sgc = new sgyGetContacts2();
				Boolean bRet = sgc.RunData();
				try{
					ContactsDao contactsDao = new ContactsDao();
					if(bRet){
						bRet=false;
						contactsDao.ClearDepartment2();
						for(customGroup sdi : sgc.arrDepartments) {
							contactsDao.InsertDepartment2(sdi);
						}
						contactsDao.ClearContacts2();
						for(customContact sContact : sgc.arrContacts){
							contactsDao.InsertContact2(sContact);
						}
						bRet=true;
					}
					
					Message msg;
					msg = serviceHandler.obtainMessage();
					// Posts WHAT_FRESH_CONTACTS rather than WHAT_FRESH_CONTACTS2, so this result
					// is broadcast as BROADCAST_FRESH_CONTACTS.
					msg.what = WHAT_FRESH_CONTACTS;
					msg.arg1 = bRet?0:1;
					msg.sendToTarget();	
				}catch(Exception e){
					Log.e(LogTag, e.getMessage());
				}
			}
			
		}).start();
	}
	
	/**
	 * 获取个人通知列表
	 * @param strCurrentPage
	 */
	private void GetSelfNoticeList(String strCurrentPage)
	{
		// The page is captured for the thread. There is no try/catch here, so any exception from
		// RunData or the handler escapes the thread and no message is posted.
		final String strCpage= strCurrentPage;
		new Thread(new Runnable()
		{

			@Override
			public void run() {
				Log.d(LogTag, "获取税管员个人通知列表线程启动");
				
				sgyNoticeDataJson ntcList = new sgyNoticeDataJson();
				ntcList.currentPage = strCpage;
				boolean bRet = ntcList.RunData();
				
				Message msg;
				msg = serviceHandler.obtainMessage();
				msg.what = WHAT_GET_NOTICE_LIST;
				msg.arg1 = bRet?0:1;
				if(bRet)
				{
					// The whole request object is sent, and the handler reads its retRows and
					// currentPage.
					msg.obj = ntcList;
				}
				msg.sendToTarget();
			}
			
		}).start();
	}
	
	/**
	 * Uses the service as the context. It is called only from handleMessage, which runs on the
	 * main thread's looper, where toasts can be shown.
	 */
	private void ShowToast(String strContent)
	{
		Toast.makeText(this, strContent, Toast.LENGTH_LONG).show();
	}

}
