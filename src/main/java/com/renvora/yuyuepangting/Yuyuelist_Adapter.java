/*
 * Wraps ArrayAdapter so each row's android.R.id.text1 shows "案号：" followed by the item's string
 * form. The row layout passed in must contain a TextView with that id.
 */
package com.renvora.yuyuepangting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 旁听案件列表的适配器：每行显示一个案号。
 */
public class Yuyuelist_Adapter<T> extends ArrayAdapter<T> {

	public Yuyuelist_Adapter(Context context, int textViewResourceId, List<T> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		TextView text = (TextView) view.findViewById(android.R.id.text1);
		text.setText("案号：" + getItem(position));
		return view;
	}
}
