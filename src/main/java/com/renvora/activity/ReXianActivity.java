/*
 * Fetches a list of phone lines on a worker thread and shows them in a ListView, where tapping a
 * row asks for confirmation and then places a call. onCreate sets up the handler, then calls
 * GetReXianThread, which shows a progress dialog and runs getKeShiListData.RuneKeshi. The worker
 * posts 0 when that returns false and 1 otherwise. On 1, the handler rebuilds the list, putting up
 * to two rows from shared data first and then one row per entry in listkeshi. strPhoneNum carries
 * the tapped number from the row click to the dialog's confirm button.
 */
package com.renvora.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.renvora.data.GlobalData;
import com.renvora.data.getKeShiListData;
import com.renvora.huaiyinfy_gz.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ReXianActivity extends Activity {
    private ArrayList<HashMap<String,Object>> rexianlist;
    private ProgressDialog progressdialog;
    private Handler myHandler;
    private getKeShiListData getkeshi;
    private ListView mylist;
    private SimpleAdapter myAdapter;
    /**
     * Each row tap overwrites this before its dialog opens, and the confirm button dials whatever
     * number it holds at that point.
     */
    private String strPhoneNum = "";
    @Override
    public void onCreate(Bundle myBundle)
    {
    	super.onCreate(myBundle);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.rexianactivity);
    	
    	TextView textView = (TextView)findViewById(R.id.apptitle);
        textView.setText("热线电话");
        
    	rexianlist = new ArrayList<HashMap<String, Object>>();
    	mylist = (ListView)findViewById(R.id.rexianlist);
    	
    	myHandler = new Handler()
    	{
    		@Override
    		public void handleMessage(Message msg)
    		{
    			switch(msg.what)
    			{
    			case 0:
    				// On failure the dialog is only dismissed; the list stays empty and no message
    				// is shown.
    				progressdialog.dismiss();
    				break;
    				
    			case 1:
    				progressdialog.dismiss();
    				// Clearing first lets a repeated success message rebuild the list without
    				// duplicate rows.
    				rexianlist.clear();
    				LoadHeads();
    				
    				// When listkeshi is null, only the rows from LoadHeads appear.
    				if(getkeshi.listkeshi!=null)
    				{
    				   for(int i=0;i<getkeshi.listkeshi.size();++i)
    				   {
    					    getKeShiListData getkeshi1 = getkeshi.listkeshi.get(i);
    					    HashMap<String, Object> itemmap = new HashMap<String, Object>();
    					    itemmap.put("rexianname", getkeshi1.strKeShiName);
    					    itemmap.put("rexianphone", getkeshi1.strKeShiTelNum);
    					    rexianlist.add(itemmap);
    				   }
    				}
    				
    				// The keys map to view ids in the same order: "rexianname" to renxainname and
    				// "rexianphone" to rexianphone.
    				myAdapter = new SimpleAdapter(ReXianActivity.this, rexianlist, R.layout.rexianitem,
    						new String[]{"rexianname","rexianphone"},
    						new int[]{R.id.renxainname,R.id.rexianphone});
    				mylist.setAdapter(myAdapter);
    				mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							// The number is read from the tapped row's view, not looked up in
							// rexianlist by position.
							TextView textPhone = (TextView)arg1.findViewById(R.id.rexianphone);
							strPhoneNum = textPhone.getText().toString();
							Dialog alertDialog = new AlertDialog.Builder(
									ReXianActivity.this).setTitle("提示").setMessage(
									"确定拨打电话："+strPhoneNum).setPositiveButton(
									"确定", new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											// ACTION_CALL dials right away without opening the
											// dialer, which on Android needs the CALL_PHONE
											// permission.
											Intent phoneIntent = new Intent("android.intent.action.CALL",
													Uri.parse("tel:" + strPhoneNum));
											
								            startActivity(phoneIntent);
										}
									}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
										}
									}).create();
							alertDialog.show();
						}
					});
    				
    				
    				
    				break;
    			}
    		}
    	};
    	
    	// Called only after myHandler is assigned, so the worker always has a handler to post to.
    	GetReXianThread();
    }
    
    public void LoadHeads()
    {
    	String strName =
    			(String)GlobalData.getSharedData(this, "departyname");
    	String strPhone =
    			(String)GlobalData.getSharedData(this, "departyphone");
    	HashMap<String, Object> itemmap = new HashMap<String, Object>();
    	// A row is added only when both the name and phone are non-empty; for example, a name with
    	// an empty phone is skipped.
    	if(!strName.equals("") && !strPhone.equals(""))
    	{
		    itemmap.put("rexianname", strName);
		    itemmap.put("rexianphone",strPhone);
		    rexianlist.add(itemmap);
    	}
    	
    	strName = (String)GlobalData.getSharedData(this, "zhanguan_name");
    	strPhone = (String)GlobalData.getSharedData(this, "zhanguan_phone");
    	if(!strName.equals("") && !strPhone.equals(""))
    	{
    		// The second head row's name gets this suffix, so a stored name "X" is shown as
    		// "X(专管)".
    		strName = strName + "(专管)";
    		itemmap = new HashMap<String, Object>();
    		itemmap.put("rexianname", strName);
    		itemmap.put("rexianphone", strPhone);
    		rexianlist.add(itemmap);
    	}
    	
    }
    
    public void GetReXianThread()
    {
    	// Both handler cases dismiss this dialog once the worker reports back.
    	progressdialog = ProgressDialog.show(this, "数据处理", "正在获取数据，请稍等......");
    	new Thread()
    	{
    		public void run()
    		{
    			getkeshi = new getKeShiListData();
    			// Only the boolean is passed back; on success the handler reads the fetched rows
    			// from getkeshi.listkeshi on the UI thread.
    			boolean bRet = getkeshi.RuneKeshi();
    			if(bRet == false)
    			{
    				myHandler.sendEmptyMessage(0);
    			}
    			else
    			{
    				myHandler.sendEmptyMessage(1);
    			}
    		}
    	}.start();
    }
}
