/*
 * Shows one list screen whose content is chosen by the "type" extra of the launching intent. Some
 * types show a fixed menu built by YingTaxGuide, MyTax or MyZhiXun, whose rows start other
 * activities or relaunch this one with a new type; the other types fetch pages of notes through
 * DownData. DownData runs getNoteInfo on a worker thread and sends message 0 to myHandler. On the
 * main thread, the handler merges the results into gArrayListGetNoteInfo, adds a load-more or
 * retry row, and rebinds ListMoreAdapter, which renders that shared list. Pages chain through
 * strCurrentPageIndex, so each load-more tap continues from the last row fetched.
 */
package com.renvora.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.renvora.data.Const;
import com.renvora.data.GlobalData;
import com.renvora.data.getNoteInfo;
import com.renvora.huaiyinfy_gz.R;

import java.util.ArrayList;
import java.util.HashMap;

public class GuoShuiListActivity extends Activity {

	/**
	 * Rows of the fixed menus; each map has one "title" key, which is bound to tvguoshuiitem.
	 */
	private ArrayList<HashMap<String, Object>> guoshuiList;
	private SimpleAdapter myAdapter;
	private ListView mylistview;
	private EditText searchEdit;
	private Button butsend;
	private String strType = "";
	/**
	 * Passed to the fetch as strMsgClass; it is set to "" when the intent has no "datatype" extra.
	 */
	private String strDataType; //查询的类型
	private ListMoreAdapter myMoreAdpter;
	private Handler myHandler;
	private ProgressDialog progressdialog;
	/**
	 * All rows shown in download mode, accumulated across pages. The handler appends to it,
	 * ListMoreAdapter reads it, and the click listener indexes it by position. Marker rows use
	 * strPageIndex "-1" for load more and "-2" for retry.
	 */
	private ArrayList<getNoteInfo> gArrayListGetNoteInfo;
	/**
	 * Sent as the page index of the next fetch; it is reset to "0" when the list is replaced by
	 * the retry row.
	 */
	private String strCurrentPageIndex = "0";
	/**
	 * Result of the latest fetch. It is written on the worker thread in DownData and read by
	 * myHandler after message 0 arrives.
	 */
	private getNoteInfo getnoteinfo ;
	
	/**
	 * Set to 1 for the "政务公开" and "资讯" types and left at 0 for all other types.
	 */
	public int bDisplayImage = 0;
	
	
	@Override
	public void onCreate(Bundle myBundble){
		super.onCreate(myBundble);
		// Must run before setContentView, because window features cannot be requested after the
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.listinfoactivity);
		
		
		butsend= (Button)findViewById(R.id.searchbutton);
		searchEdit = (EditText)findViewById(R.id.searchedit);
		
		// The search bar starts hidden, and each menu method and download branch hides it again.
		HideSearchers();
		this.gArrayListGetNoteInfo = new ArrayList<getNoteInfo>();
		
	    // The handler is created before the branches below, as DownData's worker thread posts to it
	    // once the download finishes.
	    this.myHandler   = new Handler() {
	        public void handleMessage(Message msg) {   
	        	// Only message 0, which DownData's thread sends, is handled; other codes fall
	        	// through the switch.
	        	int nid = msg.what;
	        	switch ( nid )
	        	{
	        	case 0:
	        		// The dialog shown by DownData is dismissed before the list is rebuilt,
	        		// whichever branch follows.
	        		progressdialog.dismiss();
	        		 // When bNetError is true, the fetched rows are appended; otherwise the else
	        		 // branch replaces the list with a retry row.
	        		 if ( getnoteinfo.bNetError )
	        		 {
	 	        		// Drops the load-more ("-1") and retry ("-2") marker rows left by the
	 	        		// previous fetch before the new rows are appended.
	 	        		for ( int i=0;i<gArrayListGetNoteInfo.size();i++ )
	 	        		{
	 	        			getNoteInfo getinfo = gArrayListGetNoteInfo.get(i);
	 	        			if ( getinfo.strPageIndex.equals("-1")  )
	 	        				gArrayListGetNoteInfo.remove(i) ;
	 	        			if ( getinfo.strPageIndex.equals("-2")  )
	 	        				gArrayListGetNoteInfo.remove(i) ;
	 	        		}
	        			 // Each fetched row is appended in order and strCurrentPageIndex takes its
	        			 // strId, so after the loop it holds the id of the last row.
	        			 for ( int i=0;i<getnoteinfo.arrList.size();i++ )
	        			 {
	        				 gArrayListGetNoteInfo.add((getNoteInfo)getnoteinfo.arrList.get(i) );
	        				 strCurrentPageIndex = getnoteinfo.arrList.get(i).strId;
	        			 }
	        			 // Pages are taken as 20 rows. A fetch of 20 or 40 rows gets a load-more
	        			 // row appended, while 13 rows (a short last page) or 0 rows get none.
	        			 if ( getnoteinfo.arrList.size()%20 == 0 && getnoteinfo.arrList.size()>0)
	        			 {
	        					getNoteInfo subgetnote = new getNoteInfo();
	        					subgetnote.strTitle = "加载更多数据.....";
	        					subgetnote.strPageIndex = "-1";
	        					gArrayListGetNoteInfo.add(subgetnote);
	        			 }
	        		 }
	        		 else
	        		 {
	        			 // On error the whole list is replaced by a single retry row, so pages
	        			 // loaded earlier are dropped and the retry starts again at the first page.
	        			 gArrayListGetNoteInfo.clear();
	        			 strCurrentPageIndex = "0";
 	        			 getNoteInfo subgetnote = new getNoteInfo();
     					 subgetnote.strTitle = "网络出错，点击重新加载。";
     					 subgetnote.strPageIndex = "-2";
     					 gArrayListGetNoteInfo.add(subgetnote);
	        		 }
        			 // A new adapter and click listener are attached after every fetch, so the
        			 // view shows the whole accumulated list, not just the latest page.
        			 myMoreAdpter = new ListMoreAdapter(GuoShuiListActivity.this);
        			 mylistview.setAdapter(myMoreAdpter);
        			 
        			 mylistview.setOnItemClickListener(new OnItemClickListener() {
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							// arg2 is the row position, which matches the index in
							// gArrayListGetNoteInfo because ListMoreAdapter renders that list in
							// order.
							getNoteInfo getinfo = gArrayListGetNoteInfo.get(arg2);
							if ( getinfo.strPageIndex.equals("-1")  )
							{
								// The load-more row fetches the page after strCurrentPageIndex;
								// the handler then removes this row and appends the new rows.
								DownData();
							}
							else
							{
								// Rows whose strUrl contains "http" open in NoteActivity with an
								// empty urltype.
								if ( getinfo.strUrl.indexOf("http")>=0 )  //如果为外部链接
								{
									Intent subIntent = new Intent( GuoShuiListActivity.this, NoteActivity.class);
									subIntent.putExtra("url", getinfo.strUrl);
									subIntent.putExtra("urltype", "");
									startActivity( subIntent );
								}
								else
								{
									//如果没有内容数据
									if ( getinfo.strContent.length() <=0 )
									{
										// Among rows with empty content, only the retry row acts;
										// tapping any other such row does nothing.
										if ( getinfo.strPageIndex.equals("-2")  )
										{
											DownData();
										}
									}
								}
							}
						}
        			 });
	        		break;
	        	}
	        }
	    };
		
		Intent myIntent = this.getIntent();
		// mylistview is looked up before the branches below, because every branch either binds an
		// adapter to it or leads to the handler that does.
		mylistview = (ListView)findViewById(R.id.listcontent);
		// The launching intent must carry a "type" extra, since strType.equals is called on it.
		// Types with no matching branch leave the list empty and start no download.
		if (myIntent !=null )
		{
			strType = myIntent.getExtras().getString("type");
			strDataType = myIntent.getExtras().getString("datatype");
			if(strDataType ==  null )
				strDataType = "";
	//营改增专题
			if (strType.equals("营改增专题") )
			{
				((TextView) this.findViewById(R.id.apptitle)).setText("营改增专题");
				YingTaxGuide(null);
			}
			else if (strType.equals("我的办税") )
			{
				((TextView) this.findViewById(R.id.apptitle)).setText("我的办税");
				MyTax(null);
			}
			else if (strType.equals("政策法规") )
			{
				((TextView) this.findViewById(R.id.apptitle)).setText("政策法规");
				// These types show the same three-row menu as "营改增专题"; only the title differs.
				YingTaxGuide(null);
			}
			else if (strType.equals("办税指南") )
			{
				((TextView) this.findViewById(R.id.apptitle)).setText("办税指南");
				YingTaxGuide(null);
			}
			else if (strType.equals("信息公开") )
			{
				((TextView) this.findViewById(R.id.apptitle)).setText("信息公开");
				YingTaxGuide(null);
			}
			else if (strType.equals("zcfg") )
			{
				((TextView) this.findViewById(R.id.apptitle)).setText("政策法规");
				this.HideSearchers();
				// The short type codes come from YingTaxGuide's rows. Each sets a title and
				// fetches with its datatype extra as the message class.
				this.DownData();
			}
			else if (strType.equals("bszn") )
			{
				((TextView) this.findViewById(R.id.apptitle)).setText("办税指南");
				this.HideSearchers();
				DownData();
			}
			else if (strType.equals("cjwt") )
			{
				((TextView) this.findViewById(R.id.apptitle)).setText("问题咨询");
				this.HideSearchers();
				DownData();
			}
			else if (strType.equals("政务公开"))
			{
				((TextView) this.findViewById(R.id.apptitle)).setText("政务公开");
				// These two types set bDisplayImage to 1 before fetching; "资讯" also hides the top
				// bar instead of setting a title.
				bDisplayImage = 1;
				this.HideSearchers();
				DownData();
			}
			else if (strType.equals("资讯"))
			{
				this.findViewById(R.id.listinfotopbar).setVisibility(View.GONE);
				bDisplayImage = 1;
				this.HideSearchers();
				DownData();
			}
			else if (strType.equals("公告") || strType.equals("yinggaizeng"))
			{
				((TextView) this.findViewById(R.id.apptitle)).setText(strType.equals("公告") ? "公告" : "通告通知");
				this.HideSearchers();
				DownData();
			}
			else if (strType.equals("我的咨询") )
			{
				((TextView) this.findViewById(R.id.apptitle)).setText("我的咨询");
				HideSearchers();
				// Reached from row 4 of MyTax, which relaunches this activity with type "我的咨询".
				MyZhiXun();
			}
		}
	}
	
	private void DownData(){
		// The dialog stays up until myHandler receives message 0 and dismisses it.
		progressdialog = ProgressDialog.show(GuoShuiListActivity.this, "数据下载", "正在进行数据下载.....");
		
		new Thread() {
			@Override
			public void run() {
				// A fresh getNoteInfo is made for each request, so the handler reads only this
				// fetch's arrList and bNetError.
				getnoteinfo = new getNoteInfo();
				getnoteinfo.strMsgClass = strDataType;
				// strCurrentPageIndex is the id of the last row loaded, so the next request
				// continues after it. The first request sends "0".
				getnoteinfo.strPageIndex = strCurrentPageIndex ;
				getnoteinfo.runNoteInfo();
				// Sending the message to myHandler moves the list update back to the main thread,
				// where views may be touched.
				myHandler.sendEmptyMessage(0);
			}
		}.start();
	}
	
/***
	 * 隐藏搜索框
	 */
	private void HideSearchers()
	{
		findViewById(R.id.searchlayout).setVisibility(View.GONE);
	}
	
	private void GeneralList(String strContent){
		guoshuiList = new ArrayList<HashMap<String,Object>>();
		HashMap<String,Object> itemmap = new HashMap<String,Object>();
		itemmap.put("title", "办件查询");
		itemmap = new HashMap<String,Object>();
		itemmap.put("title", "办件查询");
		itemmap = new HashMap<String,Object>();
		itemmap.put("title", "办件查询");
		itemmap = new HashMap<String,Object>();
		itemmap.put("title", "办件查询");
		
		
		itemmap = new HashMap<String,Object>();
		
		myAdapter = new SimpleAdapter( this,
				  guoshuiList, 
				  R.layout.guoshuilistitem,
				  new String[] {"title",}, 
				  new int[] {R.id.tvguoshuiitem}
				);
		
		mylistview.setAdapter( myAdapter );
	}
	
	/**
	 * 营改增专题
	 * @param strContent
	 */
	private void YingTaxGuide(String strContent){
		// Builds a fixed three-row menu whose rows relaunch this activity with a type code that
		// onCreate routes to DownData.
		this.HideSearchers();
		guoshuiList = new ArrayList<HashMap<String,Object>>();
		HashMap<String,Object> itemmap = new HashMap<String,Object>();
		itemmap.put("title", "政策法规");
		guoshuiList.add(itemmap);
		itemmap = new HashMap<String,Object>();
		itemmap.put("title", "办税指南");
		guoshuiList.add(itemmap);
		itemmap = new HashMap<String,Object>();
		itemmap.put("title", "通告通知");
		guoshuiList.add(itemmap);
		
		myAdapter = new SimpleAdapter( this,
				  guoshuiList, 
				  R.layout.guoshuilistitem,
				  new String[] {"title",}, 
				  new int[] {R.id.tvguoshuiitem}
				);
		
		mylistview.setAdapter( myAdapter );
		mylistview.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                	// Positions follow the order the rows were added above.
                	if ( arg2 == 0 )
                	{
        				// Row 0 relaunches with "zcfg" as both type and datatype, so the new
        				// screen sets its title and fetches with "zcfg" as the message class.
        				Intent subIntent = new Intent( GuoShuiListActivity.this, GuoShuiListActivity.class);
        				subIntent.putExtra("type", "zcfg");
        				subIntent.putExtra("datatype", "zcfg");
        				startActivity( subIntent );
                	}
                	else if ( arg2 == 1 )
                	{
        				Intent subIntent = new Intent( GuoShuiListActivity.this, GuoShuiListActivity.class);
        				subIntent.putExtra("type", "bszn");
        				subIntent.putExtra("datatype", "bszn");
        				startActivity( subIntent );
                	}
                	else if ( arg2 == 2 )
                	{
        				Intent subIntent = new Intent( GuoShuiListActivity.this, GuoShuiListActivity.class);
        				// Row 2 uses "yinggaizeng", which onCreate handles in the same branch as
        				// "公告" but with a different title.
        				subIntent.putExtra("type", "yinggaizeng");
        				subIntent.putExtra("datatype", "yinggaizeng");
        				startActivity( subIntent );
                	}
            }
		});
	}
	
	
	private void MyTax(String strContent)
	{
		// Six fixed rows; the click listener below relies on their order, positions 0 to 5.
		this.HideSearchers();
		guoshuiList = new ArrayList<HashMap<String,Object>>();
		HashMap<String,Object> itemmap = new HashMap<String,Object>();
		itemmap.put("title", "办件查询");
		guoshuiList.add(itemmap);
		
		itemmap = new HashMap<String,Object>();
		itemmap.put("title", "一键催办");
		guoshuiList.add(itemmap);
		
		itemmap = new HashMap<String,Object>();
		itemmap.put("title", "满意度调查");
		guoshuiList.add(itemmap);
		
		itemmap = new HashMap<String,Object>();
		itemmap.put("title", "投诉举报");
		guoshuiList.add(itemmap);
		
		itemmap = new HashMap<String,Object>();
		itemmap.put("title", "我要咨询");
		guoshuiList.add(itemmap);
		
		itemmap = new HashMap<String,Object>();
		itemmap.put("title", "热线电话");
		guoshuiList.add(itemmap);
		
		
		
		
		myAdapter = new SimpleAdapter( this,
				  guoshuiList, 
				  R.layout.guoshuilistitem,
				  new String[] {"title",}, 
				  new int[] {R.id.tvguoshuiitem}
				);
		
		mylistview.setAdapter( myAdapter );
		mylistview.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                	if ( arg2 == 0 )
                	{
                		// Row 0 asks for confirmation, then hands an external web page to
                		// whichever app handles ACTION_VIEW; the cancel button only closes the
                		// dialog.
                		Dialog alertDialog = new AlertDialog.Builder(GuoShuiListActivity.this)
                        .setTitle("提示")
                        .setMessage("本功能连接山东国税局网站数据，是否进行连接？")
                        .setPositiveButton("确定", 
                            new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                            	String url = "http://www.sd-n-tax.gov.cn/inquiry/inquiry09/dhcx/wsspcx.jsp";
                        		Intent intent = new Intent(Intent.ACTION_VIEW); 
                        		intent.setData(Uri.parse(url));
                        		startActivity(intent);
                            }
                        })
                        .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                }
                            }).create();
                    alertDialog.show();
                    
                	}
                	else if ( arg2 == 1 )
                	{
                		//先判断用户是否有权限
                		String strUserGrade = (String)GlobalData.getSharedData(GuoShuiListActivity.this, "usergrade");
                		// Only the shared value "faren" opens CuiBanActivity, and any other grade
                		// gets a toast. The value must be present, because equals is called on it.
                		if ( strUserGrade.equals("faren") )
                		{
                			Intent subIntent = new Intent( GuoShuiListActivity.this, CuiBanActivity.class);
                    		startActivity( subIntent );
                    		
                		}
                		else
                		{
                			Toast.makeText(GuoShuiListActivity.this, "只有企业法人账户有权限进行催办！", Toast.LENGTH_LONG).show();
                		}
                	}else if ( arg2 == 2 )
                	{
                		//满意度调查
        				Intent subIntent = new Intent( GuoShuiListActivity.this, MydDcActivity.class);
                		startActivity( subIntent );
                	}
                	else if ( arg2 == 3 )
                	{
        				Intent subIntent = new Intent( GuoShuiListActivity.this, JuBaoActivity.class);
                		startActivity( subIntent );
                	}
                	else if ( arg2 == 4 )
                	{
        				// Row 4 relaunches this activity with type "我的咨询" and no datatype, which
        				// shows the MyZhiXun menu.
        				Intent subIntent = new Intent( GuoShuiListActivity.this, GuoShuiListActivity.class);
        				subIntent.putExtra("type", "我的咨询");
        				startActivity( subIntent );
                	}
                	else if ( arg2 == 5 )
                	{
                		Intent myIntent = new Intent( GuoShuiListActivity.this, ReXianActivity.class);
                		startActivity( myIntent );
                	}
            }
		});
		
	}
	
	private void MyZhiXun()
	{
		// Two-row consultation menu; row 0 checks the global Const state before it allows a new
		// question.
		this.HideSearchers();
		guoshuiList = new ArrayList<HashMap<String,Object>>();
		HashMap<String,Object> itemmap = new HashMap<String,Object>();
		itemmap.put("title", "我要咨询");
		guoshuiList.add(itemmap);
		
		itemmap = new HashMap<String,Object>();
		itemmap.put("title", "咨询记录");
		guoshuiList.add(itemmap);
		
		
		myAdapter = new SimpleAdapter( this,
				  guoshuiList, 
				  R.layout.guoshuilistitem,
				  new String[] {"title",}, 
				  new int[] {R.id.tvguoshuiitem}
				);
		
		mylistview.setAdapter( myAdapter );
		mylistview.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
            		long arg3) {
            	if ( arg2 == 0 )
            	{
            		//判断当前是否可以进行咨询
                	if ( Const.nIsZiXunFlag == 0 )
                	{
            			Intent mySubIntent = new Intent( GuoShuiListActivity.this, PreWriteNoteActivity.class);
            			startActivity(mySubIntent);
                	}
                	else if ( Const.nIsZiXunFlag == 1 )
                	{
                		Toast.makeText(GuoShuiListActivity.this, "正在进行咨询问题的初步分析", Toast.LENGTH_LONG).show();
                	}
                	else
                	{
                		if ( !Const.strWriteNoteId.equals("0") )
                		{
                			Intent mySubIntent = new Intent( GuoShuiListActivity.this, WriteNoteActivity.class);
                			startActivity(mySubIntent);
                		}
                		else
                		{
                			// With a flag other than 0 or 1 but an id of "0", both globals are
                			// reset, so the next tap on row 0 starts over at PreWriteNoteActivity.
                			Const.nIsZiXunFlag = 0;
                			Const.strWriteNoteId = "0";
                    		Toast.makeText(GuoShuiListActivity.this, "数据处理失败，请重新进行咨询问题提交", Toast.LENGTH_LONG).show();
                		}
                	}
                }
            	else if ( arg2 == 1 )
            	{
            		Intent myIntent = new Intent( GuoShuiListActivity.this, LookResponseActivity.class);
        			startActivity( myIntent );
            	}
            }
		});
	}
	
	/****
	 * 
	 * @Description: 自定义的ListAdapter
	 */
	private class ListMoreAdapter extends BaseAdapter
	{
		/**
		 * Context used to inflate row views. The adapter keeps no rows of its own and reads
		 * gArrayListGetNoteInfo from the enclosing activity.
		 */
		private Context mycontext;
		public ListMoreAdapter(Context context )
		{
			this.mycontext = context;
		}
		
		public int getCount() {
			// Counts the shared list, or returns 0 if the list has not been created yet.
			return gArrayListGetNoteInfo!=null ? gArrayListGetNoteInfo.size() :0 ;
		}

		/**
		 * getItem and getItemId return fixed values; the click listener indexes
		 * gArrayListGetNoteInfo by position instead.
		 */
		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public View getView(int position, View arg1, ViewGroup arg2) {
			// A new view is inflated on every call; the recycled view passed in arg1 is not
			// reused.
			View listLayout = null;
			TextView tv = null;
			String strItem = "";
			getNoteInfo noteinfo = (getNoteInfo)gArrayListGetNoteInfo.get(position);
			// Load-more ("-1") and retry ("-2") rows use the listmorebutton layout and data rows
			// use guoshuilistitem; every row shows its strTitle.
			if ( noteinfo.strPageIndex.equals("-1") )
			{
				listLayout = View.inflate(this.mycontext, R.layout.listmorebutton, null); 
				tv=((TextView)listLayout.findViewById(R.id.listmorebutton));
			}
			else if( noteinfo.strPageIndex.equals("-2") )
			{
				listLayout = View.inflate(this.mycontext, R.layout.listmorebutton, null); 
				tv=((TextView)listLayout.findViewById(R.id.listmorebutton));
			}
			else
			{
				listLayout = View.inflate(this.mycontext, R.layout.guoshuilistitem, null); 
				tv=((TextView)listLayout.findViewById(R.id.tvguoshuiitem));
			}
			strItem = noteinfo.strTitle;
			tv.setText( strItem  );
			return listLayout;
		}
		
	}
}
