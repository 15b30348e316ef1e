/*
 * Shows a news screen with a headline image above a list. A worker thread fetches the news, and on
 * success handler message 1 puts entry 0 into the header image and caption and entries from index
 * 1 onward into the list, then starts one thread per entry to fetch its picture. Each image thread
 * posts message 0 to myImgHandle with the entry index in arg1. Index 0 replaces the header image,
 * and index n replaces the placeholder of list row n-1. Clicking the header or a row opens
 * NoteActivity with that entry's content URL. A broadcast with action
 * "cwdt_imageativity_refresh_data" repeats the fetch while nDataFlag is 0.
 */
package com.renvora.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.renvora.data.ConstDate;
import com.renvora.data.NewsData;
import com.renvora.huaiyinfy_gz.R;
import com.renvora.net.imagenet;

import java.util.ArrayList;
import java.util.HashMap;

public class NewImageListActivity extends Activity{
	
	private NewsData news;
	private ImageView ivHeadIamge;
	private ImageView ivHeadImage;
	
	private ListView lvNewsContent;
	private ArrayList<HashMap<String,Object>> arrList;
	private SimpleAdapter myAdapter;
	private Handler myHandle;
	/**
	 * Static, so it is shared by every instance. It is 0 when the last fetch gave a null or empty
	 * list and 1 otherwise, and onCreate resets it to 0.
	 */
	private static int nDataFlag=0;
	/**
	 * A non-null value means a fetch is running. DownLoadNewsLIst starts nothing while it is set,
	 * so repeated broadcasts do not start parallel fetches.
	 */
	private ProgressDialog progressdialog=null;
	private TextView tvCaption;
	private Handler myImgHandle;
	private RefreshReceiver refreshRev;
	private Bitmap currBitmap=null; 
	
	public void onCreate(Bundle myBundle){
		super.onCreate(myBundle);
		setContentView(R.layout.imagelistactivity);
		ivHeadIamge=(ImageView)findViewById(R.id.headimage);
		lvNewsContent=(ListView)findViewById(R.id.newslistview);
		arrList=new ArrayList<HashMap<String,Object>>();
		tvCaption=(TextView)findViewById(R.id.captionid);
		
		nDataFlag=0;
		
		ivHeadIamge.setOnClickListener(new View.OnClickListener(){

			public void onClick(View arg0) {
				// The header ignores clicks until the fetch has produced at least one entry.
				if(news==null||news.listnews==null||news.listnews.size()<=0){
					return;
				}
				NewsData newdata=news.listnews.get(0);
				if(newdata.strContentUrl==null||newdata.strContentUrl.equals(""))
					return;
				Intent subIntent=new Intent(NewImageListActivity.this,NoteActivity.class);
				subIntent.putExtra("url", newdata.strContentUrl);
				subIntent.putExtra("urltype", "");
				NewImageListActivity.this.startActivity(subIntent);
			}
			
		});
		
		myHandle=new Handler(){
			public void handleMessage(Message msg){
				switch(msg.what){
				// The fetch yielded no items. Only the dialog is closed, so nDataFlag stays 0 and
				// a later broadcast can retry.
				case 0:
					if(progressdialog!=null){
						progressdialog.dismiss();
						progressdialog=null;
					}
					break;
				case 1:
					if(progressdialog!=null){
						progressdialog.dismiss();
						progressdialog=null;
					}
				if(news.listnews.size()>0){
					ivHeadIamge.setImageResource(R.drawable.headimage);
					NewsData newdata=news.listnews.get(0);
					if(newdata!=null&&newdata.strTitle!=null){
						tvCaption.setText(newdata.strTitle);
					}
				}
				// The loop starts at 1 because entry 0 belongs to the header. News index n
				// therefore sits at arrList index n-1, and list row p shows news index p+1.
				for(int i=1;i<news.listnews.size();i++){
					NewsData newdata=news.listnews.get(i);
					HashMap<String,Object> item=new HashMap<String,Object>();
					item.put("title",newdata.strTitle);
					// A placeholder resource id that stays until the image thread puts a Bitmap
					// under the same key.
					item.put("image", R.drawable.newpages);
					item.put("date", newdata.strDate);
					item.put("info", "");
					arrList.add(item);
				}
					myAdapter = new SimpleAdapter(NewImageListActivity.this, arrList,
							R.layout.firstacitvitysubitem, new String[] {
								"title", "image","date","info" }, new int[] {
								R.id.title, R.id.newsimage,R.id.dateinfo,
								R.id.info });  
					lvNewsContent.setAdapter(myAdapter);
					// Bitmap values are set directly on the ImageView. Returning false for
					// anything else lets the adapter bind resource ids and text itself.
					myAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {  
						  
					    public boolean setViewValue(View view, Object data,  
					            String textRepresentation) {  
					        // 判断是否为我们要处理的对象  
					        if (view instanceof ImageView && data instanceof Bitmap) {  
					            ImageView iv = (ImageView) view;  
					            iv.setImageBitmap((Bitmap) data);  
					            return true;  
					        } else  
					            return false;  
					    }  
					});  
					lvNewsContent.setCacheColorHint(0);
					lvNewsContent.setAlwaysDrawnWithCacheEnabled(true);
					lvNewsContent.setOnItemClickListener(new AdapterView.OnItemClickListener(){
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							if(arg2<=news.listnews.size()){
								// The row position is shifted by one to skip the header entry, so
								// row 0 opens news index 1.
								NewsData subnewdata=news.listnews.get(arg2+1);
								if(subnewdata!=null&&subnewdata.strContentUrl!=null&&!subnewdata.strContentUrl.equals("")){
									Intent subIntent=new Intent(NewImageListActivity.this,NoteActivity.class);
									subIntent.putExtra("url", subnewdata.strContentUrl);
									subIntent.putExtra("urltype", "");
									NewImageListActivity.this.startActivity(subIntent);
								}
							}
							
						}
						
					});
					
					// Images are started only now, because myImgHandle calls notifyDataSetChanged
					// on myAdapter, which is created just above.
					DownLoadImages();
					break;
				}
			}
		};
		
		myImgHandle =new Handler(){
			public void handleMessage(Message msg){
				switch(msg.what){
				case 0:
					Bitmap bitmap=(Bitmap)msg.obj;
					int nIndex=msg.arg1;
					// For example, arg1 3 updates arrList.get(2), the third list row.
					if(nIndex==0){
						ivHeadIamge.setImageBitmap(bitmap);
					}else{
						HashMap<String,Object> item=arrList.get(nIndex-1);
						item.put("image", bitmap);
						myAdapter.notifyDataSetChanged();
					}
					break;
				}
			}
		};
		DownLoadNewsLIst();
		RegisterRev();
	}
	
	public void DownLoadImages(){
		for(int i=0;i<news.listnews.size();i++){
			ImageThread thread=new ImageThread();
			thread.setValue(i);
			thread.start();
		}
	}

	private class ImageThread extends Thread{
		private int i;
		public void setValue(int input){
			i=input;
		}
		public void run() {
			NewsData newsdata=news.listnews.get(i);
			// An entry with an empty image URL posts no message, so its row keeps the placeholder.
			if(!newsdata.strImageUrl.equals("")){
				Bitmap bitmap=imagenet.getbitmap(newsdata.strImageUrl);
				currBitmap=bitmap;
				
				Message msg=new Message();
				msg.what=0;
				msg.obj=bitmap;
				msg.arg1=i;
				// The bitmap goes through the handler because views may only be changed on the UI
				// thread.
				myImgHandle.sendMessage(msg);
			}
		}

	}
	
	/**
	 * Runs on the worker thread. It requests news type "1" for the date in ConstDate.strNewsDate
	 * and sets strGetType to "2" when that date is empty. It returns 1 only when getNewsList
	 * leaves a non-empty list and 0 otherwise, updating nDataFlag to match.
	 */
	public int refreshNewsList(){
		int nRet=0;
		news=new NewsData();
		news.strNewsType="1";
		news.strGetDate=ConstDate.strNewsDate;
		if(news.strGetDate.equals("")){
			news.strGetType="2";
		}
		news.getNewsList(2);
		if(news.listnews==null){
			nDataFlag=0;
		}else{
			int nItemCount=news.listnews.size();
			if(nItemCount==0){
				nDataFlag=0;
			}else{
				nDataFlag=1;
				nRet=1;
			}
		}
		return nRet;
	}
	

	public void DownLoadNewsLIst(){
		if(progressdialog==null){
			progressdialog=ProgressDialog.show(this, "提示", "正在下载数据.....");
			new Thread(){
				public void run(){
					 int bRet=refreshNewsList();
					 // A return of 0 posts message 0, which only closes the dialog, and 1 posts
					 // message 1, which builds the views.
					 if(bRet==0){
						 myHandle.sendEmptyMessage(0);
					 }else{
						 myHandle.sendEmptyMessage(1);
					 }
				}
	    	}.start();
		}
	}
	
    /**
     * Dismisses a dialog that may still be open, then unregisters the refresh receiver.
     */
    @Override
    protected void onDestroy() {
    	if(progressdialog!=null){
    		progressdialog.dismiss();
    		progressdialog=null;
    	}
    	super.onDestroy();
    	UnRegisterRev();
    }
    
    public class RefreshReceiver extends BroadcastReceiver{  
        @Override    
        public void onReceive(Context arg0, Intent arg1) {  
        	// Repeats the fetch only when the last one produced no entries.
        	if(nDataFlag==0){
        		DownLoadNewsLIst();
        	}
        }
    } 
    
    /**
     * Registered after the first fetch has started. The progressdialog guard keeps a broadcast
     * arriving meanwhile from starting a second fetch.
     */
    private void RegisterRev() {
        refreshRev = new RefreshReceiver();    
        IntentFilter filter = new IntentFilter();    
        filter.addAction("cwdt_imageativity_refresh_data");    
        registerReceiver(refreshRev, filter);     
    }
    
    private void UnRegisterRev(){
    	if(refreshRev!=null){
    		this.unregisterReceiver(refreshRev);
    	}
    }
}
