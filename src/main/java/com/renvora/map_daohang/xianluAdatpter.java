/*
 * Feeds a list view with the steps of one route, inflating and caching one xianluxiangqingitem row
 * per position through the base adapter. Each row shows the step text and an icon chosen from the
 * step's type tag. The last row also hides the xiayibu image.
 */
package com.renvora.map_daohang;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvora.huaiyinfy_gz.R;
import com.renvora.plat.adapter.CustomListViewAdatpter;

import java.util.ArrayList;

public class xianluAdatpter extends CustomListViewAdatpter{

	public ArrayList<singlexianluItem> datas ;
	public xianluAdatpter(Context ctx){
		super(ctx);
	}
	public xianluAdatpter(Context ctx,ArrayList<singlexianluItem> listDatas){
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
		singlexianluItem sjdData = datas.get(position);
		
		if (view == null){
			view = inflater.inflate(R.layout.xianluxiangqingitem, null);
			addToCache(position,view);
		}
		ImageView leixing_img = (ImageView) view.findViewById(R.id.leixing);;
		TextView xianluxiangxi = (TextView) view.findViewById(R.id.xianluxiangxi);
		ImageView xiayibu = (ImageView) view.findViewById(R.id.xiayibu);
		// Only the last position hides xiayibu, and no row sets it back to visible. This relies on
		// each position keeping its own cached view.
		if(position==datas.size()-1)
		{
			xiayibu.setVisibility(View.GONE);
		}
		xianluxiangxi.setText(sjdData.neirong);
		// The tag is matched case-sensitively against two values, and any other tag leaves the
		// icon unset. A null tag throws inside the try and is caught, so the row is shown without
		// an icon.
		try {
		if(sjdData.leixing.equals("WAKLING")){
			leixing_img.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.zoulu));}
		else if(sjdData.leixing.equals("BUSLINE")){
			leixing_img.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.jiache));
		}
		}
		catch(Exception e){
			
		}
		
		return view;
	}

}
