/*
 * Collects feedback text and uploads it through ReturnAdvData.runReurnAdv on a worker thread,
 * posting message 1 when strRetFlag is "1" and 0 otherwise. The handler dismisses the progress
 * dialog and shows an alert whose button closes the screen on either outcome.
 */
package com.renvora.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renvora.data.ReturnAdvData;
import com.renvora.huaiyinfy_gz.R;

public class ReturnAdvActivity extends Activity {
	
	private ProgressDialog progressdialog;
	private ReturnAdvData returnData;
	
	private EditText etContent;
	private Button btCommit;
	
	private Handler myHandler;
	
	public void onCreate(Bundle myBundle){
		super.onCreate(myBundle);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);//没有标题栏
		setContentView(R.layout.returnadvactivity);
		
		((TextView)findViewById(R.id.apptitle)).setText("改进意见");
		etContent = (EditText)findViewById(R.id.advcontent);
		
		btCommit = (Button)findViewById(R.id.commitadv);
		// One instance serves every submission; strContent is overwritten on each click.
		returnData = new ReturnAdvData();
		
		btCommit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!etContent.getText().toString().equals("")){
					returnData.strContent = etContent.getText().toString();
					CommitDataThread();
				}else{
					Toast.makeText(ReturnAdvActivity.this, "请填写反馈意见内容", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		myHandler = new Handler(){
			public void handleMessage(Message msg){
				
				int nId = msg.what;
				switch(nId){
				case 0:					
					progressdialog.dismiss();	
					// Clearing the field lets CommitDataThread start a new upload.
					progressdialog = null;
					ShowMessage("提交失败", "非常抱歉，您的反馈意见提交失败，请尝试重新提交！");
					break;
				case 1:					
					progressdialog.dismiss();		
					progressdialog = null;
					ShowMessage("提交成功","您的反馈意见提交成功，对于您提出的问题我们将尽快解决，感谢您的参与!");  
					break;
				default:
					break;
				}
			}
		};
		
	}
	
	private void CommitDataThread(){
		// A non-null dialog means an upload is running, so extra taps are ignored.
		if(progressdialog == null){
			progressdialog =ProgressDialog.show(ReturnAdvActivity.this, "提示", "正在上传数据....");
			new Thread(){
				public void run(){
					returnData.runReurnAdv();
					if(returnData.returnadvdata.strRetFlag.equals("1"))
						myHandler.sendEmptyMessage(1);
					else
						myHandler.sendEmptyMessage(0);						
					
				}
			}.start();
		}
	}
	
	private void ShowMessage(String title,String content)
	{
		new AlertDialog.Builder(this).setTitle(title).setMessage(content)
				.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Closing the alert ends the activity on both success and failure.
						finish();
					}
				}).show();
	}
}
