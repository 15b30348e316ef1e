/*
 * Supplies the rows for the chat history list from a list of singlehistoryItem_zhuanjia. Each row
 * view is inflated once per position and kept in the base class cache. Every call to getView
 * rebinds the notice, name and time from the current data.
 */
package com.renvora.faguanhudong;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvora.huaiyinfy_gz.R;
import com.renvora.plat.adapter.CustomListViewAdatpter;

import java.util.ArrayList;

public class historyAdatpter_zhuanjia extends CustomListViewAdatpter {

	public ArrayList<singlehistoryItem_zhuanjia> datas;

	/**
	 * Leaves datas null, so datas must be assigned before the list asks for its count or rows.
	 */
	public historyAdatpter_zhuanjia(Context context) {
		super(context);
	}

	public historyAdatpter_zhuanjia(Context context, ArrayList<singlehistoryItem_zhuanjia> listDatas) {
		super(context);
		datas = listDatas;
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
		// Delegates to the base adapter.
		return super.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// 从缓存中获取view
		View view = getCacheView(position);
		// Data is fetched on every call, so a cached view shows the current values.
		singlehistoryItem_zhuanjia sjdData = datas.get(position);
		if (view == null) {
			// Inflated only the first time a position is shown; afterwards getCacheView returns
			// the stored view.
			view = inflater.inflate(R.layout.zixunhistory_item, null);
			addToCache(position, view);
		}
		TextView content_notice = (TextView) view.findViewById(R.id.content_notice);
		TextView name = (TextView) view.findViewById(R.id.name);
		TextView time = (TextView) view.findViewById(R.id.time);

		content_notice.setText(sjdData.notice);
		name.setText(sjdData.name);
		time.setText(sjdData.time);
		return view;
	}

}
