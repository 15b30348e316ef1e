/*
 * Collects a name, phone, caption and content from a form, checks them in order, and submits them
 * on a worker thread, which reports back to the UI thread through a Handler. A submit click copies
 * the fields into a new ZiXunData and, when every check passes, calls LoadThread, which shows a
 * progress dialog and runs the send. The worker posts message 0 on failure or 1 on success. On
 * success the handler swaps the form for a success hint and a button that closes the activity. The
 * str* fields are written by the click listener and read later by the worker thread.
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

import com.renvora.data.Const;
import com.renvora.data.WriteInfoData;
import com.renvora.data.ZiXunData;
import com.renvora.huaiyinfy_gz.R;

public class PreWriteNoteActivity extends Activity {
    private EditText etName;
    private EditText etPhone;
    private EditText etCaption;
    private EditText etContent;
    private String strName;
    private String strPhone;
    private String strCaption;
    private String strContent;
    private Button comitbutton;
    private Handler myHandler;
    /**
     * Stays null until the first submission, which is why the handler checks it before dismissing.
     */
    private ProgressDialog progressdialog = null;
    /**
     * Replaced on every submit click, even one that fails validation, and read by the worker
     * thread started from LoadThread.
     */
    private ZiXunData zixundata;
    private View myView;
    private TextView myTextView;
    private View myBlankLayout;
    private Button button;
    @Override
    public void onCreate(Bundle myBundle)
    {
        super.onCreate(myBundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.prewritenotectivity);
        TextView textView = (TextView)findViewById(R.id.apptitle);
        textView.setText("热线电话");
        
        
        etName = (EditText)findViewById(R.id.precomnotename);
        etPhone = (EditText)findViewById(R.id.precomnotephone);
        etCaption = (EditText)findViewById(R.id.prequestioncap);
        etContent = (EditText)findViewById(R.id.prequestion);
        comitbutton = (Button)findViewById(R.id.precommitnotebut);
        myView = findViewById(R.id.prewritemain);
        myTextView =(TextView)findViewById(R.id.successhint);
        myBlankLayout = findViewById(R.id.blankLayout);
        // Hidden at first and shown only after a successful send, where its only action is closing
        // the activity.
        button =(Button)findViewById(R.id.submitid);
        button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 finish();
			}
		});
        
        comitbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 strName = etName.getText().toString();
				 strPhone = etPhone.getText().toString();
				 strCaption = etCaption.getText().toString();
				 strContent = etContent.getText().toString();
				 
				 // The object is built before validation, so a rejected click still replaces the
				 // one from any earlier click.
				 zixundata = new ZiXunData();
				 zixundata.strPhone = strPhone;
				 zixundata.ZiXunerName = strName;
				 zixundata.strCaption = strCaption;
				 zixundata.strContent = strContent;
				 
				 // Checks run in the order name, phone, caption, content; the first one that fails
				 // shows a toast and stops, so LoadThread runs only when all four pass.
				 if(strName.equals(""))
				 {
					 Toast.makeText(PreWriteNoteActivity.this, "姓名不能为空", Toast.LENGTH_LONG).show();
				 }
				 else
				 {
					 // The phone only needs to be at least 8 characters long, with no digit check:
					 // "1234567" is rejected and "12345678" passes.
					 if(strPhone.equals("") || strPhone.length()<8)
					 {
						 Toast.makeText(PreWriteNoteActivity.this, "请正确填写联系电话", Toast.LENGTH_LONG).show();
					 }
					 else
					 {
						 if(strCaption.equals(""))
						 {
							 Toast.makeText(PreWriteNoteActivity.this, "请正确填写题目", Toast.LENGTH_LONG).show();
						 }
						 else
						 {
							 if(strContent.equals(""))
							 {
								 Toast.makeText(PreWriteNoteActivity.this, "请正确填写内容", Toast.LENGTH_LONG).show();
							 }
							 else
							 {
								 LoadThread();
							 }
						 }
					 }
				 }
			}
		});
        
        // Built without a Looper argument during onCreate, so the handler is bound to the UI
        // thread and can change views for messages posted by the worker.
        myHandler = new Handler()
        {
        	@Override
        	public void handleMessage(Message msg)
        	{
        		switch(msg.what)
        		{
        	     // What 0 means: the server returned "0" or nothing, so the send failed; the form stays
        	     // visible and the user can submit again.
        	     case 0:					
					if(progressdialog!=null)
					{
						progressdialog.dismiss();
					}
					
					Toast.makeText(PreWriteNoteActivity.this, "咨询数据提交失败，请再次进行提交！",
				                   Toast.LENGTH_LONG).show();					
        		 	break;
        		 	
        	     case 1:
        	    	if(progressdialog!=null)
        	    	{
        	    		progressdialog.dismiss();        	    		
        	    	}
        	    	
        	    	// The form is hidden and nothing here shows it again, so after success the
        	    	// only way forward is the finish button.
        	    	myView.setVisibility(View.GONE);
                	
                	myTextView.setVisibility(View.VISIBLE);
                	myBlankLayout.setVisibility(View.VISIBLE);
                	button.setVisibility(View.VISIBLE);
                	
        	    	break;
        		}
        	}
        };
    }
    
    public void LoadThread()
    {
    	// Shown on the UI thread before the worker starts and kept in the field so either handler
    	// case can dismiss it.
    	progressdialog = ProgressDialog.show(this, "等待数据","正在提交数据。。。。");
    	new Thread()
    	{
    		public void run()
    		{
    			// The send blocks on this worker thread, and its reply is then read from
    			// zixundata.zixundata.strRet.
    			zixundata.runSendData();
    			// A reply of "0", or none (the send failed), is a failure; any other reply is
    			// taken as success and kept as the note id in Const, with the flag set before the
    			// handler is told, and the question kept for the mail form (WriteInfoData).
    			if(zixundata.zixundata.strRet.equals("0") || zixundata.zixundata.strRet.equals(""))
    			{
    				myHandler.sendEmptyMessage(0);
    			}
    			else
    			{
    				Const.nIsZiXunFlag = 1;
    				Const.strWriteNoteId = zixundata.zixundata.strRet;
    				WriteInfoData.strID = zixundata.zixundata.strRet;
    				// These come from the fields set by the click listener just before LoadThread
    				// was called.
    				WriteInfoData.strClientName = strName;
    				WriteInfoData.strClientPhone = strPhone;
    				WriteInfoData.strTitle = strCaption;
    				WriteInfoData.strContent = strContent;
    				myHandler.sendEmptyMessage(1);
    			}
    		}
    	}.start();
    }
}
