/*
 * Shows a short history of viewed consultation responses and opens the detail screen for one the
 * user picks. On creation, a response passed in the launching intent becomes the first row.
 * Earlier entries are then read back from GlobalData shared storage under indexed keys. The
 * combined list is written back, so the newest entry sits at slot 0. When a new entry arrives, the
 * history is capped at five, and tapping a row forwards its stored fields to LookRespInfoActivity.
 */
package com.renvora.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.renvora.data.GlobalData;
import com.renvora.huaiyinfy_gz.R;
import com.renvora.net.HttpConnection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class LookResponseActivity extends Activity {
	private ListView  mylist;
	private SimpleAdapter myAdapter;
	/**
	 * Rows of the list, each map holding the keys looktitle, lookresponseid, lookcode and lookdate
	 * that the adapter binds to the row views; index 0 is the newest entry.
	 */
	private ArrayList<HashMap<String, Object>> guoshuiList;
	/**
	 * Number of stored history entries, read from lookresponsecount; stays 0 when that value is
	 * missing or empty.
	 */
	private int		nLookCount = 0;
	private String	strTitle;
	private String	strResponseId;
	private String	strResponseCode;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle myBundle)
    {
    	super.onCreate(myBundle);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.listinfoactivity);
        mylist = (ListView) findViewById(R.id.listcontent);
        findViewById(R.id.searchlayout).setVisibility(View.GONE);
        Intent myIntent = getIntent();
        
        // The incoming item is added before history is loaded, which places it at index 0 and
        // shifts older entries down one slot when the list is saved.
        guoshuiList = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> itemmap = new HashMap<String, Object> ();
        if(myIntent.getExtras()!=null){
        	strTitle = myIntent.getExtras().getString("title");
        	strResponseId = myIntent.getExtras().getString("responseid");
        	strResponseCode = myIntent.getExtras().getString("responsecode");
        	// Only the incoming title gets this prefix; stored titles already carry it, so
        	// reloaded entries are not prefixed again.
        	itemmap.put("looktitle", "标题："+strTitle);
        	itemmap.put("lookresponseid", strResponseId);
        	itemmap.put("lookcode", strResponseCode);
        	// The row's date is the moment this screen opened, not a value taken from the intent.
        	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm");
        	Date date = new Date();
        	String strDate = sdf.format(date);
        	itemmap.put("lookdate", strDate);
        	guoshuiList.add(itemmap);
        }
        
        String strLookRespCount = (String)GlobalData.getSharedData(this,"lookresponsecount");
        if(strLookRespCount != null && !strLookRespCount.equals("")){
        	nLookCount = Integer.parseInt(strLookRespCount);
        }
        // Loading must run before saving, because saveLookHis rewrites every slot from
        // guoshuiList; saving first would replace the whole history with just the new entry.
        getLookHis(nLookCount);
        saveLookHis();
        
        TextView aptitle = (TextView)findViewById(R.id.apptitle);
        aptitle.setText("我的咨询");
        
        myAdapter = new SimpleAdapter(this,   
        		guoshuiList,
        	R.layout.lookresponseitem,
        	new String[] {"looktitle","lookresponseid","lookcode","lookdate"},     
        	new int[] {R.id.looktitle,R.id.lookresponseid,R.id.lookcode,R.id.lookdate});    
        
        mylist.setAdapter(myAdapter);
        
        mylist.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				boolean bConnect = HttpConnection.isNetworkAvailable(LookResponseActivity.this);
				if(!bConnect){
		    		Toast.makeText(LookResponseActivity.this,"网络不通，请正确设置网络！", Toast.LENGTH_LONG).show();
				}
				// The id can serve as a list index because SimpleAdapter reports the row position
				// as the item id.
				HashMap<String, Object> mapitem = guoshuiList.get((int)id);
				if(mapitem != null){
					String strTitle = (String)mapitem.get("looktitle");
					String strResponseId = (String)mapitem.get("lookresponseid");
					String strResponseCode = (String)mapitem.get("lookcode");
					String strDate = (String)mapitem.get("lookdate");
					
		        	Intent	myIntent= new Intent(LookResponseActivity.this,LookRespInfoActivity.class);
		  		  	myIntent.putExtra("responseid", strResponseId);
		  		  	myIntent.putExtra("responsecode", strResponseCode);
		  		  	myIntent.putExtra("date", strDate);
		  		  	myIntent.putExtra("title", strTitle);
		  		  	startActivity(myIntent);
				}
			}
        });
    }
    
    private String getDateStr() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		String str = sdf.format(date);
		return str;
	}
    private void getLookHis(int nCount){
    	// With a new entry present and five stored, only four are loaded, so the oldest slot is
    	// dropped and the total stays five: 1 new plus 4 loaded gives 5 saved. Without a new
    	// entry, every stored entry loads.
    	if((guoshuiList.size() == 1) && (nCount == 5)){
    		nCount = 4;
    	}
    	for(int i = 0;i< nCount;i++){
    		String strTitleName = "lookresptitle"+Integer.toString(i);
    		String strResponseIdName = "lookrespid"+Integer.toString(i);
    		String strResponseCodeName = "lookrespcode"+Integer.toString(i);
    		String strDateName = "lookrespdate"+Integer.toString(i);
    		String strTitle = (String)GlobalData.getSharedData(this, strTitleName);
    		String strResponseId = (String)GlobalData.getSharedData(this, strResponseIdName);
    		String strResponseCode = (String)GlobalData.getSharedData(this, strResponseCodeName);
    		String strDate = (String)GlobalData.getSharedData(this, strDateName);
    		
    		HashMap<String, Object> itemmap = new HashMap<String, Object> ();
    		itemmap.put("looktitle", strTitle);
    		itemmap.put("lookresponseid", strResponseId);
    		itemmap.put("lookcode", strResponseCode);
    		itemmap.put("lookdate", strDate);
    		guoshuiList.add(itemmap);
    	}
    }
    private void saveLookHis(){
    	
    	// Slot i is rewritten from row i, so after a new row is prepended, stored slots 0 to 2
    	// move to 1 to 3 and the new row takes slot 0.
    	int nCount = guoshuiList.size();
    	for(int i = 0;i<nCount;i++){
    		HashMap<String, Object> itemmap = guoshuiList.get(i);
    		String strTitleName = "lookresptitle"+Integer.toString(i);
    		String strResponseIdName = "lookrespid"+Integer.toString(i);
    		String strResponseCodeName = "lookrespcode"+Integer.toString(i);
    		String strDateName = "lookrespdate"+Integer.toString(i);
    		String strTitle = (String)itemmap.get("looktitle");
    		String strResponseId = (String)itemmap.get("lookresponseid");
    		String strResponseCode = (String)itemmap.get("lookcode");
    		String strDate = (String)itemmap.get("lookdate");
    		
    		// The count is written on every pass with the same value; slots at or beyond that
    		// count keep old data but are never read, since loading stops at the count.
    		GlobalData.SetSharedData(LookResponseActivity.this, "lookresponsecount", Integer.toString(nCount));
    		GlobalData.SetSharedData(LookResponseActivity.this, strTitleName, strTitle);
    		GlobalData.SetSharedData(LookResponseActivity.this, strResponseIdName, strResponseId);
    		GlobalData.SetSharedData(LookResponseActivity.this, strResponseCodeName, strResponseCode);
    		GlobalData.SetSharedData(LookResponseActivity.this, strDateName, strDate);
    	}
    }
}
