/*
 * List adapter that shows fm_single_userinfo_Data users as checkboxes and keeps the UserIds of
 * ticked users in itmCheckIDs. getView inflates and caches a checkbox row per position and sets
 * its ticked state from itmCheckIDs. It then attaches a listener that edits the list and, when
 * dataSelectHandler is set, posts what 0 on a tick or what 1 on an untick.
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

import com.renvora.plat.adapter.CustomListViewAdatpter;
import com.renvora.plat.dataopt.fm_single_userinfo_Data;
import com.renvora.yxplatform.R;

import java.util.ArrayList;

public class spiner_mutiselect_user_adapter extends CustomListViewAdatpter {
	private ArrayList<fm_single_userinfo_Data> list;
	public ArrayList<String> itmCheckIDs=new ArrayList<String>();
	public Handler dataSelectHandler;
	public spiner_mutiselect_user_adapter(Context context,ArrayList<fm_single_userinfo_Data> datas) {
		super(context);
		list = datas;
	}
	public ArrayList<fm_single_userinfo_Data> getList() {  
        return list;  
    } 
	
	public void setList(ArrayList<fm_single_userinfo_Data> datas)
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
		
		if(v==null)
		{
			v = inflater.inflate(R.layout.spiner_checkbox_item,null);
			addToCache(position, v);
		}
		
		fm_single_userinfo_Data itemData = list.get(position);
		
		CheckBox chk_box = (CheckBox) v.findViewById(R.id.chk_box);
		String strName = itemData.UserName;
		chk_box.setText(strName);
		chk_box.setTag(itemData);
		// The old listener is removed before setChecked. Otherwise restoring the state on a cached
		// view would fire it, editing itmCheckIDs and sending a message.
		chk_box.setOnCheckedChangeListener(null);
		if(itmCheckIDs.contains(itemData.UserId))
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
				fm_single_userinfo_Data itemData=(fm_single_userinfo_Data) buttonView.getTag();
				if(!isChecked)
				{
					// Scans backwards and stops at the first match, so an untick removes one
					// occurrence of the UserId.
					for(int i=itmCheckIDs.size()-1;i>=0;i--)
					{
						String idsiteminu = itmCheckIDs.get(i);
						if(idsiteminu.equals(itemData.UserId))
						{
							itmCheckIDs.remove(i);
							if(null!=dataSelectHandler)
							{
								Message msg = dataSelectHandler.obtainMessage();
								msg.what = 1;
								// Untick messages carry the user object itself as obj. Tick
								// messages below carry a Bundle with "itemdata" and
								// "itemselected", so the handler has to check what before casting
								// obj.
								msg.obj = itemData;
				        		msg.sendToTarget();
				        		return ;
							}
							return ;
						}
					}
					
					return ;
				}
				itmCheckIDs.add(itemData.UserId);

				if(null!=dataSelectHandler)
				{
					Bundle bundle =new Bundle();
					Message msg = dataSelectHandler.obtainMessage();
					msg.what = 0;
					bundle.putSerializable("itemdata", itemData);
					bundle.putSerializable("itemselected", itmCheckIDs);
					msg.obj = bundle;
					
	        		msg.sendToTarget();
				}
			}
		} );
		return v;
	}

}
