/*
 * Shows a paged, pull-to-refresh list of fire inspection records. Each load builds a
 * fire_get_inspect_list request for strCurrentPage and runs it asynchronously. Its handler either
 * replaces the rows (refresh) or appends them (next page). isRefresh and strCurrentPage are shared
 * between the listeners and the handler, so both must be set before getInspectList is called.
 */
package com.renvora.plat.demo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.renvora.plat.adapter.fire_inspect_listadapter;
import com.renvora.plat.dataopt.fire_get_inspect_list;
import com.renvora.plat.dataopt.fire_single_inspect_Data;
import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.plat.view.OnGetNextPage;
import com.renvora.plat.view.PullToRefreshListView;
import com.renvora.yxplatform.R;

import java.util.ArrayList;

/**
 * 消防隐患巡查
 */
public class FireFightingHiddenDangerListActivity extends AbstractCwdtActivity {

	private PullToRefreshListView listView;
	private ArrayList<fire_single_inspect_Data> datalist;
    private fire_inspect_listadapter flaAdapter;
    private String strCurrentPage = "1";
    /**
     * True on a pull refresh, so the handler clears old rows; false when the next page is fetched,
     * so rows are appended.
     */
    private boolean isRefresh;//是否刷新
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_firefighting_hiddendanger_list);
		
		this.PrepareComponents();
		btn_TopRightButton.setVisibility(View.GONE);
        // The title comes from the APP_TITLE entry of baseBundle.
        SetAppTitle(baseBundle.getString(APP_TITLE));
		
		listView = (PullToRefreshListView) findViewById(R.id.lv_hiddendanger);
		datalist = new ArrayList<>();
		flaAdapter = new fire_inspect_listadapter(FireFightingHiddenDangerListActivity.this,datalist);
		prepareListView();
		
		// First load uses page "1" with isRefresh still false, so rows are appended to the empty
		// list.
		getInspectList();
	}
	/**
	 * 配置ListView和跳转详情
	 */
	private void prepareListView() {
		listView.setAdapter(flaAdapter);
		listView.setOnGetNextPage(new OnGetNextPage() {

			@Override
			public boolean OnGetNextPage(int currentPage, int nextPage, int nCountAll, int lastPageCountItem) {
				isRefresh = false; // 非刷新
				// The request takes its page as a string, so nextPage is converted here.
				strCurrentPage = String.valueOf(nextPage);
				getInspectList();
				return false;
			}
		});
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				isRefresh = true; // 刷新
				// A refresh restarts at page 1, so the cleared list is rebuilt from the top.
				strCurrentPage = "1";
				getInspectList();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

				if (!listView.isHeaderOrFooter(view)) {
					// Positions count the header row, so row 1 maps to datalist index 0.
					fire_single_inspect_Data data = datalist.get(position-1);

				}
			}
		});
	}
	
	/**
	 * 获取列表信息
	 */
	@SuppressLint("HandlerLeak")
	private Handler getlistHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 0) {

				// Clearing waits until new data has arrived, so a failed refresh keeps the old
				// rows on screen.
				if (isRefresh) {// 刷新操作
					flaAdapter.clearCacheViews();
					datalist.clear();
				}
				// When arg1 is 0, obj must be an ArrayList, or the cast throws.
				datalist.addAll((ArrayList<fire_single_inspect_Data>) msg.obj);

			} else {
				Tools.ShowToast(FireFightingHiddenDangerListActivity.this, "数据获取不成功，请确认网络是否已经连接");
			}
			// Called on failure too, so the list leaves its loading state; a short page ends the paging.
			listView.dataComplate(msg.arg1 == 0 ? ((ArrayList<?>) msg.obj).size() : 0, 0);
			flaAdapter.notifyDataSetChanged();

		}
	};
	
	private void getInspectList(){
		fire_get_inspect_list fgnl = new fire_get_inspect_list();
		fgnl.currentPage = strCurrentPage;
		fgnl.dataHandler = getlistHandler;
		fgnl.ctype = "3"; 
		fgnl.RunDataAsync();
	}
	
	
}
