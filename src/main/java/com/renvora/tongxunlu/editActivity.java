/*
 * Manages one contact group in a mode set by the "mark" extra: "tianjia" adds members to a group,
 * "xinjian" creates a group and "edit" renames one. Members are picked in NotifyMainActivity.
 * onActivityResult splits the returned ids and names, keeps the ids not already in the group in
 * tuidsnew, and lists the picked contacts with their department names. Removing a row rebuilds
 * tuidsnew. The confirm button runs a sendcommit1 or sendcommit2 task on a background thread, and
 * a main-thread Handler then either finishes with RESULT_OK or shows a failure toast.
 */
package com.renvora.tongxunlu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvora.plat.data.singleContact;
import com.renvora.plat.util.Tools;
import com.renvora.yxplatform.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class editActivity extends com.renvora.plat.view.AbstractCwdtActivity {

	private EditText groupnameTextView;
	private AutoCompleteTextView personnameTextView;
	/**
	 * Contacts returned by the picker, one per list row; replaced on each pick result and shrunk
	 * when a row is removed.
	 */
	private ArrayList<singleContact> AddNewArrayList = new ArrayList<singleContact>();
	/**
	 * Current group members from the "fenzuchengyuan" extra; ids found here are left out of
	 * tuidsnew.
	 */
	private ArrayList<customContact> fenzupersonArrayList = new ArrayList<customContact>();
	/**
	 * Existing groups from the "result" extra, read only to reject a duplicate name in "xinjian"
	 * mode.
	 */
	private ArrayList<customGroup> arrDepartmentInfos = new ArrayList<customGroup>();
	private ContactsDao contactdao;
	private int count = 0;
	private String markString ="";
	/**
	 * Set once from the "pname" extra and returned as "mark1", even if the name field was edited.
	 */
	private String groupname ="";
	private String pid ="";
	private String personname ="";
	private String tuid ="";
	/**
	 * Every picked id, comma-separated and not filtered; the rename task sends this value.
	 */
	private String tuids = "";
	/**
	 * Picked ids that are not yet members, comma-joined; an empty string blocks the add action.
	 */
	private String tuidsnew = "";
	
	
	private String type = "";
	private TextView tv,tv2;
	/**
	 * Maps a contact's display name to its department name; rows look up their department by name.
	 */
	private HashMap<String, Object> hashmap;
	private int resultCodemark;
	private List<HashMap<String, Object>> mData;
	/**
	 * Parallel to tuNameString by index; removed entries are blanked rather than deleted.
	 */
	private String[] tuidString;
	private String[] tuNameString;
	private ListView listView;
	private ImageButton ib;
	private Handler myHandle,myHandle2;
	private sendcommit1 commitTask1;
	private sendcommit2 commitTask2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tongxunlu_modify);
		contactdao = new ContactsDao();
		PrepareComponents();
		listView = (ListView) findViewById(android.R.id.list);
		// Each extra read here calls getExtras() with no null check, so the launching intent must
		// carry extras.
		markString = getIntent().getExtras().getString("mark"); 
			//接收系统传递的值
		fenzupersonArrayList = (ArrayList<customContact>) getIntent().getExtras().get("fenzuchengyuan");
			// A missing member list becomes an empty list so the membership scans never see null.
			if (getIntent().getExtras().get("fenzuchengyuan") == null) 
			{
				fenzupersonArrayList = new ArrayList<customContact>();
			}


			// ListVIewDate.getData always returns an empty list, so mData starts empty.
			mData = new editActivity.ListVIewDate().getData();
			
			
			/*设置界面*/
			btn_TopRightButton.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.queding));
			btn_TopRightButton.setVisibility(View.VISIBLE);
			TextView tvtitle = (TextView) findViewById(R.id.apptitle);
			tvtitle.setText("群组管理");
			groupnameTextView = (EditText)findViewById(R.id.EditText01);
			groupname = getIntent().getExtras().getString("pname"); 
			groupnameTextView.setText(groupname);
			// Adding members keeps the group name fixed, so the name field is read-only.
			if(markString.equals("tianjia"))
			{
				groupnameTextView.setEnabled(false);
				groupnameTextView.setTextColor(Color.BLUE);
				tvtitle.setText("添加联系人");
			}
			
			// Renaming needs only the name field, so the picker row and the list are hidden.
			if(markString.equals("edit"))
			{
				LinearLayout ll11 = (LinearLayout) findViewById(R.id.linearlayout11);
				ll11.setVisibility(View.GONE);
				ListView listView = (ListView) findViewById(android.R.id.list);
				listView.setVisibility(View.GONE);
				tvtitle.setText("重命名分组");
			}
			
			tv =(TextView)findViewById(R.id.textView1);
			tv2 =(TextView)findViewById(R.id.textView2);
			arrDepartmentInfos = (ArrayList<customGroup>) getIntent().getExtras().get("result");

			ib = (ImageButton)findViewById(R.id.imageBUTTON10);
			// The picker returns through onActivityResult with request code 100.
			ib.setOnClickListener(new ImageButton.OnClickListener() {
				
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(editActivity.this,NotifyMainActivity.class);
				intent.putExtra("display", "multiple");
				startActivityForResult(intent, 100);
			}});
			
			 btn_TopRightButton.setOnClickListener(new View.OnClickListener() { 
				public void onClick(View arg0) { 	
					if(markString.equals("tianjia"))
					{
						if(tuidsnew.equals(""))
						{
							Toast.makeText(getApplicationContext(), "未添加任何新成员！",Toast.LENGTH_SHORT).show();
						}
						else
						{
							// The result is returned once the server has accepted the change.
							startThread();
							
						}
					}
					else if (markString.equals("xinjian"))
					{
						// Case-sensitive exact match against every existing group; any hit shows a
						// toast and returns before a thread starts.
						for(int i = 0;i<arrDepartmentInfos.size();i++)
						{
							if(arrDepartmentInfos.get(i).name.equals(groupnameTextView.getText().toString()))
							{
								Tools.ShowToast(getApplicationContext(), "分组已存在！");
								return;
							}
						}
						startThread();
					}
					else if(markString.equals("edit")) 
					{
						startThread2();
					}
					
					
				}					
			}); 


			// Created on the main thread in onCreate, so handleMessage runs on the UI thread; what
			// 1 means success and any other value means failure.
			myHandle = new Handler() {
				public void handleMessage(Message msg) {
					final int nMsgId = msg.what;
					switch (nMsgId) {
					case 1:
						returnResult();
						break;
					default:
						Toast.makeText(getApplicationContext(), "保存失败！",Toast.LENGTH_LONG).show();
						break;
					}
				}
			};
			
			myHandle2 = new Handler() {
				public void handleMessage(Message msg) {
					final int nMsgId = msg.what;
					switch (nMsgId) {
					case 1:
						Toast.makeText(getApplicationContext(), "重命名成功！",Toast.LENGTH_LONG).show();
						returnResult();
						break;
					default:
						Toast.makeText(getApplicationContext(), "重命名失败！",Toast.LENGTH_LONG).show();
						break;
					}
				}
			};
	}

	/** True if the id belongs to a contact already in the group. */
	private boolean isGroupMember(String id) {
		// Linear scan using equals; the id passed in must be non-null.
		for (int j = 0; j < fenzupersonArrayList.size(); j++) {
			if (id.equals(fenzupersonArrayList.get(j).id)) {
				return true;
			}
		}
		return false;
	}

	/** The change is on the server: back to the caller, which resyncs. */
	private void returnResult() {
		// groupname and personname go back to the caller as "mark1" and "mark2".
		Intent intent = new Intent();
		intent.putExtra("mark1",groupname);
		intent.putExtra("mark2",personname);
		editActivity.this.setResult(RESULT_OK, intent);
		finish();
	}

	//jiexishuju
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Stores the request code, not the result code; a null data intent skips parsing but the
		// list is still rebuilt from the current state.
		resultCodemark = requestCode;
		if (data != null) {
			AddNewArrayList.clear();
			hashmap = new HashMap<String, Object>();
			tuids = data.getExtras().getString("data1");
			personname = data.getExtras().getString("data2");
			// Accepts both '|' and ',' as id separators.
			tuids=tuids.replace('|',',');
			tuidString= tuids.split(",");
			// tuNameString[i] is read for each nonblank id, so the newline-separated names must
			// line up with the ids and be at least as many.
			tuNameString = personname.split("\\n");
			// This local count shadows the field of the same name.
			int count = 0;
			tuidsnew = "";
		
			for (int i = 0; i < tuidString.length; i++) {
				boolean bn = false;
				for(int j = 0;j<fenzupersonArrayList.size();j++)
				{
					if(tuidString[i].equals(fenzupersonArrayList.get(j).id))
					{
						bn = true;
						break;
					}
				}
				if(!bn)
				{
					
						
					// Example: data1 "3|5|7" with member "5" gives tuids "3,5,7" and tuidsnew
					// "3,7".
					count++;
					if (count == 1) {
						tuidsnew = tuidString[i];
					} else {
						tuidsnew += "," + tuidString[i];
					}
				}
				
				
				
				// Blank ids, such as the empty piece between two adjacent commas, get no
				// department lookup.
				if(!tuidString[i].equals(""))
				{
					String departmentname = this.contactdao.getDepartmentInfoByContact(tuidString[i]).name;
				
					hashmap.put(tuNameString[i], departmentname);
				
				}
				
			}
	
			// The rows come from this serialized list, not from the split ids.
			AddNewArrayList = (ArrayList<singleContact>) data.getExtras().getSerializable("addNewList");
		}
		
		List<Map<String, Object>> list = getDatapost();
		listView.setAdapter(new editActivity.MyContactAddAdapter(this, list));
		
		switch (resultCodemark) {

		}
	}

	
	
	
	/**
	 * Runs the add or create task off the UI thread; pid and type are taken from the extras when
	 * present, otherwise their previous field values are kept.
	 */
	private void startThread() {
		new Thread() {
			public void run() {
				commitTask1 = new sendcommit1();
				commitTask1.groupname = groupnameTextView.getText().toString();//获取edittext中的字符串
				if (getIntent().getExtras().getString("pid") != null) {
					pid = getIntent().getExtras().getString("pid");
				}
				if (getIntent().getExtras().getString("type") != null) {
					type = getIntent().getExtras().getString("type");
				}
				commitTask1.pid = pid;
				commitTask1.tuid = tuidsnew;
				commitTask1.type = type;
				// RunData's boolean becomes message 1 on success or 0 on failure for myHandle.
				boolean bRet = commitTask1.RunData();
				if (bRet == false) {
					myHandle.sendEmptyMessage(0);
				} else {
					myHandle.sendEmptyMessage(1);
				}
			}
		}.start();
	}
	
	
	
	
	
	/**
	 * Same as startThread, but it sends every picked id in tuids and reports to myHandle2.
	 */
	private void startThread2() {
		new Thread() {
			public void run() {
				commitTask2 = new sendcommit2();
				commitTask2.groupname = groupnameTextView.getText().toString();//获取edittext中的字符串
				if (getIntent().getExtras().getString("pid") != null) {
					pid = getIntent().getExtras().getString("pid");
				}
				if (getIntent().getExtras().getString("type") != null) {
					type = getIntent().getExtras().getString("type");
				}
				commitTask2.pid = pid;
				commitTask2.tuid = tuids;
				commitTask2.type = type;
				boolean bRet = commitTask2.RunData();
				if (bRet == false) {
					myHandle2.sendEmptyMessage(0);
				} else {
					myHandle2.sendEmptyMessage(1);
				}
			}
		}.start();
	}
	/**
	 * Shows the picked names from the last picker result in a closable dialog.
	 */
	private void run3() {
		String checkedItems2 = personname;
		
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("已选中项(无排序)：");
        builder.setMessage(checkedItems2);
        builder.setPositiveButton("关闭", null);
       builder.setCancelable(true);
       builder.create().show();
        
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu1) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.contacts, menu1);
		return true;
	} //菜单默认设置

	/**
	 * Always returns a new empty list.
	 */
	public List<Map<String, Object>> getData() {
	 	List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

	 	return list;
	}
	
	/**
	 * Builds one row map per picked contact, with title as the name and keshi as its department.
	 */
	public List<Map<String, Object>> getDatapost() {
	 	if(hashmap==null)
	 	{
	 		hashmap = new HashMap<String, Object>(); 
	 	}
	 

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for(int i=0;i<AddNewArrayList.size();i++)
		{
			String key = AddNewArrayList.get(i).name;
			// Null when no department was recorded for the name; two contacts with the same name
			// share a single entry.
			String val = (String) hashmap.get(key);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("image", "");
			map.put("title", key);
			map.put("info", "" );
			map.put("keshi", val );
		
		    
			list.add(map);
		}
		
	 	return list;

	}
	
	
	/**
	 * List adapter over the row maps from getDatapost, with a remove button on each row.
	 */
	public class MyContactAddAdapter extends BaseAdapter {

		private LayoutInflater layoutInflater;
	    private Context context;
	    private List<Map<String, Object>> data;
	 

	    public MyContactAddAdapter(Context context, List<Map<String, Object>> data){
	        this.context = context;
	        this.data = data;
	        this.layoutInflater = LayoutInflater.from(context);
	    }
	    
	    @Override
	    public int getCount() {
	        return data.size();
	    }
	 
	    @Override
	    public Object getItem(int position) {
	        return data.get(position);
	    }
	  
	    @Override
	    public long getItemId(int position) {
	        return position;
	    }
	  
	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {
	        // 自定义视图
	        Zujian zujian = null;
	        
	        // The holder and the button listener are created only when a row view is inflated;
	        // recycled views reuse both.
	        if (convertView == null) {
	        	zujian = new Zujian();
	            // 获取list布局文件的视图
	            convertView = layoutInflater.inflate(R.layout.list, null);
	 
	            // 获取控件对象
	            zujian.image = (ImageView)convertView.findViewById(R.id.image);
	            zujian.title = (TextView)convertView.findViewById(R.id.title);
	            zujian.keshi = (TextView)convertView.findViewById(R.id.keshi);
	            zujian.view = (Button)convertView.findViewById(R.id.view);
	            // The listener reads the row position from the button's tag, which getView sets for
	            // every row, so a reused view removes the row it currently shows.
	            zujian.view.setOnClickListener(new View.OnClickListener() {
	            	
	    			@Override
	    			public void onClick(View v) {
	    				int position = (Integer) v.getTag();
	    				
	    				String keyuanidString = AddNewArrayList.get(position).id;
	    				
	    				// The department entry is removed by name before the contact is removed,
	    				// while position still points at this row.
	    				hashmap.remove((String)data.get(position).get("title"));
	    				
	    				AddNewArrayList.remove(position);
	    				
	    				// Rebuilds tuidsnew from tuidString, skipping the removed id, blanks and
	    				// existing group members.
	    				// Example: with ids "5","7","9", removing "7" gives "5,9". Removed slots
	    				// are blanked so later rebuilds skip them too.
	    				tuidsnew = "";
	    				int counttemp = 0;
	    				for(int i=0;i<tuidString.length;i++)
	    				{
	    					if(!keyuanidString.equals(tuidString[i])&&!tuidString[i].equals("")&&!isGroupMember(tuidString[i]))
	    					{
	    						counttemp++;
	    						if (counttemp == 1) {
	    							tuidsnew = tuidString[i];
	    						} else {
	    							tuidsnew += "," + tuidString[i];
	    						}
	    					}
	    					else
	    					{
	    						tuidString[i]="";
	    					}
	    					
	    				}
	    				
	    				// A fresh adapter over the shortened list keeps row positions in step with
	    				// AddNewArrayList.
	    				Refresh();
	    				
	    				
	    			}					
	    		});
	            zujian.info = (TextView)convertView.findViewById(R.id.info);
	 
	            // 设置控件集到convertView
	            convertView.setTag(zujian);
	        }else {
	        	zujian = (Zujian)convertView.getTag();
	        }
	        // Set on every bind so the shared listener removes the row this view currently shows.
	        zujian.view.setTag(position);
	 
	        // 设置文字
	        zujian.title.setText((String)data.get(position).get("title"));
	        zujian.info.setText((String)data.get(position).get("info"));
	        zujian.keshi.setText((String)data.get(position).get("keshi")); 
	        return convertView;
	    }
	    /**
	     * Holder for one row's views, stored as the row view's tag.
	     */
	    public final class Zujian{
		    public ImageView image;
		    public TextView title;
		    public TextView info;
		    public Button view;
		    public TextView keshi;
		}
	}
	
		/**
		 * Rebuilds the rows from AddNewArrayList and the department map.
		 */
		private void Refresh() {
			List<Map<String, Object>> list = getDatapost();
			listView.setAdapter(new MyContactAddAdapter(this, list));
		}
	
	
	public final class ViewHolder {
		public ImageView img;
		public TextView personname;
		public TextView keshi;
		public ImageView quxiao;
     }
	
/**
 * getData here always returns an empty list; onCreate can call it because an outer class may
 * access an inner class's private members.
 */
public class ListVIewDate {
		
		
		@SuppressWarnings("unused")
		private List<HashMap<String, Object>> getData() {
		 	List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

		 	return list;
		}
		
		
		
	}

	
}
