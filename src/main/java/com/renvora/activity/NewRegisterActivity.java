/*
 * Runs a two-panel company account registration screen. On creation it downloads the area list on
 * a worker thread, and message 3 fills the area spinner. When the tax code field loses focus with
 * a new value, a type "1" request fetches the company name. The commit button sends a type "4"
 * identity check, and on success panel 1 is swapped for panel 2. The register button then sends a
 * type "3" registration. Every request goes through UpdateDataThread, which copies the shared
 * string fields into a NewRegister on a worker thread and posts a result code to myHandler; the
 * handler reads strDataType again to choose which views to update.
 */
package com.renvora.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.renvora.data.NewRegister;
import com.renvora.data.getAreasList;
import com.renvora.huaiyinfy_gz.R;

import java.util.ArrayList;

public class NewRegisterActivity extends Activity 
{
	/**
	 * Replaced each time a request starts; each handler case except the default dismisses it.
	 */
	private ProgressDialog progressDialog = null;
    private Handler myHandler = null;
    /**
     * Assigned on the area download worker thread and read later by the handler and the focus
     * listener; its areaslist order must match arrAreaList so a spinner name can be mapped back to
     * its area.
     */
    private getAreasList getareaslist = null;   //获取区域信息
    /**
     * Recreated for every request, so the handler always reads registerdata from the most recently
     * started request.
     */
    private NewRegister newregister = null;     //公司注册信息
    private ArrayAdapter<String> mySpinerAdapter; //spinner控件数据适配
    
    private Spinner spArea = null;              //区域选择.
    private EditText etTaxCode = null;          //税号
    private EditText etIdentity = null;         //身份证号
    private EditText etPhoneNum = null;			//手机号码
    private EditText etPassWord = null;			//密码
    private TextView tvCompanyName = null;      //公司名称    
    private Button btCommitInfo = null;         //提交信息
    private Button btRegister = null;			//提交注册
    
    private RadioButton rbfaren = null;			//法人
    private RadioButton rbchaiwu = null;		//财务
    private RadioButton rbkuaiji = null;		//会计
    
    private View viewlayout1 = null;            //账号申请画面
    private View viewlayout2 = null;			//注册画面
    
    /**
     * Sent as strTax on every request type, so commit and register use the tax code captured at
     * the last focus loss, not the field's current text.
     */
    private String strOldTaxCodeValue = "";     //上次查询的税号
    private String strIdentity = "";            //身份证后四位
    private String strAreaId = "";              //区域Id
    private String strPhoneNum = "";			//手机号码
    private String strPassword = "";			//密码
    private String strGrade = "kuaiji";			//用户等级
    /**
     * Chooses both the server request and the handler branch; each caller sets it just before
     * UpdateDataThread.
     */
    private String strDataType = "1"; 			//1:基础数据获取，3:申请数据注册，4:申请信息提交
    /**
     * Built in handler case 3 in the same index order as the spinner entries and
     * getareaslist.areaslist.
     */
    private ArrayList<String> arrAreaList = null;
    
    @Override
    public void onCreate(Bundle myBundle)
    {
    	super.onCreate(myBundle);
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
    	//获取控件资源
    	this.setContentView(R.layout.newregister);
    	spArea = (Spinner)this.findViewById(R.id.areas);
    	
    	etTaxCode = (EditText)this.findViewById(R.id.newtaxcode);
    	tvCompanyName = (TextView)this.findViewById(R.id.newcompanyname);
    	etIdentity = (EditText)this.findViewById(R.id.newidentity);
    	btCommitInfo = (Button)this.findViewById(R.id.newcommitbutton);
    	viewlayout1 = this.findViewById(R.id.registerpanel1);
    	etPhoneNum = (EditText)this.findViewById(R.id.newphonenum);
    	etPassWord = (EditText)this.findViewById(R.id.newpawssword);
    	btRegister = (Button)this.findViewById(R.id.newregister);
    	viewlayout2 = this.findViewById(R.id.registerpanel2);
    	rbfaren =(RadioButton)this.findViewById(R.id.farencheck);
    	// Taking focus here makes whichever field held it lose focus, so a pending tax code edit
    	// fires its lookup when a role is picked.
    	rbfaren.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Button btn = (Button)v;
				btn.setFocusable(true); 
				btn.setFocusableInTouchMode(true); 
				btn.requestFocus(); 
				btn.requestFocusFromTouch(); 
				strGrade = "faren";
			}
		});
    	rbchaiwu =(RadioButton)this.findViewById(R.id.caiwucheck);
    	rbchaiwu.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Button btn = (Button)v;
				btn.setFocusable(true); 
				btn.setFocusableInTouchMode(true); 
				btn.requestFocus(); 
				btn.requestFocusFromTouch(); 
				strGrade = "caiwu";
			}			
		});
    	rbkuaiji =(RadioButton)this.findViewById(R.id.kuaijicheck);
    	rbkuaiji.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Button btn = (Button)v;
				btn.setFocusable(true); 
				btn.setFocusableInTouchMode(true); 
				btn.requestFocus(); 
				btn.requestFocusFromTouch(); 
				strGrade = "kuaiji";
			}
		});
    	
    	    	
    	//税号输入框失去焦点且内容变化时查询公司信息.
    	etTaxCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			public void onFocusChange(View v, boolean hasFocus) 
			{
				// Only focus loss with a changed value sends a lookup, so focusing the field again
				// without editing sends nothing.
				if(!hasFocus)
				{
					if(!strOldTaxCodeValue.equals(etTaxCode.getText().toString()))
					{
						// Stored before any request, so a failed lookup is not retried until the
						// text changes.
						strOldTaxCodeValue = etTaxCode.getText().toString();

						//获取区域信息
						String strName = null;
						// The selection is null while the spinner has no adapter, for example
						// before the area list has loaded.
						if(spArea.getSelectedItem() != null)
						{
							strName = spArea.getSelectedItem().toString();
						}
						if(strName != null)
						{
							// If the area list has not been loaded, no lookup is sent for this tax
							// code.
							if(getareaslist != null && getareaslist.areaslist != null)
							{
								// Maps the shown name back to its area by position; with names
								// ["A","B"] and "B" selected, index 1 yields
								// areaslist.get(1).strAreaId.
								int nIndex = arrAreaList.indexOf(strName);
								getAreasList getareas = getareaslist.areaslist.get(nIndex);
			                	if(!strOldTaxCodeValue.equals(""))
			                	{
			                		strDataType = "1";		
			                		strAreaId = getareas.strAreaId;
			                		UpdateDataThread();
			                	}				
							}		
						}
						else
						{
							// With no spinner selection, area id "1" is used instead.
							strDataType = "1";	
							strAreaId = "1";	
                     		UpdateDataThread();
						}	
				
					}					
				}
			}
		});
    	
    	//提交信息点击事件 ---------------------------------------------
    	btCommitInfo.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) 
			{
				//提交信息
				strDataType = "4";	
                strIdentity = etIdentity.getText().toString();
                // Only inputs longer than four characters are rejected; "123456" shows the hint,
                // while "12" or an empty field is sent.
                if(strIdentity.length() > 4)
                {
                	Toast.makeText(NewRegisterActivity.this, "请输入身份证后四位", Toast.LENGTH_LONG).show();
                }
                else
                {
                	strPhoneNum = etPhoneNum.getText().toString();
                	UpdateDataThread();
                }
                
			}
		});
		
    	//注册点击事件--------------------------------------------------
    	btRegister.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) 
			{
				// Registration sends the phone and password from panel 2, together with the
				// identity, grade and tax code kept from earlier steps.
				strDataType = "3";
				strPhoneNum = etPhoneNum.getText().toString();
				strPassword = etPassWord.getText().toString();
				 
				//提交注册
				UpdateDataThread();			
			}
		});
    	
    	
    	//数据处理控制机=====================================
    	myHandler = new Handler()
    	{
    		// Runs on the UI thread; codes are 0 network failure, 1 success (branching on
    		// strDataType), 2 identity mismatch, 3 area list ready, 4 company already registered.
    		public void handleMessage(Message msg)
    		{
    			int nControl = msg.what;
    			switch(nControl)
    			{
    				case 0:
    				{
    					progressDialog.dismiss(); 
    	    			Toast.makeText(NewRegisterActivity.this, "网络数据获取失败", Toast.LENGTH_LONG).show();
    					break;
    				}
    				
    				case 1:
    				{
    					progressDialog.dismiss(); 
    					// strDataType is read when the message arrives, so it reflects the request
    					// type set most recently.
    					if(strDataType.equals("1"))
    					{
    						// For a lookup, only a return flag of "1" shows the company name; any
    						// other flag shows the unknown-name text.
    						if(newregister.registerdata.strRetFlag.equals("1"))
                			{
    							tvCompanyName.setText(newregister.registerdata.strCompanyName);
                			}
                			else
                			{
                				tvCompanyName.setText("公司名称未知");
                			}
    					}
    					else if(strDataType.equals("4"))
    					{
                			viewlayout1.setVisibility(View.GONE);
    						viewlayout2.setVisibility(View.VISIBLE);
    					}
    					else if(strDataType.equals("3"))
    					{ 
                			// Type "3" always posts 1 when the network call succeeds, so success
                			// or failure of the registration is decided here from strRetFlag.
                			if(newregister.registerdata.strRetFlag.equals("1"))
                			{
    							Toast.makeText(NewRegisterActivity.this, "注册成功", Toast.LENGTH_LONG).show();
                                finish();
                			}
                			else
                			{
                				TextView myview = (TextView)findViewById(R.id.topmsghint);
                    			myview.setText("注册失败，请重新注册");
                			}
    					}
    					break;
    				}
    				case 2:
    				{
    					progressDialog.dismiss(); 
    					TextView myview = (TextView)findViewById(R.id.messgehint);
    					myview.setVisibility(View.VISIBLE);
    					myview.setText("信息错误，请正确填写信息");
    					break;
    				}
    				case 3:
    				{            		
    					progressDialog.dismiss();    	
    					// Rebuilt on every area download so it stays aligned with the new list.
    					arrAreaList = new ArrayList<String>();
                		if(getareaslist.areaslist != null)
                		{
                			String [] strTemps = null;
                			// An empty list leaves strTemps null, the loop does not run, and the
                			// spinner keeps no adapter.
                			if(getareaslist.areaslist.size() != 0)
                			{
                				strTemps = new String[getareaslist.areaslist.size()]; 
                			}
                			//取得区域列表
                			for(int i = 0; i < getareaslist.areaslist.size();++i)
                			{
    	                   		getAreasList subarea = getareaslist.areaslist.get(i);		
    	                  		arrAreaList.add(subarea.strAreaName);  
    	                  		strTemps[i] = subarea.strAreaName;
                			}             			           			
                			//用区域名称填充下拉框
                			if(strTemps != null)
                			{
    	           				mySpinerAdapter = new ArrayAdapter<String>(NewRegisterActivity.this, android.R.layout.simple_spinner_item, strTemps);
    	           				mySpinerAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
    	           	            //绑定 Adapter到控件
    	           				spArea.setAdapter(mySpinerAdapter);
                			}
                		}
    					break;
    				}
    				case 4:
    				{
    					progressDialog.dismiss(); 
    					TextView myview = (TextView)findViewById(R.id.messgehint);
    					myview.setVisibility(View.VISIBLE);
    					myview.setText("本企业已经被注册，请到纳税服务厅办理注册业务");
    					break;
    				}
    				default:break;
    			}
    		}
    	};

    	//默认数据下载=================================================================
    	DownAreaData();
    }	
    
    /**
     * An nType of 0 shows panel 1 and hides panel 2; any other value leaves visibility unchanged.
     */
    private void DisplayPanel(int nType)
    {
    	if(nType == 0)
    	{
    		viewlayout1.setVisibility(View.VISIBLE);
    		viewlayout2.setVisibility(View.GONE);
    	}
    	else if(nType == 0)
    	{
    		viewlayout1.setVisibility(View.VISIBLE);
    		viewlayout2.setVisibility(View.GONE);
    	}
    }
    
    /**
     * The dialog is shown on the UI thread before the worker starts; the worker posts 0 on failure
     * or 3 on success.
     */
    private void DownAreaData()
    {   	
    	progressDialog = ProgressDialog.show(NewRegisterActivity.this, "提示", "正在处理数据....");
    	new Thread() 
		{
			@Override
			public void run() 
			{             			
				getareaslist = new getAreasList();
				getareaslist.strGetType = "1";
				boolean bRet = getareaslist.getAreas();
				if(!bRet)
                {
                	myHandler.sendEmptyMessage(0);  //获取数据失败
                }
                else
                {
                	myHandler.sendEmptyMessage(3); // 数据下载完成
                }
			}
		}.start();	
    }
    
    /**
     * The worker reads the shared fields when it runs, not when this method is called.
     */
    private void UpdateDataThread()
    {    	
    	progressDialog = ProgressDialog.show(NewRegisterActivity.this, "提示", "正在处理数据....");
    	new Thread() 
		{
			@Override
			public void run() 
			{           		
				newregister = new NewRegister();
				newregister.strType = strDataType;
				newregister.strTax = strOldTaxCodeValue;
                newregister.strAreaId = strAreaId;
                newregister.strIndentity = strIdentity;                	
                newregister.strPhone = strPhoneNum;
                newregister.strPwd = strPassword;
                newregister.strGrade = strGrade;
				boolean bRet = newregister.runRegister();
                if(!bRet)
                {
                	myHandler.sendEmptyMessage(0);  //获取数据失败
                }
                else
                {
                	if(strDataType.equals("1"))
                	{
                		myHandler.sendEmptyMessage(1); // 数据下载完成
            		}
                	else if(strDataType.equals("4"))
                	{
                		// An identity check maps flag "1" to 1 (show panel 2), "2" to 2 (wrong
                		// information), and any other flag to 4 (already registered).
                		if(newregister.registerdata.strRetFlag.equals("1"))
                		{
                			myHandler.sendEmptyMessage(1); // 数据下载完成
                		}
                		else if(newregister.registerdata.strRetFlag.equals("2"))
                		{
                			myHandler.sendEmptyMessage(2); //验证失败
                		}
                		else
                		{
                			myHandler.sendEmptyMessage(4); //已经被注册的企业
                		}
                	}
                	else if(strDataType.equals("3"))
                	{
                		myHandler.sendEmptyMessage(1); // 数据下载完成
                	}
                }
			}
		}.start();
    }
    
}
