/*
 * Shows a paged, pull-to-refresh list of judges. Each fetch runs a getfaguanListJson request on a
 * new thread, using the page in strCurrentPage and getlistHandler as its callback. The handler
 * appends rows to datalist, or replaces them, and reports the count to the list view; the adapter
 * holds datalist by reference. The listeners set isRefresh and strCurrentPage before each fetch,
 * and the handler reads isRefresh when the result arrives.
 */
package com.renvora.faguan;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.renvora.huaiyinfy_gz.R;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.plat.view.OnGetNextPage;
import com.renvora.plat.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

public class faguanListActivity extends AbstractCwdtActivity {

	private PullToRefreshListView listView;
	private faguanListAdapter flaAdapter;
	private ArrayList<singlefaguanData> datalist;
	/**
	 * Page number for the next request, kept as a string; pull-to-refresh resets it to "1".
	 */
	private String strCurrentPage = "1";
	/**
	 * True when the pending fetch came from pull-to-refresh, so the handler clears old rows before
	 * adding the new ones.
	 */
	private boolean isRefresh;
	private String group_id = "";
	public getfaguanListJson fgnl;
	private HashMap<String, String> sendArrList;
	private ArrayList<String> RevFieldNameArrList;
	public String strCommandUrl = "";
	public String strstyle = "";
	public String strtitle = "";
	public ProgressDialog progessDialog = null;

	@Override
	public void onCreate(Bundle bun) {
		super.onCreate(bun);
		// 此方法用于去除系统自带的标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.list_body_two);
		PrepareComponents();
		getIntent();
		listView = (PullToRefreshListView) findViewById(R.id.listcontent);
		datalist = new ArrayList<singlefaguanData>();
		// The adapter gets this same list instance, so later addAll and clear calls on datalist
		// show up after notifyDataSetChanged without calling setList.
		flaAdapter = new faguanListAdapter(this, datalist);
		prepareListView();
		sendGetZhuanJiaList();
		topView();
	}

	public void topView() {
		TextView tvtitle = (TextView) findViewById(R.id.apptitle);
		Button Buexcit = (Button) findViewById(R.id.quxiaobutton);
		tvtitle.setText("法官互动");
		Buexcit.setVisibility(View.VISIBLE);
		Buexcit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
	}

	private void prepareListView() {
		// 法官列表适配器
		listView.setAdapter(flaAdapter);
		// 设置滚动至底部时相应
		listView.setOnGetNextPage(new OnGetNextPage() {
			@Override
			public boolean OnGetNextPage(int currentPage, int nextPage, int itemsPerPage, int totalCount) {
				isRefresh = false;
				strCurrentPage = String.valueOf(nextPage);
				sendGetZhuanJiaList();
				return false;
			}
		});
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				strCurrentPage = "1";
				isRefresh = true;
				sendGetZhuanJiaList();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

			}
		});
	}

	/**
	 * Builds a fresh request object for every call; fgnl always points at the most recent one.
	 */
	private void sendGetZhuanJiaList() {
		new Thread() {
			public void run() {
				fgnl = new getfaguanListJson();
				fgnl.currentPage = strCurrentPage;
				fgnl.dataHandler = getlistHandler;
				fgnl.RunDataAsync();
			}
		}.start();
	}

	@SuppressLint("HandlerLeak")
	private Handler getlistHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			ArrayList<singlefaguanData> tmpdata = new ArrayList<singlefaguanData>();
			// arg1 0 means obj holds the parsed rows; any other value leaves tmpdata empty and
			// datalist unchanged.
			if (msg.arg1 == 0) {
				if (isRefresh) {
					datalist.clear();
				}
				tmpdata = (ArrayList<singlefaguanData>) msg.obj;
				datalist.addAll(tmpdata);
			}
			// Reports the received count to the pull-to-refresh view, e.g. 10 rows arriving for
			// page 2 gives dataComplate(10, 0), and 0 when the request failed.
			listView.dataComplate(tmpdata.size(), 0);
			flaAdapter.notifyDataSetChanged();
		}
	};
}
