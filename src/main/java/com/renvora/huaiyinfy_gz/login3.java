/*
 * Collects the new user's details after the phone is verified, checks them and registers the user
 * with the server. On submit, every field and the "phone" intent extra must be non-empty, and the
 * ID number must have 15 or 18 characters. RegisterUser then reads the fields on a worker thread,
 * runs an sgyRegisterUser request and reports 0 or 1 to RegistHandler, which opens Denglu on
 * success. The birthday comes from a date button: its click goes through saleHandler to
 * showDialog, the picker writes mYear, mMonth and mDay, and updateDisplay puts them on the button,
 * whose text is what gets sent.
 */
package com.renvora.huaiyinfy_gz;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.renvora.xml.sgyRegisterUser;

import java.util.Calendar;

public class login3 extends Activity{
	public String sex ="";
	private RadioButton nan,nv;
	private EditText EditText02,EditText03,EditText04,EditText05,EditText08,EditText09;
	private Button button2,pickDate;
	private static String LogTag = "login3";
	public ProgressDialog progressDialog = null;
    private RegistHandler RegistHandler;
	/**
	 * SHOW_DATAPICK is a Message code for saleHandler. DATE_DIALOG_ID identifies the managed date
	 * dialog in showDialog, onCreateDialog and onPrepareDialog.
	 */
	private static final int SHOW_DATAPICK = 0;
	private static final int DATE_DIALOG_ID = 1;
	@Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.login3);
        EditText05=(EditText)this.findViewById(R.id.EditText05);
        EditText09=(EditText)this.findViewById(R.id.EditText09);
        EditText02=(EditText)this.findViewById(R.id.EditText02);
        EditText03=(EditText)this.findViewById(R.id.EditText03);
        EditText08=(EditText)this.findViewById(R.id.EditText08);
        button2=(Button)this.findViewById(R.id.button2);
        pickDate = (Button) this.findViewById(R.id.pickdate);
        RegistHandler = new RegistHandler();
        pickDate.setOnClickListener(new DateButtonOnClickListener());
        Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR); // 获取当前年份
		mMonth = c.get(Calendar.MONTH);// 获取当前月份
		mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
		
		setDateTime();
        // nan is looked up further down in onCreate, but this listener only runs after onCreate
        // returns, so nan is set by then.
        button2.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View arg0) {
    			 String cardshuru = EditText02.getText().toString();
			     String name = EditText05.getText().toString(); 
				 String profession = EditText09.getText().toString();  
				 String adress = EditText03.getText().toString();   
				 String password = EditText08.getText().toString();
				 // The phone is not a field on this screen; it is the extra that Zhuce puts on the
				 // intent.
				 String phone = getIntent().getStringExtra("phone");
    			if(name.length()<=0||profession.length()<=0||adress.length()<=0||phone.length()<=0||password.length()<=0||cardshuru.length()<=0)
    			{
    				  Toast.makeText(getApplicationContext(), "请补全您的信息！", Toast.LENGTH_SHORT).show(); 
    			}
    			else
    			{
    				// Only the length is checked: any 15 or 18 characters pass, with no check of
    				// the characters themselves.
    				if(cardshuru.length()!=15&&cardshuru.length()!=18)
    				{
    					Toast.makeText(getApplicationContext(), "请输入正确的身份证号！", Toast.LENGTH_SHORT).show(); 
    				}
    				else
    				{
    					// 以提交时的选择为准
    					sex = nan.isChecked() ? "男" : "女";
    					RegisterUser(); 
    				}	
    			}
    		}
		});
        
        nan = (RadioButton) findViewById(R.id.nan);
		nv = (RadioButton) findViewById(R.id.nv);
		// This only gives sex its starting value from the initial radio state.
		if (nan.isChecked() == true) {
			sex = "男";
		} else {
			sex = "女";
		}
        
       topView() ;
    }

    public void RegisterUser() {
        Log.d(LogTag,"启动获取企业信息线程");
         new Thread(new Runnable() {	 			
 			@Override
 			public void run() {
 				sgyRegisterUser CommitCode = new sgyRegisterUser();
				CommitCode.name = EditText05.getText().toString();
 				CommitCode.zhiye = EditText09.getText().toString(); 
 				CommitCode.sex = sex;
 				// The birthday sent is the button text written by updateDisplay: year, then
 				// zero-padded month and day, joined by hyphens.
 				CommitCode.birthday = pickDate.getText().toString();
 				CommitCode.cardno = EditText02.getText().toString();
 				CommitCode.address = EditText03.getText().toString();
 				CommitCode.phone = getIntent().getStringExtra("phone");
 				CommitCode.pass = EditText08.getText().toString();
 				 boolean bRet = CommitCode.RunData(); 
 				Message msg = RegistHandler.obtainMessage();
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
    /**
     * Handles RegisterUser's result on the main thread: 0 opens Denglu and closes this screen, and
     * 1 shows a failure toast.
     */
    public class RegistHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
        	if (progressDialog != null) {
				progressDialog.dismiss();
			}
            switch (msg.what) {
                case 0://数据下载完毕
                    Log.d(LogTag, "企业数据下载完成");
                    Intent intent =new Intent();
					intent.setClass(login3.this,Denglu.class);
					startActivity(intent);
					Toast.makeText(getApplicationContext(), "注册成功！请登录！", Toast.LENGTH_SHORT).show();
					finish();
					break;
                case 1:
                	Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
                	break;
                	
                default:
                    break;
            }
        }
    } 
    //标题
   	public void topView(){
   		TextView tvtitle = (TextView) findViewById(R.id.apptitle);
   		tvtitle.setText("请填写您的详细信息");
   	} 
   //日期控件
   	private void setDateTime() 
   	{
   	 // Starts the picker at today's date and shows that date on the button.
   	 final Calendar c = Calendar.getInstance();
   	 mYear = c.get(Calendar.YEAR); // 获取当前年份
   	 mMonth = c.get(Calendar.MONTH);// 获取当前月份
   	 mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
   	 updateDisplay(); 
   	 } 
   	private int mYear; 
   	private int mMonth; 
   	private int mDay; 
   	
   	private void updateDisplay()
   	{ 
   		 // mMonth is zero-based as in Calendar, so one is added before display. Months and days
   		 // below 10 get a leading zero, so month value 2 and day 7 show as 03 and 07.
   		 this.pickDate.setText(new StringBuilder().append(mYear + "-")
	   	 .append(((mMonth + 1) < 10) ? "0" + (mMonth + 1) + "-" : (mMonth + 1)+"-")
	   	  .append((mDay < 10) ? "0" + mDay : mDay)); 
   		 } 
   	/**
   	 * Runs when the user confirms the picker. It stores the chosen values so the button text and
   	 * the next opening of the dialog match them.
   	 */
   	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() { 
   		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
   		{
   				mYear = year; 
   				mMonth = monthOfYear; 
   				mDay = dayOfMonth; 
   				updateDisplay(); 
	   		} 
	   	}; 
	@Override 
    protected Dialog onCreateDialog(int id)
    { 
		Dialog dialog = null; 
   	 	switch (id) 
   	 	{ 
   	 		case DATE_DIALOG_ID: 
   	 		// Built only the first time showDialog is called with this id; later openings reuse
   	 		// the same dialog.
   	 		dialog = new DatePickerDialog(this,mDateSetListener,mYear, mMonth, mDay); 
   	 		break; 
   	 		} 
	   	 return dialog; 
   	 	} 
   	@Override 
    protected void onPrepareDialog(int id, Dialog dialog) 
   	{ 
         switch (id) 
    	 { 
   	 		case DATE_DIALOG_ID: 
   	 		((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
   	 		break; 
   	 		default: 
   	 			break; 
   	 		} 
   	 	} 
    
    /**
     * Created on the main thread during construction, so showDialog runs on the UI thread.
     */
    Handler saleHandler = new Handler() 
	{
        public void handleMessage(Message msg) 
        { 
        	 switch(msg.what) 
        	     { 
        	     case SHOW_DATAPICK: 
        	            showDialog(DATE_DIALOG_ID); 
        	      break;            
        	   	} 
        	} 
	};
	public class DateButtonOnClickListener implements View.OnClickListener { 
		@Override 
		public void onClick(View v)
	        { 
	          // A new Message already has what 0, the same as SHOW_DATAPICK, so the dialog opens
	          // whichever view triggers this listener.
	          Message msg = new Message(); 
	          if(pickDate.equals((Button)v)) 
	         { 
	             msg.what = SHOW_DATAPICK; 
	         } 
	             saleHandler.sendMessage(msg); 
		} 
	}
}
