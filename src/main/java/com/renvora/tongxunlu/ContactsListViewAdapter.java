/*
 * Backs a flat contact list in which each row shows a contact's name and three phone fields. If
 * the adapter was built with the check flag set, each row also shows a checkbox that mirrors the
 * contact's bselect_flag. Clicking that checkbox writes the new state straight back into the same
 * contact object, so the selection lives in the data list rather than in the adapter. setList
 * swaps the whole data source and asks the list to redraw.
 */
package com.renvora.tongxunlu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renvora.plat.data.singleContact;
import com.renvora.yxplatform.R;

import java.util.ArrayList;
import java.util.List;

public class ContactsListViewAdapter extends BaseAdapter {
	/**
	 * Set only in the constructor; it decides for the adapter's whole life whether rows show the
	 * selection checkbox.
	 */
	private boolean bCheckVisible = false;
	
	private ArrayList<singleContact> list = null;
	private Context context = null;
	private LayoutInflater inflater = null;
	public int xuliehao;
	public static CheckBox cbLastCheckBox;
	public List<Boolean> mChecked; 
	public ArrayList<singleContact> selectlist = new ArrayList<singleContact>();
	
	public ContactsListViewAdapter(Context context, ArrayList<singleContact> datas,boolean inBVisible)
	{
		this.context = context;
		this.list = datas;
		this.inflater = LayoutInflater.from(context);
		bCheckVisible =inBVisible;
	}

	@Override
	public int getCount()
	{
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
		final singleContact itemData = list.get(position);
		
		String itemname = itemData.name;
		// The recycled convertView is ignored and a new row is inflated on every call, so each
		// call binds its listener to a fresh checkbox.
		convertView = inflater.inflate(R.layout.contactitem, null);
		
		TextView tv_itemTextView = (TextView)convertView.findViewById(R.id.txt_contactName);
		tv_itemTextView.setText(itemname);
		
		TextView tv_phoneTextView = (TextView)convertView.findViewById(R.id.txt_phone);
		tv_phoneTextView.setText(itemData.phone);
		
		TextView tv_shortPhone = (TextView)convertView.findViewById(R.id.txt_shortphone);
		tv_shortPhone.setText(itemData.shortphone);
		
		TextView tv_thirdPhone  = (TextView)convertView.findViewById(R.id.txt_thirdtphone);
		tv_thirdPhone.setText(itemData.thirdphone);
		
		final CheckBox ListCB = (CheckBox)convertView.findViewById(R.id.m_List_CH_lianxiren);
		// When the box is hidden its checked state is never set here, but the click listener below
		// is still attached.
		if (bCheckVisible)
		{
			ListCB.setVisibility(View.VISIBLE);
			if(itemData.bselect_flag)
			{
				ListCB.setChecked(true);
			}
			else
			{
				ListCB.setChecked(false);
			}
			
		}
		else
		{
			ListCB.setVisibility(View.GONE);
		}
		// The listener writes into the contact at this position; e.g. ticking row 3 sets
		// list.get(3).bselect_flag to true, and the next redraw of that row reads it back above.
		ListCB.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(ListCB.isChecked())
				{
					itemData.bselect_flag=true;
				}
				else
				{
					itemData.bselect_flag=false;
				}
			}
		});
		
		return convertView;
	}
	
	// 设置数据源
	public void setList(ArrayList<singleContact> arrayList) {
		// The adapter keeps the caller's list object itself, so later changes the caller makes to
		// it show up on the next redraw.
		this.list = arrayList;
		this.notifyDataSetChanged();
	}
}
