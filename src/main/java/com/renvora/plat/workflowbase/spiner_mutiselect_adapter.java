/*
 * List adapter that shows singleItemResData entries as checkboxes and tracks which ones are
 * ticked. itmCheckIDs holds the ids of ticked items, and getView checks a box when its id is in
 * that list. Ticking or unticking a box edits the list and, when dataSelectHandler is set, posts a
 * message with what 0 for a tick and 1 for an untick. isShown switches between a plain text row
 * and an enabled checkbox row.
 */
package com.renvora.plat.workflowbase;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.renvora.plat.adapter.CustomListViewAdatpter;
import com.renvora.plat.workflowdata.singleItemResData;
import com.renvora.yxplatform.R;

import java.util.ArrayList;

public class spiner_mutiselect_adapter extends CustomListViewAdatpter {
	private ArrayList<singleItemResData> list;
	/**
	 * Can hold the same id more than once if it is ticked twice; each untick removes only one
	 * copy.
	 */
	public ArrayList<String> itmCheckIDs=new ArrayList<String>();
	public Handler dataSelectHandler;
	public boolean isShown = false;
	public spiner_mutiselect_adapter(Context context,ArrayList<singleItemResData> datas) {
		super(context);
		list = datas;
	}
	public ArrayList<singleItemResData> getList() {  
        return list;  
    } 
	
	public void setList(ArrayList<singleItemResData> datas)
	{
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v=getCacheView(position);
		

		singleItemResData itemData = list.get(position);
		if(v==null)
		{
			// 不可选时只显示文本
			if(!isShown)
			{
				// The text layout looks up a TextView under R.id.chk_box, and this row returns
				// early with no checked state or listener.
				v = inflater.inflate(R.layout.spiner_textview_item,null);
				TextView tView = (TextView) v.findViewById(R.id.chk_box);
				
				tView.setText(itemData.item_name);
				return v;
			}
			
			
			v = inflater.inflate(R.layout.spiner_checkbox_item,null);
			
		}
		
		CheckBox chk_box = (CheckBox) v.findViewById(R.id.chk_box);
		
		chk_box.setEnabled(isShown);
		String strName = itemData.item_name;
		chk_box.setText(strName);
		chk_box.setTag(itemData);
		if(itmCheckIDs.contains(itemData.id))
		{
			chk_box.setChecked(true);
		}
		else
		{
			chk_box.setChecked(false);
		}
		
		chk_box.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				singleItemResData itemData=(singleItemResData) buttonView.getTag();
				if(!isChecked)
				{
					// Scans from the end, so removing by index does not shift the entries still to
					// be visited. It returns after the first match, so one untick removes one
					// occurrence.
					for(int i=itmCheckIDs.size()-1;i>=0;i--)
					{
						String idsiteminu = itmCheckIDs.get(i);
						if(idsiteminu.equals(itemData.id))
						{
							itmCheckIDs.remove(i);
							if(null!=dataSelectHandler)
							{
								Bundle bundle =new Bundle();
								Message msg = dataSelectHandler.obtainMessage();
								msg.what = 1;
								bundle.putSerializable("itemresdata", itemData);
								// itmCheckIDs is added after the removal, so it reflects the
								// selection without this id.
								bundle.putSerializable("itemresselected", itmCheckIDs);
								msg.obj = bundle;
								
				        		msg.sendToTarget();
				        		return ;
							}
							return ;
						}
					}
					
					return ;
				}
				// A tick appends the id and then reports what 0 with the same two bundle keys.
				itmCheckIDs.add(itemData.id);

				if(null!=dataSelectHandler)
				{
					Bundle bundle =new Bundle();
					Message msg = dataSelectHandler.obtainMessage();
					msg.what = 0;
					bundle.putSerializable("itemresdata", itemData);
					bundle.putSerializable("itemresselected", itmCheckIDs);
					msg.obj = bundle;
					
	        		msg.sendToTarget();
				}
			}
		} );
		return v;
	}

}
