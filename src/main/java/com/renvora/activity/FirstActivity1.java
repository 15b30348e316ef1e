/*
 * Abstract base activity that inflates the firstactivity1 layout and fills its news ListView with
 * one fixed row through a SimpleAdapter. The row map supplies only the "caption" key, which the
 * adapter binds to the title view; the "info" key is also mapped, to the info view.
 */
package com.renvora.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.renvora.huaiyinfy_gz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class FirstActivity1 extends Activity{
	private static ArrayList<Map<String, Object>> list = null;
	private SimpleAdapter  listAdapter;		//列表适配器对象
	private ListView listNews;		//新闻列表
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.firstactivity1);
	    ArrayList<Map<String, Object>> list  = new  ArrayList<Map<String, Object>>();
	    listNews = (ListView)this.findViewById(R.id.listViewnews);
	    
	    Map<String, Object> mapitem= new HashMap<String, Object>();
		mapitem.put("caption", "the ... the ... map!");
		list.add(mapitem);
				
		//设置适配器及渲染处理
		listAdapter = new SimpleAdapter(
				this, 
				list, 
				R.layout.firstacitvitysubitem , 
				new String[]{"caption", "info"},
                new int[]{R.id.title, R.id.info} 
			);
		listNews.setAdapter(listAdapter);
		// A cache color hint of 0 makes the list draw with a transparent background while
		// scrolling instead of a solid fill.
		listNews.setCacheColorHint(0);
		listNews.setAlwaysDrawnWithCacheEnabled(true);
	}

	/***
	 * 刷新新闻数据列表
	 */
	public void refreshNewsList()
	{
	}
	
	/***
	 * 刷新首页图片标题
	 */
	public void refreshCaptionImage()
	{
		
	}
	
}
