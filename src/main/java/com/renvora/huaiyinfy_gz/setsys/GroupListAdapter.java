package com.renvora.huaiyinfy_gz.setsys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvora.activity.AboutActivity;
import com.renvora.data.Const;
import com.renvora.data.GlobalData;
import com.renvora.huaiyinfy_gz.Denglu;
import com.renvora.huaiyinfy_gz.R;
import com.renvora.huaiyinfy_gz.Zhuce;
import com.renvora.plat.dataopt.fm_single_userinfo_Data;

import java.util.ArrayList;

/**
 * 个人中心的分组列表：每行一段文字，点击按行文字执行（登录、注销、注册、关于）。
 */
public class GroupListAdapter extends BaseAdapter {
	private Context mycontext;
	private ArrayList<String> datas = new ArrayList<String>();

	public GroupListAdapter(Context context) {
		mycontext = context;
	}

	public void addData(String strItem) {
		datas.add(strItem);
		notifyDataSetChanged();
	}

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
		// 首行、中间行、末行各用自己的圆角样式，只有一行时用单行样式
		if (datas.size() > 1) {
			if (position == 0)
				view = View.inflate(mycontext, R.layout.list_item_top, null);
			else if (position == datas.size() - 1)
				view = View.inflate(mycontext, R.layout.list_item_bottom, null);
			else
				view = View.inflate(mycontext, R.layout.list_item_middle, null);
		} else {
			view = View.inflate(mycontext, R.layout.list_item_single, null);
		}
		TextView tv = (TextView) view.findViewById(R.id.grouptitle);
		tv.setText(datas.get(position));
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String strText = ((TextView) v).getText().toString();
				if (strText.startsWith("登录")) {
					// "登录" 与 "登录账户:xxx" 都进入登录界面
					Intent intent = new Intent(mycontext, Denglu.class);
					mycontext.startActivity(intent);
				} else if (strText.equals("注册")) {
					Intent intent = new Intent(mycontext, Zhuce.class);
					mycontext.startActivity(intent);
				} else if (strText.equals("注销")) {
					new AlertDialog.Builder(mycontext).setMessage("确认要注销吗？").setCancelable(false)
							.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).setPositiveButton("注销", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Logout();
									dialog.dismiss();
								}
							}).show();
				} else if (strText.equals("关于")) {
					Intent intent = new Intent(mycontext, AboutActivity.class);
					intent.putExtra("abouttype", "about");
					mycontext.startActivity(intent);
				}
			}
		});
		return view;
	}

	/**
	 * 清除本地保存的登录用户，并广播登录状态变化
	 */
	private void Logout() {
		GlobalData.SetSharedData(mycontext, "userinfo", "");
		GlobalData.SetSharedData(mycontext, "userid", "");
		GlobalData.SetSharedData(mycontext, "lastlogin", "");
		Const.curUserInfo = new fm_single_userinfo_Data();
		Const.strUserID = "0";
		Const.strlastlogin = "";
		com.renvora.plat.data.Const.curUserInfo = Const.curUserInfo;
		com.renvora.plat.data.Const.strUserID = "0";

		Intent myIntent = new Intent("com.guoshui.loginsuccess");
		mycontext.sendBroadcast(myIntent);
	}
}
