/*
 * Shows a pull-to-refresh list of past consultation messages for one expert, whose id comes from
 * the launching Intent's "zhuanjia_id" extra. Each load builds a gethistoryItems_zhuanjia request
 * carrying the page, the expert id and dataReceiveHandler, then runs it asynchronously. The reply
 * is a Message whose arg1 is 0 with an item list in obj, or 1 on failure. isRefresh tells the
 * handler whether to replace or append to localdatas, which the adapter shares.
 */
package com.renvora.faguanhudong;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.renvora.huaiyinfy_gz.R;
import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.plat.view.OnGetNextPage;
import com.renvora.plat.view.PullToRefreshListView;

import java.util.ArrayList;

public class history_activity_zhuanjia extends AbstractCwdtActivity{
	public static boolean isFileUploadf = true;
	private String zhuanjiaid;
	private PullToRefreshListView myListView;
	private ArrayList<singlehistoryItem_zhuanjia> localdatas;
	private historyAdatpter_zhuanjia historyAdatpter;
	private boolean isRefresh = false;
	
	/*
	 * 在收到了数据结果后，处理该数据
	 */
	@SuppressLint("HandlerLeak")
	private Handler dataReceiveHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			ArrayList<singlehistoryItem_zhuanjia> tmpArrayList;
			switch (msg.arg1)
			{
			case 0:
				try
				{
					// A refresh empties the list first so the new page replaces the old rows,
					// while a next-page load appends. The toast fires only when the combined list
					// is empty, not merely the new page.
					tmpArrayList = (ArrayList<singlehistoryItem_zhuanjia>) msg.obj;
					if(isRefresh){
						localdatas.clear();
					}
					localdatas.addAll(tmpArrayList);
					if(localdatas.size() == 0){
						Toast.makeText(history_activity_zhuanjia.this, "暂无聊天记录！", Toast.LENGTH_SHORT).show();
					}
					myListView.dataComplate(tmpArrayList.size(), 0);
					historyAdatpter.notifyDataSetChanged();
				}
				catch (Exception e)
				{
					Tools.ShowToast("数据获取出错，请返回重试");
				}
				break;
			case 1:
				Tools.ShowToast("数据获取出错，请返回重试");
				myListView.dataComplate(0, 1);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zixunlist_activity);
		PrepareComponents();
		btn_TopRightButton.setVisibility(View.GONE);
		SetAppTitle("咨询记录");
		// getlastData must run first so the request carries the expert id. The first load starts
		// before InitListView, so the handler relies on the reply being handled after onCreate
		// returns, once the list and adapter exist.
		getlastData();
		getlistData();
		InitListView();
	}
	/*
	 * 读取传入的专家ID
	 */
	private void getlastData()
	{
		Intent intent = getIntent();
		try
		{
			// If the extra is missing or reading it fails, zhuanjiaid stays null and is sent as
			// is.
			zhuanjiaid = intent.getStringExtra("zhuanjia_id");
		}
		catch (Exception e)
		{
			
		}
		
	}
	/*
	 * 初始化列表组件
	 */

	@SuppressWarnings("unused")
	private void InitListView()
	{
		localdatas = new ArrayList<singlehistoryItem_zhuanjia>();
		historyAdatpter = new historyAdatpter_zhuanjia(this, localdatas);
		myListView = (PullToRefreshListView) findViewById(R.id.qiye_notifylist);
		myListView.setAdapter(historyAdatpter);

		myListView.setOnGetNextPage(new OnGetNextPage()
		{

			@Override
			public boolean OnGetNextPage(int currentPageIndex,
					int totalPages, int currentDataRows, int totalDataRows)
			{
				isRefresh = false;
				// Requests the page numbered by the totalPages value the list reports.
				strCurrentPage = String.valueOf(totalPages);
				getlistData();
				return false;
			}
		});
		
		myListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener()
		{
			
			@Override
			public void onRefresh() {
				strCurrentPage = "1";
				isRefresh = true;
				getlistData();
				
			}
		});

		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3)
			{
				int realItemIndex = arg2 - 1;

			}
		});
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	protected void getlistData()
	{
		gethistoryItems_zhuanjia gzcsd = new gethistoryItems_zhuanjia();
		gzcsd.currentPage = strCurrentPage;
		gzcsd.dataHandler = dataReceiveHandler;
		gzcsd.zhuanjiaid = zhuanjiaid;
		gzcsd.RunDataAsync();
	}
}
