/*
 * Lists court sessions open for audit booking, page by page, and opens the detail screen for a
 * tapped row. getlistdata runs getYuyuelist on a worker thread for strCurrentPage and posts what 0
 * with the rows, or what 1, to getMyPredoListHandler. That handler appends case numbers to
 * listData for the adapter and full records to intentArrayList. Pull-to-refresh resets to page 1
 * and sets isRefresh, so the handler clears both lists first; a next-page request appends instead.
 * A row tap maps its position into intentArrayList and passes that record's fields as extras to
 * YuyueMain_Activity.
 */
package com.renvora.yuyuepangting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.renvora.huaiyinfy_gz.R;
import com.renvora.plat.view.OnGetNextPage;
import com.renvora.plat.view.PullToRefreshListView;
import com.cylerio.json.singleFaguanData;

import dataopt.singlePreDoingData;

import java.util.ArrayList;

/**
 * 预约旁听
 */
public class Yuyue_List_Activity extends Activity {
	private static String LogTag = "Yuyue_List_Activity";
	private TextView tvtitle;
	private Button Buexcit;
	public ArrayList<singlePreDoingData> listdata;
	private PullToRefreshListView listView;
	/**
	 * Case numbers shown by the adapter, kept index-aligned with intentArrayList.
	 */
	private ArrayList<String> listData;
	private Yuyuelist_Adapter autidAdapter;
	/**
	 * Page number as a string, read by the worker thread when it runs; it is set before each
	 * getlistdata call from the paging and refresh listeners.
	 */
	private String strCurrentPage = "1";
	private String group_id = "";
	/**
	 * True for a pull-to-refresh, telling the handler to clear both lists before adding; false for
	 * next-page loads, which append.
	 */
	private boolean isRefresh;
	/**
	 * Full records in the same order as listData, used to build the detail Intent.
	 */
	private ArrayList<singlePreDoingData> intentArrayList = new ArrayList<singlePreDoingData>();
	private ArrayList<singlePreDoingData> temArraylistdata;
	private getMyPredoListHandler getMyPredoListHandler;
	
	public ProgressDialog progressDialog = null;
	private ArrayList<singleFaguanData> datalist;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audit_list_activity);
		tvtitle = (TextView) findViewById(R.id.apptitle);
		Buexcit = (Button) findViewById(R.id.quxiaobutton);
		listView = (PullToRefreshListView) findViewById(R.id.listcontent);
		
		getMyPredoListHandler = new getMyPredoListHandler();
		//数据的初始化
		listdata = new ArrayList<singlePreDoingData>();
		listData = new ArrayList<String>();	
		
		//得到自定义的适配器的对象
		autidAdapter = new Yuyuelist_Adapter(this,android.R.layout.simple_expandable_list_item_1, listData);
		listView.setAdapter(autidAdapter);
		

		// 设置标题
		topView();

		// 设置列表
		prepareListView();
		
		/**
		 * 获取列表的数据
		 */
		getlistdata();
		
		// This replaces the item-click listener set in prepareListView, since a list view keeps
		// only one; ItemClickEvent is the one that opens details.
		listView.setOnItemClickListener(new ItemClickEvent());
	}	
	/**
	 * 头部的处理
	 */
	public void topView(){
		TextView tvtitle = (TextView) findViewById(R.id.apptitle);
		Button Buexcit = (Button) findViewById(R.id.quxiaobutton);
		tvtitle.setText("案件列表");
		Buexcit.setVisibility(View.VISIBLE);
		Buexcit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void prepareListView() {
		
		// 调整适配器到listview
		listView.setAdapter(autidAdapter);

		listView.setOnGetNextPage(new OnGetNextPage() {
			@Override
			public boolean OnGetNextPage(int currentPage, int nextPage,
					int itemsPerPage, int total) {
				isRefresh = false;
				// nextPage comes from the list view; the load runs asynchronously and its rows are
				// appended later by getMyPredoListHandler.
				strCurrentPage = String.valueOf(nextPage);

				
				getlistdata();
				return false;
			}
		});

		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				strCurrentPage = "1";
				isRefresh = true;
				getlistdata();
			}
		});

		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (listView.isHeaderOrFooter(view)) {
					return;
				}
			}
		});
	}	
	
	//获取填充数据的
	public void  getlistdata(){

		Log.d(LogTag, "启动获取企业信息线程");
		// 启动线程来获取案件列表
		new Thread(new Runnable() {
			@Override
			public void run() {
				getYuyuelist getlist = new getYuyuelist();
				getlist.currentPage = strCurrentPage;

				boolean bRet = getlist.RunData();
				// obtainMessage binds the message to getMyPredoListHandler, so sendToTarget
				// delivers it on the UI thread, where the lists and the adapter are changed.
				Message msg = getMyPredoListHandler.obtainMessage();
				if (bRet == true) {
					msg.what = 0;
					msg.obj = getlist.retRows;

				} else {
					msg.what = 1;
				}
				msg.sendToTarget();
			}
		}).start();		
		
	}	
	
	class ItemClickEvent implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			 // position counts the list's leading header row, so subtracting 1 gives the index
			 // into intentArrayList; the header check below returns before that index is used.
			 int SingleId = position -1;
			 if (listView.isHeaderOrFooter(view)) {
				 return;
			 }
			 else {
				 Intent intent = new Intent();
				 intent.setClass(Yuyue_List_Activity.this, YuyueMain_Activity.class);
				 
				 intent.putExtra("CaseNo", intentArrayList.get(SingleId).CaseNo.toString());
				 intent.putExtra("CaseAction", intentArrayList.get(SingleId).CaseAction.toString());
				 intent.putExtra("SessionalTime", intentArrayList.get(SingleId).SessionalTime.toString());
				 intent.putExtra("PresidingJudge", intentArrayList.get(SingleId).PresidingJudge.toString());
				 
				 intent.putExtra("SessionalAdress", intentArrayList.get(SingleId).SessionalAdress.toString());
				 intent.putExtra("AllAuditSeats", intentArrayList.get(SingleId).AllAuditSeats.toString());
				 intent.putExtra("BookingAuditSeats", intentArrayList.get(SingleId).BookingAuditSeats.toString());
				 intent.putExtra("SurplusAuditSeats", intentArrayList.get(SingleId).SurplusAuditSeats.toString());
				 
				 intent.putExtra("Audit_Id", intentArrayList.get(SingleId).Audit_Id.toString());
				 intent.putExtra("Audit_No", intentArrayList.get(SingleId).Audit_No.toString());
				 startActivity(intent);
			}
		}
	}

	@SuppressLint("HandlerLeak")
	public class getMyPredoListHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			switch (msg.what) {
			case 0:

				Log.d(LogTag, "企业数据下载完成");
				ArrayList<singlePreDoingData> temArraylistdata = new ArrayList<singlePreDoingData>();
				temArraylistdata = (ArrayList<singlePreDoingData>) msg.obj;

				if (isRefresh == true){
					listData.clear();
					intentArrayList.clear();
				}

				int nAddedNum = 0;
				// Both lists grow together, so row i in the adapter and intentArrayList.get(i)
				// refer to the same session.
				for (int i = 0; i < temArraylistdata.size(); i++) {

					listData.add(temArraylistdata.get(i).CaseNo.toString());//将案号填充到listdata中
					intentArrayList.add(temArraylistdata.get(i));//将全部数据填充到intentArrayList中
					nAddedNum++;
				}

				// Tells the list view how many rows this page added before the adapter redraws.
				listView.dataComplate(nAddedNum, 0);
				autidAdapter.notifyDataSetChanged();
				break;
			case 1:

				Toast.makeText(getApplicationContext(), "获取数据失败",
						Toast.LENGTH_SHORT).show();

				break;
			}
		}
	}
}
