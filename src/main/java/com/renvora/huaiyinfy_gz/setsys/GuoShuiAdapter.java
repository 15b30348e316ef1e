/*
 * Supplies list rows that each show one string in a TextView, taking the row count from DataList
 * but the row text from keyList at the same position. Each call inflates a new row from the
 * guoshuilistitem layout.
 */
package com.renvora.huaiyinfy_gz.setsys;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvora.huaiyinfy_gz.R;

import java.util.ArrayList;

public class GuoShuiAdapter extends BaseAdapter{
	private ArrayList<String> DataList;
	private Context mycontext;
	private ArrayList<String> keyList;

	public GuoShuiAdapter(Context context, ArrayList<String> mykeylist,
						  ArrayList<String> mydatalist) {
		mycontext = context;
		this.keyList = mykeylist;
		this.DataList = mydatalist;
	}
	
	@Override
	public int getCount() {
		return DataList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View layout = null;
		// A row view is inflated only when DataList holds at least one entry; convertView is
		// never reused, so every call inflates a new row.
		if (DataList.size()>0) {
			layout = View.inflate(mycontext, R.layout.guoshuilistitem, null);
		}
		
		// Position runs from 0 to DataList.size() - 1. keyList therefore needs at least as many
		// entries as DataList, or get throws IndexOutOfBoundsException.
		TextView tvGuoShui = (TextView) layout.findViewById(R.id.tvguoshuiitem);
		String strItem = keyList.get(position);
		tvGuoShui.setText(strItem);
		// Taps on the text reach this listener, but it performs no action.
		tvGuoShui.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		return layout;
	}
}
