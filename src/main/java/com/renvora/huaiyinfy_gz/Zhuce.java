/*
 * Runs the phone-verification step of registration. button1 asks the server to send a code to the
 * entered phone and starts a 60-second countdown, and button2 submits the phone together with the
 * typed code. Each request runs on a new worker thread that calls RunData on an sgy request object
 * and posts a Message code to a Handler made on the main thread, which shows a toast. A confirmed
 * code opens login3 with the phone as an extra and closes this screen. Countdown ticks come from a
 * Timer and are relayed through a third Handler that updates button1.
 */
package com.renvora.huaiyinfy_gz;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renvora.xml.sgyCommit;
import com.renvora.xml.sgyGetCommitCode;

import java.util.Timer;
import java.util.TimerTask;

public class Zhuce extends Activity{
	private EditText editText2;
	private Button button2,button1;
	private static String LogTag = "Zhuce";
	private getCommitHandler getCommitHandler;
	private CommitHandler CommitHandler;
	private EditText txt_phone;
	/**
	 * Seconds left in the countdown. The timer thread reads and lowers it on each tick, and the
	 * handler puts it back to 60 when it reaches zero.
	 */
	private int count = 60; //计数
	private Timer timer; // 定时器
	private TimerTask timerTask;
	public ProgressDialog progressDialog = null;
	
	@Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.zhuce);  
        button2=(Button)this.findViewById(R.id.button2);
        // Both handlers are built here on the main thread, so their handleMessage runs there even
        // though the worker threads send the messages.
        getCommitHandler = new getCommitHandler();
        CommitHandler = new CommitHandler();
        editText2=(EditText)this.findViewById(R.id.editText2); 
        button1=(Button)this.findViewById(R.id.button1); 
        txt_phone=(EditText)this.findViewById(R.id.txt_phone);
        topView() ;
        button2.setOnClickListener(new View.OnClickListener(){ 
        	  @Override 
        	  public void onClick(View v){
        				  // Only an empty code is rejected here; any non-empty text is sent, and
        				  // the server decides whether it matches.
        				  if(editText2.getText().toString().equals(""))
        				  {
        					  Toast.makeText(getApplicationContext(), "请输入正确的验证码", Toast.LENGTH_SHORT).show(); 
        		  	}else{ 
        		  		commitcode();
        		  		}
        				  }});
        button1.setOnClickListener(new View.OnClickListener(){ 
      	  @Override 
      	  public void onClick(View v){
      		  if(txt_phone.getText().toString().equals(""))
      		  {
      			  Toast.makeText(getApplicationContext(), "请正确输入手机号", Toast.LENGTH_SHORT).show(); 
      		  }else{
      			  // click() disables button1 before the request starts, so taps during the
      			  // countdown cannot send another request.
      			  click();
      			  getcommitcode();
      		  }
      			  }});
    }
	
	//标题
	public void topView(){
		TextView tvtitle = (TextView) findViewById(R.id.apptitle);
		Button Buexcit = (Button)findViewById(R.id.quxiaobutton);
		tvtitle.setText("注册");
		Buexcit.setVisibility(View.VISIBLE);
		Buexcit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	} 
	 public void getcommitcode() {
	        Log.d(LogTag,"启动获取信息线程");
	         new Thread(new Runnable() {	 			
	 			@Override
	 			public void run() {
	 				sgyGetCommitCode getCommitCode = new sgyGetCommitCode();
	 				getCommitCode.phone = txt_phone.getText().toString();
	 				 boolean bRet = getCommitCode.RunData(); 
	 				Message msg = getCommitHandler.obtainMessage();
	 				if (bRet) {
	 					// id is a static field of sgyGetCommitCode that RunData fills in.
	 					// obtainMessage leaves what at zero, so a successful call with any id
	 					// other than "chongfu" or "success" is shown as success.
	 					if (sgyGetCommitCode.id.equals("chongfu")) {
							msg.what = 2;
						}else if (sgyGetCommitCode.id.equals("success")) {
							msg.what = 0;
						}
						
	 				} 
	 				else {
						msg.what = 1;
					}
	 				msg.sendToTarget();		
	 			} 
	 		}).start(); 
	 	}
	 /**
	  * Turns getcommitcode's codes into toasts: 0 means the code was sent, 1 means the request
	  * failed, and 2 means the phone is already registered.
	  */
	 public class getCommitHandler extends Handler {
	        @Override
	        public void handleMessage(Message msg) {
	        	if (progressDialog != null) {
					progressDialog.dismiss();
				}
	            switch (msg.what) {
	                case 0://数据下载完毕
	                    Log.d(LogTag, "企业数据下载完成");
	                    Toast.makeText(getApplicationContext(), "验证码提交成功！", Toast.LENGTH_SHORT).show();
						break;
	                case 1:
	                	Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
	                	break;
	                case 2:
	                	Toast.makeText(getApplicationContext(), "该手机号已经注册，请不要尝试重复注册！", Toast.LENGTH_SHORT).show();
	                	break;
	                default:
	                    break;
	            }
	        }} 
	
/**
 * Sends the phone and the typed code together; what is 0 when RunData returns true and 1
 * otherwise.
 */
public void commitcode() {
        Log.d(LogTag,"启动获取企业信息线程");
         new Thread(new Runnable() {	 			
 			@Override
 			public void run() {
 				sgyCommit CommitCode = new sgyCommit();
 				CommitCode.phone = txt_phone.getText().toString();
 				CommitCode.commitcode = editText2.getText().toString();
 				 boolean bRet = CommitCode.RunData(); 
 				Message msg = CommitHandler.obtainMessage();
 				if (bRet) {
 					msg.what = 0;
 				} 
 				else {
					msg.what = 1;
				}
 				msg.sendToTarget();		
 			} 
 		}).start(); 
 		}
 public class CommitHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
        	if (progressDialog != null) {
				progressDialog.dismiss();
			}
            switch (msg.what) {
                case 0://数据下载完毕
                    Log.d(LogTag, "企业数据下载完成");
                    Toast.makeText(getApplicationContext(), "获取数据成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    // login3 reads the "phone" extra when it submits registration. finish() then
                    // removes this screen from the back stack.
                    intent.putExtra("phone", txt_phone.getText().toString());
                    intent.setClass(Zhuce.this, login3.class);
                    startActivity(intent);
                    finish();
					break;
                case 1:
                	Toast.makeText(getApplicationContext(), "验证码验证错误，请重新验证", Toast.LENGTH_SHORT).show();
                	break;
                default:
                    break;
            }
        } 
	
}

    /**
     * Built while the activity is constructed on the main thread, so ticks are handled on the UI
     * thread. what carries the seconds left, and 0 ends the countdown.
     */
    private Handler handler=new Handler(){ 
	    public void handleMessage(android.os.Message msg) { 
	    	if(msg.what==0){
	    		button1.setEnabled(true);
	    		button1.setText("重新获取验证码");
	    		// Cancelling the timer and restoring count to 60 lets the next click start a fresh
	    		// 60-second run.
	    		timer.cancel(); 
	    		count=60;
	    	} 
	    	else{
	    		 button1.setText(msg.what+"秒");	
	    		 }
	    }; 
    }; 
    /** 
     * 开启倒计时 
     */ 
     public void click(){ 
    	 button1.setText(""+count);	//初始化文本内容
    	 button1.setEnabled(false);
    	 // A new Timer is made for each click, since a cancelled Timer cannot be scheduled again.
    	 timer = new Timer();
    	 timer.schedule(new TimerTask() { 
			@Override 
			public void run() 
         { 
		Message msg = new Message(); 
		// Post-decrement sends the current value and then lowers it. The first tick fires at once
		// and sends 60; about 60 seconds later the tick that sends 0 reaches the handler and ends
		// the countdown.
		msg.what = count--; 
		handler.sendEmptyMessage( msg.what ); 
		} 
		}, 0, 1000); 
		} 
    @Override 
    public void onDestroy() { 
		// Stops the timer thread so it does not keep posting ticks after the activity is gone.
		// timer is still null if button1 was never pressed.
		if (timer != null){ 
			timer.cancel(); 
		} 
    super.onDestroy(); 
    } 
}
