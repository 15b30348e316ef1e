/*
 * Logs a user in with phone, password, tax code and an area chosen from a downloaded list, then
 * stores the account data and closes. onCreate builds myHandler, wires the login button and starts
 * DownAreaData. Its worker thread fills getareaslist and posts message 3 to bind the spinner or 2
 * on failure. The button runs LoginFunc, which fills a registerData on another thread, calls
 * runRegister and posts message 0. The handler then checks strRetFlag. On success it saves the
 * fields through GlobalData and the Const statics, broadcasts "com.guoshui.loginsuccess" and
 * finishes. bRetFlag blocks a second login until message 0 arrives.
 */
package com.renvora.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.renvora.data.Const;
import com.renvora.data.GlobalData;
import com.renvora.data.getAreasList;
import com.renvora.data.registerData;
import com.renvora.huaiyinfy_gz.R;

import java.util.ArrayList;

//登录注册类
public class LoginActivity extends Activity {	
	private EditText etphone;
	private EditText etpassword;
	private EditText etTaxCode;
	private String strPhone;
	private String strPwd;
	//登录的数据类
	private registerData logindata;
	private ProgressDialog progressdialog;
	private Handler myHandler;
	//下载的地区列表
	private Spinner mySpinner;
	/**
	 * Area names in the same order as getareaslist.areaslist; LoginFunc maps the spinner selection
	 * back to an area through this list's indexOf.
	 */
	private ArrayList<String> arrAreaList;
	private getAreasList getareaslist;
	/**
	 * True while no login is in flight. It is cleared on click before LoginFunc starts and set
	 * again only when message 0 is handled.
	 */
	private boolean bRetFlag=true;
    
    private ArrayAdapter<String> mySpinerAdapter;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login);
        TextView apptitle;
        apptitle=(TextView)findViewById(R.id.apptitle);
        apptitle.setText("账户登录");
        
        etphone=(EditText)findViewById(R.id.userphone);
        etpassword=(EditText)findViewById(R.id.password);
        etTaxCode=(EditText)findViewById(R.id.usertaxcode);
        mySpinner=(Spinner)findViewById(R.id.areaspinner);
        
        Button bt=(Button)findViewById(R.id.registerbut);  
        
        myHandler = new Handler() {   
            public void handleMessage(Message msg) {   
                    switch (msg.what) {
                    case 0:
                    	progressdialog.dismiss();  
                    	bRetFlag=true;
                    	//处理登录数据
                    	if(logindata.registerdata.strRetFlag!=null)
                    	{
                    		// A strRetFlag of "0" means failure. Any other non-null value is
                    		// treated as the user id and saved under "userid" below.
                    		if(logindata.registerdata.strRetFlag.equals("0"))
                    		{
                    			Toast.makeText(LoginActivity.this, "登录失败,请重新登录！", Toast.LENGTH_LONG).show();
                    		}
                    		else
                    		{
                    			//成功
                    			if(strPhone==null
                    					||logindata.registerdata.strRetFlag==null
                    					||logindata.registerdata.strGrade==null
                    					||etTaxCode.getText().toString()==null)
                    			{
                    				Toast.makeText(LoginActivity.this, "账号或密码错误,请重新登录！", Toast.LENGTH_LONG).show();
                    			}
                    			else
                    			{
                    				GlobalData.SetSharedData(LoginActivity.this, "userphone", strPhone);//用户phone
                        			GlobalData.SetSharedData(LoginActivity.this, "userid", logindata.registerdata.strRetFlag);//用户id
                        			GlobalData.SetSharedData(LoginActivity.this, "usergrade", logindata.registerdata.strGrade);//用户等级
                        			GlobalData.SetSharedData(LoginActivity.this, "taxcode", etTaxCode.getText().toString());
                        			// Const.strAreaId was set by LoginFunc before runRegister ran:
                        			// to the selected area's id, or to "1" when nothing was
                        			// selected.
                        			GlobalData.SetSharedData(LoginActivity.this, "areaid", Const.strAreaId);
                        			GlobalData.SetSharedData(LoginActivity.this, "companyid", logindata.registerdata.strCompanyId);
                        			//部门电话
                        			GlobalData.SetSharedData(LoginActivity.this, "departyname", logindata.registerdata.strDepartMent);
                        			GlobalData.SetSharedData(LoginActivity.this, "departyphone", logindata.registerdata.strDepartPhone);
									//专管员名字
                        			GlobalData.SetSharedData(LoginActivity.this, "zhanguan_name", logindata.registerdata.strZhuanGuan);
									//专管员电话
                        			GlobalData.SetSharedData(LoginActivity.this, "zhanguan_phone", logindata.registerdata.strZhuanGuanPhone);
									//专管员id
                        			GlobalData.SetSharedData(LoginActivity.this, "zhanguanyuan_id",logindata.registerdata.strZhuanGuanYuanId);

                        			// reggrade is written only when the returned data carries a
                        			// value; with null this key is not touched.
                        			if(logindata.registerdata.strRegGrade!=null)
                        				GlobalData.SetSharedData(LoginActivity.this, "reggrade",logindata.registerdata.strRegGrade);
                        			

                        			// The same values also go into the Const statics for use
                        			// elsewhere in this process, alongside the copies saved above.
                        			Const.strUserPhone=strPhone;
                        			Const.strUserID=logindata.registerdata.strRetFlag;
                        			Const.strZhuanGuanYuanId=logindata.registerdata.strZhuanGuanYuanId;
                        			Const.strCompanyId=logindata.registerdata.strCompanyId;
                        			if(logindata.registerdata.strRegGrade!=null)
                        			   Const.strRegGrade=logindata.registerdata.strRegGrade;
                        			
                        			
                        			//加载成功，登陆成功，发广播
                        			Toast.makeText(LoginActivity.this,"登录成功", Toast.LENGTH_LONG).show();  
        							// Any receiver registered for this action is told of the login
        							// before this screen closes.
        							Intent myIntent=new Intent("com.guoshui.loginsuccess");
        							sendBroadcast(myIntent);
        							LoginActivity.this.finish();
                    			}   	                    			                   			
                    		}
                    	}
                    	else
                    	{
                    		//失败
                    		Toast.makeText(LoginActivity.this, "登录失败,请重新登录！", Toast.LENGTH_LONG).show();
                    	}
                    	break;
                    case 2:
                    	//提示网络数据获取失败
                    	progressdialog.dismiss();
                    	// The spinner is left without an adapter, so getSelectedItem returns null
                    	// and a later login falls back to area "1".
                    	Toast.makeText(LoginActivity.this, "网络数据获取失败", Toast.LENGTH_LONG).show();
                    	break;
                    case 3:
                    	//绑定地区数据
                    	progressdialog.dismiss();
                    	arrAreaList=new ArrayList<String>();
                    	if(getareaslist.areaslist!=null)
                    	{
                    		String []strTemps=null;
                    		// strTemps stays null for an empty list, so no adapter is set.
                    		// LoginFunc then finds no selection and uses area "1".
                    		if(getareaslist.areaslist.size()!=0)
                    			strTemps=new String[getareaslist.areaslist.size()];
                    		for(int i=0;i<getareaslist.areaslist.size();i++)
                    		{
                    			getAreasList subarea=getareaslist.areaslist.get(i);
                    			arrAreaList.add(subarea.strAreaName);
                    			strTemps[i]=subarea.strAreaName;
                    		}
                    		if(strTemps!=null)
                    		{
                    			mySpinerAdapter = new ArrayAdapter<String>(LoginActivity.this, android.R.layout.simple_spinner_item, strTemps);  
                    			mySpinerAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice); 
                        	
                    			mySpinner.setAdapter(mySpinerAdapter);
                    		}                       		
                    	}                   	
                    	break;
                    }   
            }   
    };
        
        bt.setOnClickListener(new OnClickListener(){
        	 public void onClick(View v) {
        		strPhone=etphone.getText().toString();
        		strPwd=etpassword.getText().toString();
        		// An empty phone or password makes the click do nothing and shows no message; the
        		// tax code may be empty.
        		if(strPhone.length()==0||strPwd.length()==0)
        		{
        			return;
        		}
        		else
        		{
        			// Ignores clicks while an earlier login is still running.
        			if(bRetFlag)
        			{
        				bRetFlag=false;
        				LoginFunc();
        			}
        		}	
        	 }
        });
        
        // Runs after myHandler is assigned, since the worker thread posts to it.
        DownAreaData();   
    }
	
	 //下载地区数据
	 private void DownAreaData()
	 {
		progressdialog=ProgressDialog.show(LoginActivity.this, "提示","正在处理数据....");
		new Thread(){
			public void run()
			{
				// The value "1" is passed unchanged to getAreas, whose boolean result picks
				// message 3 or 2.
				getareaslist=new getAreasList();
				getareaslist.strGetType="1";
				boolean bRet=getareaslist.getAreas();
				if(!bRet)
				{
					//通知下载失败
					myHandler.sendEmptyMessage(2);
				}
				else
				{
					//处理绑定
					myHandler.sendEmptyMessage(3);
				}				
			}	
					
       }.start();
	}
	
	//登录函数
	private void LoginFunc()
	{
		//显示提示
		progressdialog=ProgressDialog.show(LoginActivity.this, "请稍等片刻","正在获取信息......", true);
				
		new Thread(){
			public void run()
			{
				// A new registerData for each attempt. The handler reads this field after message
				// 0, so it is assigned before the message is sent.
				logindata=new registerData();
    			logindata.strCompanyName="";
    			logindata.strPhone=strPhone;
    			logindata.strPwd=strPwd;
    			logindata.strTax=etTaxCode.getText().toString();
    			logindata.strType="5";
    			
    			String strName=null;
    			// getSelectedItem is null when the spinner has no adapter or no items, which
    			// selects the fallback area below.
    			if(mySpinner.getSelectedItem()!=null)
    			   strName=mySpinner.getSelectedItem().toString();   
    			if(strName!=null)
    			{
    				// With a selection but no area data, run ends here before runRegister and
    				// posts no message.
    				if(getareaslist==null || getareaslist.areaslist==null)
    				{
    					return;
    				}
    				// Maps the selected name back to its position; a repeated name resolves to its
    				// first occurrence. For names [A, B, A], choosing the last A gives index 0 and
    				// the first A's area id.
    				int nIndex=arrAreaList.indexOf(strName);
    				getAreasList getareas=getareaslist.areaslist.get(nIndex);
    				logindata.strAreaId=getareas.strAreaId;
    				Const.strAreaId=getareas.strAreaId;
    			}
    			else
    			{
    				// Fallback area id "1" when nothing is selected, also kept in Const.strAreaId
    				// for the handler to save.
    				logindata.strAreaId="1";
					Const.strAreaId="1";
    			}
    			
    			
    			logindata.runRegister();
    			// Posted after runRegister returns, whatever its outcome; the handler decides
    			// success from registerdata.strRetFlag.
    			myHandler.sendEmptyMessage(0);
						
			}			
					
		}.start();	
	}
   
}
