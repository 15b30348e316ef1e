/*
 * Shows fire inspection records as rows with the sub-location, the check date and a pass/fail
 * status with its icon. A row is inflated and filled only when the base class cache has no view
 * for its position, and that same view is returned on later calls. A cstatus of "0" gives green
 * text "状态完好" and the success image, and any other value gives red "存在问题" and the fail image.
 */
package com.renvora.plat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvora.plat.dataopt.fire_single_inspect_Data;
import com.renvora.yxplatform.R;

import java.util.ArrayList;

public class fire_inspect_listadapter extends CustomListViewAdatpter {

	private ArrayList<fire_single_inspect_Data> list;
	public fire_inspect_listadapter(
			Context context,
			ArrayList<fire_single_inspect_Data> datas) {
		super(context);
		list=datas;
	}
	
	public ArrayList<fire_single_inspect_Data> getList() {
		return list;
	}

	public void setList(ArrayList<fire_single_inspect_Data> datas) {
		list = datas;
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
		View cacheView = this.getCacheView(position);

		// All binding sits inside this branch, so a position that is already cached keeps the
		// values it was first built with, even after setList.
		if(cacheView == null){	
			fire_single_inspect_Data itemData = list.get(position);
			cacheView = inflater.inflate(
					R.layout.fire_inspect_list_item, null);
			
			ImageView app_product_item_image = (ImageView)cacheView.findViewById(R.id.app_product_item_image);
			TextView txt_zixun_title = (TextView) cacheView.findViewById(R.id.txt_zixun_title) ;
			TextView txt_inspect_senddate = (TextView) cacheView.findViewById(R.id.txt_inspect_senddate) ;
			TextView txt_inspect_status = (TextView) cacheView.findViewById(R.id.txt_inspect_status) ;

	    	// cstatus must not be null, or equals throws; the colours are opaque ARGB green
	    	// (0xff00ff00) and red (0xffff0000).
	    	if(itemData.cstatus.equals("0")) {
	    		txt_inspect_status.setTextColor(0xff00ff00);
	    		txt_inspect_status.setText("状态完好");
	    		app_product_item_image.setImageResource(R.drawable.fire_status_success);
	    	}
	    	else {
	    		txt_inspect_status.setTextColor(0xffff0000);
	    		txt_inspect_status.setText("存在问题");
	    		app_product_item_image.setImageResource(R.drawable.fire_status_fail);
	    	}
	    	
	    	txt_zixun_title.setText(itemData.subloc);
	    	txt_inspect_senddate.setText(itemData.cdate);
					
			this.addToCache(position, cacheView);
		}

		return cacheView;
	}

}
