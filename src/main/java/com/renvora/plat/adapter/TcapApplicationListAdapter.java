/*
 * Shows a list of single_tcap_application records as rows, and uses the base class's per-position
 * cache of row views. getView takes the cached view for a position, or inflates and caches a new
 * one when there is none. It then fills in the title, date, content, publisher and status badge on
 * every call. The badge drawable comes from getWorkstepString, which turns the numeric workstep
 * string into an image resource. setList swaps in a new backing list and notifies the list view so
 * it redraws.
 */
package com.renvora.plat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvora.plat.workflowdata.single_tcap_application;
import com.renvora.yxplatform.R;

import java.util.ArrayList;

public class TcapApplicationListAdapter extends CustomListViewAdatpter {

	private ArrayList<single_tcap_application> list;
	public TcapApplicationListAdapter(
			Context context,
			ArrayList<single_tcap_application> datas) {
		super(context);
		list=datas;
	}
	
	public ArrayList<single_tcap_application> getList() {
		return list;
	}

	/**
	 * Only the reference is replaced; notifyDataSetChanged is what makes the list view ask for
	 * counts and rows again, and without it the view keeps showing the old rows.
	 */
	public void setList(ArrayList<single_tcap_application> datas) {
		list = datas;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list must not be null: a null list passed to the constructor or to setList throws
		// NullPointerException here.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow a record when setList reorders the
		// data.
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cacheView = this.getCacheView(position);
		single_tcap_application itemData = list.get(position);
		// Only inflation depends on the cache lookup; the binding below runs on every call, so a
		// cached row always shows the record currently at its position.
		if(cacheView == null){	
			cacheView = inflater.inflate(
					R.layout.tcap_application_list_item, null);
			this.addToCache(position, cacheView);
		}
		
		TextView lbl_tcapapplication_title = (TextView) cacheView.findViewById(R.id.lbl_tcapapplication_title) ;
		ImageView jiaobiaozhuangtai=(ImageView)cacheView.findViewById(R.id.jiaobiaozhuangtai);
    	lbl_tcapapplication_title.setText(itemData.app_title);		
    	TextView lbl_tcapapplication_date = (TextView) cacheView.findViewById(R.id.lbl_tcapapplication_date);
    	lbl_tcapapplication_date.setText(itemData.app_date);
    	jiaobiaozhuangtai.setBackgroundResource(getWorkstepString(itemData.app_workstep));//状态角标
    	TextView txt_app_content = (TextView) cacheView.findViewById(R.id.txt_app_content);
    	txt_app_content.setText(itemData.app_content);
    	TextView lbl_tcapapplication_appuser = (TextView) cacheView.findViewById(R.id.lbl_tcapapplication_appuser);
    	lbl_tcapapplication_appuser.setText("发布人："+itemData.appusername);
    	
		return cacheView;
	}
	
	/**
	 * Integer.valueOf throws NumberFormatException for a null or non-numeric step, and a number
	 * outside -2..11 leaves the result at -2; for example "3" matches case 3 and returns
	 * R.drawable.bohui.
	 */
	private int getWorkstepString(String strWorkStep) {
		int strint=-2;
		switch (Integer.valueOf(strWorkStep)) {
		case -2: strint=R.drawable.kongbai;//初始状态
			break;
		case -1: strint=R.drawable.banjitongguo;//办结通过
			break;
		case 0: strint=R.drawable.yiwancheng;//结束
			break;
		case 1: strint=R.drawable.weishenhe;//未审核
			break;
		case 2: strint=R.drawable.weipaidan;//未派单
			break;
		case 3: strint=R.drawable.bohui;//驳回
			break;
		case 4: strint=R.drawable.daiban;//待办
			break;
		case 5: strint=R.drawable.zaiban;//在办
			break;
		case 6: strint=R.drawable.chongpaidan;//重新派单
			break;
		case 7: strint=R.drawable.yuyuewancheng;//预约完成
			break;
		case 8: strint=R.drawable.xianchangdaiban;//现场待办
			break;
		case 9: strint=R.drawable.xianchangbohui;//现场驳回
			break;
		case 10: strint=R.drawable.xianchangzaiban;//现场在办
			break;
		case 11: strint=R.drawable.xianchangbanjie;//现场办结
			break;
		default:
			break;
		}
		return strint;
	}

}
