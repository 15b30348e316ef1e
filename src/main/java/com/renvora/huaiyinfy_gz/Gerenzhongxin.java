/*
 * Builds the personal-center screen as a three-entry list whose first two entries depend on
 * whether the stored user id is "0". It parses the stored "userinfo" JSON and "lastlogin" value
 * into static state shared through two Const classes. A receiver for the
 * "com.guoshui.loginsuccess" broadcast posts what=1 to myHandler. That message rebuilds the list
 * and requests page 1 of the chat group list. The result handler for that request adds new dialog
 * ids to Const.BD_Listend_channels and passes the whole set to Tools.setBaiduTags.
 */
package com.renvora.huaiyinfy_gz;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvora.data.GlobalData;
import com.renvora.faguanhudong.get_chatgroup_Items_zhuanjia;
import com.renvora.faguanhudong.singlebaiduyuntuisonglistItem_zhuanjia;
import com.renvora.huaiyinfy_gz.setsys.GroupListAdapter;
import com.renvora.plat.data.Const;
import com.renvora.plat.dataopt.fm_single_userinfo_Data;
import com.renvora.plat.util.Tools;
import com.renvora.util.HyfyApplication;

import java.util.ArrayList;

public class Gerenzhongxin extends Activity {

	private LoginReceiver receiver;
	private Handler myHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setContentView(R.layout.fourthactivity);

		this.topView(); // 布局顶部标题

		this.LoadDatas();

		// Created before RegisterRev runs, because LoginReceiver sends to myHandler as soon as a
		// broadcast arrives.
		myHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:

					Gerenzhongxin.this.LoadDatas();
					Gerenzhongxin.this.getBaiduyuntuisongData();
					break;
				default:
					break;
				}
			}
		};

		// 注册广播
		this.RegisterRev();
	}

	public void topView() {
		TextView tvtitle = (TextView) findViewById(R.id.apptitle);
		Button Buexcit = (Button) findViewById(R.id.quxiaobutton);
		tvtitle.setText("个人中心");
		Buexcit.setVisibility(View.VISIBLE);
		Buexcit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only reacts while this screen
	 * exists.
	 */
	public class LoginReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			Message msg = new Message();
			msg.what = 1;
			myHandler.sendMessage(msg);
		}

	}

	/**
	 * Builds a new adapter on each call rather than updating the old one, so a reload after a
	 * broadcast replaces the whole list.
	 */
	public void LoadDatas() {
		GroupListAdapter grouplistAdapter = new GroupListAdapter(this);

		ListView listView = (ListView) Gerenzhongxin.this
				.findViewById(R.id.fourthlistview);

		fm_single_userinfo_Data uInfo = new fm_single_userinfo_Data();
		uInfo.fromJsonStr(GlobalData.getSharedData(Gerenzhongxin.this,
				"userinfo").toString());
		com.renvora.data.Const.strlastlogin = GlobalData.getSharedData(
				Gerenzhongxin.this, "lastlogin").toString();

		// The same uInfo object is stored in both Const classes, so code reading either one sees
		// the same current user.
		Const.curUserInfo = uInfo;
		com.renvora.data.Const.curUserInfo = uInfo;
		com.renvora.data.Const.strUserID = com.renvora.data.Const.curUserInfo.UserId;
		// A user id of "0" means nobody is logged in. With id "0" the list reads 登录, 注册, 关于.
		// Otherwise it reads 登录账户:name, 注销, 关于.
		if (!com.renvora.data.Const.strUserID.equals("0"))
			grouplistAdapter.addData("登录账户:"
					+ com.renvora.data.Const.curUserInfo.UserName);
		else
			grouplistAdapter.addData("登录");

		if (!com.renvora.data.Const.strUserID.equals("0")) {
			grouplistAdapter.addData("注销");
		} else {
			grouplistAdapter.addData("注册");
		}
		grouplistAdapter.addData("关于");

		listView.setAdapter(grouplistAdapter);
	}

	private void RegisterRev() {
		receiver = new LoginReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.guoshui.loginsuccess");
		registerReceiver(receiver, filter);
	}

	private void UnRegisterRev() {
		unregisterReceiver(receiver);
	}

	@Override
	protected void onDestroy() {
		this.UnRegisterRev();
		super.onDestroy();
	}

	private Handler databaiduyuntuisongHandler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(android.os.Message msg) {

			try {
				// msg.obj is expected to hold the list produced by get_chatgroup_Items_zhuanjia. A
				// null or differently typed obj throws and falls into the catch.
				ArrayList<singlebaiduyuntuisonglistItem_zhuanjia> tmpArrayList = (ArrayList<singlebaiduyuntuisonglistItem_zhuanjia>) msg.obj;

				for (int i = 0; i < tmpArrayList.size(); i++) {
					String dialogID = tmpArrayList.get(i).dialogId;

					// Skips ids already present, so each id is held once. For example, existing
					// [a] plus results [a, b] gives [a, b].
					if (!Const.BD_Listend_channels.contains(dialogID)) {
						Const.BD_Listend_channels.add(dialogID);
					}

				}

				Tools.setBaiduTags(HyfyApplication.getInstance_2(),
						Const.BD_Listend_channels);

			} catch (Exception ex) {
				// Any exception here shows the toast and returns, so Tools.setBaiduTags is not
				// called for that result.
				Toast.makeText(Gerenzhongxin.this, "获取推送列表出错！",
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
	};

	protected void getBaiduyuntuisongData() {
		get_chatgroup_Items_zhuanjia gzcsd = new get_chatgroup_Items_zhuanjia();
		gzcsd.currentPage = "1";
		// The request runs asynchronously and delivers its result to databaiduyuntuisongHandler.
		gzcsd.dataHandler = databaiduyuntuisongHandler;
		gzcsd.RunDataAsync();
	}
}
