/*
 * Lists notes for one of three sections chosen by the "type" Intent extra and opens a selected
 * note's URL in NoteActivity. Two sections set a class code in strDataType and fetch notes on a
 * worker thread. The search button does the same and also sends the search box text. The third
 * section hides the search row and shows two fixed entries leading to WriteNoteActivity and
 * LookResponseActivity. Worker threads fill getnoteinfo or searchnote and post a message.
 * myHandler then dismisses the progress dialog and rebuilds the list: message 0 for a section
 * download, 1 for a search, 10 for a download failure.
 */
package com.renvora.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.renvora.data.SearchNoteData;
import com.renvora.data.getNoteInfo;
import com.renvora.huaiyinfy_gz.R;
import com.renvora.net.HttpConnection;

import java.util.ArrayList;
import java.util.HashMap;

public class ListInfoActivity extends Activity {
	private ProgressDialog progressdialog;	
	private ListView mylistview;
	private ArrayList<String> arraylist;
	private ArrayAdapter<String> myAdapter;
	private Handler myHandler; 
	private EditText etSearchEdit;
	private Button button;
	/**
	 * Class code sent with both the section download and the search. It stays null for the third
	 * section, where the search row is hidden.
	 */
	private String strDataType;
	private String strType="";
	private getNoteInfo getnoteinfo;
	/**
	 * Rows of the list currently shown, each a map with a single "title" key bound to
	 * R.id.tvguoshuiitem. The whole list is replaced on every rebuild.
	 */
	private ArrayList<HashMap<String,Object>> arrSearchList;
	private SearchNoteData searchnote;
	@Override
	public void onCreate(Bundle myBundble)
	{
		super.onCreate(myBundble);
		//设置没有标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setContentView(R.layout.listinfoactivity);
		
		Intent myIntent=getIntent();
		TextView apptitle;
		
		mylistview=(ListView)findViewById(R.id.listcontent);
		etSearchEdit=(EditText)findViewById(R.id.searchedit);
		
		//初始化handler
		myHandler = new Handler() {   
	           public void handleMessage(Message msg) {   
	                   switch (msg.what) {
	                   case 0:		
	                    //关闭进度框
	                    progressdialog.dismiss();
	                    //设置到listView    
	                    arraylist=new ArrayList<String>();
	                    arrSearchList=new ArrayList<HashMap<String,Object>>();
	                    
	                    // Rows are added in arrList order, so a row's position equals its index in
	                    // getnoteinfo.arrList, which the click listener below relies on.
	                    for(int i=0;i<getnoteinfo.arrList.size();i++)
	                    {
	                    	getNoteInfo subNote=getnoteinfo.arrList.get(i);
	                    	HashMap<String,Object> item=new HashMap<String,Object>();
	                    	item.put("title", subNote.strTitle);
	                    	arrSearchList.add(item);
	                    }	                      	   
	                    SimpleAdapter myAdapterList=new SimpleAdapter(ListInfoActivity.this,arrSearchList,R.layout.guoshuilistitem,new String[]{"title"},new int[]{R.id.tvguoshuiitem});
	                    mylistview.setAdapter(myAdapterList);
	                    //设置选中事件
	                    mylistview.setOnItemClickListener(new OnItemClickListener(){

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							// SimpleAdapter reports each row's id as its position, so arg3 indexes
							// arrList directly; tapping the third row gives 2.
							getNoteInfo subNote=getnoteinfo.arrList.get((int)arg3);
							//进行显示
							if(subNote.strUrl.indexOf("http")>=0)
							{
									Intent subIntent=new Intent(ListInfoActivity.this,NoteActivity.class);
								subIntent.putExtra("url", subNote.strUrl);
								subIntent.putExtra("urltype", "");
								startActivity(subIntent);
							}
							
							
						}
	                    	
	                    });
	                   break;
	                   case 1:
	                	  //关闭进度框
		                  progressdialog.dismiss();	 	
		                  int nCount=0;
		                  nCount=searchnote.arrList.size();
		                  arrSearchList=new ArrayList<HashMap<String,Object>>();
		                  for(int i=0;i<nCount;i++)
		                  {
		                	  SearchNoteData subnote=searchnote.arrList.get(i);
		                	  HashMap<String,Object> item=new HashMap<String,Object>();
		                	  item.put("title", subnote.strTitle);
		                	  arrSearchList.add(item);		                	  
		                  }
		                  
			              // This is the local declared under case 0. Cases of one switch share a
			              // scope, so the name is visible here. It is assigned before use because
			              // case 0's initialization is skipped on this path.
			              myAdapterList=new SimpleAdapter(ListInfoActivity.this,arrSearchList,R.layout.guoshuilistitem,new String[]{"title"},new int[]{R.id.tvguoshuiitem});
			              mylistview.setAdapter(myAdapterList);
			              //设置选中事件
			              mylistview.setOnItemClickListener(new OnItemClickListener(){

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								// Same position-to-index mapping as in case 0, but against the
								// search results in searchnote.arrList.
								SearchNoteData subNote=searchnote.arrList.get((int)arg3);
								//进行显示
								if(subNote.strUrl.indexOf("http")>=0)
								{
									Intent subIntent=new Intent(ListInfoActivity.this,NoteActivity.class);
									subIntent.putExtra("url", subNote.strUrl);
									subIntent.putExtra("urltype", "");
									startActivity(subIntent);
								}
							}
			            	  
			              });
		               break;
	                   // Sent only by DownData when runNoteInfo returns false; the list keeps
	                   // whatever it showed before.
	                   case 10:
	                	   //关闭进度框
	                	   progressdialog.dismiss();
	                	   //显示错误
	                	   Toast.makeText(ListInfoActivity.this, "数据处理失败", Toast.LENGTH_LONG).show();
	                	   break;  	      		                       
	               }   
	            }   
	    };	    
		
		if(myIntent.getExtras()!=null)
		{
			strType=myIntent.getExtras().getString("type");
			// strType must equal one of the three section labels exactly; any other value sets no
			// title, fills no list and starts no download.
			if(strType.equals("办税指南"))
			{
				apptitle=(TextView)findViewById(R.id.apptitle);
				apptitle.setText("办税指南");
				strDataType="cbszn";
				// DownData starts a thread that posts to myHandler, created above.
				DownData();
			}
			else if(strType.equals("政策法规"))
			{
				apptitle=(TextView)findViewById(R.id.apptitle);
				apptitle.setText("政策法规");
				strDataType="czcfg";
				DownData();
			}
			else if(strType.equals("问题咨询"))
			{
				apptitle=(TextView)findViewById(R.id.apptitle);
				apptitle.setText("问题咨询");
				// Hides the R.id.searchlayout row before showing the two fixed entries.
				HideSearchers();
				DisplayQuestDlg();
			}
		}
		
	    //点击搜索
	    button=(Button)findViewById(R.id.searchbutton);
	    button.setOnClickListener(new OnClickListener(){
	    	 public void onClick(View v) {
	    		 // Searches within the section chosen in onCreate, using the strDataType set
	    		 // there.
	    		 DownSearchData();
	    	 }
	    });
	}
	
	
	
	//问题咨询对话框
	 private void DisplayQuestDlg()
	 {
		// Two fixed rows; their positions 0 and 1 are what the click listener compares arg3
		// against.
		arrSearchList=new ArrayList<HashMap<String,Object>>();
		HashMap<String,Object> itemmap=new HashMap<String, Object>();
		itemmap.put("title", "我要咨询");
		arrSearchList.add(itemmap);
		HashMap<String,Object> itemmap1=new HashMap<String, Object>();
		itemmap1.put("title", "我的咨询");
		arrSearchList.add(itemmap1);
		
        SimpleAdapter myAdapterList=new SimpleAdapter(ListInfoActivity.this,arrSearchList,R.layout.guoshuilistitem,new String[]{"title"},new int[]{R.id.tvguoshuiitem});
        mylistview.setAdapter(myAdapterList);
        
        mylistview.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				//跳转到
				if(arg3==0)
				{
					//判断是否联网
					boolean bConnect=HttpConnection.isNetworkAvailable(ListInfoActivity.this);
					// Only writing a new question is gated on network availability; the replies
					// entry at position 1 opens without this check.
					if(bConnect)
					{
						//转到写留言
						Intent myIntent=new Intent(ListInfoActivity.this,WriteNoteActivity.class);
						startActivity(myIntent);
					}
					else
					{
						//提示网络不通，
						Toast.makeText(ListInfoActivity.this, "网络不通，请正确设置网络！", Toast.LENGTH_LONG).show();
					}
				}
				else if(arg3==1)
				{
					//转到回复留言
					Intent myIntent=new Intent(ListInfoActivity.this,LookResponseActivity.class);
					startActivity(myIntent);
				}
				
			}      	
        });
        
	 }
	
	
	 //下载数据
	 private void DownData()
	 {
		// myHandler dismisses this dialog on message 0 or 10, and the thread below posts exactly
		// one of the two.
		progressdialog=ProgressDialog.show(ListInfoActivity.this, "数据下载","正在进行数据下载.....");
			
		new Thread(){
			public void run()
			{
				getnoteinfo=new getNoteInfo();
				getnoteinfo.strMsgClass=strDataType;
				// runNoteInfo runs on this worker thread. The main thread reads getnoteinfo only
				// after the message arrives, so the field is assigned before either message is
				// sent.
				boolean bRet=getnoteinfo.runNoteInfo();
				if(bRet)
				{
					//通知下载成功
					myHandler.sendEmptyMessage(0);
				}
				else
				{
					//通知下载失败
					myHandler.sendEmptyMessage(10);
				}
			
			}
					
		}.start();
	 }
	 
	 //隐藏搜索框
	 private void HideSearchers()
	 {
		View layoutResponse=findViewById(R.id.searchlayout);
		layoutResponse.setVisibility(View.GONE);
	 } 
	 
	 //下载搜索数据
	 private void DownSearchData()
	 {
		 progressdialog=ProgressDialog.show(ListInfoActivity.this, "搜索","正在搜索查询数据.....");
			
		 new Thread(){
				public void run()
				{
					searchnote=new SearchNoteData();
					searchnote.strSearchCon=etSearchEdit.getText().toString();
					searchnote.strMsgClass=strDataType;
					searchnote.runNoteInfo();
					// Message 1 is posted whatever runNoteInfo does. Searches therefore have no
					// failure message, and case 1 always lists searchnote.arrList.
					myHandler.sendEmptyMessage(1);									
				}
						
		}.start();
	 }
	
}
