/*
 * Runs a satisfaction survey screen in which one spinner picks a category, four spinners take
 * ratings and a text field takes free advice. On creation a background thread downloads aggregated
 * results; handler message 2 then fills a four-by-four grid of text views, and changing the
 * category spinner redraws that grid for the chosen category. The commit button runs MakeUpData on
 * a worker thread, which copies the current selections into a MydData, sends it and posts message
 * 0. The handler then reports the outcome and closes the screen when the reply flag is "1". The
 * bRetFlag and progressdialog fields tie each background job to the handler message that ends it.
 */
package com.renvora.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.renvora.data.MydData;
import com.renvora.data.getMydJieGouData;
import com.renvora.huaiyinfy_gz.R;

import java.util.ArrayList;

public class MydDcActivity extends Activity{
	/**
	 * Category labels. The spinner position chosen here is both the submitted text and the index
	 * DisplayMydJieGuo uses to pick a result string, so 0 selects strJieGuo1 and 4 selects
	 * strJieGuo5.
	 */
	private String[] arrLeixing={"涉税调查","纳税评估","日常管理","税务稽查","其他涉税业务"};
	/**
	 * Rating labels shared by all four rating spinners. They are in the same order as the four
	 * values of each result row drawn in DisplayMydJieGuo.
	 */
	private String[] arrPingjia={"好","较好","一般","较差"};
	
	private ArrayAdapter myarrAdapter;
	private ArrayAdapter myarrAdapterPj;
	private Button myButton;
	private Handler myHandler;
	private MydData myddata;
	/**
	 * The download thread assigns this before calling RunGetMydJieGuo. While it is still null,
	 * DisplayMydJieGuo changes nothing.
	 */
	private getMydJieGouData getmydjiegou=null;
	/**
	 * Blocks double submission. A click clears it, and only handler message 0 sets it again, so
	 * taps made while an upload runs are ignored.
	 */
	private boolean bRetFlag=true;
	/**
	 * Holds whichever dialog was shown last, for the download or the upload. Each handler case
	 * dismisses it.
	 */
	private ProgressDialog progressdialog;
	
	private Spinner spinner1;
	private Spinner spinner2;
	private Spinner spinner3;
	private Spinner spinner4;
	private Spinner spinner5;
	private EditText etContent;
	
	private ArrayList<String> datalist;
	
	@Override public void onCreate(Bundle mBundle){
		super.onCreate(mBundle);
		
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.myddcactivity);
		final TextView content=(TextView)findViewById(R.id.apptitle);;
		content.setText("满意度");
		
		myarrAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, arrLeixing);  
		myarrAdapterPj= new ArrayAdapter(this, android.R.layout.simple_spinner_item, arrPingjia); 
        
		myarrAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);  
		myarrAdapterPj.setDropDownViewResource(android.R.layout.select_dialog_singlechoice); 
		
		spinner1=(Spinner)findViewById(R.id.xsleixing);
		spinner1.setAdapter(myarrAdapter);
		spinner2=(Spinner)findViewById(R.id.mdyfmpingfen1);
		spinner2.setAdapter(myarrAdapterPj);
		spinner3=(Spinner)findViewById(R.id.mdyfmpingfen2);
		spinner3.setAdapter(myarrAdapterPj);
		spinner4=(Spinner)findViewById(R.id.mdyfmpingfen3);
		spinner4.setAdapter(myarrAdapterPj);
		spinner5=(Spinner)findViewById(R.id.mdyfmpingfen4);
		spinner5.setAdapter(myarrAdapterPj);
		etContent=(EditText)findViewById(R.id.advicecontent);
		myButton=(Button)findViewById(R.id.commitbutton);
		
		myButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				// The flag is cleared before the thread starts, so a second click arriving before
				// message 0 falls through without effect.
				if(bRetFlag){
					bRetFlag=false;
					SendDataThread();
				}
			}
		});
		
		myHandler=new Handler(){
			public void handleMessage(Message msg){
				switch(msg.what){
				// Upload finished. MakeUpData assigned myddata before posting this message, so the
				// field is set here. A null reply object and any flag other than "1" are both
				// shown as a failed submission.
				case 0:
					progressdialog.dismiss();
					bRetFlag=true;
					if(myddata.myddata==null){
						Toast.makeText(MydDcActivity.this, "数据提交失败", Toast.LENGTH_LONG).show();
					}else{
						if(myddata.myddata.strRetFlag.equals("1")){
							Toast.makeText(MydDcActivity.this, "数据提交成功", Toast.LENGTH_LONG).show();
							finish();
						}else{
							Toast.makeText(MydDcActivity.this, "数据提交失败", Toast.LENGTH_LONG).show();
						}
					}
					break;
				// Download succeeded. The grid is drawn for category 0, the spinner's starting
				// position.
				case 2:
					DisplayMydJieGuo(0);
					progressdialog.dismiss();
					break;
				// Download failed. The grid keeps whatever text the layout already holds.
				case 3:
					progressdialog.dismiss();
					Toast.makeText(MydDcActivity.this, "数据获取失败", Toast.LENGTH_LONG).show();
					break;
				}
			}
		};
		// Redraws the grid with the newly selected category position (0 to 4) as nSelectType.
		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				DisplayMydJieGuo(arg2);
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
			
		});
		// The download starts once myHandler is set; its reply (2 or 3) comes back through it.
		DownMyddcJieGuo();
		
	}
	
	//下载满意度调查结果
	public void DownMyddcJieGuo(){
		progressdialog = ProgressDialog.show(MydDcActivity.this, "数据处理","正在下载数据，请稍等......");
		new Thread(){
			public void run(){
				getmydjiegou =new getMydJieGouData();
				 // A true result posts message 2 and a false result posts message 3. The handler
				 // runs these on the UI thread, where the views can be changed.
				 boolean bRet= getmydjiegou.RunGetMydJieGuo(0);
				 if(bRet){
					 myHandler.sendEmptyMessage(2);
				 }else{
					 myHandler.sendEmptyMessage(3);
				 }
				 
			}
		}.start();
	}
	
	/**
	 * Draws results for category nSelectType. The chosen string holds four rows separated by "|",
	 * each row holding four comma-separated values in the order of arrPingjia. For example,
	 * "a,b,c,d|e,f,g,h|i,j,k,l|m,n,o,p" sets line12 to "好:a" and line45 to "较差:p". A value outside
	 * 0 to 4 leaves all rows null, so the default texts are shown.
	 */
	public void DisplayMydJieGuo(int nSelectType){
		if(getmydjiegou!=null){
			TextView tvLine12=(TextView)findViewById(R.id.line12);
			TextView tvLine13=(TextView)findViewById(R.id.line13);
			TextView tvLine14=(TextView)findViewById(R.id.line14);
			TextView tvLine15=(TextView)findViewById(R.id.line15);
			
			TextView tvLine22=(TextView)findViewById(R.id.line22);
			TextView tvLine23=(TextView)findViewById(R.id.line23);
			TextView tvLine24=(TextView)findViewById(R.id.line24);
			TextView tvLine25=(TextView)findViewById(R.id.line25);
			
			TextView tvLine32=(TextView)findViewById(R.id.line32);
			TextView tvLine33=(TextView)findViewById(R.id.line33);
			TextView tvLine34=(TextView)findViewById(R.id.line34);
			TextView tvLine35=(TextView)findViewById(R.id.line35);
			
			TextView tvLine42=(TextView)findViewById(R.id.line42);
			TextView tvLine43=(TextView)findViewById(R.id.line43);
			TextView tvLine44=(TextView)findViewById(R.id.line44);
			TextView tvLine45=(TextView)findViewById(R.id.line45);
			
			String[] strArra1=null,strArra2=null,strArra3=null,strArra4=null;
			
	// The rows are taken only when the string splits into exactly four "|" parts; any other count
	// leaves every row null. The "|" is escaped because split takes a regular expression.
	if(nSelectType==0){
		String[] strTempArr=getmydjiegou.strJieGuo1.split("\\|");
		if(strTempArr.length==4){
			strArra1=strTempArr[0].split(",");
			strArra2=strTempArr[1].split(",");
			strArra3=strTempArr[2].split(",");
			strArra4=strTempArr[3].split(",");
		}
		
	}else if(nSelectType==1){
		String[] strTempArr=getmydjiegou.strJieGuo2.split("\\|");
		if(strTempArr.length==4){
			strArra1=strTempArr[0].split(",");
			strArra2=strTempArr[1].split(",");
			strArra3=strTempArr[2].split(",");
			strArra4=strTempArr[3].split(",");
		}
		
	}else if(nSelectType==2){
		String[] strTempArr=getmydjiegou.strJieGuo3.split("\\|");
		if(strTempArr.length==4){
			strArra1=strTempArr[0].split(",");
			strArra2=strTempArr[1].split(",");
			strArra3=strTempArr[2].split(",");
			strArra4=strTempArr[3].split(",");
		}
		
	}else if(nSelectType==3){
		String[] strTempArr=getmydjiegou.strJieGuo4.split("\\|");
		if(strTempArr.length==4){
			strArra1=strTempArr[0].split(",");
			strArra2=strTempArr[1].split(",");
			strArra3=strTempArr[2].split(",");
			strArra4=strTempArr[3].split(",");
		}
		
	}else if(nSelectType==4){
		String[] strTempArr=getmydjiegou.strJieGuo5.split("\\|");
		if(strTempArr.length==4){
			strArra1=strTempArr[0].split(",");
			strArra2=strTempArr[1].split(",");
			strArra3=strTempArr[2].split(",");
			strArra4=strTempArr[3].split(",");
		}
		
	}
	
			// A null row gets fixed defaults, with 100% on the first rating and 0% on the rest. A
			// row whose length is not four leaves its text views unchanged. For example, "1,2,3,"
			// splits to three values because split drops trailing empty strings.
			if(strArra1!=null){
				if(strArra1.length==4)
				{
					tvLine12.setText("好:"+strArra1[0]);
					tvLine13.setText("较好:"+strArra1[1]);
					tvLine14.setText("一般:"+strArra1[2]);
					tvLine15.setText("较差:"+strArra1[3]);
				}
			}else{
				tvLine12.setText("好:100%");
				tvLine13.setText("较好:0%");
				tvLine14.setText("一般:0%");
				tvLine15.setText("较差:0%");
			}
			
			if(strArra2!=null){
				if(strArra2.length==4)
				{
					tvLine22.setText("好:"+strArra2[0]);
					tvLine23.setText("较好:"+strArra2[1]);
					tvLine24.setText("一般:"+strArra2[2]);
					tvLine25.setText("较差:"+strArra2[3]);
				}
			}else{
				tvLine22.setText("好:100%");
				tvLine23.setText("较好:0%");
				tvLine24.setText("一般:0%");
				tvLine25.setText("较差:0%");
			}
			
			if(strArra3!=null){
				if(strArra3.length==4)
				{
					tvLine32.setText("好:"+strArra3[0]);
					tvLine33.setText("较好:"+strArra3[1]);
					tvLine34.setText("一般:"+strArra3[2]);
					tvLine35.setText("较差:"+strArra3[3]);
				}
			}else{
				tvLine32.setText("好:100%");
				tvLine33.setText("较好:0%");
				tvLine34.setText("一般:0%");
				tvLine35.setText("较差:0%");
			}

			if(strArra4!=null){
				if(strArra4.length==4)
				{
					tvLine42.setText("好:"+strArra4[0]);
					tvLine43.setText("较好:"+strArra4[1]);
					tvLine44.setText("一般:"+strArra4[2]);
					tvLine45.setText("较差:"+strArra4[3]);
				}
			}else{
				tvLine42.setText("好:100%");
				tvLine43.setText("较好:0%");
				tvLine44.setText("一般:0%");
				tvLine45.setText("较差:0%");
			}
	
			
		}
	}
	/**
	 * Shows the upload dialog and moves the blocking send off the UI thread.
	 */
	public void SendDataThread(){
		//执行数据提交
		progressdialog = ProgressDialog.show(MydDcActivity.this, "数据处理","正在上传数据，请稍等......");
		new Thread(){
			public void run() {
				MakeUpData();
			}
		}.start();
	}
	
	/**
	 * Runs on the worker thread. It reads the spinners and edit text, then calls runSendData,
	 * which blocks until the send returns.
	 */
	private void MakeUpData(){
		myddata=new MydData();
		myddata.strMydClass=spinner1.getSelectedItem().toString();
		myddata.strPingJia1=spinner2.getSelectedItem().toString();
		myddata.strPingJia2=spinner3.getSelectedItem().toString();
		myddata.strPingJia3=spinner4.getSelectedItem().toString();
		myddata.strPingJia4=spinner5.getSelectedItem().toString();
		myddata.strContent=etContent.getText().toString();
		myddata.runSendData();
		// Posted only after runSendData returns, so the handler reads a finished reply. This
		// message also restores bRetFlag.
		myHandler.sendEmptyMessage(0);
		
	}
}
