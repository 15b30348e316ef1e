/*
 * Shows the contacts of one area as an expandable list of departments. In onCreate a background
 * thread runs sgyGetSysAreaPerson for the "areaid" extra, and otherAreaHandle hands the rows to
 * ListViewAdapter1 on the UI thread. The search button runs sgyGetSearchPerson on another thread,
 * and SearchPersonHandle opens otherAreaContactsActivity with the results. When started with
 * display "multiple", the top-right button returns the checked children as joined strings through
 * setResult. A receiver for "BROADCAST_FRESH_CONTACTS" is registered in onCreate and unregistered
 * in onDestroy, and it resets the list after the sync service started by RefreshButtonClick
 * finishes.
 */
package com.renvora.tongxunlu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvora.plat.data.singleContact;
import com.renvora.plat.data.singleDepartmentInfo;
import com.renvora.plat.dataopt.sgyGetSearchPerson;
import com.renvora.plat.dataopt.sgyGetSysAreaPerson;
import com.renvora.plat.service.NetWorkDataService;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.yxplatform.R;

import java.util.ArrayList;
import java.util.List;

public class tongxunluCountyActivity extends AbstractCwdtActivity {

	/**
	 * Static handle to the most recently created instance, assigned in onCreate.
	 */
	public static tongxunluCountyActivity mactivity;

	private ListViewAdapter1 adapter;
	private customGroupAdapter adapter2;
	private ExpandableListView expandableList1;
	private LinearLayout  layout_2;
	private WindowManager wm;
	private TextView tv;
	ArrayList<singleContact> lianxirenArrayList = new ArrayList<singleContact>();// 联系人列表
	private Button searchBtn;
	private AutoCompleteTextView et1;
	private Button showBtn;
	private String areaid = "";// 地区标识
	private ImageView cursor = null;// 动画图片
	private int mark = 0;// 返回标记
	private String mark1 = "";// 返回选择客户类别标记
	private String mark2 = "";// 返回选择客户类别标记
	private int width = 0;// 屏幕宽度
	private int cursor_width = 0;
	private int offset = 0;// 偏移量
	private Button quanxuan;
	private Button quxiao;
	
	private List<View> pager = null;
	private ViewPager pag = null;
	int currentIndex = 0;
	public String biaoji = "";
	private String checkedItems1 = "";
	private String checkedItems2 = "";
	// 本地的数据
	private ContactsDao contactsDao = new ContactsDao();
	// Auto对应的内容
	private ArrayList<String> AutoCompleteArray = new ArrayList<String>();
	// 数据集合
	private ArrayList<singleDepartmentInfo> arrDepartmentInfos = new ArrayList<singleDepartmentInfo>();
	private ArrayList<singleDepartmentInfo> arrDepartmentInfos1 = new ArrayList<singleDepartmentInfo>();
	

	/** 其它地区通讯录数据处理 */
	@SuppressLint("HandlerLeak")
	private Handler otherAreaHandle = new Handler() {

		// Runs on the thread that created the Handler, so the adapter can be touched safely here.
		// The list is replaced even when the fetch failed, because the worker leaves msg.obj null
		// on failure and tmpdata then stays an empty list; msg.what is never read.
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {

			// progressDialog is created in onCreate before the worker thread starts, so it is
			// already set when the result arrives.
			progressDialog.dismiss();
			tmpdata = new ArrayList<singleDepartmentInfo>();

			if (msg.obj != null) {
				tmpdata = (ArrayList<singleDepartmentInfo>) msg.obj;
			}

			adapter.setList(tmpdata);
			closeProgressDialog();

		}
	};

	/**
	 * Department rows from the last load; the select-all and deselect-all buttons hand this same
	 * list back to the adapter.
	 */
	private ArrayList<singleDepartmentInfo> tmpdata = new ArrayList<singleDepartmentInfo>();

	private ArrayList<singleContact> tmpdatacontacts = new ArrayList<singleContact>();

	/** 搜索人通讯对象 */
	private Handler SearchPersonHandle = new Handler() {

		// Each search appends its names to AutoCompleteArray, which is not cleared here, so names
		// from earlier searches stay in the suggestions and in the "names" extra.
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// 将获取到的同事信息传递到即将要打开的activity中

			tmpdatacontacts = new ArrayList<singleContact>();

			// 的到检索结果
			if (msg.obj != null)
				tmpdatacontacts = (ArrayList<singleContact>) msg.obj;

			for (int i = 0; i < tmpdatacontacts.size(); i++) {
				AutoCompleteArray.add(tmpdatacontacts.get(i).name);
			}

			ArrayAdapter<String> auAdapter = new ArrayAdapter<String>(
					tongxunluCountyActivity.this,
					R.layout.simple_dropdown_item_1line, AutoCompleteArray);

			et1.setAdapter(auAdapter);

			// 组装intent
			String depName = et1.getText().toString();
			// The next screen receives the typed text as "name", the suggestion names as "names"
			// and the contact rows as "contacts".
			Intent intent = new Intent(tongxunluCountyActivity.this,
					otherAreaContactsActivity.class);

			intent.putExtra("name", depName);
			intent.putExtra("names", AutoCompleteArray);
			intent.putExtra("contacts", tmpdatacontacts);

			// 打开其它地区联系人界面
			startActivity(intent);

		}
	};

	private void regReceiver() {
		IntentFilter filter2 = new IntentFilter();

		filter2.addAction("BROADCAST_FRESH_CONTACTS");
		registerReceiver(refreshReceiver, filter2);

	}

	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Both lists are emptied before reloading. Success is judged only by whether
			// arrDepartmentInfos1 holds rows after initData, and the top-right button, disabled
			// when the sync started, is enabled again.
			arrDepartmentInfos.clear();
			arrDepartmentInfos1.clear();
			initData();
			adapter.setList(arrDepartmentInfos1);
			closeProgressDialog();
			if (arrDepartmentInfos1.size() > 0) {
				Toast.makeText(
						getApplicationContext(),
						"同步完成！",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getApplicationContext(), "与后台同步失败！",
						Toast.LENGTH_LONG).show();
			}

			btn_TopRightButton.setEnabled(true);
		}
	};

	private void UnRegisterRev() {
		if (refreshReceiver != null) {
			this.unregisterReceiver(refreshReceiver);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		setContentView(R.layout.tongxunlu_mainactivity);// 加载布局文件
		mactivity = this;

		PrepareComponents();// 初始化组件

		cursor = (ImageView) findViewById(R.id.cursor);
		pag = (ViewPager) findViewById(R.id.ViewPager);
		InitCursorPosition(); // 初始化动画图片
		InitViewpager();
		// 显示第一个界面
		pag.setCurrentItem(0);

		Intent myintent = getIntent(); // 接收地区标识
		// getExtras() must be non-null, so this screen has to be started with at least one extra.
		// areaid is read later by the fetch thread.
		areaid = myintent.getExtras().getString("areaid");
		biaoji = myintent.getExtras().getString("biaoji");
		// biaoji "tongxunlu" hides the tongxunlu layout; a missing biaoji hides the search bar
		// instead; any other value leaves both visible.
		if (biaoji != null) {
			if (biaoji.equals("tongxunlu")) {
				// 本级通讯录
				layout_2 = (LinearLayout) findViewById(R.id.tongxunlu);
				layout_2.setVisibility(View.GONE);
			}
		} else {
			// 未指定标记时隐藏搜索栏
			LinearLayout relative = (LinearLayout) findViewById(R.id.search);
			relative.setVisibility(View.GONE);
		}
		ImageView ivcursorImageView = (ImageView) findViewById(R.id.cursor);
		ivcursorImageView.setVisibility(View.GONE);
		LinearLayout ll1 = (LinearLayout) findViewById(R.id.LL1);
		ll1.setVisibility(View.GONE);
		String strDisplayType = myintent.getStringExtra("display");

		// 全选和全不选按钮
		quanxuan = (Button) findViewById(R.id.button1);
		quxiao = (Button) findViewById(R.id.button2);
		quanxuan.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				// Both buttons pass tmpdata to the adapter, one through setList and the other
				// through setList1, so they act on the rows of the last successful load.
				adapter.setList(tmpdata);

			}
		});

		quxiao.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				adapter.setList1(tmpdata);

			}
		});
		
		// No "display" extra gives a refresh button. Any value gives a confirm button, but only
		// "multiple" attaches a click handler to it.
		if (strDisplayType == null) {
			// 如果没有设置成选择状态，则显示刷新按钮
			btn_TopRightButton.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.shuaxin));
			btn_TopRightButton.setVisibility(View.VISIBLE);
			btn_TopRightButton.setOnClickListener(RefreshButtonClick);
		} else {
			// 显示成一个确定按钮
			btn_TopRightButton.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.queding));
			btn_TopRightButton.setVisibility(View.VISIBLE);
			// 多选的情况下返回选择的列表
			if (strDisplayType.equals("multiple")) {
				btn_TopRightButton
						.setOnClickListener(new View.OnClickListener() {
							public void onClick(View arg0) {

								// Must run before the extras are read, because it fills
								// checkedItems1 and checkedItems2.
								showCheckedItems1();

								Intent intent = new Intent();
								intent.putExtra("data1", checkedItems1);
								intent.putExtra("data2", checkedItems2);
								// 设置返回标识
								 setResult(Activity.RESULT_OK,
								 intent);

								// 结束界面
								 tongxunluCountyActivity.this.finish();

							}
						});

			}
		}
		// 显示已选中项点击事件
		showBtn = (Button) findViewById(R.id.showBtn);
		showBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				showCheckedItems();

			}
		});

		SetAppTitle("通讯录");

		// 注册同步广播接收器
		initCom();
		
		// Must follow InitViewpager, which sets expandableList1, and must come before the fetch
		// thread starts, because otherAreaHandle calls adapter.setList.
		adapter = new ListViewAdapter1(this, arrDepartmentInfos1);
		

		expandableList1.setAdapter(adapter);
		expandableList1.setGroupIndicator(null);

		expandableList1.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			public void onGroupExpand(int groupPosition) {
				// 只保留当前展开的分组
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					if (i != groupPosition) {
						if (expandableList1.isGroupExpanded(i)) {
							expandableList1.collapseGroup(i);
						}
					}
				}
			}
		});
		// 创建提示对话框
		progressDialog = ProgressDialog.show(this, "数据处理", "正在获取数据，请稍等......");

		// 初始化数据，通过网络获取其它地区的通讯录数据
		new Thread() {

			@Override
			public void run() {

				sgyGetSysAreaPerson fgl = new sgyGetSysAreaPerson();
				fgl.areaid = areaid;
				boolean bRet = fgl.RunData();

				Message comlistRet = otherAreaHandle.obtainMessage();
				// what is 0 on success and 1 on failure, but only obj carries data to the handler.
				if (bRet) {
					// 联网成功
					comlistRet.what = 0;
					comlistRet.obj = fgl.retRows;

				} else {
					// 联网失败
					comlistRet.what = 1;

				}

				comlistRet.sendToTarget();

			}

		}.start();
		btn_TopRightButton.setVisibility(View.GONE);
	}

	private void initCom() {
		regReceiver();
	}

	/**
	 * Joins checked children with "|", so ["a","b"] gives "a|b". With nothing checked, the dialog
	 * shows an empty message.
	 */
	private void showCheckedItems() {
		String checkedItems = "";
		List<String> children = adapter.getCheckedChildren();
		if (children != null && !children.isEmpty()) {
			for (String ssp : children) {
				if (checkedItems.length() > 0)
					checkedItems += "|";
				checkedItems += ssp;
			}
		}

		new AlertDialog.Builder(this).setTitle("已选中项(无排序)：")
				.setMessage(checkedItems).setPositiveButton("关闭", null)
				.setCancelable(true).create().show();
	}

	/**
	 * checkedItems1 joins the checked children with "|", and checkedItems2 joins the checked names
	 * with newlines. Both are reset first, so repeated calls do not accumulate.
	 */
	private void showCheckedItems1() {
		checkedItems1 = "";
		checkedItems2 = "";
		List<String> children = adapter.getCheckedChildren();
		List<String> children2 = adapter.getCheckedChildrenname();
		if (children != null && !children.isEmpty()) {
			for (String ssp : children) {
				if (checkedItems1.length() > 0)
					checkedItems1 += "|";
				checkedItems1 += ssp;
			}
		}
		if (children2 != null && !children2.isEmpty()) {
			for (String sspn : children2) {
				if (checkedItems2.length() > 0)
					checkedItems2 += "\n";
				checkedItems2 += sspn;
			}
		}

	}

	private void initData() {

	}

	/**
	 * Builds a single page. The list, search button and search field come from that inflated page,
	 * so they are null until this runs.
	 */
	private void InitViewpager() {
		LayoutInflater inflater = getLayoutInflater();

		// 通讯录页面

		View myview1 = inflater.inflate(R.layout.pagernew, null);				
		expandableList1 = (ExpandableListView) myview1.findViewById(R.id.expandable_list1);
		searchBtn = (Button) myview1.findViewById(R.id.searchbutton);
		searchBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				searchKeyWord();

			}
		});
		et1 = (AutoCompleteTextView) myview1.findViewById(R.id.searchedit);

	
		pager = new ArrayList<View>();
		pager.add(myview1);
	
		pag.setAdapter(new ViewPagerAdapter(pager));
	}

	/*
	 * 初始化动画图片的位置
	 */
	private void InitCursorPosition() {
		cursor = (ImageView) findViewById(R.id.cursor);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels;
		// The decoded bitmap width is overwritten on the next line by width / 3. The offset is
		// therefore (width/3 - width/3)/3 = 0 for any width, for example 720 px gives a cursor of
		// 240 and an offset of 0.
		cursor_width = BitmapFactory.decodeResource(getResources(),
				R.drawable.line).getWidth();
		cursor_width = width / 3;
		offset = (width / 3 - cursor_width) / 3;

		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);
		
	}

	@Override
	protected void onDestroy() {

		// tv is removed only if a WindowManager was stored in wm.
		if (wm != null) {
			wm.removeView(tv);
			wm = null;
		}
		UnRegisterRev();

		super.onDestroy();
	}

	// 查询关键字点击事件
	private void searchKeyWord() {
		new Thread() {

			@Override
			public void run() {

				sgyGetSearchPerson fgl = new sgyGetSearchPerson();
				// The search text is read on the worker thread when the thread starts, not when
				// the button is clicked.
				fgl.searchmatcher = et1.getText().toString();
				boolean bRet = fgl.RunData();

				Message comlistRet = SearchPersonHandle.obtainMessage();
				if (bRet) {
					// 联网成功
					comlistRet.what = 0;
					comlistRet.obj = fgl.retRows;

				} else {
					// 联网失败
					comlistRet.what = 1;

				}

				comlistRet.sendToTarget();

			}

		}.start();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Every request code falls to the default branch, which copies "mark1" and "mark2" from
		// the returned extras when data is present.
		this.mark = requestCode;
		switch (mark) {

		default:

			if (data != null) {
				mark1 = data.getExtras().getString("mark1");
				mark2 = data.getExtras().getString("mark2");
				
			}

			break;
		}
	}

	/**
	 * Starts the same contact sync as RefreshButtonClick but shows no progress dialog. The button
	 * stays disabled until refreshReceiver enables it again.
	 */
	private void tongbu() {
		btn_TopRightButton.setEnabled(false);

		Intent intent = new Intent(this, NetWorkDataService.class);
		intent.setAction("ACTION_FRESH_CONTACTS");
		// 同步联系人到本地
		intent.putExtra("EXTDTA_COMPANY_INFO", "0");

		// 启动服务，去同步联系人
		startService(intent);

	}

	/**
	 * TOP右上角刷新按钮点击事件
	 */
	private View.OnClickListener RefreshButtonClick = new View.OnClickListener() {

		// The button stays disabled, and the dialog open, until the service's broadcast reaches
		// refreshReceiver, which prevents overlapping syncs.
		public void onClick(View arg0) {
			// 执行刷新操作

			btn_TopRightButton.setEnabled(false);

			showProgressDialog("同步", "数据同步中，请稍候..." + "\r\n");

			Intent intent = new Intent(tongxunluCountyActivity.this,
					NetWorkDataService.class);
			intent.setAction("ACTION_FRESH_CONTACTS");
			// 同步联系人到本地
			intent.putExtra("EXTDTA_COMPANY_INFO", "0");

			tongxunluCountyActivity.this.startService(intent);

		}
	};
	/**
	 * Click listener that moves the ViewPager to the page index given when it was built.
	 */
	class Myclick implements View.OnClickListener {
	 	int mark;
	 	public Myclick(int dex) {
	 	mark = dex;
	 	}
	 	public void onClick(View arg0) {
	 		pag.setCurrentItem(mark);
	 	}
	 }
}
