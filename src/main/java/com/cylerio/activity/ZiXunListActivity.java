/*
 * Shows a paged, pull-to-refresh list of message threads, one row per sender, loaded
 * asynchronously by sgGetUserMsgJson. getMyPredoList shows a progress dialog and requests page
 * strCurrentPage. The result arrives on getlistHandler, which dismisses the dialog, appends the
 * rows to datalist (or replaces them on refresh), reports the row count to the list and refreshes
 * the adapter. The listeners and the handler share isRefresh and strCurrentPage: a next-page
 * request sets false and nextPage, and a pull-down sets true and "1". Tapping a row opens
 * JiShiMessageActivity with that sender's id as revid.
 */
package com.cylerio.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvora.huaiyinfy_gz.R;
import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.plat.view.OnGetNextPage;
import com.renvora.plat.view.PullToRefreshListView;
import com.cylerio.json.sgGetUserMsgJson;
import com.cylerio.json.singleMsgUserData;
import com.view.barge.BadgeView;

import java.util.ArrayList;

public class ZiXunListActivity extends AbstractCwdtActivity {
	private PullToRefreshListView listView;
	private ArrayList<singleMsgUserData> datalist;
	private MyAdapter flaAdapter;
	private ProgressDialog progressdialog;
	private String strCurrentPage = "1";
	/**
	 * Tells the handler whether the next result replaces the list (pull-down) or is appended to it
	 * (first load or next page).
	 */
	private boolean isRefresh = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messagelist);
		PrepareComponents();
		this.SetAppTitle("消息记录");
		this.btn_TopRightButton.setVisibility(View.GONE);
		// When started without extras the top-left button is hidden; any extra in the intent keeps
		// it visible.
		if (this.getIntent().getExtras() == null)
			this.btn_TopLeftButton.setVisibility(View.GONE);
		listView = (PullToRefreshListView) findViewById(R.id.messagelist);
		datalist = new ArrayList<singleMsgUserData>();
		flaAdapter = new MyAdapter(this);
		prepareListView();
		getMyPredoList();
	}

	private void prepareListView() {
		listView.setAdapter(flaAdapter);
		listView.setOnGetNextPage(new OnGetNextPage() {
			public boolean OnGetNextPage(int currentPage, int nextPage,
					int itemsPerPage, int totalCount) {
				isRefresh = false;
				strCurrentPage = String.valueOf(nextPage);
				getMyPredoList();
				return false;
			}
		});
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				isRefresh = true;
				strCurrentPage = "1";
				getMyPredoList();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (listView.isHeaderOrFooter(arg1)) {
					return;
				}
				// List positions count a header row first, so position 1 maps to datalist index 0.
				// Header and footer taps are filtered out just above.
				singleMsgUserData sali=datalist.get(arg2 - 1);
				
				Intent intent = new Intent(ZiXunListActivity.this,
						JiShiMessageActivity.class);
				intent.putExtra("revid",sali.from_UserId);
				 startActivity(intent);
			}
		});

	}

	private void getMyPredoList() {
		// A new dialog is shown for every request and is dismissed by getlistHandler when the
		// result arrives.
		progressdialog = ProgressDialog.show(ZiXunListActivity.this, "稍等片刻",
				"正在处理数据.......", true);

		sgGetUserMsgJson gfl = new sgGetUserMsgJson();
		gfl.currentPage = strCurrentPage;
		gfl.dataHandler = getlistHandler;
		gfl.RunDataAsync();
	}

	/**
	 * Created with no looper argument while the activity is constructed, so it handles messages on
	 * the main thread and may touch the views. An arg1 of 0 means success, with obj holding that
	 * page's rows.
	 */
	private Handler getlistHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (progressdialog != null)
				progressdialog.dismiss();

			ArrayList<singleMsgUserData> tmpdataArrayList = new ArrayList<singleMsgUserData>();
			if (msg.arg1 == 0) {
				// Old rows are cleared only once a refresh succeeds, so a failed pull-down keeps
				// what was already shown.
				if (isRefresh) {
					datalist.clear();
				}
				tmpdataArrayList = (ArrayList<singleMsgUserData>) msg.obj;
				datalist.addAll(tmpdataArrayList);
			} else {
				Tools.ShowToast(ZiXunListActivity.this, "数据获取不成功，请确认网络是否已经连接");
			}

			// On failure the temporary list stays empty and 0 rows are reported.
			listView.dataComplate(tmpdataArrayList.size(), 0);
			flaAdapter.notifyDataSetChanged();
		}

	};

	/**
	 * Reads the outer datalist directly. getItem returns null and getItemId returns 0, which is
	 * why the click listener indexes datalist itself.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return datalist.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewholder;
			// A row's layout is inflated and its child views looked up only once; recycled rows
			// reuse the ViewHolder stored in the view's tag.
			if (convertView == null) {
				convertView = mInflater.inflate(
						com.renvora.huaiyinfy_gz.R.layout.messageitem, null);
				viewholder = new ViewHolder();

				RelativeLayout rl1 = (RelativeLayout) convertView;
				LinearLayout ll = (LinearLayout) rl1
						.findViewById(com.renvora.huaiyinfy_gz.R.id.leftzone);
				viewholder.cbMsgItem = (CheckBox) ll
						.findViewById(com.renvora.huaiyinfy_gz.R.id.leftcheckid);

				viewholder.ivImageHead = (ImageView) ll
						.findViewById(com.renvora.huaiyinfy_gz.R.id.imagehead);
				viewholder.badge = new BadgeView(ZiXunListActivity.this,
						viewholder.ivImageHead);

				LinearLayout ll1 = (LinearLayout) rl1
						.findViewById(com.renvora.huaiyinfy_gz.R.id.layoutcontent);
				viewholder.tvCompanyName = (TextView) ll1
						.findViewById(com.renvora.huaiyinfy_gz.R.id.companyname);

				RelativeLayout layout = (RelativeLayout) ll1
						.findViewById(com.renvora.huaiyinfy_gz.R.id.layouttitle);

				viewholder.tvContent = (TextView) ll1
						.findViewById(com.renvora.huaiyinfy_gz.R.id.titleinfo);
				viewholder.tvRevDateTime = (TextView) ll1
						.findViewById(com.renvora.huaiyinfy_gz.R.id.titletime);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}

			singleMsgUserData itemmap2 = datalist.get(position);
			String strTitleInfo = itemmap2.lastMsg;
			String strTitleTime = itemmap2.lastct;
			String from_UserId = itemmap2.from_UserId;

			String strUnReadMsgCount = String.valueOf(itemmap2.nreadCount);
			String strCompanyName = itemmap2.from_userName;
			
			viewholder.tvContent.setText(strTitleInfo);
			viewholder.tvRevDateTime.setText(strTitleTime);
			viewholder.tvCompanyName.setText(strCompanyName);

			// Compared as text, so only a count of exactly 0 hides the badge; a count of 3 shows
			// "3". Hiding matters because a recycled row may still carry the badge of another row.
			if (!strUnReadMsgCount.equals("0")) {
				viewholder.badge.setText(strUnReadMsgCount);
				viewholder.badge.show();
			} else {
				viewholder.badge.setVisibility(View.GONE);
			}
			
			viewholder.cbMsgItem.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
				}
			});

			return convertView;

		}

	}

	private class ViewHolder {
		public CheckBox cbMsgItem;
		public BadgeView badge;

		public ImageView ivImageHead;

		public TextView tvCompanyName;
		public TextView tvContent;

		public TextView tvRevDateTime;
	}

}
