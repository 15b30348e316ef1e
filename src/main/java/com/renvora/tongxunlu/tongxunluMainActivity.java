/*
 * Shows a contact directory as three swipeable pages: an alphabetically indexed list with a letter
 * side bar and filter box, a department tree with checkable contacts, and a custom-group tree
 * whose groups can be renamed, extended, trimmed, deleted or have members moved. All data are read
 * from ContactsDao: initData fills the department tree, initData2 fills the custom groups, and
 * initViews builds the sorted list from the loaded contacts. A refresh starts NetWorkDataService;
 * its broadcast makes refreshReceiver reload local data and run a worker that rewrites the custom
 * groups through ContactsDao and posts to serviceHandler, which rebuilds the group tree on the
 * main thread. Results from the group-editing screens start the same sync through tongbu.
 */
package com.renvora.tongxunlu;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.renvora.plat.data.singleContact;
import com.renvora.plat.data.singleDepartmentInfo;
import com.renvora.plat.dataopt.sgyGetCustomContacts;
import com.renvora.plat.dataopt.single_area_data;
import com.renvora.plat.service.NetWorkDataService;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.tongxunlu.sortlistview.ClearEditText;
import com.renvora.tongxunlu.sortlistview.PinyinComparator;
import com.renvora.tongxunlu.sortlistview.QuickAlphabeticBar;
import com.renvora.tongxunlu.sortlistview.SortModel;
import com.renvora.tongxunlu.sortlistview.TestPinYin4j;
import com.renvora.yxplatform.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Relies on members inherited from AbstractCwdtActivity, such as btn_TopRightButton,
 * progressDialog, showProgressDialog, baseBundle, LogTag and SetAppTitle, none of which are
 * declared here.
 */
public class tongxunluMainActivity extends AbstractCwdtActivity {
	/**
	 * Static reference to the running instance, assigned in onCreate.
	 */
	public static tongxunluMainActivity mactivity;
	public static tongxunluMainActivity mainActivity = new tongxunluMainActivity();
	private ExpandableListView expandableList1 ;
	private ExpandableListView expandableList2 ;
	/**
	 * Every contact from ContactsDao.getContactInfos; initViews turns it into the pinyin-sorted
	 * list, so it must be loaded before initViews runs.
	 */
	private ArrayList<singleContact> lianxirenArrayList = new ArrayList<singleContact>();
	/**
	 * Custom groups exactly as returned by getDepartmentInfos2, without members; passed as the
	 * "group" extra to moveContactListView.
	 */
	private ArrayList<customGroup> arrDepartmentInfos10 = new ArrayList<customGroup>();
	/**
	 * Custom groups paired with their member lists; this is adapter2's data, and the long-press
	 * handler indexes it by group position.
	 */
	private ArrayList<customGroup> arrDepartmentInfos11 = new ArrayList<customGroup>();
	/**
	 * First characters already placed in the ll1 tile strip during one side-bar touch, mapped to
	 * their offset from the section start, so each character gets only one tile.
	 */
	private HashMap<String, String> hmap = new HashMap<String, String>();
	/**
	 * True while the filter box is empty; onScroll updates the floating letter header only when
	 * this or sidebarisselect is true.
	 */
	private boolean sousuokuangisnull = true;
	private boolean sidebarisselect = false;
	/**
	 * Last filter text, reapplied when the filter box regains focus.
	 */
	private String searchtest = "";
	private int  bQxvisible = 0 ;   //为1时不显示搜索其他地区。
	/**
	 * Starts at -1 so the first onScroll call always counts as a new top row.
	 */
	private int lastFirstVisibleItem = -1;
	/**
	 * Members of the custom group that was last long-pressed, loaded at press time and sent to the
	 * edit and move screens.
	 */
	private ArrayList<customContact> fenzuchengyuanArrayList ;
	/**
	 * Id and name of the last long-pressed custom group; the dialog actions, run1 and startThread
	 * all read them.
	 */
	private String pid="";
	private String pname ="";
	private ImageView cursor=null ;
	/**
	 * Request code of the most recent onActivityResult call.
	 */
	private int mark=0 ;
	private String mark1="";
	private String mark2="";
	/**
	 * Screen width in pixels, the tab cursor width and the gap before each tab; InitCursorPosition
	 * sets them and onPageSelected derives the cursor's x positions from them.
	 */
	private int width = 0;
	private int cursor_width = 0 ;
	private int offset=0 ;
	private TextView xinjiantv =null;
	private TextView view0=null ;
	private TextView view1=null ;
	private TextView view2=null ;
	private List<View>  pager=null;
	private ViewPager pag=null;
	/**
	 * Page the tab cursor currently sits under; onPageSelected animates from this page's x
	 * position and then overwrites it.
	 */
	int currentIndex=0 ;
	public  String biaoji="";
	public String areaid="";
	private ListView sortListView;
	private TextView dialog;
	private Button btn_showother;

	private SortAdapter adapter3;
	private ListViewAdapter1 adapter;
	private customGroupAdapter adapter2;
	private sendcommit1 fgl;
	
	private ClearEditText mClearEditText;
	private QuickAlphabeticBar sideBar;
	private List<SortModel> SourceDateList;
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;
	private Button quanxuan,quxiao;
	
	private LinearLayout layout_2;
	private LinearLayout layout2,ll1,titleLayout;
	private Handler myHandle;
	private TextView tView;
	
	private Button searchBtn,searchBtn2;
	private AutoCompleteTextView et1,et2;

	/**
	 * Result strings built by showCheckedItems1: checked child values joined with "|" and checked
	 * names joined with newlines.
	 */
	private String checkedItems1="";
	private String checkedItems2="";
	private Button showBtn;

	private ContactsDao contactsDao = new ContactsDao();
	private ArrayList<String> AutoCompleteArray= new ArrayList<String>(); // 用来存放联系人名的变量

	private ArrayList<singleDepartmentInfo> arrDepartmentInfos = new ArrayList<singleDepartmentInfo>();
	private ArrayList<singleDepartmentInfo> arrDepartmentInfos1 = new ArrayList<singleDepartmentInfo>();
	private TestPinYin4j testPinYin4j;
	private ArrayList<single_area_data> tmpdata;
	/**
	 * Created while the activity is constructed, so it handles messages on that thread's looper
	 * and initData2 does not run on the sync worker; arg1 1 (failure) is ignored and the old group
	 * tree stays.
	 */
	private Handler serviceHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.arg1 == 0) // 获取分组数据成功
			{
				// initData2 appends to arrDepartmentInfos11, so without this clear every
				// successful sync would duplicate all groups.
				arrDepartmentInfos10.clear();
		        arrDepartmentInfos11.clear();
				initData2();
			}
		}

	};
	// 创建广播接受者对象
		private BroadcastReceiver refreshReceiver = new BroadcastReceiver() 
		{

			@Override
			public void onReceive(Context context, Intent intent) 
			{

				// initData appends to arrDepartmentInfos1, so the old entries must go first.
				arrDepartmentInfos.clear();
				arrDepartmentInfos1.clear();
				initData();
				adapter.setList(arrDepartmentInfos1);
				// An empty department tree after reloading is reported as a failed sync.
				if (arrDepartmentInfos1.size() > 0) {
					Toast.makeText(getApplicationContext(), "同步完成！", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "与后台同步失败！",
							Toast.LENGTH_LONG).show();
				}
				initViews();//刷新列表
				
				// Fetches the custom groups off the main thread; groups and contacts are each
				// cleared before reinsertion, and a message with arg1 0 is posted only when the
				// fetch succeeded and every insert completed without an exception.
				new Thread(new Runnable() {
					@Override
					public void run() {
						Boolean bRet = false;
						sgyGetCustomContacts sgc = new sgyGetCustomContacts();
						bRet = sgc.RunData();

						try {
							ContactsDao contactsDao = new ContactsDao();
							if (bRet) {
								// 更新自定义分组通讯录数据
								bRet = false;
								contactsDao.ClearDepartment2(); // 删除分组列表数据
								// 插入分组数据
								for (customGroup sdi : sgc.arrDepartments) {
									contactsDao.InsertDepartment2(sdi);
								}

								// 删除联系人列表数据
								contactsDao.ClearContacts2();
								
								// 插入联系人数据
								for (customContact sContact : sgc.arrContacts) {
									contactsDao.InsertContact2(sContact);
								}
								
								bRet = true;
							}

							Message msg = serviceHandler.obtainMessage();
							msg.arg1 = bRet ? 0 : 1;
							msg.sendToTarget();

						} catch (Exception e)
						{
							Log.e(LogTag, e.getMessage());
						}
					}
				}).start();

				// The progress dialog closes and the button is re-enabled as soon as the worker
				// starts, without waiting for the custom-group sync to finish.
				closeProgressDialog();
				btn_TopRightButton.setEnabled(true);

			}
		
		};
		/**
		 * Called once from onCreate through initCom; onDestroy unregisters the receiver through
		 * UnRegisterRev.
		 */
		private void regReceiver() {
			IntentFilter filter2 = new IntentFilter();
			filter2.addAction("BROADCAST_FRESH_CONTACTS");
			registerReceiver(refreshReceiver, filter2);

			IntentFilter filter = new IntentFilter();

		}
		// 解除后台服务广播接收器
		private void UnRegisterRev() {
			if (refreshReceiver != null)
				unregisterReceiver(refreshReceiver);
		}
		/**
		 * Disables the button and shows the progress dialog; refreshReceiver undoes both when the
		 * service's broadcast arrives.
		 */
		private View.OnClickListener RefreshButtonClick = new View.OnClickListener() {
			public void onClick(View v) {
	
				btn_TopRightButton.setEnabled(false);
				showProgressDialog("同步",
						"数据同步中，请稍候...\r\n");
							
							Intent intent = new Intent(tongxunluMainActivity.this,
									NetWorkDataService.class);
							intent.setAction("ACTION_FRESH_CONTACTS");
							intent.putExtra("EXTDTA_COMPANY_INFO", "0");
							startService(intent);
			}
	
		};
		/**
		 * Order matters here: InitViewpager creates the page views, search buttons, lists and side
		 * bar that the later code uses, and the adapters must exist before initData2 calls
		 * adapter2.setList.
		 */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.tongxunlu_mainactivity);

			mactivity = this;
			PrepareComponents();			
			// Read before InitViewpager because that method hides the other-area row when this
			// value is 1.
			bQxvisible = baseBundle.getInt("qxvisible");
	
	   		 cursor=(ImageView) findViewById(R.id.cursor);
	   		 pag=(ViewPager) findViewById(R.id.ViewPager);
	   		 InitCursorPosition();
	   		 InitViewpager();
	   		 pag.setCurrentItem(0);
	   		 pag.setOnPageChangeListener(new MyOnClickPagerChange());
	   		 // Tab labels map to pages: textview1 selects page 1, textview2 page 2 and textview3
	   		 // page 0.
	   		 view2=(TextView) findViewById(R.id.textview3);
	         view0=(TextView) findViewById(R.id.textview1);
	   		 view1=(TextView) findViewById(R.id.textview2);
	   		 view0.setOnClickListener(new Myclick(1));
	   		 view1.setOnClickListener(new Myclick(2));
	   		 view2.setOnClickListener(new Myclick(0));
			  Intent myintent=getIntent();
			  // The starting intent must carry extras; a "biaoji" of "tongxunlu" hides the
			  // tongxunlu layout, and a missing value hides the search layout instead.
			  biaoji=myintent.getExtras().getString("biaoji");
			  if(biaoji!= null){
				  if(biaoji.equals("tongxunlu")){
				      layout_2=(LinearLayout) findViewById(R.id.tongxunlu);
					  layout_2.setVisibility(View.GONE);
				  }
			  }else{
				  LinearLayout relative=(LinearLayout) findViewById(R.id.search);
				  relative.setVisibility(View.GONE);

			  }
		    		    
		   //    全选、取消按钮
			String strDisplayType = myintent.getStringExtra("display");// 返回内容显示方式
			quanxuan = (Button)findViewById(R.id.button1);
			quxiao = (Button)findViewById(R.id.button2);
			searchBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					searchKeyWord();
				}
			});
			
			searchBtn2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					searchKeyWord2();
				}
			});
			quanxuan.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					adapter.setList(arrDepartmentInfos1);
				}
			});
			quxiao.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					adapter.setList1(arrDepartmentInfos1);
				}
			});
			
	        
	        // 如果没有系统没有传递指定显示方式，则显示“刷新”
			if (strDisplayType == null) {
				btn_TopRightButton.setBackgroundDrawable(null);
				btn_TopRightButton.setVisibility(View.VISIBLE);
				btn_TopRightButton.setText("刷新");
				btn_TopRightButton.setTextColor(Color.parseColor("#ffffff")); // 字体颜色
				btn_TopRightButton.setTextSize(18); // 字体大小
				btn_TopRightButton.setOnClickListener(RefreshButtonClick); // 绑定刷新点击事件
			}
			else{
				// 显示“√”的button形态
				btn_TopRightButton.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.queding));
				btn_TopRightButton.setVisibility(android.view.View.VISIBLE);
				if (strDisplayType.equals("multiple")) {
					// 在点击完成时，把选择好的结果通过result返回之前页面
					btn_TopRightButton
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View arg0) {
									// Fills checkedItems1 and checkedItems2 first, so the returned
									// extras reflect the selection at the moment of the press.
									showCheckedItems1();
									Intent intent = new Intent();
									intent.putExtra("data1", checkedItems1);
									intent.putExtra("data2", checkedItems2);
									setResult(android.app.Activity.RESULT_OK, intent);
									finish();

								}

							});
				} 
			}
			// Receives startThread's outcome for deleting a group: what 0 (failure) only closes
			// the dialog, and what 1 (success) reports it and starts the same service sync as the
			// refresh button.
			myHandle = new Handler(){
				 
				 public void handleMessage(Message msg)
				 {
					 
					int nMsgId =  msg.what;
				    switch(nMsgId){
				      
				      case 0:
				    	  progressDialog.dismiss();
				    	  break;
				      case 1:
				    	  
				    	  progressDialog.dismiss();  
				    	  Toast.makeText(getApplicationContext(), "分组删除成功", Toast.LENGTH_LONG).show();

				    	  btn_TopRightButton.setEnabled(false);
				  			showProgressDialog("同步",
				  					"数据同步中，请稍候...\r\n");
				  						
				  						Intent intent = new Intent(tongxunluMainActivity.this,
				  								NetWorkDataService.class);
				  						intent.setAction("ACTION_FRESH_CONTACTS");
				  						intent.putExtra("EXTDTA_COMPANY_INFO", "0");
				  						startService(intent);

				    	  break;
				    }
	       }
			};
			
			
			
			showBtn = (Button) findViewById(R.id.showBtn);
			showBtn.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					showCheckedItems();
				}});
			
			SetAppTitle("通讯录");
			initCom();
			
			// Both adapters start out holding the same list objects that initData and initData2
			// fill.
			adapter = new ListViewAdapter1(this,arrDepartmentInfos1);
			adapter2 = new customGroupAdapter(this,arrDepartmentInfos11);
			initData();
			initData2();
			initViews();
			expandableList1.setAdapter(adapter);  
			expandableList1.setGroupIndicator(null);
			// 自定义分组界面的重命名、添加、删除、移动
			expandableList2.setAdapter(adapter2);  
			expandableList2.setGroupIndicator(null);
			expandableList2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				    // The group and child indices come from the list position. A child id of -1 marks
				    // a group header, and only group headers open the menu; the long press is always
				    // consumed.
				    long packed = expandableList2.getExpandableListPosition(position);
				    int groupId = ExpandableListView.getPackedPositionGroup(packed);
				    int childId = ExpandableListView.getPackedPositionType(packed) == ExpandableListView.PACKED_POSITION_TYPE_GROUP ? -1 : ExpandableListView.getPackedPositionChild(packed);
				   
				    if(childId == -1){  
				    	// groupId indexes arrDepartmentInfos11, the list adapter2 displays, so the
				    	// position and the group match.
				    	pid = arrDepartmentInfos11.get(groupId).id;
				    	pname = arrDepartmentInfos11.get(groupId).name;
				    	fenzuchengyuanArrayList = contactsDao.getContactInfos2(pid);
				        String[] provinces = new String[]{"重命名分组","添加联系人", "删除联系人",  "删除分组","移动联系人到  >"};  
				        AlertDialog.Builder builder = new AlertDialog.Builder(tongxunluMainActivity.this);  
				        builder.setTitle("操作选项");  
				        builder.setItems(provinces, new DialogInterface.OnClickListener() {  
				          
				            @Override  
				            public void onClick(DialogInterface dialog, int which) { 
				            	// which follows the order of the options array; request codes 1,
				            	// 2, 3 and 5 land in onActivityResult and trigger a sync, while
				            	// option 3 deletes through run1 without opening another screen.
				            	switch(which){
				            	case 0:
									// Renaming uses request code 1, the same code as creating a
									// new group, so both results are handled alike.
									Intent myIntent=new Intent(tongxunluMainActivity.this,editActivity.class);
									myIntent.putExtra("mark", "edit");
									myIntent.putExtra("pid",pid);
									myIntent.putExtra("pname",pname);
									startActivityForResult(myIntent,1);
				            		break;
				            	case 1://添加联系人
									Intent intent2=new Intent(tongxunluMainActivity.this,editActivity.class);
									intent2.putExtra("mark", "tianjia");
									intent2.putExtra("type", "1");
									intent2.putExtra("pid",pid);
									intent2.putExtra("result", arrDepartmentInfos11);
									intent2.putExtra("pname",pname);
									intent2.putExtra("fenzuchengyuan", fenzuchengyuanArrayList);
									startActivityForResult(intent2, 2);	
									break;
				            	case 2://删除联系人
									Intent intent3=new Intent(tongxunluMainActivity.this,moveContactListView.class);
									intent3.putExtra("mark", "xinjian");
									intent3.putExtra("type", "2");
									intent3.putExtra("group", arrDepartmentInfos10);
									intent3.putExtra("pid",pid);
									intent3.putExtra("pname",pname);
									intent3.putExtra("renyuan", fenzuchengyuanArrayList);
									startActivityForResult(intent3, 3);	
									break;
				            	case 3://删除分组							
				            		run1();
				            		break;
				            	case 4://移动联系人		
									Intent intent5=new Intent(tongxunluMainActivity.this,moveContactListView.class);
									intent5.putExtra("type", "3");
									intent5.putExtra("group", arrDepartmentInfos10);
									intent5.putExtra("pid",pid);
									intent5.putExtra("renyuan", fenzuchengyuanArrayList);
									startActivityForResult(intent5, 5);	
				            		break;

				            }
				            }  
				        });  
				        AlertDialog alertDialog = builder.create();  
				        // The dialog window is set fully opaque with the content behind it blurred
				        // before it is shown.
				        Window window = alertDialog.getWindow();  
				        WindowManager.LayoutParams lp=window. getAttributes();   
				        lp.alpha=1.0f;   
				        window.setFlags(WindowManager.LayoutParams. FLAG_BLUR_BEHIND,   
				                WindowManager.LayoutParams. FLAG_BLUR_BEHIND );   
				        window.setAttributes(lp);   
				  
				        alertDialog.show();  
				    }  
				    return true;  
				}
							});
		 	
			// 组展开，设置其他组为关闭状态
		 	expandableList1.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

		 		@Override
		 		public void onGroupExpand(int groupPosition) {

		 			// Collapses every other group, so at most one department stays open at a time.
		 			for(int i = 0; i < adapter.getGroupCount(); i++)  
		 			{  
		 				if(i != groupPosition){//判断是否是自己点击的那项。  
	 					if(expandableList1.isGroupExpanded(i)){ //判断分组是否为展开状态  
	 						expandableList1.collapseGroup(i);  //收缩  
		 					}	
		 				}
		 			} 		 			
		 		}
		 	});		 	
		}
		private void initCom() {
			regReceiver();
		}
		/**
		 * Joins the checked child values with "|"; for example ["a", "b"] becomes "a|b", and an
		 * empty selection shows an empty message.
		 */
		private void showCheckedItems() {
			String checkedItems = "";
			List<String> contemp = adapter.getCheckedChildren();
			
			if (contemp != null && !contemp.isEmpty()) {
				for (String temp : contemp) {
					if (checkedItems.length() > 0) {
						checkedItems += "|";
					}
					checkedItems += temp;
				}
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("已选中项(无排序)：");
			builder.setMessage(checkedItems);
			builder.setPositiveButton("关闭", null);
			builder.setCancelable(true);
			builder.create().show();
		}
		/**
		 * Both fields are reset first so repeated presses don't accumulate; names ["Li", "Wang"]
		 * become "Li\nWang".
		 */
		private void showCheckedItems1() {
			checkedItems1="";
			checkedItems2="";
			List<String> contemp1 = adapter.getCheckedChildren();
			List<String> contemp2 = adapter.getCheckedChildrenname();
			
			if (contemp1 != null && !contemp1.isEmpty()) {
				for (String temp : contemp1) {
					if (checkedItems1.length() > 0) {
						checkedItems1 += "|";
					}
					checkedItems1 += temp;
				}
			}
			if (contemp2 != null && !contemp2.isEmpty()) {
				for (String temp : contemp2) {
					if (checkedItems2.length() > 0) {
						checkedItems2 += ("\n");
					}
					checkedItems2 += temp;
				}
			}
		}
		
    	/**
    	 * Appends one department-with-members entry to arrDepartmentInfos1 per department and
    	 * never clears it, so callers reloading data must clear it first.
    	 */
    	private void initData() {

    		arrDepartmentInfos = contactsDao.getDepartmentInfos();
    		lianxirenArrayList.clear();
    		lianxirenArrayList = contactsDao.getContactInfos();
    			
			for (int w = 0; w < arrDepartmentInfos.size(); w++) { // 内部需要获取子菜单的循环
	
				// One ContactsDao query per department, keyed by the department id.
				ArrayList tmpContactInfos = contactsDao.getContactInfos(arrDepartmentInfos.get(w).id); // 可以获取子菜单的方法
				singleDepartmentInfo t1 = arrDepartmentInfos.get(w);
				singleDepartmentInfo test = new singleDepartmentInfo(t1.id, t1.name, tmpContactInfos);
				arrDepartmentInfos1.add(test);
			}
		}
    	/**
    	 * Same pattern as initData for custom groups: arrDepartmentInfos10 is replaced, while
    	 * arrDepartmentInfos11 only grows, so serviceHandler clears it before calling this.
    	 */
    	private void initData2() {

    		arrDepartmentInfos10 = contactsDao.getDepartmentInfos2();

    		
			for (int w = 0; w < arrDepartmentInfos10.size(); w++) { // 内部需要获取子菜单的循环
	
				ArrayList tmpContactInfos = contactsDao.getContactInfos2(arrDepartmentInfos10.get(w).id); // 可以获取子菜单的方法
    			customGroup t1 = arrDepartmentInfos10.get(w);
    			customGroup test = new customGroup(t1.id, t1.name, tmpContactInfos);
				arrDepartmentInfos11.add(test);
			}
			// The adapter's list is reset once all groups are added, also when there are none.
			adapter2.setList(arrDepartmentInfos11);
		}
    	
    	/**
    	 * Page order in the pager is the sorted list, then the department tree, then the custom
    	 * groups, which is why the tab listeners map to indices 0, 1 and 2.
    	 */
    	private void InitViewpager(){
		       LayoutInflater inflater=getLayoutInflater();
		       View myview1=inflater.inflate(R.layout.pager1, null);
		       View myview2=inflater.inflate(R.layout.pager2, null);
		       View myview3=inflater.inflate(R.layout.pager3, null);
				LinearLayout lay_showother = (LinearLayout) myview1.findViewById(R.id.lay_showother);
				if(bQxvisible == 1){
					lay_showother.setVisibility(View.GONE);
				}
				btn_showother = (Button)myview1.findViewById(R.id.btn_showother);
				btn_showother.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Request code 105 matches no case in onActivityResult, so the result from
						// this screen starts no sync.
						Intent intent = new Intent(tongxunluMainActivity.this, AreaListActivity.class);
						intent.putExtra("biaoji", "tongxunlu");  
						intent.putExtra("names", AutoCompleteArray);  
						startActivityForResult(intent,105);
					}
				});
		 		    
				
		 		    xinjiantv=(TextView)myview2.findViewById(R.id.tv1);
					xinjiantv.setOnClickListener(new View.OnClickListener() {
		    			
		    			@Override
		    			public void onClick(View arg0) {
		    				Intent intent=new Intent();
		    				intent.setClass(tongxunluMainActivity.this, editActivity.class);
		    				intent.putExtra("mark","xinjian");
		    				intent.putExtra("result", arrDepartmentInfos11);
		    				// Uses request code 1, so returning from the new-group screen with
		    				// data triggers tongbu.
		    				startActivityForResult(intent, 1);
		    			}
		    		});
				   
				    expandableList1 = (ExpandableListView) myview1.findViewById(R.id.expandable_list1);
				   expandableList2 = (ExpandableListView) myview2.findViewById(R.id.expandable_list2);
				   
					pager=new ArrayList<View>();
					pager.add(myview3);
					pager.add(myview1);
					pager.add(myview2);
					searchBtn = (Button)myview1.findViewById(R.id.searchbutton);
					et1 = (AutoCompleteTextView)myview1.findViewById(R.id.searchedit);
					
					// Both pages use the same ids, so each lookup goes through its own page view
					// to get the right button and field.
					searchBtn2 = (Button)myview2.findViewById(R.id.searchbutton);
					et2 = (AutoCompleteTextView)myview2.findViewById(R.id.searchedit);
					//pager的适配器
					pag.setAdapter(new ViewPagerAdapter(pager));
					
					
					sideBar = (QuickAlphabeticBar) myview3.findViewById(R.id.sidrbar);
					dialog = (TextView) myview3.findViewById(R.id.dialog);
					ll1=(LinearLayout)myview3.findViewById(R.id.ll1);
					titleLayout =(LinearLayout)myview3.findViewById(R.id.invis);
					titleLayout.setVisibility(View.VISIBLE);
					tView = (TextView)myview3.findViewById(R.id.tv);
					sortListView = (ListView) myview3.findViewById(R.id.country_lvcountry);
		    		sideBar.init(dialog);
		    		
		    		mClearEditText = (ClearEditText)myview3.findViewById(R.id.filter_edit);
		    		
   }
        /**
         * First list position of the next letter present after the touched one; if the side-bar
         * scan finds none, it keeps its previous value (0 at first).
         */
        int position2;
        
    	/**

    	 * 为ListView填充数据

    	 * @param list

    	 * @return

    	 */

    	private List<SortModel> filledData(ArrayList<singleContact> list) {

    		List<SortModel> mSortList = new ArrayList<SortModel>();

    		for (singleContact i :list) {
        		try {
        			
					SortModel sortModel = new SortModel();
					sortModel.setName(i.name);

					String pinyin = testPinYin4j.getPinYin(i.name);
					String sortString = pinyin.substring(0, 1).toUpperCase();
					
					if (sortString.matches("[A-Z]")) {
						sortModel.setSortLetters(sortString);

					}

					else {

						sortModel.setSortLetters("#");

					}
					mSortList.add(sortModel);
        		}catch (Exception e) {
        			   Log.e(LogTag, e.getMessage());
        		}
			}
   			return mSortList;

    	}

    	/**

    	 * 根据输入框中的值来过滤数据并更新ListView

    	 * @param filterStr

    	 */

    	private void filterData(String filterStr){

    		List<SortModel> filterDateList = new ArrayList<SortModel>();

    		

    		if(TextUtils.isEmpty(filterStr)){

    			filterDateList = SourceDateList;
    			sousuokuangisnull = true;

    		}else{

    			sousuokuangisnull = false;
    			filterDateList.clear();

    			for(SortModel sortModel : SourceDateList){

    				String name = sortModel.getName();

    				if(name.indexOf(filterStr.toString()) != -1){

    					filterDateList.add(sortModel);

    				}

    			}

    		}

    		// 根据a-z进行排序
    		if(filterDateList.size()!=0){
    			tView.setText(filterDateList.get(0).getSortLetters());
    		}
    		Collections.sort(filterDateList,pinyinComparator);

    		adapter3.updateListView(filterDateList);
    		sortListView.setSelection(0);

    	}
    	/**
    	 * Runs in onCreate and again on every refresh broadcast; it sets up the pinyin tool and
    	 * comparator, attaches the side-bar, item, scroll, text and focus listeners, and rebuilds
    	 * SourceDateList and adapter3 from lianxirenArrayList.
    	 */
    	private void initViews() {
    		// 实例化汉字转拼音类
    		testPinYin4j = TestPinYin4j.getInstance();

    		pinyinComparator = new PinyinComparator();



    		//设置右侧触摸监听
    		sideBar.setOnTouchingLetterChangedListener(new QuickAlphabeticBar.OnTouchingLetterChangedListener() {

    			@Override
    			public void onTouchingLetterChanged(String s) {
   
    		    	// Clearing focus fires the focus listener, which also sets sidebarisselect;
    		    	// the full list is restored so letter positions refer to SourceDateList.
    		    	sidebarisselect = true;
    		    	mClearEditText.clearFocus();
    				tView.setVisibility(View.VISIBLE);
    				ll1.setVisibility(View.VISIBLE);
    				adapter3.updateListView(SourceDateList);
    				//该字母首次出现的位置
    				int position = adapter3.getPositionForSection(s.charAt(0));
    				char po = s.charAt(0);

    				
    				if (position != -1) {
    					// Scans up to 26 following character codes for the next section present;
    					// with sections A, C and F, touching "C" misses D and E and takes F's
    					// first row as position2.
    					for (int w = 1; w < 27; w++) {
        					if(adapter3.getPositionForSection(po+w) != -1){
        						position2 = adapter3.getPositionForSection(po+w);//下一个字母首次出现的位置
        						break;
        					}
    					}
    					
 						sortListView.setSelection(position);
 						ll1.removeAllViews();
 						hmap.clear();
 						// Walks the rows of the touched section and adds one tile per distinct
 						// first character of a name, each after a 10 px transparent spacer; two
 						// names starting with different characters give two tiles.
 						for (int i = 0; i < position2-position; i++) {
 						String test = SourceDateList.get(position+i).getName().substring(0, 1);
 						if(!hmap.containsKey(test)){
 						hmap.put(test, String.valueOf(i));
 						TextView tvItem0 = new TextView(tongxunluMainActivity.this);//高度填补
 		    			tvItem0.setTextColor(Color.TRANSPARENT);
 		    			tvItem0.setHeight(10);
 		    			tvItem0.setWidth(50);
 						TextView tvItem = new TextView(tongxunluMainActivity.this);
 						tvItem.setTextColor(Color.WHITE);
 						tvItem.setBackgroundColor(Color.rgb(0, 192, 0));
 						tvItem.setTextSize(35);
 						tvItem.setHeight(100);
 						tvItem.setWidth(100);
 						tvItem.setGravity(Gravity.CENTER);
 						tvItem.setText(test);
 						tvItem.setTag(test);
 		    			tvItem.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								mClearEditText.setText(v.getTag().toString());
								//其实是EditText的SetText,引发了addTextChangedListenner,然后执行了里面的动作，sortListView位置移动了。
								tView.setVisibility(View.GONE);
								ll1.setVisibility(View.GONE);
							}
						});
 						
 						ll1.addView(tvItem0);
 						ll1.addView(tvItem);
 						}
 						
 						}
 						
    				}
    			}
    		});
    		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

    			@Override
    			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    				//这里要利用adapter.getItem(position)来获取当前position所对应的对象
    				Intent intent = new Intent(tongxunluMainActivity.this,contactdetailActivity.class);
		    		// adapter3.getItem reads the adapter's current list, which may be filtered, so
		    		// the position matches the row the user tapped.
		    		intent.putExtra("data", (SortModel)adapter3.getItem(position));
		    		startActivity(intent);
    			}
    		});

    		
    		sortListView.setOnScrollListener(new AbsListView.OnScrollListener() { 
    			@Override 
    			
    			public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    			} 
    			// Keeps the floating letter header in step with the list: it shows the top row's
    			// section letter, and when the next section starts at the second visible row the
    			// header is pushed up as that row rises. This runs only with an empty filter or
    			// after a side-bar touch, and only when more than one row is visible.
    			@Override 
    			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    				if (totalItemCount == 0) {
					tView.setText("无结果！");
					}else {
    				if (sousuokuangisnull || sidebarisselect) {
    					if (adapter3 != null && visibleItemCount != 1) {
    						// Sections are character codes of the sort letter, so the top row's
    						// section and the first row of the section below it can be compared as
    						// ints.
    						int section = adapter3.getSectionForPosition(firstVisibleItem);
    						int nextSection = adapter3.getSectionForPosition(firstVisibleItem + 1);
    						int nextSecPosition = adapter3.getPositionForSection(nextSection);
    						// A new top row also resets the header margin to 0 before the header
    						// text is set.
    						if (firstVisibleItem != lastFirstVisibleItem) {
    							ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
    							//这个是ListView滑动超过第一个了，该回顶部了，为了解决有些时候背景和ListView的背景会有1PX的差别，推动一下位置。
    							params.topMargin = 0;
    							titleLayout.setLayoutParams(params);
    							int index = adapter3.getPositionForSection(section);
    							String titleString2 = SourceDateList.get(index).getSortLetters();
    							tView.setText(titleString2);
    						}else{
    								int index =adapter3.getPositionForSection(section); 
    								String titleString2 = SourceDateList.get(index).getSortLetters();
    								tView.setText(titleString2);
    							}
    						
    						if (nextSecPosition == firstVisibleItem + 1) {
    							View childView = view.getChildAt(0);
    							if (childView != null) {
    								int titleHeight = titleLayout.getHeight();
    								int bottom = childView.getBottom();
    								ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleLayout.getLayoutParams();
    								if (bottom < titleHeight) {
    									// For example, a 40 px header with the first row's bottom
    									// at 25 px gives topMargin -15, so the next section's
    									// letter appears to push the header up.
    									float pushedDistance = bottom - titleHeight;
    									params.topMargin = (int) pushedDistance;
    									titleLayout.setLayoutParams(params);
    								} else {
    									if (params.topMargin != 0) {
    										params.topMargin = 0;
    										titleLayout.setLayoutParams(params);
    									}
    								}
    							}
    						}
    						lastFirstVisibleItem = firstVisibleItem;
    					}
    				}

    			}	
    			}
    			});


    		// lianxirenArrayList must already be loaded by initData, or the list comes out empty.
    		SourceDateList = filledData(lianxirenArrayList);


    		// 根据a-z进行排序源数据
    		Collections.sort(SourceDateList, pinyinComparator);

    		adapter3 = new SortAdapter(this, SourceDateList, lianxirenArrayList);

    		sortListView.setAdapter(adapter3);

    		
    		// Every keystroke refilters through filterData, and that includes text set by the
    		// side-bar tiles.
    		mClearEditText.addTextChangedListener(new TextWatcher() { 
    			@Override 
    			public void onTextChanged(CharSequence s, int start, int before, int count) { 
    				searchtest = s.toString();
    				
    				filterData(searchtest); 
    				} 
    			
    			@Override 
    			public void beforeTextChanged(CharSequence s, int start, int count, int after) { 
    			
    			} 
    			
    			@Override 
    			public void afterTextChanged(Editable s) { 
    			} 
    			});
    		// Gaining focus returns to filter mode and reapplies the last text; losing it lets the
    		// side bar and scroll header take over.
    		mClearEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(hasFocus){
						sidebarisselect = false;
						filterData(searchtest);
						
						
					}else{
						sidebarisselect =  true;
					}
				}
			});
    		
    	}

		/**
		 * The cursor width is overwritten with a third of the screen, so offset works out to 0; on
		 * a 1080 px screen each tab is 360 px wide and the cursor starts at x 0.
		 */
		private void InitCursorPosition(){
			  cursor = (ImageView) findViewById(R.id.cursor);
		      DisplayMetrics metric = new DisplayMetrics();
		      getWindowManager().getDefaultDisplay().getMetrics(metric);
		      width = metric.widthPixels;  // 获取分辨率宽度
		      cursor_width=BitmapFactory.decodeResource(getResources(), R.drawable.line).getWidth();
		      cursor_width=width/3;
		      offset = (width /3 - cursor_width)/3;// 计算偏移量
		      Matrix matrix = new Matrix();
		      matrix.postTranslate(offset, 0);
		      cursor.setImageMatrix(matrix);// 设置动画初始位置

		     }
		
	   	    /**
	   	     * Tab x positions are 0, offset*2+cursor_width and offset*4+cursor_width*2; with
	   	     * offset 0 on a 1080 px screen these are 0, 360 and 720, and the cursor animates from
	   	     * the old tab's x to the new one.
	   	     */
	   	    class MyOnClickPagerChange implements ViewPager.OnPageChangeListener {
			   @Override 
			   public void onPageScrollStateChanged(int arg0) {
		   		
			   }
		   	    @Override 
		   	    public void onPageScrolled(int arg0, float arg1, int arg2) {
		   		
		   	    }
		   	    
		   	   @Override 
		   	   public void onPageSelected(int arg0) {
		   		     TranslateAnimation animation = null;
			         switch (arg0) {
			         case 0://选中第一个标签的时候
			        	 if(currentIndex==1){
			        		  animation=new TranslateAnimation(offset*2+cursor_width, 0, 0, 0); 
			        		  System.out.println("1-------------------->0");
			        	   }
			        	 else if(currentIndex==2){
			        		  animation=new TranslateAnimation(offset*4+cursor_width*2, 0, 0, 0);
			        		  System.out.println("2-------------------->0");
			        	   }		 
			              break;
			         case 1://选中第二个标签的时候
			         	 if(currentIndex==0){
			        		  animation=new TranslateAnimation(0, offset*2+cursor_width, 0, 0); 
			        		  System.out.println("0-------------------->1");
			        	   }
			        	 else if(currentIndex==2){
			        		  animation=new TranslateAnimation(offset*4+cursor_width*2, offset*2+cursor_width, 0, 0);
			        		  System.out.println("2-------------------->1");
		        	 	   }			           
			             break;
			         case 2://选中第三个标签的时候
			         	 if(currentIndex==0){
			        		  animation=new TranslateAnimation(0, offset*4+cursor_width*2, 0, 0); 
			        		  System.out.println("0-------------------->2");
			        	   }
			        	 else if(currentIndex==1){
			        		  animation=new TranslateAnimation(offset*2+cursor_width, offset*4+cursor_width*2, 0, 0);
			        		  System.out.println("1-------------------->2");
			        	   }		    			          
			             break;
			         default:
			                 break;
			         }
			       currentIndex=arg0;
			       // Fill-after keeps the cursor at the end of the animation, because the view's
			       // real position never changes.
			       animation.setFillAfter(true);//动画终止时停留在最后一帧
                   animation.setDuration(150);//设定动画时长
			       cursor.startAnimation(animation);
		   	    }
	   	 }
	   	    
		 /**
		  * Selects the page index given at construction; its mark field hides the activity's mark.
		  */
		 class Myclick implements View.OnClickListener{
 				
 				int mark;
 				public Myclick(int dex) {
 					mark=dex;
 				}
				@Override
				public void onClick(View arg0) {
					pag.setCurrentItem(mark);
					
				}
				
			}

		@Override
		protected void onDestroy() {
			// Unregisters the receiver before the base class tears the activity down.
			UnRegisterRev();
			super.onDestroy();
		}
		
    	/**
    	 * Reloads every contact name on each press and installs them as suggestions for et1, then
    	 * opens ContactsActivity with the typed name and the full list; a later press will offer
    	 * the suggestions.
    	 */
    	private void searchKeyWord() {
    		AutoCompleteArray = contactsDao.prepareContactsArray();
    		final ArrayAdapter<String> auAdapter = new ArrayAdapter<String>(this, R.layout.simple_dropdown_item_1line, AutoCompleteArray);// 自动提示
    		et1.setAdapter(auAdapter);

    		final String depName = et1.getText().toString(); // 要查询的人名
    		Intent intent = new Intent(this, ContactsActivity.class);
    		intent.putExtra("name", depName);
    		intent.putExtra("names", AutoCompleteArray);
    		startActivity(intent);

    	}
    	/**
    	 * Same as searchKeyWord but for the custom-group page's field et2.
    	 */
    	private void searchKeyWord2() {
    		AutoCompleteArray = contactsDao.prepareContactsArray();
    		final ArrayAdapter<String> auAdapter = new ArrayAdapter<String>(this, R.layout.simple_dropdown_item_1line, AutoCompleteArray);// 自动提示
    		et2.setAdapter(auAdapter);

    		final String depName = et2.getText().toString(); // 要查询的人名
    		Intent intent = new Intent(this, ContactsActivity.class);
    		intent.putExtra("name", depName);
    		intent.putExtra("names", AutoCompleteArray);
    		startActivity(intent);

    	}


    /**
     * resultCode is not checked; any returned intent must carry extras, its mark1 and mark2 are
     * stored, and request codes 1 to 5 each start a sync, while other codes such as 105 do
     * nothing.
     */
    @Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
 
    	mark=requestCode;
    	 if(data!= null){
    	 mark1=data.getExtras().getString("mark1");
     	 mark2=data.getExtras().getString("mark2");
    	   switch(mark){
    		case 1://新建或重命名分组
    			tongbu();
    	        break;
    		case 2://添加联系人
    			tongbu();
    	        break;
    		case 3://删除联系人
    			tongbu();
    	        break;
    		case 4:
    			tongbu();
    	        break;
    		case 5://移动联系人到分组
    			tongbu();
    	        break;
    		default:
    			break;
    		}
    	 }
    	 }

    	/**
    	 * Shows a blocking progress dialog, then runs sendcommit1 for the group pid on a worker
    	 * thread; the outcome goes to myHandle as what 0 (failure) or 1 (success), and the dialog
    	 * is closed there.
    	 */
    	private void startThread() {

    		progressDialog = ProgressDialog.show(this, "数据处理", "正在获取数据，请稍等......");
    		
    		new Thread() {
    			public void run() {
    				fgl = new sendcommit1();
    				fgl.pid=pid;
        			Boolean bReta;
            		bReta = fgl.RunData();

    				if (!bReta) {
    					myHandle.sendEmptyMessage(0);
    				} else {
    					
    					myHandle.sendEmptyMessage(1);
    				}
    			}
    		}.start();
    	}
    	/**
    	 * Asks for confirmation showing pname; only the positive button starts the deletion, and
    	 * the negative button just closes the dialog.
    	 */
    	private void run1(){
    			AlertDialog.Builder builder = new AlertDialog.Builder(this);
    				builder.setTitle("确认删除该分组？")
    				.setCancelable(true).setMessage("组名："+pname)
    				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
    					@Override
    					public void onClick(DialogInterface dialog, int id) {
    						startThread();
    					    }
    					
    					})
    						 .setNegativeButton("取消", new DialogInterface.OnClickListener() {
    							@Override
    							public void onClick(DialogInterface dialog, int id) {
    							
    							}
    										});
    										builder.create().show();

    	}
    	/**
    	 * Starts the same service sync as the refresh button, without a progress dialog, and also
    	 * runs the custom-group fetch-and-rewrite worker at once; refreshReceiver re-enables the
    	 * button when the service's broadcast arrives.
    	 */
    	private void tongbu() {

    			btn_TopRightButton.setEnabled(false);
    					
    					Intent intent = new Intent(tongxunluMainActivity.this,
    							NetWorkDataService.class);
    					intent.setAction("ACTION_FRESH_CONTACTS");
    					intent.putExtra("EXTDTA_COMPANY_INFO", "0");
    					startService(intent);

    					new Thread(new Runnable() {
    						@Override
    						public void run() {
    							Boolean bRet = false;
    							sgyGetCustomContacts sgc = new sgyGetCustomContacts();
    							bRet = sgc.RunData();

    							try {
    								ContactsDao contactsDao = new ContactsDao();
    								if (bRet) {
    									// 更新自定义分组通讯录数据
    									bRet = false;
    									contactsDao.ClearDepartment2(); // 删除分组列表数据
    									// 插入分组数据
    									for (customGroup sdi : sgc.arrDepartments) {
    										contactsDao.InsertDepartment2(sdi);
    									}

    									// 删除联系人列表数据
    									contactsDao.ClearContacts2();
    									
    									// 插入联系人数据
    									for (customContact sContact : sgc.arrContacts) {
    										contactsDao.InsertContact2(sContact);
    									}
    									
    									bRet = true;
    								}

    								Message msg = serviceHandler.obtainMessage();
    								msg.arg1 = bRet ? 0 : 1;
    								msg.sendToTarget();

    							} catch (Exception e)
    							{
    								Log.e(LogTag, e.getMessage());
    							}
    						}
    					}).start();
    	}
    	
    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }
    
    
    /**
     * An ImageView subclass that gets the WindowManager from the application context when it is
     * created and declares touch-position fields; the shown code defines only its constructor.
     */
    class FloatView extends ImageView {  
        private WindowManager windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        
        private float mTouchX;  
        private float mTouchY;  
        private float x;  
        private float y;  
        private float mStartX;  
        private float mStartY;  
          
        public FloatView(Context context) {  
            super(context);  
        }  

    }
    
    /**
     * 自定义的adapter,主要用于数据的显示
     */
    public class SortAdapter extends BaseAdapter implements SectionIndexer{

    	/**
    	 * Current, possibly filtered, rows; updateListView swaps this reference. list2 holds the
    	 * raw contacts in their original order.
    	 */
    	private List<SortModel> list = null;
		private List<singleContact> list2 = null;
    	private Context mContext;

    	public SortAdapter(Context mContext, List<SortModel> list, ArrayList<singleContact> list2) {

    		this.mContext = mContext;
    		this.list = list;
   		this.list2 = list2;


    	}


    /**
     * Stores the given list itself rather than a copy and redraws; filterData may pass
     * SourceDateList itself.
     */
    public void updateListView(List<SortModel> list){

    		this.list = list;

    		notifyDataSetChanged();

    	}

    	public int getCount() {

    		return this.list.size();

    	}

    	public Object getItem(int position) {

    		return list.get(position);

    	}

		/**
		 * Indexes the raw contact list, whose order differs from the sorted rows.
		 */
		public Object getItem2(int position) {

			return list2.get(position);

		}

    	public long getItemId(int position) {

    		return position;

    	}




    	/**
    	 * Reuses recycled views through ViewHolder and shows the letter header only on a section's
    	 * first row; rows with letters A, A and B show headers on rows 0 and 2.
    	 */
    	public View getView(final int position, View view, ViewGroup arg2) {

    		ViewHolder viewHolder = null;

    		final SortModel mContent = list.get(position);

    		if (view == null) {

    			viewHolder = new ViewHolder();
    			view = LayoutInflater.from(mContext).inflate(R.layout.item, null);
    			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
    			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
    			view.setTag(viewHolder);

    		} else {

    			viewHolder = (ViewHolder) view.getTag();

    		}

    		//根据position获取分类的首字母的Char ASCII值
    		int section = getSectionForPosition(position);

    		//如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
    		if(position == getPositionForSection(section)){

    			viewHolder.tvLetter.setVisibility(View.VISIBLE);
    			viewHolder.tvLetter.setText(mContent.getSortLetters());

    		}else{

    			viewHolder.tvLetter.setVisibility(View.GONE);

    		}
    		viewHolder.tvTitle.setText(this.list.get(position).getName());

    		return view;

    	}



    	final class ViewHolder {
    		
			TextView tvLetter;
			TextView tvTitle;
    	}

/**
 * Returns the sort letter's character code, which getView and onScroll compare against
 * getPositionForSection.
 */
public int getSectionForPosition(int position) {
    
    		return list.get(position).getSortLetters().charAt(0);
    	}

    /**
     * Linear scan of the current list for the first row whose upper-cased letter equals the
     * section code, or -1 when none matches; getView calls it for every row it draws.
     */
    public int getPositionForSection(int section) {
    		for (int i = 0; i < getCount(); i++) {
    			String sortStr = list.get(i).getSortLetters();
    			
    			char firstChar = sortStr.toUpperCase().charAt(0);
    			
    			if (firstChar == section) {
    		
    				return i;
    			}
    		}
    		
    		return -1;
    	}

    	/**
    	 * 提取英文的首字母，非英文字母用#代替。
    	 * 
    	 * @param str
    	 * @return
    	 */

	private String getAlpha(String str) {

		// For example "abc" gives "A" and "3x" gives "#"; an empty or blank string makes substring
		// throw.
		String  sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}


	}

	/**
	 * Returns no section objects; lookups go only through the two position methods.
	 */
	@Override
	public Object[] getSections() {
		return null;
	}

	}

}
