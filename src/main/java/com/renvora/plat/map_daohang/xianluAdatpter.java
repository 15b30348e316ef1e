/*
 * List adapter for the steps of one route, showing each step's text with an icon chosen by its
 * type and an arrow to the next step.
 */
package com.renvora.plat.map_daohang;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvora.plat.adapter.CustomListViewAdatpter;
import com.renvora.yxplatform.R;

import java.util.ArrayList;

public class xianluAdatpter extends CustomListViewAdatpter
{

	public ArrayList<singlexianluItem> datas;
	
	public xianluAdatpter(Context c)
	{
		super(c);
	}
	
	public xianluAdatpter(Context context, ArrayList<singlexianluItem> c)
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
		 // Rows are cached per position by the superclass, so each position is inflated only once.
		 View cacheView  = getCacheView(position);
		 singlexianluItem sjdData = datas.get(position);
		 if(cacheView==null){
			 cacheView = inflater.inflate(R.layout.xianluxiangqingitem, null);
			 addToCache(position, cacheView);
		 }
		 ImageView leixing_img =(ImageView) cacheView.findViewById(R.id.leixing);
		 TextView xianluxiangxi = (TextView) cacheView.findViewById(R.id.xianluxiangxi);
		 ImageView xiayibu = (ImageView) cacheView.findViewById(R.id.xiayibu);
		 // The last step hides its next-step arrow, because no step follows it.
		 if(position==(datas.size()-1))
		 {
			 xiayibu.setVisibility(View.GONE);
		 }
		 xianluxiangxi.setText(sjdData.neirong); 
		// Only the exact strings "WAKLING" and "BUSLINE" set an icon; any other type leaves the
		// background unchanged, and a null type throws into the empty catch.
		try
		{
			if(sjdData.leixing.equals("WAKLING"))
			 {
				 leixing_img.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.zoulu));
			 }
			 else if(sjdData.leixing.equals("BUSLINE"))
			 {
				 leixing_img.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.jiache));
			 }
		}
		catch (Exception e)
		{
		}
       
		return cacheView;
	}
		

}
