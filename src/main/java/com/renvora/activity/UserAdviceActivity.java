/*
 * Sends the user's typed advice to a server. Tapping commit starts a worker thread that fills
 * WriteAdviceData with the EditText contents, uploads it and posts message 0. The UI-thread
 * handler closes the progress dialog and allows commits again. It shows thanks and finishes if
 * strRetFlag is "1", and shows a failure toast otherwise.
 */
package com.renvora.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renvora.data.WriteAdviceData;
import com.renvora.huaiyinfy_gz.R;

public class UserAdviceActivity extends Activity {

	private EditText etContent;
	private Button butcommit;

	private WriteAdviceData useradvice;
	private ProgressDialog progressdialog; 

	private Handler myHandler;

	/**
	 * True while idle. It is cleared on tap and set again in the handler, so only one upload runs
	 * at a time.
	 */
	private boolean bRetFlag = true;
	
    public void onCreate(Bundle myBundle){
        super.onCreate(myBundle);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); //去除标题
        setContentView(R.layout.writeadvice);
       	((TextView)findViewById(R.id.apptitle)).setText("改进意见");

       	etContent = (EditText)findViewById(R.id.advicecontent);
       	butcommit = (Button)findViewById(R.id.commitadvice); 
       	butcommit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Taps made while an upload is running are ignored.
				if (bRetFlag==false)
					return;
				bRetFlag = false;
				SendDataThread();
			}
		});
       	
       	
       	myHandler = new Handler(){
        	public void handleMessage(Message msg){
        		int id = msg.what;
        		
        		switch(id){
        		case 0:
        			progressdialog.dismiss();
        			bRetFlag = true;
        			// useradvice is assigned in SendData before message 0 is sent, so it is set
        			// here.
        			if (useradvice.writeadvicedata.strRetFlag.equals("1"))
        			{
        				Toast.makeText(UserAdviceActivity.this, "感谢您提供宝贵的意见！", Toast.LENGTH_LONG).show();
        				finish();
        			}
        			else
        				Toast.makeText(UserAdviceActivity.this, "数据上传失败", Toast.LENGTH_LONG).show();
        			break;
        		}
        	}
        };
       	
    }

    private void SendDataThread(){
    	  // Opened before the worker starts and dismissed in handler case 0.
    	  progressdialog = ProgressDialog.show(UserAdviceActivity.this, "提示", "正在上传数据，请稍等.....");
		    Thread  MyThread =new Thread() {
			public void run() {
   	            	  SendData();
			}
	    };
	    MyThread.start();
    }
    
    private void SendData(){
    	useradvice = new WriteAdviceData();
    	useradvice.strContent = etContent.getText().toString();
    	useradvice.runSendTouShu();
    	// Sent whether or not the upload succeeded; the handler decides the outcome from
    	// strRetFlag.
    	myHandler.sendEmptyMessage(0);
    }
}
