/*
 * Collects the details of one party record and submits them through an update_personinfo request.
 * A type choice of "0", "1" or "2" decides which form layout is shown. onCreate wires the controls
 * and builds the type 0 sub-form. If a singleDangshirenData arrives in the intent, onCreate
 * rebuilds the sub-form for that record's type, prefills it and locks the type buttons.
 * initWorkFlowForm inflates the sub-form and rebinds the shared EditText, DatePicker and
 * sex-button fields, and ID-number watchers fill the birth-date picker from the digits.
 * SubmitWorkData reads those fields for the current typeString, validates them and sends the
 * request; UpdateTaskHandler closes the activity with result code 20 when the server returns a
 * positive id.
 */
package com.renvora.workflow;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renvora.huaiyinfy_gz.R;
import com.renvora.plat.data.Const;
import com.renvora.plat.service.Weizhiservice;
import com.renvora.plat.util.Tools;
import com.renvora.plat.workflowbase.WorkFlowFormActivity;
import com.renvora.plat.workflowdata.singleTaskItemInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements the WorkFlowFormActivity hooks getWorkFlowData, initWorkFlowForm,
 * getAttacheManagerShowBtns and updateWorkFlowTask. The form widgets are fields because each
 * sub-form rebuild replaces them, and SubmitWorkData reads whichever ones were bound last.
 */
public class WrokFlowAddDangshirenInfoActivity extends WorkFlowFormActivity {
	
	
	private RadioButton ziranrenButton,farenButton,feifarenzuzhiButton,manButton,womanButton;
	public LinearLayout lay_data_continer;
	
	public Button btn_ok, btn_cancel; // 确定
	public EditText et_gongzuoxiaojie;
	
	/**
	 * dsr_borndate is the one SubmitWorkData fills, with a date such as 1985-03-12 taken from the
	 * ID number, before copying it into the request.
	 */
	public String dsr_name="",dsr_idnum="",dsr_borndate="",dsr_tel="",dsr_sex="",dsr_adddress="",dsr_frdb_idnum="",dsr_frdb="",dsr_add_userid="";
	/**
	 * Rebound by each initWorkFlowForm run to the controls of the newly inflated sub-form. Type 1
	 * binds et_dsr_frdb and et_dsr_frdb_idnum but not et_dsr_idnum; types 0 and 2 do the reverse.
	 */
	private EditText et_dsr_name,et_dsr_idnum,et_dsr_tel,et_dsr_adddress,et_dsr_frdb,et_dsr_frdb_idnum;
    /**
     * Sex code sent with types 0 and 2: "0" for the nan button, "1" for nv, set by
     * OnCheckedChangeListenerImp2. It stays "0" if neither button is ever checked.
     */
    private String str_dsr_sex = "0";
	/**
	 * Disabled in the sub-forms that bind it, so its date changes only through the ID-number
	 * watchers.
	 */
	private DatePicker dp_dsr_borndate;
	/**
	 * Selects the sub-form and the validation path: "0" and "2" use the personal ID fields, "1"
	 * uses the et_dsr_frdb fields. It must parse as an int because initWorkFlowForm switches on
	 * Integer.valueOf of it.
	 */
	private String typeString = "0";
	/**
	 * Record being edited, taken from the intent extra; null when adding. When set, its dsr_type
	 * overrides any type click and its id goes into the request, so the server updates that
	 * record.
	 */
	singleDangshirenData sd;
	protected boolean isNeedUpdateItemsData = false;
	private EditText dianpingEditText;
	
	private TextView baocun;
	private Button dianpingButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.adddangshireninfo);

		PrepareComponents();
		
		// tcaps_id, together with tcap_application_id read below, is what getWorkFlowData passes
		// to get_workflow_info.
		tcaps_id = "55";
		app_title = "添加当事人信息";
		app_content = "添加当事人信息";

		SetAppTitle(app_title); // 设置界面TITLE
		// A missing extra becomes "", and any non-empty application id turns isCanEdit off.
		tcap_application_id = baseBundle.getString(EXT_APPID);// 获取外部传过来的application_id
		if (tcap_application_id == null) {
			tcap_application_id = "";
		}
		if (!tcap_application_id.equals("")) {
			isCanEdit = false;
		}
		
		RadioGroup leixingGroup 	= (RadioGroup) this.findViewById(R.id.leixing);
		ziranrenButton 				= (RadioButton)this.findViewById(R.id.radiobutton01);
		farenButton 				= (RadioButton)this.findViewById(R.id.radiobutton02);
		feifarenzuzhiButton 		= (RadioButton)this.findViewById(R.id.radiobutton03);

        // baocun is one of three controls that call SubmitWorkData, along with btn_ok and the
        // hidden top-right button.
        baocun = (TextView) this.findViewById(R.id.baocun);
        baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubmitWorkData();
            }
        });
		
		leixingGroup.setOnCheckedChangeListener(new OnCheckedChangeListenerImp());

		// The first build uses typeString "0", the default set in its field declaration.
		initWorkFlowForm();// 初始化工作流视图
		initOptBtns();


        // When editing, the form is built a second time with the record's type, replacing the type
        // 0 views. The three type buttons are disabled so the type cannot be changed.
        sd = (singleDangshirenData)getIntent().getSerializableExtra("singleDangshirenData");
        if(sd != null){
        	typeString = sd.dsr_type;
        	initWorkFlowForm();
            ziranrenButton.setEnabled(false);
            farenButton.setEnabled(false);
            feifarenzuzhiButton.setEnabled(false);
        }
    
	}

	/**
	 * Maps the checked type button to typeString "0", "1" or "2" and rebuilds the sub-form. When
	 * sd is set it restores sd.dsr_type instead and rebuilds nothing, so checking a button cannot
	 * change an edited record's type. An id matching none of the three buttons leaves typeString
	 * unchanged.
	 */
	private class OnCheckedChangeListenerImp implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (ziranrenButton.getId() == checkedId){	
					typeString = "0";
					if(sd != null){
						typeString = sd.dsr_type;
					}else{
						initWorkFlowForm();	
					}
			}else if(farenButton.getId() == checkedId){
					typeString = "1";
					if(sd != null){
						typeString = sd.dsr_type;
					}else{
						initWorkFlowForm();	
					}
			}else if(feifarenzuzhiButton.getId() == checkedId){
					typeString = "2";
					if(sd != null){
						typeString = sd.dsr_type;
					}else{
						initWorkFlowForm();	
					}	
					 
			}		
		}
		private void panduan(){
		}
	}
	/**
	 * Keeps str_dsr_sex in step with the sex buttons. It also fires when initWorkFlowForm checks a
	 * button during prefill, so a prefilled record's sex is what gets submitted.
	 */
	private class OnCheckedChangeListenerImp2 implements RadioGroup.OnCheckedChangeListener{
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if(manButton.getId() == checkedId){	
				str_dsr_sex = "0";	
			}else if(womanButton.getId() == checkedId){
				str_dsr_sex = "1";			
			}		
		}
		
	}
	@Override
	protected void getWorkFlowData() {
		get_workflow_info gwi = new get_workflow_info(); // 根据不同的业务加载不同的数据
		gwi.dataHandler = WorkFlowDataHandler;
		gwi.tcaps_id = tcaps_id;
		gwi.tcap_application_id = tcap_application_id;
		gwi.tcap_class = tcap_class;
		gwi.RunDataAsync();
	}
	protected void initOptBtns() {
		// 右侧按钮初始化,默认不显示
		btn_TopRightButton.setVisibility(View.GONE);
		btn_TopRightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SubmitWorkData(); // 提交任务相关信息

			}
		});

		btn_ok = (Button) getView(R.id.btn_ok);
		btn_cancel = (Button) getView(R.id.btn_cancel);

		// Cancel closes the activity without calling setResult here, unlike a successful save,
		// which returns code 20.
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		btn_ok.setText("保存");
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 提交任务信息
				SubmitWorkData();

			}
		});

	}

	
	@Override
	protected void initWorkFlowForm() {
				
		LinearLayout lay_buttom;
		lay_buttom = (LinearLayout)getView(R.id.lay_buttom);
		lay_data_continer= (LinearLayout)getView(R.id.lay_data_continer);
		// Each call discards the views of the previous sub-form before inflating the one for the
		// current typeString.
		lay_data_continer.removeAllViews();
		// Integer.valueOf throws NumberFormatException for a non-numeric typeString, such as a
		// non-numeric sd.dsr_type. A number outside 0 to 2 matches no case and leaves the
		// container empty.
		switch(Integer.valueOf(typeString)){		
		 case 0:
			 	// Checks the type button that matches the sub-form being built, so the radio group
			 	// reflects typeString.
			 	ziranrenButton.setChecked(true);
			 	final View tiView1 = getLayoutInflater().inflate(R.layout.adddangshireninfo_1, null);
			 	lay_data_continer.addView(tiView1);
			 	et_dsr_name		= (EditText) tiView1.findViewById(R.id.mingcheng);
			 	et_dsr_idnum	= (EditText) tiView1.findViewById(R.id.geren_idcard);
			 	// Sets the birth-date picker as soon as the ID field holds exactly 15 or 18
			 	// characters that match the pattern. Other lengths, or text that does not match,
			 	// leave the picker as it was.
			 	et_dsr_idnum.addTextChangedListener(new TextWatcher() {
	                   
	                     @Override
	                     public void onTextChanged(CharSequence s, int start,
	                             int before, int count) {
	                     }
	                   
	                     @Override
	                     public void beforeTextChanged(CharSequence s, int start,
	                             int count, int after) {
	                     }
	                   
	                     @SuppressLint("SimpleDateFormat")
						@Override
	                     public void afterTextChanged(Editable s) {
	                    	 String SHENFENZHENG =  et_dsr_idnum.getText().toString();
	                    	 if(SHENFENZHENG.length()==15||SHENFENZHENG.length()==18){
	                    	 if(SHENFENZHENG.length()==15){
	                    		   // 15-digit form: indices 6-7 hold a two-digit year, 8-9 the
	                    		   // month and 10-11 the day. For 123456850312001 this gives 1900
	                    		   // + 85 = 1985, month 3, day 12.
	                    		   Pattern p = Pattern.compile("^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$");
	                    		   Matcher m = p.matcher(SHENFENZHENG);
	                    		   while (m.find()) {
		                                  // 15位身份证号只含两位年份
		                                  final int year = 1900 + Integer.valueOf(SHENFENZHENG.substring(6,8));
		                                  final int month = Integer.valueOf(SHENFENZHENG.substring(8,10));
		                                  final int day = Integer.valueOf(SHENFENZHENG.substring(10,12));
		                                  // DatePicker months are zero-based, hence month-1: March
		                                  // is passed as 2. The listener does nothing; init is
		                                  // used only to set the date.
		                                  dp_dsr_borndate.init(year, month-1, day,new DatePicker.OnDateChangedListener() {
												@SuppressLint("SimpleDateFormat")
												@Override
												public void onDateChanged(DatePicker view,
														int year, int monthOfYear,
														int dayOfMonth) {
												}
											});
		                              }
	                    		   // Skips the 18-digit parse below, which could not match a
	                    		   // 15-character string anyway.
	                    		   return;
	                    	 }
	                    	   // 18-digit form: a four-digit year at indices 6-9, the month at
	                    	   // 10-11, the day at 12-13 and four trailing digits. An ID ending in
	                    	   // X therefore does not match here and leaves the picker unchanged.
	                    	   // For 123456198503120014 the picker is set to year 1985, month
	                    	   // index 2, day 12.
	                    	   Pattern p = Pattern.compile("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{4}$");
	                    	   Matcher m = p.matcher(SHENFENZHENG);
	                    	   while (m.find()) {
	                                final int year = Integer.valueOf(SHENFENZHENG.substring(6,10));
	                                final int month = Integer.valueOf(SHENFENZHENG.substring(10,12));
	                                final int day = Integer.valueOf(SHENFENZHENG.substring(12,14));
	                                dp_dsr_borndate.init(year, month-1, day,new DatePicker.OnDateChangedListener() {
										@SuppressLint("SimpleDateFormat")
										@Override
										public void onDateChanged(DatePicker view,
												int year, int monthOfYear,
												int dayOfMonth) {
										}
									});
	                                
	                    	   		}
	                                                                    
	                           }
	                      }
	                 });
			 	
			 	// Looked up before the prefill below, because setText on et_dsr_idnum runs the
			 	// watcher, which writes into dp_dsr_borndate.
			 	dp_dsr_borndate = (DatePicker)tiView1.findViewById(R.id.datePicker1); 
			 	dp_dsr_borndate.setEnabled(false);
			 	et_dsr_tel	= (EditText) tiView1.findViewById(R.id.dianhua);
			 	RadioGroup xingbieGroup1 	= (RadioGroup) tiView1.findViewById(R.id.gendergroup);
	         	manButton					= (RadioButton)this.findViewById(R.id.nan);
	            womanButton					= (RadioButton)this.findViewById(R.id.nv);
	            // The group listener is what keeps str_dsr_sex current when the user or the
	            // prefill checks a button.
	            xingbieGroup1.setOnCheckedChangeListener(new OnCheckedChangeListenerImp2());
	            
			    et_dsr_adddress			= (EditText) tiView1.findViewById(R.id.dizhi);
			    
			    
             	Calendar.getInstance();                //获取一个Calendar实例
             	
             	
             	// Prefills from the edited record. Any dsr_sex other than "0" checks the nv
             	// button, so str_dsr_sex becomes "1".
             	if(sd != null){
             		et_dsr_name.setText(sd.dsr_name);
             		et_dsr_idnum.setText(sd.dsr_idnum);
             		et_dsr_tel.setText(sd.dsr_tel);
             		et_dsr_adddress.setText(sd.dsr_adddress);
             		if(sd.dsr_sex.equals("0")){
             			manButton.setChecked(true);
             		}else{
             			womanButton.setChecked(true);
             		}
             	}
     
				break;
			 // The type 1 form has a name, phone and address plus a separate et_dsr_frdb person
			 // with their own ID field. It binds no sex buttons, and str_dsr_sex is not sent for
			 // this type.
			 case 1:
				 	farenButton.setChecked(true);
				    final View tiView2 = getLayoutInflater().inflate(R.layout.adddangshireninfo_2, null);
				    lay_data_continer.addView(tiView2);
				    et_dsr_name				= (EditText) tiView2.findViewById(R.id.mingcheng);
				    et_dsr_tel				= (EditText) tiView2.findViewById(R.id.dianhua);
				    et_dsr_frdb				= (EditText) tiView2.findViewById(R.id.personname);
				    et_dsr_frdb_idnum		= (EditText) tiView2.findViewById(R.id.geren_idcard);
				    et_dsr_adddress			= (EditText) tiView2.findViewById(R.id.dizhi);
				    
				    // Same 15/18-digit parsing as the type 0 watcher, but it reads
				    // et_dsr_frdb_idnum and writes into dp_dsr_borndate.
				    et_dsr_frdb_idnum.addTextChangedListener(new TextWatcher() {
	                   
	                     @Override
	                     public void onTextChanged(CharSequence s, int start,
	                             int before, int count) {
	                     }
	                   
	                     @Override
	                     public void beforeTextChanged(CharSequence s, int start,
	                             int count, int after) {
	                     }
	                   
	                     @SuppressLint("SimpleDateFormat")
						@Override
	                     public void afterTextChanged(Editable s) {

	                    	 String SHENFENZHENG =  et_dsr_frdb_idnum.getText().toString();
	                    	 if(SHENFENZHENG.length()==15||SHENFENZHENG.length()==18){
	                    	 if(SHENFENZHENG.length()==15){
	                    		   Pattern p = Pattern.compile("^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$");
	                    		   Matcher m = p.matcher(SHENFENZHENG);
	                    		   while (m.find()) {
		                                  // 15位身份证号只含两位年份
		                                  final int year = 1900 + Integer.valueOf(SHENFENZHENG.substring(6,8));
		                                  final int month = Integer.valueOf(SHENFENZHENG.substring(8,10));
		                                  final int day = Integer.valueOf(SHENFENZHENG.substring(10,12));
		                                  dp_dsr_borndate.init(year, month-1, day,new DatePicker.OnDateChangedListener() {
												@SuppressLint("SimpleDateFormat")
												@Override
												public void onDateChanged(DatePicker view,
														int year, int monthOfYear,
														int dayOfMonth) {
												}
											});
		                              }
	                    		   return;
	                    	 }
	                    	   Pattern p = Pattern.compile("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{4}$");
	                    	   Matcher m = p.matcher(SHENFENZHENG);
	                    	   while (m.find()) {
	                                final int year = Integer.valueOf(SHENFENZHENG.substring(6,10));
	                                final int month = Integer.valueOf(SHENFENZHENG.substring(10,12));
	                                final int day = Integer.valueOf(SHENFENZHENG.substring(12,14));
	                                dp_dsr_borndate.init(year, month-1, day,new DatePicker.OnDateChangedListener() {
										@SuppressLint("SimpleDateFormat")
										@Override
										public void onDateChanged(DatePicker view,
												int year, int monthOfYear,
												int dayOfMonth) {
										}
									});
	                                
	                    	   		}
	                                                                    
	                           }
	                      }
	                 });			    
				    
				    // Also copies sd.dsr_frdb and sd.dsr_frdb_idnum; setting the ID text runs the
				    // watcher above.
				    if(sd != null){
				    	et_dsr_name.setText(sd.dsr_name);
				    	et_dsr_frdb_idnum.setText(sd.dsr_frdb_idnum);
				    	et_dsr_tel.setText(sd.dsr_tel);
				    	et_dsr_frdb.setText(sd.dsr_frdb);
				    	et_dsr_adddress.setText(sd.dsr_adddress);
	             	}
				 
					break;
			 // Type 2 binds the same set of fields as type 0 from its own layout, with the same
			 // watcher, locked picker and sex group.
			 case 2:
				    feifarenzuzhiButton.setChecked(true);
				    final View tiView3 = getLayoutInflater().inflate(R.layout.adddangshireninfo_3, null);
				    lay_data_continer.addView(tiView3);
				    et_dsr_name 	= (EditText) tiView3.findViewById(R.id.mingcheng);
				    et_dsr_idnum	= (EditText) tiView3.findViewById(R.id.geren_idcard);
				    et_dsr_idnum.addTextChangedListener(new TextWatcher() {
	                   
	                     @Override
	                     public void onTextChanged(CharSequence s, int start,
	                             int before, int count) {
	                     }
	                   
	                     @Override
	                     public void beforeTextChanged(CharSequence s, int start,
	                             int count, int after) {
	                     }
	                   
	                     @SuppressLint("SimpleDateFormat")
						@Override
	                     public void afterTextChanged(Editable s) {
	                    	 String SHENFENZHENG =  et_dsr_idnum.getText().toString();
	                    	 if(SHENFENZHENG.length()==15||SHENFENZHENG.length()==18){
	                    	 if(SHENFENZHENG.length()==15){
	                    		   Pattern p = Pattern.compile("^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$");
	                    		   Matcher m = p.matcher(SHENFENZHENG);
	                    		   while (m.find()) {
		                                  // 15位身份证号只含两位年份
		                                  final int year = 1900 + Integer.valueOf(SHENFENZHENG.substring(6,8));
		                                  final int month = Integer.valueOf(SHENFENZHENG.substring(8,10));
		                                  final int day = Integer.valueOf(SHENFENZHENG.substring(10,12));
		                                  dp_dsr_borndate.init(year, month-1, day,new DatePicker.OnDateChangedListener() {
												@SuppressLint("SimpleDateFormat")
												@Override
												public void onDateChanged(DatePicker view,
														int year, int monthOfYear,
														int dayOfMonth) {
												}
											});
		                              }
	                    		   return;
	                    	 }
	                    	   Pattern p = Pattern.compile("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{4}$");
	                    	   Matcher m = p.matcher(SHENFENZHENG);
	                    	   while (m.find()) {
	                                final int year = Integer.valueOf(SHENFENZHENG.substring(6,10));
	                                final int month = Integer.valueOf(SHENFENZHENG.substring(10,12));
	                                final int day = Integer.valueOf(SHENFENZHENG.substring(12,14));
	                                dp_dsr_borndate.init(year, month-1, day,new DatePicker.OnDateChangedListener() {
										@SuppressLint("SimpleDateFormat")
										@Override
										public void onDateChanged(DatePicker view,
												int year, int monthOfYear,
												int dayOfMonth) {
										}
									});
	                                
	                    	   		}
	                                                                    
	                           }
	                      }
	                 });
					// Looked up before the prefill below for the same reason as in type 0: the
					// prefill's setText triggers the watcher that writes into this picker.
					dp_dsr_borndate = (DatePicker)tiView3.findViewById(R.id.datePicker1); 
					dp_dsr_borndate.setEnabled(false);
				 	et_dsr_tel	= (EditText) tiView3.findViewById(R.id.dianhua);
				 	RadioGroup xingbieGroup3 	= (RadioGroup) tiView3.findViewById(R.id.gendergroup);
				 	manButton					= (RadioButton)this.findViewById(R.id.nan);
				 	womanButton					= (RadioButton)this.findViewById(R.id.nv);
		            xingbieGroup3.setOnCheckedChangeListener(new OnCheckedChangeListenerImp2());
				    et_dsr_adddress			= (EditText) tiView3.findViewById(R.id.dizhi);
				    
	             	Calendar.getInstance();//获取一个Calendar实例
	             	
	             	
	             	// Same prefill rule as type 0: any dsr_sex other than "0" selects nv.
	             	if(sd != null){
	             		et_dsr_name.setText(sd.dsr_name);
	             		et_dsr_idnum.setText(sd.dsr_idnum);
	             		et_dsr_tel.setText(sd.dsr_tel);
	             		et_dsr_adddress.setText(sd.dsr_adddress);
	             		if(sd.dsr_sex.equals("0")){
	             			manButton.setChecked(true);
	             		}else{
	             			womanButton.setChecked(true);
	             		}
	             	}
	             	
					break;
		
		}	
		
		// Reveals lay_buttom once a sub-form has been built.
		lay_buttom.setVisibility(View.VISIBLE);

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	

	public Handler getDepartmentHandler = new Handler() {
	};

	/**
	 * 实现父类的getAttacheManagerShowBtns抽象方法，添加附件时获取的界面上的按钮显示 获取界面上的要显示的附件列表管理器按钮类型
	 */
	@Override
	protected ArrayList<Integer> getAttacheManagerShowBtns() {
		// Only the photograph and local-file buttons are offered by the attachment manager for
		// this form.
		ArrayList<Integer> tmpArrayList = new ArrayList<Integer>();
		tmpArrayList.add(Integer.valueOf(R.id.btn_photograph));
		tmpArrayList.add(Integer.valueOf(R.id.btn_localfiles));
		return tmpArrayList;
	}

	@Override
	protected void updateWorkFlowTask() {

	}

	// 初始化按钮控件View
	protected void initButtonViews(View view) {

		// The view's tag must be a singleTaskItemInfo; a missing tag makes the equals call below
		// throw. An item_requires of "0" shows lbl_required to mark the item as required.
		singleTaskItemInfo taskItemInfo = (singleTaskItemInfo) view.getTag();
		// 判断该项是否是必须的，如果这项是必须填写的则文件视图上要有显示
		if (taskItemInfo.item_requires.equals("0")) {
			TextView lbl_required = (TextView) view
					.findViewById(R.id.lbl_required);
			lbl_required.setVisibility(View.VISIBLE);
		}

		Button item_value = (Button) view.findViewById(R.id.item_value);
		// Tagging the button with its item lets a click handler recover which item was clicked.
		item_value.setTag(taskItemInfo);

		item_value.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						WrokFlowAddDangshirenInfoActivity.this, Weizhiservice.class);
				
			}
		});

		// 如果已经有初始数据则填充数据
		if (hmtaskItemDataInfos.containsKey(taskItemInfo.ID)) {
			// Existing data for an item is looked up by its ID in hmtaskItemDataInfos, and only
			// the first entry's app_content is read.
			String tmpContent = hmtaskItemDataInfos
					.get(taskItemInfo.ID).get(0).app_content;

		}
	}

	/**
	 * 更新添加信息
	 */
		private void SubmitWorkData() {
			// Builds the request from whichever fields the current sub-form bound. The first
			// failing check shows a toast and returns without sending anything.
			update_personinfo newTask = new update_personinfo(); // 根据不同的业务发送不同的请求
			newTask.dataHandler = UpdateTaskHandler;
			newTask.dsr_type = typeString;
			
			// Types 0 and 2 share one path. Length is checked first, so an empty ID field is
			// reported as a format error.
			if(typeString.equals("0") || typeString.equals("2")){
				String SHENFENZHENG =  et_dsr_idnum.getText().toString();
				if(SHENFENZHENG.length()!=15 && SHENFENZHENG.length()!=18){
					Tools.ShowToast("身份证格式输入有误！");
					return;
				}
				dsr_borndate = "";
				// The 15-digit date is built as text, not parsed: 123456850312001 gives "19" +
				// "85" + "-03" + "-12", i.e. 1985-03-12.
				if(SHENFENZHENG.length()==15){
		    		   Pattern p = Pattern.compile("^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$");
		    		   Matcher m = p.matcher(SHENFENZHENG);
		    		   // The anchored pattern matches at most once. If it does not match,
		    		   // dsr_borndate stays "" (reset above).
		    		   while (m.find()) {
		    			   dsr_borndate = "19" + SHENFENZHENG.substring(6,8) + "-" + SHENFENZHENG.substring(8,10) + "-" + SHENFENZHENG.substring(10,12);
		              }
				}else{
		    	   // Unlike the watcher patterns, this one accepts X or x as the last character.
		    	   // So 12345619850312001X still yields 1985-03-12 here even though the picker was
		    	   // not set.
		    	   Pattern p = Pattern.compile("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}[0-9Xx]$");
		    	   Matcher m = p.matcher(SHENFENZHENG);
		    	   while (m.find()) {
		    		   // For 123456198503120014 this yields 1985-03-12.
		    		   dsr_borndate = SHENFENZHENG.substring(6,10) + "-" + SHENFENZHENG.substring(10,12) + "-" + SHENFENZHENG.substring(12,14);
					}
				}
				newTask.dsr_name = et_dsr_name.getText().toString();
				newTask.dsr_idnum = et_dsr_idnum.getText().toString();
				newTask.dsr_borndate = dsr_borndate;
				newTask.dsr_tel = et_dsr_tel.getText().toString();
				newTask.dsr_sex = str_dsr_sex;
				newTask.dsr_adddress = et_dsr_adddress.getText().toString();
				newTask.dsr_add_userid = Const.curUserInfo.UserId;
				if (newTask.dsr_idnum.length() == 0){
					Tools.ShowToast("身份证号不能为空！");
					return;
				}
			}else if(typeString.equals("1")){
				String SHENFENZHENG =  et_dsr_frdb_idnum.getText().toString();
				if(SHENFENZHENG.length()!=15 && SHENFENZHENG.length()!=18){
					Tools.ShowToast("身份证格式输入有误！");
					return;
				}
				if(SHENFENZHENG.length()==15){
		    		   Pattern p = Pattern.compile("^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$");
		    		   Matcher m = p.matcher(SHENFENZHENG);
		    		   while (m.find()) {
		    			   dsr_borndate = "19" + SHENFENZHENG.substring(6,8) + "-" + SHENFENZHENG.substring(8,10) + "-" + SHENFENZHENG.substring(10,12);
		              }
				}else{
		    	   Pattern p = Pattern.compile("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{4}$");
		    	   Matcher m = p.matcher(SHENFENZHENG);
		    	   while (m.find()) {
		    		   dsr_borndate = SHENFENZHENG.substring(6,10) + "-" + SHENFENZHENG.substring(10,12) + "-" + SHENFENZHENG.substring(12,14);
					}
				}
				newTask.dsr_name = et_dsr_name.getText().toString();
				newTask.dsr_add_userid = Const.curUserInfo.UserId;
				newTask.dsr_frdb_idnum = et_dsr_frdb_idnum.getText().toString();
				newTask.dsr_frdb = et_dsr_frdb.getText().toString();
				newTask.dsr_tel = et_dsr_tel.getText().toString();
				newTask.dsr_adddress = et_dsr_adddress.getText().toString();
				// For type 1, the et_dsr_frdb name and its ID are required in addition to the
				// common checks below.
				if (newTask.dsr_frdb.length() == 0){
					Tools.ShowToast("法定代表不能为空！");
					return;
				}
				if (newTask.dsr_frdb_idnum.length() == 0){
					Tools.ShowToast("法定代表身份证不能为空！");
					return;
				}
			}
			
			// The name, phone and address checks apply to every type and run after the
			// type-specific ones, so a type-specific error is reported first.
			if (newTask.dsr_name.length() == 0){
				Tools.ShowToast("姓名不能为空！");
				return;
			}
			if (newTask.dsr_tel.length() == 0){
				Tools.ShowToast("电话不能为空！");
				return;
			}
			if (newTask.dsr_adddress.length() == 0){
				Tools.ShowToast("地址不能为空！");
				return;
			}
			
			// newTask.id is left unset when adding a new record.
			if(sd!=null){
				newTask.id = sd.id;
			}

			// The request was given UpdateTaskHandler as its dataHandler, and that handler deals
			// with the reply.
			newTask.RunDataAsync();

		}


	/**
	 * Expects arg1 == 0 for a completed call and obj holding the record id as text. An id above 0
	 * counts as success: it returns result code 20 to the caller and closes the form. A null or
	 * non-numeric obj makes the parse throw; the catch logs it under LogTag and shows no toast.
	 */
	public Handler UpdateTaskHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {

				// Closed first, so every reply branch dismisses the progress dialog.
				closeProgressDialog();
				if (msg.arg1 == 0) {
					String strid = msg.obj.toString();
					if (Integer.valueOf(strid) > 0) {

						// 执行成功
						Tools.ShowToast("任务信息更新成功！");

						Intent intent = new Intent();
						setResult(20, intent);
						finish();

					} else {
						Tools.ShowToast("任务信息更新错误，请检查网络连接是否正常!");
					}

				} else {
					// 网络错误
					Tools.ShowToast("任务信息更新错误，请检查网络连接是否正常!");
				}

			} catch (Exception e) {
				Log.e(LogTag, e.getMessage());
			}
		}
	};

}
