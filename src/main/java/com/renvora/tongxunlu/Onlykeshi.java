/*
 * Department picker: loads departments with their contacts into an expandable list through
 * ListViewAdapter3, and the user checks departments. In multiple display mode, the top-right
 * button joins the strings from getCheckedGroup with '|'. It returns them with the checked contact
 * names only when exactly one group is checked. More than one group shows a toast and keeps the
 * screen open; none shows a hint toast. Without display, the button starts a contacts refresh
 * whose broadcast closes the progress dialog. The receiver is registered in onCreate and
 * unregistered in onDestroy.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renvora.plat.data.singleContact;
import com.renvora.plat.data.singleDepartmentInfo;
import com.renvora.plat.service.NetWorkDataService;
import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.yxplatform.R;

import java.util.ArrayList;
import java.util.List;

public class Onlykeshi extends AbstractCwdtActivity {
    private ExpandableListView expandableList;
    private ListViewAdapter3 adapter;
    private Button showBtn,quanxuanBtn,quxiaoBtn;
    private String checkedItems;
    private String checkedItems2;
    private ContactsDao contactsDao=new ContactsDao();
    private ArrayList<singleDepartmentInfo> arrDepartmentInfos = new ArrayList<singleDepartmentInfo>();
	private ArrayList<singleDepartmentInfo> arrDepartmentInfos1 = new ArrayList<singleDepartmentInfo>();
    private List<GroupItem> dataList = new ArrayList<GroupItem>();
    
    /**
     * Written by showCheckedGroups1 and read right after by the confirm handler; true blocks
     * returning a result.
     */
    private boolean hasMultipleGroups;

	/** 刷新通讯录数据的广播接收器：关闭同步对话框；列表为空时读入科室（已选的科室不变） */
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			closeProgressDialog();
			if (arrDepartmentInfos1.size() == 0) {
				initData();
				adapter.setList1(arrDepartmentInfos1);
			}
		}
	};

	@Override
	protected void onDestroy() {
		// unregisterReceiver throws if the receiver is not registered, so this relies on onCreate
		// reaching its registerReceiver call.
		unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}

	private View.OnClickListener RefreshButtonClick = new View.OnClickListener() {
		public void onClick(View v) {

			//刷新数据
			showProgressDialog("同步","数据同步中，请稍候...\r\n");

			//启动后台服务
			Intent  intent = new Intent(Onlykeshi.this, NetWorkDataService.class);
			intent.setAction("ACTION_FRESH_CONTACTS");
			intent.putExtra("EXTDTA_COMPANY_INFO", "0");
			startService(intent);
		}
	};
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tongxunlu_mainactivitykeshi);
		// The search bar is hidden unconditionally on this screen.
		LinearLayout relative = (LinearLayout)findViewById(R.id.search);
		relative.setVisibility(View.GONE);
		PrepareComponents();
		
		Intent myintent = getIntent();
		
		String strDisplayType = myintent.getStringExtra("display");
		
		btn_TopRightButton.setVisibility(View.VISIBLE);
		
		CheckBox box=(CheckBox)findViewById(R.id.checkBox111);
        expandableList = (ExpandableListView) findViewById(R.id.expandable_list);
        
        showBtn = (Button) findViewById(R.id.showBtn);
        quanxuanBtn=(Button) findViewById(R.id.button1);
        quxiaoBtn=(Button) findViewById(R.id.button2);
        SetAppTitle("科室列表");
        // Fills arrDepartmentInfos1, which the adapter is created with further down.
        initData();
        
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
						// Recomputes checkedItems, checkedItems2 and hasMultipleGroups. For
						// example, checking groups X and Y gives "X|Y" and sets the flag to true,
						// so only the toast appears and nothing is returned.
						showCheckedGroups1();;
						// A count of zero shows the Tools hint instead of returning.
						if(adapter.getCheckedGroup().size()>0)
						{
							if(!hasMultipleGroups){
							Intent intent = new Intent();
							intent.putExtra("data1", checkedItems);
							intent.putExtra("data2", checkedItems2);
							setResult(RESULT_OK, intent);
							finish();								
							}

						}
						else
						{
							Tools.ShowToast(Onlykeshi.this, "请选择用户");
						}
					}
				});	
			}
		}

        //为可扩展ListView设置adapter和监听器
        adapter=new ListViewAdapter3(this, arrDepartmentInfos1);
        // Registered after adapter is assigned, since onReceive calls adapter.setList1.
        registerReceiver(refreshReceiver, new IntentFilter("BROADCAST_FRESH_CONTACTS"));
        expandableList.setAdapter(adapter);
        showBtn.setOnClickListener(new OnClickListener() {   
            @Override
            public void onClick(View v) {
                showCheckedGroups();
            }
        });
        quanxuanBtn.setOnClickListener(new OnClickListener() {   
            @Override
            public void onClick(View v) {
            	for (int w = 0; w < arrDepartmentInfos.size(); w++) {
    			}
            	// run1 hands the list to adapter.setList and then refreshes the view.
            	run1();
            }
        });
        quxiaoBtn.setOnClickListener(new OnClickListener() {   
            @Override
            public void onClick(View v) {
            	for (int w = 0; w < arrDepartmentInfos.size(); w++) {
    			}
            	// Counterpart of run1, using setList1 instead of setList.
            	adapter.setList1(arrDepartmentInfos1);
            	adapter.notifyDataSetChanged();
            }
        });
    }
    
    private void run1()
    {
    	adapter.setList(arrDepartmentInfos1); 
    	adapter.notifyDataSetChanged();
    }
   
    
    /**
     * checkedItems gets groups joined by newlines and checkedItems2 gets contact names; only
     * checkedItems2 is shown in the dialog.
     */
    private void showCheckedGroups() {
        List<String> checkedGroup = adapter.getCheckedGroup();
        checkedItems = "";
        if (checkedGroup != null && !checkedGroup.isEmpty()) {
            for (String item : checkedGroup) {
                if (checkedItems.length() > 0) {
                    checkedItems += "\n";
                }
                checkedItems += item;
            }
        }
        checkedItems2="";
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
    private void showCheckedGroups1() {
    	checkedItems = "";
    	checkedItems2="";
       List<String> checkedGroup = adapter.getCheckedGroup();
       List<String> checkedChildrenname = adapter.getCheckedChildrenname();
       if (checkedGroup != null && !checkedGroup.isEmpty()) {
	           for (String item : checkedGroup) {
	               if (checkedItems.length() > 0) {
	                   checkedItems += "|";
	               }
	               checkedItems += item;
	           }
       }

       // 只允许选择一个科室
       if ( checkedItems.indexOf("|") >= 0 )
       {
    	   // 记录已经超过1个了
    	   hasMultipleGroups = true;

    	   Toast.makeText(getApplicationContext(), "只能选择一个科室！",Toast.LENGTH_LONG).show();
       }
       else
       {
    	   hasMultipleGroups = false;
       }
       
       if (checkedChildrenname != null && !checkedChildrenname.isEmpty()) {
           for (String item : checkedChildrenname) {
               if (checkedItems2.length() > 0) {
               		checkedItems2 += "\n";
               }
               checkedItems2 += item;
           }
       }
   }
	private void showCheckedItems() {
	}
   
    private void initData() {
			// Appends one new singleDepartmentInfo per department, with that department's
			// contacts, to arrDepartmentInfos1 without clearing it first; the receiver only calls
			// this while the list is empty.
			arrDepartmentInfos=contactsDao.getDepartmentInfos();
			for (int w = 0; w < arrDepartmentInfos.size(); w++) { // 将人员信息转换加入一个Department实体中，添加到arrDepartment列表中
				ArrayList<singleContact> childrenItems=contactsDao.getContactInfos(arrDepartmentInfos.get(w).id);
				singleDepartmentInfo groupItem=arrDepartmentInfos.get(w);
				singleDepartmentInfo Item1 = new singleDepartmentInfo(groupItem.id,groupItem.name, childrenItems);
				arrDepartmentInfos1.add(Item1);
			}
		
	}
}
