/*
 * Runs one AnyChat video call with one remote user, whose id arrives as the string extra "UserID".
 * onCreate registers this activity for the SDK's events and opens camera and microphone for both
 * sides. Two SurfaceViews hand their surfaces to the SDK when sized and withdraw them when
 * destroyed. SDK events keep the "not online" label current, and a failed connect or a closed link
 * broadcasts "VideoActivity" and ends the call. onDestroy closes all four streams.
 */
package com.renvora.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.bairuitech.anychat.AnyChatBaseEvent;
import com.bairuitech.anychat.AnyChatCoreSDK;
import com.renvora.huaiyinfy_gz.R;
import com.renvora.plat.util.Tools;

/**
 * 远程庭审视频通话：显示本地与对方的视频，可开关麦克风和摄像头，挂断后回到等候室。
 * 连接断开时发出 "VideoActivity" 广播，等候室据此提示服务器连接失败。
 */
public class VideoActivity extends Activity implements AnyChatBaseEvent
{
	// 本地用户在AnyChat中的id为-1
	private final int LOCALUSERID = -1;

	/**
	 * Every On... callback below arrives only because onCreate registers this activity with
	 * SetBaseEvent.
	 */
	private AnyChatCoreSDK anyChatSDK;
	// 对方的AnyChat用户id
	private int userID;
	private String personuid;

	private SurfaceView surface_local;
	private SurfaceView surface_remote;
	private TextView weishangxian;
	private Button endCall;
	private Button btn_speakControl;
	private Button btn_cameraControl;

	/**
	 * Both start true to match the streams onCreate opens; each button flips its flag and sends 1
	 * or 0 to match.
	 */
	private boolean bSpeakOpen = true;
	private boolean bCameraOpen = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.video_frame);
		Intent intent = getIntent();
		// parseInt throws NumberFormatException if the extra is absent or not a decimal number.
		userID = Integer.parseInt(intent.getStringExtra("UserID"));
		personuid = intent.getStringExtra("personuid");

		anyChatSDK = AnyChatCoreSDK.getInstance(this);
		anyChatSDK.SetBaseEvent(this);

		// Must run after userID is parsed, because the remote surface callback is built with that
		// id.
		InitLayout();

		// 打开本地与对方的音视频
		anyChatSDK.UserCameraControl(LOCALUSERID, 1);
		anyChatSDK.UserSpeakControl(LOCALUSERID, 1);
		anyChatSDK.UserCameraControl(userID, 1);
		anyChatSDK.UserSpeakControl(userID, 1);
		// The remote user may not be in the room yet, so the label is set now rather than waiting
		// for the first online-user event.
		refreshRemoteState();
	}

	private void InitLayout()
	{
		surface_local = (SurfaceView) findViewById(R.id.surface_local);
		surface_remote = (SurfaceView) findViewById(R.id.surface_remote);
		weishangxian = (TextView) findViewById(R.id.weishangxian);
		endCall = (Button) findViewById(R.id.endCall);
		btn_speakControl = (Button) findViewById(R.id.btn_speakControl);
		btn_cameraControl = (Button) findViewById(R.id.btn_cameraControl);

		// 画面大小确定后把视频放到对应的位置
		surface_local.getHolder().addCallback(new VideoSurfaceCallback(LOCALUSERID));
		surface_remote.getHolder().addCallback(new VideoSurfaceCallback(userID));

		btn_speakControl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bSpeakOpen = !bSpeakOpen;
				anyChatSDK.UserSpeakControl(LOCALUSERID, bSpeakOpen ? 1 : 0);
				btn_speakControl.setText(bSpeakOpen ? "关闭麦克风" : "打开麦克风");
			}
		});
		btn_cameraControl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bCameraOpen = !bCameraOpen;
				anyChatSDK.UserCameraControl(LOCALUSERID, bCameraOpen ? 1 : 0);
				btn_cameraControl.setText(bCameraOpen ? "关闭摄像头" : "打开摄像头");
			}
		});
		endCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private class VideoSurfaceCallback implements SurfaceHolder.Callback
	{
		private int videoUserId;

		VideoSurfaceCallback(int videoUserId) {
			this.videoUserId = videoUserId;
		}

		public void surfaceCreated(SurfaceHolder holder) {
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			// Places the video at (0,0) with the full new size, so it fills the SurfaceView after
			// every size change.
			anyChatSDK.SetVideoPos(videoUserId, holder.getSurface(), 0, 0, width, height);
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
			// A null surface with zero size detaches the video before its surface goes away.
			anyChatSDK.SetVideoPos(videoUserId, null, 0, 0, 0, 0);
		}
	}

	// 对方是否还在房间：不在时显示提示
	private void refreshRemoteState()
	{
		boolean bOnline = false;
		// Checks every online id against userID; finding it once is enough to hide the label.
		for (int id : anyChatSDK.GetOnlineUser()) {
			if (id == userID) {
				bOnline = true;
			}
		}
		if (bOnline) {
			weishangxian.setVisibility(View.GONE);
		} else {
			weishangxian.setText("对方未上线,请等待...");
			weishangxian.setVisibility(View.VISIBLE);
		}
	}

	private void sendConnectFailed()
	{
		// Action-only broadcast with no extras; receivers can tell only that the connection
		// failed.
		Intent intent = new Intent("VideoActivity");
		sendBroadcast(intent);
	}

	@Override
	protected void onDestroy()
	{
		// Closes the remote and local camera and microphone that onCreate opened.
		anyChatSDK.UserCameraControl(userID, 0);
		anyChatSDK.UserSpeakControl(userID, 0);
		anyChatSDK.UserCameraControl(LOCALUSERID, 0);
		anyChatSDK.UserSpeakControl(LOCALUSERID, 0);
		super.onDestroy();
	}

	public void OnAnyChatConnectMessage(boolean bSuccess)
	{
		// A successful connect needs no action here; only a failure ends the call.
		if (!bSuccess) {
			sendConnectFailed();
			Tools.ShowToast("连接服务器失败！");
			finish();
		}
	}

	public void OnAnyChatLoginMessage(int dwUserId, int dwErrorCode)
	{
	}

	public void OnAnyChatEnterRoomMessage(int dwRoomId, int dwErrorCode)
	{
	}

	public void OnAnyChatOnlineUserMessage(int dwUserNum, int dwRoomId)
	{
		refreshRemoteState();
	}

	public void OnAnyChatUserAtRoomMessage(int dwUserId, boolean bEnter)
	{
		// Enter and leave events for other users in the room are ignored.
		if (dwUserId != userID) {
			return;
		}
		if (bEnter) {
			// 对方重新进入房间，重新打开对方的音视频
			anyChatSDK.UserCameraControl(userID, 1);
			anyChatSDK.UserSpeakControl(userID, 1);
			weishangxian.setVisibility(View.GONE);
		} else {
			weishangxian.setText("对方已下线...");
			weishangxian.setVisibility(View.VISIBLE);
			Tools.ShowToast("对方已离开视频");
		}
	}

	public void OnAnyChatLinkCloseMessage(int dwErrorCode)
	{
		// Any link close ends the call, whatever the error code; the code appears only in the
		// toast.
		sendConnectFailed();
		Tools.ShowToast("连接关闭，errorCode：" + dwErrorCode);
		finish();
	}
}
