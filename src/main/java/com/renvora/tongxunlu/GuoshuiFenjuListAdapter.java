/*
 * Shows area entries held as BaseSerializableData, casting each one to single_fenjuinfo_data and
 * showing its area name as the title and its address in the info field. getView first asks the
 * base class's getCacheView for a row at the position. Only when that returns null does it inflate
 * a new row with the base class's inflater and fill it. getList and setList expose and replace the
 * source list, and setList also triggers a redraw.
 */
package com.renvora.tongxunlu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvora.plat.adapter.CustomListViewAdatpter;
import com.renvora.plat.dataopt.BaseSerializableData;
import com.renvora.yxplatform.R;

import java.util.ArrayList;

public class GuoshuiFenjuListAdapter extends CustomListViewAdatpter {
	
	private ArrayList<BaseSerializableData> list;
	
	public GuoshuiFenjuListAdapter(Context context, ArrayList<BaseSerializableData> images) {
		super(context);
		list = images;
	}
	
	public ArrayList<BaseSerializableData> getList() {
		return list;
	}
	
	public void setList(ArrayList<BaseSerializableData> arrayList) {
		this.list = arrayList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A non-null result is returned as is without rebinding, so such a row keeps whatever text
		// it already shows.
		convertView = getCacheView(position);
		if (convertView == null) {
			// Every element must really be a single_fenjuinfo_data; any other BaseSerializableData
			// subtype makes this cast throw ClassCastException.
			single_fenjuinfo_data sfData = (single_fenjuinfo_data) list.get(position);
			convertView = inflater.inflate(R.layout.area_quxian_item, null);
			ImageView view = (ImageView) convertView.findViewById(R.id.newsimage);
			TextView txt_address = (TextView) convertView.findViewById(R.id.info); //txt_address
			TextView title = (TextView) convertView.findViewById(R.id.title);
			title.setText(sfData.areaname);
			txt_address.setText(sfData.address);
		}
		return convertView;
	}
}
