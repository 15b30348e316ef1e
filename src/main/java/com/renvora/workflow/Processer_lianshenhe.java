/*
 * Handles a socket push by showing a "remote filing reviewed" notification. doProcessData stores
 * the push and its ArtData, then calls doOnParseOK directly without any request. The notification
 * id is the push's SocketCommand, and tapping it opens yuanchenglianMainListActivity. After
 * showing it, isNeedReply is set true, while doOnParseErr sets it false.
 */
package com.renvora.workflow;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.renvora.faguanhudong.single_notify_todisplay;
import com.renvora.plat.data.Const;
import com.renvora.plat.dataopt.Base_SocketProcesser;
import com.renvora.plat.dataopt.SocketDataInfo;
import com.renvora.util.Common;

public class Processer_lianshenhe extends Base_SocketProcesser {
	@SuppressLint("HandlerLeak")
	private Handler dataReceiveHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				doOnParseOK();
				break;

			default:
				break;
			}
		}
	};

	public Processer_lianshenhe() {
		super(optString);
		// Interface address built from Const.host on port 8100.
		interfaceUrl="http://" + Const.host("203.0.113.10") + ":8100/interface/interfacejson.aspx";
	}

	public void prepareCustomData(){
		super.prepareCustomData();
		// Records the current user's id for the base processer.
		strUserId = Const.curUserInfo.UserId;
	
	}
	@Override
	public void doProcessData(SocketDataInfo dataInfo) {
		socketDataInfo = dataInfo;
		IdData = socketDataInfo.ArtData;
		doOnParseOK();
	}

	@Override
	public void doOnParseOK() {
		com.renvora.faguanhudong.single_notify_todisplay sntd = new com.renvora.faguanhudong.single_notify_todisplay();
		sntd.NotifyContent = "您提交的远程立案已被审核！";
		sntd.NotifyID = String.valueOf(socketDataInfo.SocketCommand);
		sntd.NotifyTitle ="远程立案";
		sntd.NotifyStartModel = yuanchenglianMainListActivity.class.getName();
		Common.ShowNotify(sntd);
		isNeedReply = true;
	}

	@Override
	public void doOnParseErr() {
		isNeedReply = false;
	}
}
