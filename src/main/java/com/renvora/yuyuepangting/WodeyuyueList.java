/*
 * Shows the current user's appointments page by page and opens a detail screen for a tapped row.
 * getlistdata runs a getWodeyuyuelist request on a new thread with the user's account and
 * strCurrentPage. It then posts the result to getMySubscribeListHandler, which runs on the UI
 * thread because onCreate created it there. The handler adds each record's CaseNo to listData,
 * which backs the adapter, and adds the whole record to intentArrayList, so both lists stay in the
 * same order. Pull-to-refresh goes back to page 1 and makes the handler clear both lists first,
 * while the next-page callback appends.
 */
package com.renvora.yuyuepangting;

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

import com.renvora.data.Const;
import com.renvora.huaiyinfy_gz.R;
import com.renvora.plat.view.OnGetNextPage;
import com.renvora.plat.view.PullToRefreshListView;

import dataopt.singlePreDoingData;

import java.util.ArrayList;

public class WodeyuyueList extends Activity {
	
	private static String LogTag = "get_tingshen_listbyperson";
	private PullToRefreshListView listView;
	public ProgressDialog progressDialog = null;
	private Yuyuelist_Adapter autidAdapter;
	private getMySubscribeListHandler getMySubscribeListHandler;
	public ArrayList<singlePreDoingData> listdata;
	private ArrayList<String> listData;
	private ArrayList<singlePreDoingData> temArraylistdata;
	/**
	 * Written on the UI thread by the refresh and next-page callbacks, and read by the worker
	 * thread when it builds its request.
	 */
	private String strCurrentPage = "1";
	private boolean isRefresh;
	private TextView tvtitle;
	private Button Buexcit;
	private ArrayList<singlePreDoingData> intentArrayList = new ArrayList<singlePreDoingData>();		
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_yuyueliebiao);
        tvtitle = (TextView)findViewById(R.id.apptitle);
		Buexcit = (Button)findViewById(R.id.quxiaobutton);
        listView = (PullToRefreshListView)findViewById(R.id.listcontent);
        getMySubscribeListHandler = new getMySubscribeListHandler();
        listdata = new ArrayList<singlePreDoingData>();
        listData = new ArrayList<String>();
        autidAdapter = new Yuyuelist_Adapter<String>(this,android.R.layout.simple_expandable_list_item_1,listData);
        listView.setAdapter(autidAdapter);
        topView();
        prepareListView();
        getlistdata();
        
        // This call comes after prepareListView, so this listener replaces the one set there and
        // is the one that handles taps.
        listView.setOnItemClickListener(new ItemClickEvent());
        autidAdapter.notifyDataSetChanged();
    }
    
    private void prepareListView() {
		// 为列表组添加对应的数据
		listView.setAdapter(autidAdapter);
		//设置获取下一页回调时间
		listView.setOnGetNextPage(new OnGetNextPage() {
			@Override
			public boolean OnGetNextPage(int currentPage,int nextPage, int itemsPerPage,int totalCount) {
				isRefresh = false;
				// With isRefresh false, the handler appends this page below the existing rows
				// instead of replacing them.
				strCurrentPage = String.valueOf(nextPage);
				getlistdata();
				return false;
			}
		});
		//设置刷新回调事件
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				strCurrentPage = "1";
				isRefresh = true;
				getlistdata();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (listView.isHeaderOrFooter(view))
					return;		
			}
		});
	}
    
	public void topView()
	{
		TextView tvtitle = (TextView)this.findViewById(R.id.apptitle);
		Button Buexcit = (Button)this.findViewById(R.id.quxiaobutton);
		tvtitle.setText("我的预约列表");
		Buexcit.setVisibility(View.VISIBLE);
		Buexcit.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}
	
	/**
	 * 从网络获取字符串
	 */
	public void getlistdata() {					
		Log.d(LogTag, "启动信息获取线程");
		new Thread(new Runnable(){
			@Override
			public void run() {	
				// 发送请求
				getWodeyuyuelist request = new getWodeyuyuelist();
				request.phone = Const.curUserInfo.UserAccount;
				request.currentPage = strCurrentPage;	// 当前获取的页数，第几次获取；
				
				
				// RunData blocks this worker thread. On success retRows travels as msg.obj; on
				// failure only what = 1 is sent.
				boolean bRet = request.RunData();	// 发送请求并获取结果
				
				Message msg = getMySubscribeListHandler.obtainMessage();
				if (bRet)
				{
					msg.what = 0;

					msg.obj = request.retRows;
				}

				else
				{
					msg.what = 1;
				}
				
				msg.sendToTarget();	// 将我们的数据传送给Handler对象，让它知道数据下载完成；				
			}
		}).start();
	}
	
	class ItemClickEvent implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent,View view, int position,
				long id) {
            // Data rows start at position 1, so position − 1 indexes intentArrayList; the header
            // check returns before get is called, so −1 is never used as an index.
            int curpostion = position -1;
			if (listView.isHeaderOrFooter(view))
			{
				return;
			}
			else{
				Intent intent =new Intent();
				intent.setClass(WodeyuyueList.this, WodeyuyueMain.class);
				intent.putExtra("CaseNo", intentArrayList.get(curpostion).CaseNo.toString());
				intent.putExtra("SessionalAdress", intentArrayList.get(curpostion).SessionalAdress.toString());
				intent.putExtra("SessionalTime", intentArrayList.get(curpostion).SessionalTime.toString());
				
				startActivity(intent);		
			}
		}

	}
	//***************************************************下载数据完成后的Handler
	// 当数据下载完成后会用到其中的getMySubscribeListHandler
	public class getMySubscribeListHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			if (progressDialog != null)
				progressDialog.dismiss();
			switch (msg.what) {
			// 获取数据成功
			case 0:
				Log.d(LogTag, "数据下载完成");
				ArrayList<singlePreDoingData> temArraylistdata = new ArrayList<singlePreDoingData>();
		        // The cast relies on getlistdata placing the record list in msg.obj whenever what
		        // is 0.
		        temArraylistdata = (ArrayList<singlePreDoingData>) msg.obj;
				
				if (isRefresh)
				{
				    listData.clear();
				    intentArrayList.clear();
				}
				for (int i = 0; i < temArraylistdata.size(); i++) {

					listData.add(temArraylistdata.get(i).CaseNo.toString());  // 将我们从网络上获取的数据存储在listData里
					intentArrayList.add(temArraylistdata.get(i));			
				}
				
						
				listView.dataComplate(temArraylistdata.size(), 0);
				autidAdapter.notifyDataSetChanged();
				break;
			// 获取数据失败
			case 1:
				// On failure the rows already shown stay in place.
				Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
				break;

			}

		}
	}
}
