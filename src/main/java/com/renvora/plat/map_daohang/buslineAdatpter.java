/*
 * List adapter for bus route options that labels each row by how its walking distance and travel
 * time compare with every route in the list.
 */
package com.renvora.plat.map_daohang;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvora.plat.adapter.CustomListViewAdatpter;
import com.renvora.yxplatform.R;

import java.util.ArrayList;

public class buslineAdatpter extends CustomListViewAdatpter
{

	public ArrayList<singlebuslineItem> datas;
	
	/**
	 * Leaves datas null, so it must be assigned before the list asks for a count.
	 */
	public buslineAdatpter(Context c)
	{
		super(c);
	}
	
	public buslineAdatpter(Context context, ArrayList<singlebuslineItem> c)
    {
        super(context);
        this.datas = c;
    }

	@Override
	public int getCount()
	{
		return datas.size();
	}

	@Override
	public Object getItem(int position)
	{
		return datas.get(position); 
	}

	@Override
	public long getItemId(int position)
	{
		return super.getItemId(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		 // Reuses the view the superclass cached for this position instead of convertView,
		 // inflating and caching one the first time.
		 View cacheView  = getCacheView(position);
		 singlebuslineItem sjdData = datas.get(position);
		 if(cacheView==null){
			 cacheView = inflater.inflate(R.layout.busline_item, null);
			 addToCache(position, cacheView);
		 }
		 // x counts the routes whose walk is at least this one's, itself included, so x equals the
		 // list size only for the shortest walk, and ties all qualify. With walks of 300, 500 and
		 // 300 m, both 300 m rows get x = 3.
		 int x=0;
		 for (int i = 0; i < datas.size(); i++)
		 {
			 if(sjdData.buxingchangdu<= datas.get(i).buxingchangdu)
			 {
				 x++;
			 }
		 }
		 // y does the same for shijian_int and marks the fastest route or routes.
		 int y=0;
		 for (int i = 0; i < datas.size(); i++)
		 {
			 if(sjdData.shijian_int<= datas.get(i).shijian_int)
			 {
			 	y++;
			 }
		 }
		 
		TextView name = (TextView) cacheView.findViewById(R.id.name);
        TextView haoshi = (TextView) cacheView.findViewById(R.id.haoshi);
        TextView changdu = (TextView) cacheView.findViewById(R.id.changdu);
        TextView tishi =(TextView) cacheView.findViewById(R.id.tishi);
        TextView buxingchangdu = (TextView) cacheView.findViewById(R.id.buxingchangdu);
        TextView xianlu = (TextView) cacheView.findViewById(R.id.xianlureirong);
        // Each later check overwrites the earlier text, so a row that is best on both counts ends
        // with the combined label.
        if(x==datas.size())
        {
        	tishi.setText("步行短");
        	tishi.setVisibility(View.VISIBLE);
        }
        if(y==datas.size())
        {
        	tishi.setText("耗时少");
        	tishi.setVisibility(View.VISIBLE);
        }
        if(x==datas.size() && y==datas.size())
        {
        	tishi.setText("推荐");
        	tishi.setVisibility(View.VISIBLE);
        }
        name.setText(sjdData.xianluid); 
        haoshi.setText(sjdData.shijian);
        changdu.setText(sjdData.changdu);
        xianlu.setText(sjdData.xianlu);
        buxingchangdu.setText("步行"+sjdData.buxingchangdu+"米");
        
		return cacheView;
	}
		

}
