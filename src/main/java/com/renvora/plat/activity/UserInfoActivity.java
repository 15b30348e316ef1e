/*
 * Settings screen whose rows depend on whether a phone number is stored under userphone. A stored
 * number gives a current-user row and a logout row, otherwise a login row, and feedback, reminder
 * and about rows follow. InitAdapter rebuilds the row list and refreshes the list view; it runs on
 * creation, after any activity result and on each broadcast delivered to LoginSuccessReceiver.
 * Clicks are dispatched by comparing the row's text, and logout resets the stored user values and
 * closes the screen.
 */
package com.renvora.plat.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvora.plat.data.Const;
import com.renvora.plat.data.GlobalData;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.yxplatform.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

// 个人设置(个人信息/系统设置)
public class UserInfoActivity extends AbstractCwdtActivity {

	private GroupListAdapter2 grouplistAdapter;
	/**
	 * Backing list for GroupListAdapter2; the row text also serves as the action key in its click
	 * handler, so changing a label means changing the matching check.
	 */
	private List<String> datas = new ArrayList<String>();
	private ListView listView;
	private String balance = "0";// 当前用户余额
	private LoginSuccessReceiver loginsucReceiver;
	private Timer timer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sys_config);
		PrepareComponents();
		btn_TopRightButton.setVisibility(View.GONE);

		grouplistAdapter = new GroupListAdapter2();
		listView = (ListView) findViewById(R.id.fourthlistview);
		listView.setAdapter(grouplistAdapter);

		registreceiver();

		InitAdapter();
	}

	@Override
	protected void onDestroy() {

		UnRegisterRev();
		super.onDestroy();
	}

	/**
	 * A message with what 1 opens a progress dialog; other values are ignored.
	 */
	private Handler handler2 = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showProgressDialog("请稍等片刻", "正在获取信息......");
				break;
			}
		}
	};

	// 初始化adapter
	private void InitAdapter() {
		datas.clear();
		Object currentUserPhone = GlobalData.getSharedData(this, "userphone");
		// Any stored value other than the empty string counts as logged in; logout writes back "",
		// which returns the list to the login row.
		if (!"".equals(currentUserPhone))// 已登录
		{
			datas.add("当前用户：" + currentUserPhone.toString());
			datas.add("注销");
		} else {
			datas.add("登录");
		}
		datas.add("反馈意见");
		datas.add("定时提醒");
		datas.add("关于");
		grouplistAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Rebuilds whatever the request or result code, so login changes made on a started screen
		// show once it returns.
		InitAdapter();
		super.onActivityResult(requestCode, resultCode, data);
	}

	public class GroupListAdapter2 extends BaseAdapter {

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			// The first row gets the top style and later rows the middle style; the single style
			// is used only for a one-row list.
			if (datas.size() > 1) {
				if (position == 0)
					view = View.inflate(UserInfoActivity.this, R.layout.list_item_top, null);
				else
					view = View.inflate(UserInfoActivity.this, R.layout.list_item_middle, null);
			} else {
				view = View.inflate(UserInfoActivity.this, R.layout.list_item_single, null);
			}
			TextView tv = (TextView) view.findViewById(R.id.grouptitle);
			tv.setText(datas.get(position));
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView selfview = (TextView) v;
					String strText = selfview.getText().toString();
					// The login row matches by prefix and the feedback row by exact text; both
					// clicks do nothing.
					if (strText.startsWith("登录") || strText.equals("反馈意见")) {
						// 暂无操作
					} else if (strText.equals("关于")) {
						new AlertDialog.Builder(UserInfoActivity.this).setCancelable(false).setTitle("关于")
								.setMessage("版本：" + Const.version + "\r\n版权所有：宇信电子").setPositiveButton("关闭", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).show();
					} else if (strText.equals("注销")) {

						AlertDialog.Builder adb = new AlertDialog.Builder(UserInfoActivity.this).setMessage("确认要注销吗？").setCancelable(false)
								.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).setPositiveButton("注销", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// 更新全局变量:并清除本地数据

										GlobalData.SetSharedData(UserInfoActivity.this, "userphone", "");
										GlobalData.SetSharedData(UserInfoActivity.this, "userid", "0");
										GlobalData.SetSharedData(UserInfoActivity.this, "areaid", "0");
										GlobalData.SetSharedData(UserInfoActivity.this, "userinfo", "{}");
										GlobalData.SetSharedData(UserInfoActivity.this, "usertype", "0");
										UserInfoActivity.this.finish();
										dialog.dismiss();
									}
								});
						adb.show();
					} else if (!strText.startsWith("当前用户") && !strText.startsWith("局内通讯录")) {
						strText.startsWith("定时提醒");
					}
				}
			});
			return view;
		}

	}

	// 注册接收器（当前未注册任何接收器）
	private void registreceiver() {

	}

	private void UnRegisterRev() {
		// The null check keeps onDestroy from unregistering a receiver that was never registered,
		// which would throw IllegalArgumentException.
		if (loginsucReceiver != null) {
			unregisterReceiver(loginsucReceiver);
		}
	}

	public class LoginSuccessReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			InitAdapter();
		}
	}

}
