/*
 * Renders chat messages as bubbles: items whose uid equals Const.strUserID use the right-hand
 * layout, and all others use the left. A timestamp shows on the first row and wherever a message
 * comes five minutes or more after the one before it. A spinner marks messages not yet confirmed
 * as sent. A failure icon, when shown, broadcasts the message id and text under the
 * "BROADCAST_AGAIN" action when tapped, so a listener can resend it.
 */
package com.renvora.faguanhudong;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvora.data.Const;
import com.renvora.huaiyinfy_gz.R;
import com.renvora.plat.adapter.CustomListViewAdatpter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class zixunAdatpter_zhuanjia extends CustomListViewAdatpter{
	public ArrayList<singlezixunItem_zhuanjia> datas;

	private static final String LogTag = null;
	
	private final String BROADCAST_AGAIN = "BROADCAST_AGAIN";

	public zixunAdatpter_zhuanjia(Context context, ArrayList<singlezixunItem_zhuanjia> listDatas) {
		super(context);
		this.datas = listDatas;
	}

	/**
	 * Leaves datas null, so the public field must be assigned before the list calls getCount or
	 * getView.
	 */
	public zixunAdatpter_zhuanjia(Context context) {
		super(context);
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
	/**
	 * Recomputed in each getView, but a ParseException leaves the value from the previous call.
	 */
	private boolean Time_Visibility = false;
	private SimpleDateFormat newtime;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		view = getCacheView(position);

		
		singlezixunItem_zhuanjia sjdData = datas.get(position);
		//显示时间判断
		if(position == 0){
			Time_Visibility = true;
		}else{
			singlezixunItem_zhuanjia sjdData_shangyitiao = datas.get(position-1);
			newtime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			try {
				// A missing time is copied from the previous message into the item itself, giving
				// a zero gap so the time stays hidden.
				if(sjdData.time == null){
					sjdData.time = sjdData_shangyitiao.time;
				}
				long Time_dangqian = newtime.parse(sjdData.time).getTime();
				long Time_shangyitiao = newtime.parse(sjdData_shangyitiao.time).getTime();
				// The threshold is 300000 ms: same-day times 10:00:00 and 10:04:59 differ by
				// 299000 ms and hide the time, while 10:05:00 shows it.
				if(Time_dangqian-Time_shangyitiao>=5*60*1000){
					Time_Visibility = true;
				}else{
					Time_Visibility = false;
				}
				
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
		}
		
		// uid must be non-null. A new layout is inflated on every call and handed to addToCache.
		if (sjdData.uid.equals(Const.strUserID)) {
			view = inflater.inflate(R.layout.notice_item_right, null);
			addToCache(position, view);
		} else {
			view = inflater.inflate(R.layout.notice_item_left, null);
			addToCache(position, view);
		}
			
		TextView time = (TextView) view.findViewById(R.id.time);
		TextView name = (TextView) view.findViewById(R.id.name);
		TextView notice = (TextView) view.findViewById(R.id.notice);
//编辑、发送等状态显示
		ImageView img_lose = (ImageView) view.findViewById(R.id.img_lose);
		ProgressBar quan_bar = (ProgressBar) view.findViewById(R.id.pull_to_load_footer_progressbar);

		name.setText(sjdData.name);
		notice.setText(sjdData.notice);
		time.setText(sjdData.time);
//显示时间设置
		if(Time_Visibility){
			time.setVisibility(View.VISIBLE);
		}else{
			time.setVisibility(View.GONE);
		}
//编辑、发送等状态设置
//对服务器发送是否成功判断
		if(sjdData.sendOK>0){
			quan_bar.setVisibility(View.GONE);
		}else{
			quan_bar.setVisibility(View.VISIBLE);
		}
//设置发送失败的view显示
		if(sjdData.lose == 1){
			img_lose.setVisibility(View.VISIBLE);
		}
		img_lose.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("noticeid",sjdData.noticeid+"");
				bundle.putString("notice", sjdData.notice);
				com.renvora.plat.util.Tools.SendBroadCast(context, BROADCAST_AGAIN, bundle);
				}
			});
		return view;
	}		
		
					


}
