/*
 * Feeds a list view with bus-route options, inflating one busline_item row per singlebuslineItem
 * and caching it by position through the base adapter's getCacheView and addToCache. For each row
 * it compares the item with every item in the list, on walking length and on shijian_int, and
 * shows a tag when the item is lowest on one or both.
 */
package com.renvora.map_daohang;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvora.huaiyinfy_gz.R;
import com.renvora.plat.adapter.CustomListViewAdatpter;

import java.util.ArrayList;

public class buslineAdatpter extends CustomListViewAdatpter{

	public ArrayList<singlebuslineItem> datas ;
	public buslineAdatpter(Context ctx){
		super(ctx);
	}
	/**
	 * The list is kept by reference, so later changes to listDatas show up in getCount and
	 * getView.
	 */
	public buslineAdatpter(Context ctx,ArrayList<singlebuslineItem> listDatas){
		super(ctx);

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
		return super.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = getCacheView(position);
		singlebuslineItem sjdData = datas.get(position);
		
		if (view == null){
			view = inflater.inflate(R.layout.busline_item, null);
			addToCache(position,view);
		}
		int i;
		int jiban=0;
		int zuoshu=0;
		// jiban counts the items whose walking length is at least this one's, the item itself
		// included. It equals the list size only when no item walks less. For example, lengths
		// 300, 500 and 300 give 3 for both 300 entries, so tied items all get the tag.
		for (i=0;i<datas.size();i++){
			if(sjdData.buxingchangdu<=datas.get(i).buxingchangdu){
				jiban++;
			}
		}
		// This is the same count over shijian_int, so reaching the list size means no item takes
		// less time.
		for (i=0;i<datas.size();i++){
			if(sjdData.shijian_int<=datas.get(i).shijian_int){
				zuoshu++;
			}
		}
		
		
		TextView name = (TextView) view.findViewById(R.id.name);
		TextView haoshi = (TextView) view.findViewById(R.id.haoshi);
		TextView changdu = (TextView) view.findViewById(R.id.changdu);
		TextView tishi = (TextView) view.findViewById(R.id.tishi);
		TextView buxingchangdu = (TextView) view.findViewById(R.id.buxingchangdu);
		TextView xianlu  = (TextView) view.findViewById(R.id.xianlureirong);
		
		if(jiban==datas.size())
		{
			tishi.setText("步行短");
			tishi.setVisibility(View.VISIBLE);
		}
		if(zuoshu==datas.size())
		{
			tishi.setText("耗时少");
			tishi.setVisibility(View.VISIBLE);
		}
		// This check runs last, so an item lowest on both measures ends with the combined
		// "recommended" tag, which replaces the single "short walk" or "less time" tag set above.
		if( jiban==datas.size() && zuoshu==datas.size()){
			tishi.setText("推荐");
			tishi.setVisibility(View.VISIBLE);
		}
		
		name.setText(sjdData.xianluid);
		haoshi.setText(sjdData.shijian);
		changdu.setText(sjdData.changdu);
		xianlu.setText(sjdData.xianlu);
		buxingchangdu.setText("步行"+sjdData.buxingchangdu+"米");
		return view;
	}

}
