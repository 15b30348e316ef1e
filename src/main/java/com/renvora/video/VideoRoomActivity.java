/*
 * Connects to an AnyChat server, logs in as the current user, enters room 2 and shows whether
 * another user in that room is online, so the user can open VideoActivity with that user. onCreate
 * runs InitSDK, which makes this activity the SDK's event handler, then InitLayout, which binds
 * the views and issues Connect, Login and EnterRoom through doLogin. The SDK's answers arrive in
 * the On... callbacks, which update the status texts and fill dangqianuserInfo. The kaishi click
 * reads dangqianuserInfo before starting VideoActivity. onDestroy leaves the room, logs out,
 * releases the SDK and unregisters the broadcast receiver.
 */
package com.renvora.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bairuitech.anychat.AnyChatBaseEvent;
import com.bairuitech.anychat.AnyChatCoreSDK;
import com.renvora.data.Const;
import com.renvora.huaiyinfy_gz.R;
import com.renvora.plat.util.Tools;
import com.renvora.tongxunlu.ContactsDao;


/**
 * Implementing AnyChatBaseEvent lets the SDK deliver connect, login, room, user and link-close
 * events to the On... methods below.
 */
public class VideoRoomActivity extends Activity implements AnyChatBaseEvent
{
	// View属性
	private TextView mBottomConnMsg;
	private EditText mEditIP;
	private EditText mEditPort;
	private EditText mEditRoomID;
	private EditText mEditName;
	private Button mBtnLogout;
	private Button mBtnStart;
	private Button mBtnWaiting;
	private RoleListAdapter mAdapter;
	private LinearLayout mProgressLayout;
	private LinearLayout mWaitingLayout;
	private ImageView faguan_img;
	private ImageView gongzhong_img;
	private TextView shangxiantixing_text;
	private TextView faguan_text;
	private TextView gongzhong_text;
	private Vibrator mVibrator;
	
	private String personuid;
	
	private Button quxiao;
	private Button kaishi;
	private Button btn_TopRightButton;
	
	// SDK对象
	public AnyChatCoreSDK anyChatSDK;
	// 服务器IP地址、端口号、房间号
	private String mStrIP = com.renvora.plat.data.Const.host("203.0.113.10");
	/**
	 * These are only defaults: doLogin overwrites the name, host, port and room before connecting,
	 * so room 2 is the room actually used.
	 */
	private String mStrName = "1";
	private int mSPort = 8906;
	private int mSRoomID = 1;

	private final int SHOWLOGINSTATEFLAG = 1;
	private final int SHOWWAITINGSTATEFLAG = 2;
	private final int SHOWLOGOUTSTATEFLAG = 3;
	
	// 视频自动旋转标志
	private final int LOCALVIDEOAUTOROTATION = 1;

	private int iActivityStat = 0;
	
	/**
	 * Holds the other user shown in the gongzhong views. A null name here makes the kaishi click
	 * refuse to start a video.
	 */
	private RoleInfo dangqianuserInfo=new RoleInfo();
	
	private int UserselfID;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.videoroomactivity);
		// InitSDK must run before InitLayout, because InitLayout calls doLogin, which uses
		// anyChatSDK.
		InitSDK();

		InitLayout();
		
		// This registration is paired with the unregisterReceiver call in onDestroy.
		registerBoradcastReceiver();
	}
	
	// 初始化SDK
	private void InitSDK()
	{
		// The null guard keeps the SDK from being set up twice on this instance.
		if (anyChatSDK == null)
		{
			anyChatSDK = AnyChatCoreSDK.getInstance(this);
			// onRestart calls SetBaseEvent again after another activity has been in front, so the
			// callbacks come back here.
			anyChatSDK.SetBaseEvent(this);
			anyChatSDK.InitSDK(Build.VERSION.SDK_INT, 0);
			AnyChatCoreSDK.SetSDKOptionInt(95, 3);
			AnyChatCoreSDK.SetSDKOptionInt(83, 5);
			AnyChatCoreSDK.SetSDKOptionInt(70, 3);
			AnyChatCoreSDK.SetSDKOptionInt(74, 3);
			AnyChatCoreSDK.SetSDKOptionInt(98, 1);
			bNeedRelease = true;
		}
	}
	// 初始化Layout
	private void InitLayout()
	{
		
		faguan_img=(ImageView)findViewById(R.id.faguan_img);
		gongzhong_img=(ImageView)findViewById(R.id.gongzhong_img);
		faguan_text=(TextView)findViewById(R.id.faguan_text);
		gongzhong_text=(TextView)findViewById(R.id.gongzhong_text);
		kaishi=(Button)findViewById(R.id.kaishi_btn);
		quxiao=(Button)findViewById(R.id.quxiao_btn);
		shangxiantixing_text=(TextView)findViewById(R.id.shangxiantixing);
		mBottomConnMsg = (TextView) findViewById(R.id.mainUIbottomConnMsg);
		// Finishing the activity leads to onDestroy, which does the SDK teardown.
		quxiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		doLogin();
		
	}

	private void doLogin()
	{
		//调用登录
		mStrName = Const.curUserInfo.UserName;
		mStrIP=com.renvora.plat.data.Const.host("203.0.113.20");
		mSPort = 8906;
		mSRoomID =2;
		// All three calls return at once. Their outcomes arrive later through
		// OnAnyChatConnectMessage, OnAnyChatLoginMessage and OnAnyChatEnterRoomMessage.
		anyChatSDK.Connect(mStrIP, mSPort);
		anyChatSDK.Login(mStrName, "");
		anyChatSDK.EnterRoom(mSRoomID,"");
	}
	
	// 隐藏键盘
	private void hideKeyboard()
	{
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive())
		{
			imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	@Override
	protected void onDestroy()
	{
		// Any exception from the SDK teardown is swallowed, so the receiver is still unregistered
		// and super.onDestroy still runs.
		try
		{
			anyChatSDK.LeaveRoom(2);
			anyChatSDK.Logout();
			anyChatSDK.Release();
		}
		catch (Exception e)
		{
		}
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	protected void onPause()
	{
		super.onPause();
	}

	protected void onRestart()
	{
		super.onRestart();
		anyChatSDK.SetBaseEvent(this);
	}

	
	/**
	 * This is set true when the SDK is created and reset to false once login succeeds.
	 */
	private boolean bNeedRelease = false;
	/**
	 * 连接事件的处理回调函数
	 * 
	 * @param bSuccess
	 *            为true时表示连接建立成功，否则表示连接失败
	 */
	public void OnAnyChatConnectMessage(boolean bSuccess)
	{
		// Only a failed connection updates the views; a successful one leaves them unchanged until
		// login.
		if (!bSuccess)
		{
			mBottomConnMsg.setText("连接服务器失败，自动重连，请稍后...");
			Tools.ShowToast("连接服务器失败，自动重连，请稍后...");
		}
	}

	/**
	 * 用户登录系统事件的处理回调函数
	 * 
	 * @param dwUserId
	 *            登录用户的ID号
	 * @param dwErrorCode
	 *            错误代码，0 表示登录成功，否则为失败
	 */
	public void OnAnyChatLoginMessage(int dwUserId, int dwErrorCode)
	{		
		// An error code of 0 means success. Room 2 is entered again here once the login is
		// confirmed.
		if (dwErrorCode == 0)
		{
			shangxiantixing_text.setText("服务器连接成功");
			bNeedRelease = false;
			anyChatSDK.EnterRoom(2, "");			
		     UserselfID=1;
			
			
		}
		else
		{
			mBottomConnMsg.setText("登录失败，errorCode：" + dwErrorCode);
			
			shangxiantixing_text.setText("登录失败，errorCode：" + dwErrorCode);
		}
	}
	/**
	 * 用户进入房间事件的处理回调函数
	 * 
	 * @param dwRoomId
	 *            进入房间的ID号
	 * @return None
	 */
	public void OnAnyChatEnterRoomMessage(int dwRoomId,int err)
	{
		System.out.println("OnAnyChatEnterRoomMessage" +dwRoomId+ "err:"+err);
	}

	// 在线用户回调：刷新对方状态并设置开始按钮
	public void OnAnyChatOnlineUserMessage(int dwUserNum, int dwRoomId)
	{
		shangxiantixing_text.setText("登录成功！");
		mBottomConnMsg.setText("登录成功！");
		faguan_text.setText(Const.curUserInfo.UserName);
		// With exactly one ID, that user fills dangqianuserInfo and the gongzhong views. With
		// none, the offline image and waiting text show. Any other count leaves everything as it
		// was.
		int[] userID=anyChatSDK.GetOnlineUser();
		 if(userID.length==1)	{
					dangqianuserInfo.setName(anyChatSDK.GetUserName(userID[0]));
					dangqianuserInfo.setUserID(String.valueOf(userID[0]));
					gongzhong_text.setText(anyChatSDK.GetUserName(userID[0]));
					gongzhong_img.setImageResource(R.drawable.gongzhong_shipin);
				}else if(userID.length==0){
					gongzhong_img.setImageResource(R.drawable.gongzhong_shipin_weizaixian);
					shangxiantixing_text.setText("对方未上线,请等待...");
				}		
		
		// The listener is attached only when this callback runs, and each run replaces it. Until
		// then, clicking kaishi does nothing.
		kaishi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// After a user leaves, dangqianuserInfo is replaced by a new RoleInfo. A null name
				// is taken to mean nobody is online.
				if(dangqianuserInfo.getName()==null){
					Tools.ShowToast("对方未上线,请等待...");
				}else{ 
		    onSelectItem();
				}
			}
		});
		
		
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		int[] userID=anyChatSDK.GetOnlineUser();
		 if(userID.length==1)	{
					dangqianuserInfo.setName(anyChatSDK.GetUserName(userID[0]));
					dangqianuserInfo.setUserID(String.valueOf(userID[0]));
					gongzhong_text.setText(anyChatSDK.GetUserName(userID[0]));
					gongzhong_img.setImageResource(R.drawable.gongzhong_shipin);
				}else if(userID.length==0){
					gongzhong_img.setImageResource(R.drawable.gongzhong_shipin_weizaixian);
					shangxiantixing_text.setText("对方未上线,请等待...");
				}		
		
	}
	
	private void onSelectItem() {
		Intent intent = new Intent();
		intent.putExtra("UserID", dangqianuserInfo.getUserID());
		intent.putExtra("personuid", personuid);
		intent.setClass(VideoRoomActivity.this,VideoActivity.class);
		// Request code 2 routes the return to onActivityResult.
		startActivityForResult(intent, 2);
	
	}

	private ContactsDao cd=new ContactsDao();
	/**
	 * 用户进入或离开房间事件的处理回调函数
	 * 
	 * @param dwUserId
	 *            进入或离开房间的用户ID号
	 * @param bEnter
	 *            true表示某个用户进入房间，false表示用户离开房间
	 * @return None
	 */
	public void OnAnyChatUserAtRoomMessage(int dwUserId, boolean bEnter)
	{
		// Every enter or leave event vibrates and plays a sound. Failures are ignored so that the
		// status update below still runs.
		try
		{
			// 震动，需要添加<uses-permission android:name="android.permission.VIBRATE" />
			mVibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
			// For example, the pattern waits 300 ms, vibrates 200 ms, waits 200 ms and vibrates
			// 100 ms.
			mVibrator.vibrate(new long[] { 300, 200, 200, 100 }, -1);// 停一下，震一下，停一下，震一下，-1不循环

			PlaySound();

		}
		catch (Exception e)
		{

		}

		// An entering user replaces dangqianuserInfo. A leaving user resets it to an empty
		// RoleInfo, so the kaishi click will refuse.
		if (bEnter)
		{
		{
				dangqianuserInfo=new RoleInfo();
				dangqianuserInfo.setUserID(String.valueOf(dwUserId));
				dangqianuserInfo.setName(anyChatSDK.GetUserName(dwUserId));
				gongzhong_text.setText(anyChatSDK.GetUserName(dwUserId));
				shangxiantixing_text.setText(anyChatSDK.GetUserName(dwUserId)+"已上线...");
				gongzhong_img.setImageResource(R.drawable.gongzhong_shipin);
			}
	         }			
			else
			{				
				dangqianuserInfo=new RoleInfo();
				shangxiantixing_text.setText(anyChatSDK.GetUserName(dwUserId)+"已下线...");
				gongzhong_img.setImageResource(R.drawable.gongzhong_shipin_weizaixian);
			}
				
		}
	
	public void OnAnyChatLinkCloseMessage(int dwErrorCode)
	{
		mBottomConnMsg.setText("连接关闭，errorCode：" + dwErrorCode);
	}

	public void PlaySound()
	{
		// Builds an android.resource URI that points at the raw resource shangxian inside this
		// package.
		Uri soundUri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.shangxian);

		// The sound is played directly rather than through a notification.
		Ringtone ringtone = RingtoneManager.getRingtone(this, soundUri);

		ringtone.play();

	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			// The filter registers only this action, so the receiver gets only intents whose
			// action is "VideoActivity".
			if (action.equals("VideoActivity"))
			{
				mBottomConnMsg.setText("服务器连接失败");
			}
		}
	};
	
	public void registerBoradcastReceiver()
	{
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("VideoActivity");
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

}
