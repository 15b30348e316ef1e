/*
 * Screen that lists departments with their contacts in an expandable list; initData builds
 * arrDepartmentInfos1 from ContactsDao data before the adapter is created around it. Launch extras
 * steer the layout: biaoji hides either the tongxunlu section or the search section, and display
 * chooses what the top-right button does. Without display, the button starts NetWorkDataService
 * with ACTION_FRESH_CONTACTS, and the BROADCAST_FRESH_CONTACTS receiver then rebuilds the list.
 * That receiver is registered in onCreate and removed in onDestroy. When display is multiple, the
 * button gathers the checked ids and names into result extras and finishes.
 */
package com.renvora.tongxunlu;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.renvora.plat.data.singleContact;
import com.renvora.plat.data.singleDepartmentInfo;
import com.renvora.plat.service.NetWorkDataService;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.yxplatform.R;

import java.util.ArrayList;
import java.util.List;

public class NotifyMainActivity extends AbstractCwdtActivity {
	/**
	 * Static and reassigned on every onCreate, so it refers to the most recently created instance.
	 */
	public static NotifyMainActivity mactivity;
	public String biaoji = "";

	private ExpandableListView expandableList;
	private ListViewAdapter4 adapter;
	private LinearLayout layout_2;
	private LinearLayout layout2;
	/**
	 * Ids of checked contacts joined with '|', rebuilt by showCheckedItems1; for example, ids 12
	 * and 40 give "12|40".
	 */
	private String checkedItems1 = "";
	/**
	 * Names of checked contacts joined with newlines, rebuilt by both showCheckedItems and
	 * showCheckedItems1.
	 */
	private String checkedItems2 = "";
	private String checkedItems3 = "";
	/**
	 * One record per checked id, in the adapter's order, returned to the caller as the addNewList
	 * extra.
	 */
	private ArrayList<singleContact> AddNewArrayList = new ArrayList<singleContact>();
	private Button quanxuan,quxiao;
	private ContactsDao contactsDao=new ContactsDao();
	private ArrayList<String> AutoCompleteArray = new ArrayList<String>();
	private AutoCompleteTextView et1;
	private Button searchBtn;
	private Button showBtn;
	private ArrayList<singleDepartmentInfo> arrDepartmentInfos = new ArrayList<singleDepartmentInfo>();
	/**
	 * arrDepartmentInfos holds departments as read; this list holds new copies that also carry
	 * each department's contacts and is the list the adapter is given.
	 */
	private ArrayList<singleDepartmentInfo> arrDepartmentInfos1 = new ArrayList<singleDepartmentInfo>();
	private List<GroupItem> dataList = new ArrayList<GroupItem>();

	private void regReceiver()
	{
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("BROADCAST_FRESH_CONTACTS");
		// BROADCAST_FRESH_CONTACTS is the signal that ends a refresh started by
		// RefreshButtonClick.
		registerReceiver(refreshReceiver, filter2);
	}

	private void UnRegisterRev()
	{
		// unregisterReceiver throws if the receiver was never registered, so this relies on
		// initCom having run in onCreate.
		if (refreshReceiver != null) unregisterReceiver(refreshReceiver);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tongxunlu_mainactivity0);

		mactivity = this;
		// Runs before btn_TopRightButton is used below.
		PrepareComponents();

		Intent myintent = getIntent();
		biaoji = myintent.getStringExtra("biaoji");
		// A null biaoji hides the search bar. The value tongxunlu hides the tongxunlu section and
		// keeps search. Any other value hides neither.
		if (biaoji != null){
			if (biaoji.equals("tongxunlu")){
				layout_2 = (LinearLayout) findViewById(R.id.tongxunlu);
				layout_2.setVisibility(View.GONE);
			}
		}else {
			LinearLayout relative = (LinearLayout) findViewById(R.id.search);
			relative.setVisibility(View.GONE);
		}
		String strDisplayType = myintent.getStringExtra("display");
		quanxuan=(Button)findViewById(R.id.button1);
		quxiao=(Button)findViewById(R.id.button2);
		searchBtn=(Button)findViewById(R.id.searchbutton);
		et1=(AutoCompleteTextView)findViewById(R.id.searchedit);
		searchBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				searchKeyWord();
			}
		});
		quanxuan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// adapter is only assigned at the end of onCreate, so these handlers depend on
				// onCreate completing. Both pass the same list, to adapter.setList and
				// adapter.setList1 respectively.
				adapter.setList(arrDepartmentInfos1);
			}
		});
		quxiao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				adapter.setList1(arrDepartmentInfos1);
			}
		});
		
		// No display extra means browse mode with refresh. A display value other than multiple
		// shows the queding image but attaches no click handler.
		if (strDisplayType == null ){

			btn_TopRightButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shuaxin));
			btn_TopRightButton.setVisibility(View.VISIBLE);
			btn_TopRightButton.setOnClickListener(RefreshButtonClick);
		}else{
			// 如果是选择人员的界面
			// 则加一个完成选择的按钮
			btn_TopRightButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.queding));
			btn_TopRightButton.setVisibility(View.VISIBLE);

			// 如果是多选模式
			// 选择完成以后，返回数据给调用界面，并关闭通讯录界面
			if ( strDisplayType.equals("multiple"))
			{
				btn_TopRightButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Recomputes the id and name strings from the adapter's current checks
						// just before they are returned.
						showCheckedItems1();
						Intent intent = new Intent();
						intent.putExtra("data1", checkedItems1);
						intent.putExtra("data2", checkedItems2);
						intent.putExtra("addNewList",AddNewArrayList );
						setResult(RESULT_OK, intent);
						finish();
					}
				});
			}
		}

		 expandableList = (ExpandableListView) this.findViewById(R.id.expandable_list);

		showBtn = (Button) findViewById(R.id.showBtn);
		showBtn.setOnClickListener(new OnClickListener() {   
			@Override
			public void onClick(View v) {
				showCheckedItems();
			}
		});
		SetAppTitle("选择人员");

		initCom();
		// Must fill arrDepartmentInfos1 before the adapter below is built on it.
		initData();
		//为可扩展ListView设置adapter
		adapter=new ListViewAdapter4(this, arrDepartmentInfos1);
			expandableList.setAdapter(adapter);


	}

	private void initCom(){
		regReceiver();
	}

	private void showCheckedItems() {
		// Joins checked names with newlines, so A and B give "A\nB", and shows the result in a
		// dialog; with nothing checked the message is empty.
		checkedItems2 ="";
		List<String> checkedChildrenname = adapter.getCheckedChildrenname();
		if (checkedChildrenname != null && !checkedChildrenname.isEmpty()) {
			for (String item : checkedChildrenname) {
				if (checkedItems2.length() > 0) {
					checkedItems2 += "\n";
				}
				checkedItems2 += item;
			}
		}

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("已选中项(无排序)：");
		dialog.setMessage(checkedItems2);
		dialog.setPositiveButton("关闭", null);
		dialog.setCancelable(true);
		dialog.create().show();
	}
	   
	    
    private void showCheckedItems1() {
    	// Clearing first keeps repeated taps from appending the same contacts and ids twice. Each
    	// id's lookup result is added whatever getContactInfosByUserId returns.
    	AddNewArrayList.clear();
    	checkedItems1="";
    	checkedItems2="";
    	List<String> checkedChildren = adapter.getCheckedChildren();
    	List<String> checkedChildrenname = adapter.getCheckedChildrenname();
    	if (checkedChildren != null && !checkedChildren.isEmpty()) {
			for (String item : checkedChildren) {
				singleContact singleContactNew = contactsDao.getContactInfosByUserId(item);
				
				AddNewArrayList.add(singleContactNew);
				if(checkedItems1.length()>0)
				{
					checkedItems1+="|";
				}
				checkedItems1+=item;
		}
	}
    	if (checkedChildrenname != null && !checkedChildrenname.isEmpty()) {
			for (String item : checkedChildrenname) {
				if(checkedItems2.length()>0)
				{
					checkedItems2+="\n";
				}
				checkedItems2+=item;
		}
	}

	}

    /** 公司通讯录数据的处理 **/
    private void initData() {
			// Reads every department, then that department's contacts, and appends a new
			// singleDepartmentInfo per department. arrDepartmentInfos1 is never cleared here, so a
			// reload must clear it first.
			arrDepartmentInfos=contactsDao.getDepartmentInfos();
			for (int w = 0; w < arrDepartmentInfos.size(); w++) { // 将人员信息转换加入一个Department实体中，添加到arrDepartment列表中
				ArrayList<singleContact> childrenItems=contactsDao.getContactInfos(arrDepartmentInfos.get(w).id);
				singleDepartmentInfo groupItem=arrDepartmentInfos.get(w);
				singleDepartmentInfo Item1 = new singleDepartmentInfo(groupItem.id,groupItem.name, childrenItems);
				arrDepartmentInfos1.add(Item1);
			}

		}
	/**
	 * Opens a progress dialog that is closed only when refreshReceiver fires.
	 */
	private View.OnClickListener RefreshButtonClick = new View.OnClickListener() {
		public void onClick(View v) {

			//刷新数据
			showProgressDialog("同步","数据同步中，请稍候...\r\n");

			//启动后台服务
			Intent  intent = new Intent(NotifyMainActivity.this, NetWorkDataService.class);
			intent.setAction("ACTION_FRESH_CONTACTS");
			intent.putExtra("EXTDTA_COMPANY_INFO", "0");
			startService(intent);
		}
	};

	/** 刷新通讯录数据的广播接收器 **/
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			closeProgressDialog();

			// The list is cleared before reloading, to avoid duplicates from initData.
			// Departments that are already loaded are re-read after a refresh.
			arrDepartmentInfos1.clear();
			initData();
			// Passes the rebuilt list to adapter.setList, the same call the quanxuan button makes.
			adapter.setList(arrDepartmentInfos1);
		}};

		@Override
		protected void onDestroy() {
			UnRegisterRev();

			super.onDestroy();
		}

	private void searchKeyWord() {
		// Reloads every suggestion string on each tap and attaches them to et1, so the dropdown
		// has data only after the first search. The typed text goes to ContactsActivity as name,
		// and the full suggestion list goes as names.
		AutoCompleteArray=contactsDao.prepareContactsArray();


		ArrayAdapter<String> auAdapter = new ArrayAdapter<String>(this,R.layout.simple_dropdown_item_1line,
				AutoCompleteArray);

		et1.setAdapter(auAdapter);
		String depName=et1.getText().toString();
		Intent intent = new Intent(this,ContactsActivity.class);
		intent.putExtra("name", depName);
		intent.putExtra("names",AutoCompleteArray);
		startActivity(intent);
	}
	
}
