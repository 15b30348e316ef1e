/*
 * Adapts a list of RoleInfo to rows inflated from role_list. Each row shows the name and the id
 * with an "ID：" prefix. The adapter reads the list it was given at every call, so it reflects that
 * list's current contents.
 */
package com.renvora.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvora.huaiyinfy_gz.R;

import java.util.List;

/**
 * 房间在线用户列表：每行显示用户名和用户id。
 */
public class RoleListAdapter extends BaseAdapter {
	private Context mContext;
	private List<RoleInfo> mRoleList;

	public RoleListAdapter(Context context, List<RoleInfo> roleList) {
		this.mContext = context;
		this.mRoleList = roleList;
	}

	@Override
	public int getCount() {
		return mRoleList.size();
	}

	@Override
	public Object getItem(int position) {
		return mRoleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an id follows the row's place in the list, not the
		// user.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when one is given; both text fields are rewritten either way,
		// so nothing from the row's earlier position remains.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.role_list, null);
		}
		RoleInfo info = mRoleList.get(position);
		((TextView) convertView.findViewById(R.id.mname)).setText(info.getName());
		((TextView) convertView.findViewById(R.id.mRoleID)).setText("ID：" + info.getUserID());
		return convertView;
	}
}
