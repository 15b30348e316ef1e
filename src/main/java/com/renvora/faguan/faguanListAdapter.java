/*
 * Turns the shared judge list into rows of the list view. getView builds a row only when the base
 * class cache has none for that position: it fills in the name and remark and starts an image
 * download when picurl is non-empty. It also attaches two click handlers, each carrying that row's
 * id and name. The consult button opens Zixun_main_activity_zhuanjia, and the remark text opens
 * faguanDetailActivity. Each built row is stored with addToCache, so later calls for the same
 * position reuse it.
 */
package com.renvora.faguan;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvora.faguanhudong.Zixun_main_activity_zhuanjia;
import com.renvora.huaiyinfy_gz.R;
import com.renvora.plat.adapter.CustomListViewAdatpter;
import com.renvora.plat.util.DownLoadPicTaskForListView;

import java.util.ArrayList;

public class faguanListAdapter extends CustomListViewAdatpter {
	private ArrayList<singlefaguanData> list;
	private Context pcontext;
	public faguanListAdapter(Context context, ArrayList<singlefaguanData> datas) {
		super(context);
		this.list = datas;
		this.pcontext = context;
	}

	public ArrayList<singlefaguanData> getList() {
		return list;
	}

	/**
	 * Replaces the backing list and refreshes at once.
	 */
	public void setList(ArrayList<singlefaguanData> datas) {
		this.list = datas;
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
		// A row's id is simply its position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A cached row is returned as is, so its text and handlers keep the data it was built
		// with; rows are not refilled from list afterwards.
		View view = getCacheView(position);
		if (view == null) {
			final singlefaguanData itemData = list.get(position);
			view = inflater.inflate(R.layout.list_lvshi_two_acitcity, null);
			TextView txt_first_title = (TextView) view.findViewById(R.id.lvshi_Text_title);
			txt_first_title.setText(itemData.UserName);
			TextView txt_jianjie_title = (TextView) view.findViewById(R.id.lawerjianjie);
			txt_jianjie_title.setText(itemData.Remark);
			
			Button txt_jiaohu_action = (Button) view.findViewById(R.id.zixun_btn);
			ImageView app_product_item_image = (ImageView) view.findViewById(R.id.list_img_head);
			// picurl starts as "" in singlefaguanData, so rows without a picture URL skip the
			// download and keep the layout's default image.
			if(!itemData.picurl.equals("")){
			      DownLoadPicTaskForListView task = new DownLoadPicTaskForListView(context, itemData.picurl, app_product_item_image);
			      task.execute();
			}
			
			// itemData is final and captured by the handler, so each button opens the consultation
			// for its own row's judge.
			txt_jiaohu_action.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
		        	Intent myIntent = new Intent(pcontext, Zixun_main_activity_zhuanjia.class);
		        	myIntent.putExtra("zhuanjia_id", itemData.UserId);
		        	myIntent.putExtra("zhuanjia_name", itemData.UserName);
		        	pcontext.startActivity(myIntent);
				}
			});
			
			// Tapping the remark opens the detail screen with exactly the three extras that screen
			// reads in onCreate.
			txt_jianjie_title.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					Intent myIntent = new Intent(pcontext, faguanDetailActivity.class);
					myIntent.putExtra("id", itemData.UserId);
					myIntent.putExtra("detail", itemData.Remark);
					myIntent.putExtra("faguan_name", itemData.UserName);
					pcontext.startActivity(myIntent);
				}
			});
			addToCache(position, view);
		}
		return view;
	}

}
