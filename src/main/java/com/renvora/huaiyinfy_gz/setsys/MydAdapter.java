package com.renvora.huaiyinfy_gz.setsys;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renvora.huaiyinfy_gz.R;

import java.util.ArrayList;

/**
 * Shows one row per entry of arrData, using the same layout for each row and binding no data to
 * it.
 */
public class MydAdapter extends BaseAdapter{
	private ArrayList<String> arrData;
	private Context myContext;

	public MydAdapter(Context context, ArrayList<String> subData) {
		myContext = context;
		this.arrData = subData;
	}

	@Override
	public int getCount() {
		return arrData.size();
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
		// A fresh row is inflated only when no recycled view is passed in; otherwise the view
		// passed in is returned unchanged.
		if (convertView == null) {
			convertView = View.inflate(myContext, R.layout.mydlistitem, null);
		}
		return convertView;
	}

}
