/*
 * Calculates a late-payment penalty from an amount, a percentage rate, a rate unit and two dates,
 * and shows the result with two decimals. onCreate looks up the views and wires every listener.
 * The radio group keeps the unit label text in step with the chosen unit, and the calculate
 * handler later reads that label, not the radio buttons, to pick the divisor. The two date rows
 * open pickers that write yyyy-MM-dd text into their labels. zhuanhuan turns that text back into a
 * day count, using 30-day months and a 360-day year, so the handler can subtract the two dates.
 * baoliu formats the final figure.
 */
package com.renvora.yewuzhushou;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvora.huaiyinfy_gz.R;
import com.renvora.plat.data.DateTimePickerDialog;
import com.renvora.plat.util.Tools;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class weiyuejinjisuan_main extends Activity{
	// 控件
			private ImageView guanbi;  // 关闭按钮
			private RadioButton nian, yue, ri;   // 利率选择
			private EditText lilv,shurujine; // 利率、输入金额
			private Button chongzhi,jisuan; // 重置、计算
			private TextView lilvdanwei_text, weiyuejin_text,qisuanriqi_text,jiezhiriqi_text; // 利率单位文本框、违约金、起算日期、截止日期
			private RelativeLayout qisuanriqi, jiezhiriqi;
			// 变量
			private double day;  // 日
			private RadioGroup lilvxuangxiang;

			private int M=10000;
			
			/**
			 * The pattern must stay yyyy-MM-dd, because zhuanhuan splits the label text on '-'
			 * into year, month and day.
			 */
			public SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
		    /**
		     * Set when the activity is built and not changed in this class, so both date pickers
		     * open on that moment.
		     */
		    public Calendar timeCalendar = Calendar.getInstance(Locale.CHINA);
			public void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
			    setContentView(R.layout.weiyuejinmain);
			    guanbi = (ImageView) findViewById(R.id.guanbi);
				guanbi.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						weiyuejinjisuan_main.this.finish();
					}
				});
				// 选择利率
				nian = (RadioButton) findViewById(R.id.nian);
	            yue = (RadioButton) findViewById(R.id.yue);
	            ri = (RadioButton) findViewById(R.id.ri);
	            
	            // Each button gets its own Drawable with explicit 30x30 bounds, because
	            // setCompoundDrawables draws with the bounds already set rather than the intrinsic
	            // size.
	            Drawable img_off = getResources().getDrawable(R.drawable.search_radio);
	    		img_off.setBounds(0, 0, 30, 30);
	    		Drawable img_off1 = getResources().getDrawable(R.drawable.search_radio);
	    		img_off1.setBounds(0, 0, 30, 30);
	    		Drawable img_off2 = getResources().getDrawable(R.drawable.search_radio);
	    		img_off2.setBounds(0, 0, 30, 30);
	    		nian.setCompoundDrawables(img_off, null, null, null); // 设置左图标
	    		yue.setCompoundDrawables(img_off1, null, null, null); // 设置左图标
	    		ri.setCompoundDrawables(img_off2, null, null, null); // 设置左图标
	            lilvxuangxiang = (RadioGroup)findViewById(R.id.lilvxuanxiang);
	            // 监听单选按钮
	            lilvxuangxiang.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
			    {
			    	public void onCheckedChanged(RadioGroup group,int checkId)
			    	{
			    		// The yearly label is set first so that an id outside the three cases
			    		// still leaves a valid unit; the calculate handler compares against these
			    		// exact strings.
			    		lilvdanwei_text.setText("年利率");
			    		switch(checkId)
			    		{
	    		        case R.id.nian:
	    			    lilvdanwei_text.setText("年利率");
	    				break;
	    		        case R.id.yue:
	    			    lilvdanwei_text.setText("月利率");
	    				break;  
	    		        case R.id.ri:
	        			lilvdanwei_text.setText("日利率");
	        			break;
			    		}	    	
			    	}
			    });
	            qisuanriqi=(RelativeLayout)findViewById(R.id.qisuanriqi);
	            jiezhiriqi=(RelativeLayout)findViewById(R.id.jiezhiriqi);
	    		qisuanriqi.setOnClickListener(new OnClickListener() {
	    			@Override
	    			public void onClick(View v) {
	    				qisuanshijianxuanze();
	    			}
	    		});
	    		jiezhiriqi.setOnClickListener(new OnClickListener() {
	    			@Override
	    			public void onClick(View v) {
	    				jiezhishijianxuanze();
	    			}
	    		});
	            shurujine = (EditText) findViewById(R.id.shurujine);
	            lilv = (EditText) findViewById(R.id.lilv);
	            lilvdanwei_text = (TextView) findViewById(R.id.lilvdanwei);
	            weiyuejin_text = (TextView) findViewById(R.id.weiyuejin_text); 
	            qisuanriqi_text=(TextView)findViewById(R.id.qisuanriqi_text);
	            jiezhiriqi_text=(TextView)findViewById(R.id.jiezhiriqi_text);
	            jisuan=(Button)findViewById(R.id.jisuan);
	            chongzhi=(Button)findViewById(R.id.chongzhi);
	            chongzhi.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						// Clears the inputs and the result; checking nian also fires the group
						// listener, which sets the same yearly label.
						shurujine.setText("");
						lilv.setText("");
						qisuanriqi_text.setText("");
						jiezhiriqi_text.setText("");
						weiyuejin_text.setText("");
						lilvdanwei_text.setText("年利率");
						nian.setChecked(true);
					}
	            });
	            jisuan.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						weiyuejin_text.setTextColor(Color.parseColor("#ff0000"));
						String strshuru=shurujine.getText().toString();
						String strlilv=lilv.getText().toString();
						// Accepts digits with an optional fractional part, such as 1200 or
						// 1200.50; signs, commas, exponents and a trailing dot do not match.
						Pattern p = Pattern.compile("^[0-9][0-9]*(\\.[0-9]+)?$|^0$/gi");
						Matcher m = p.matcher(strshuru);
						p.matcher(strshuru);
						// The checks run in order: amount, rate, start date, end date. The first
						// empty one shows its message and stops the calculation.
						if(strshuru.equals("")){
							Toast.makeText(getApplicationContext(),"请输入金额！", Toast.LENGTH_SHORT).show();
							 shurujine.requestFocus();
						 }
						 else if(strlilv.equals("")){
							 Toast.makeText(getApplicationContext(),"请输入利率(单位%)！", Toast.LENGTH_SHORT).show();
							 lilv.requestFocus();
						 }
						 else if(qisuanriqi_text.getText().toString().equals("")){
							 Toast.makeText(getApplicationContext(),"请选择起算日期！", Toast.LENGTH_SHORT).show();
						 }
						  else if(jiezhiriqi_text.getText().toString().equals("")){
							 Toast.makeText(getApplicationContext(),"请选择截止日期！", Toast.LENGTH_SHORT).show();
						 }
						else if (m.matches()&&!strshuru.equals("")) {
							Double intshuru=Double.parseDouble(strshuru);
							// The rate field is not pattern-checked, so non-numeric text is caught
							// here and prompts for the rate; the entered value is a percent, so 3.6
							// becomes 0.036.
							Double doulilv;
							try {
								doulilv=Double.parseDouble(lilv.getText().toString())/100;
							} catch (NumberFormatException e) {
								Toast.makeText(getApplicationContext(),"请输入利率(单位%)！", Toast.LENGTH_SHORT).show();
								lilv.requestFocus();
								return;
							}
							// Zero passes the pattern, so "0" or "0.00" is rejected here.
							if (intshuru<=0){
								Toast.makeText(getApplicationContext(),"请输入金额！", Toast.LENGTH_SHORT).show();
								 shurujine.requestFocus();
							}
							else{	
								// Example: a start of 2020-01-15 and an end of 2020-03-10 give
								// (2020*360+90+10)-(2020*360+30+15) = 55 days; equal dates give 0
								// and a result of 0.00.
								day=zhuanhuan(jiezhiriqi_text.getText().toString())-zhuanhuan(qisuanriqi_text.getText().toString());
								if(day<0 )
									Tools.ShowToast("起算日期不得大于截止日期！");
								else {
	                                 //按年
									 if(lilvdanwei_text.getText().toString().equals("年利率")||lilvdanwei_text.getText().toString().equals("")){
										 weiyuejin_text.setText(baoliu(String.valueOf(intshuru*doulilv*day/360)));
									 }
									 //按月
									 if(lilvdanwei_text.getText().toString().equals("月利率")){
										 weiyuejin_text.setText(baoliu(String.valueOf(intshuru*doulilv*day/30)));
									 }
									 //按日
									 if(lilvdanwei_text.getText().toString().equals("日利率")){
										 weiyuejin_text.setText(baoliu(String.valueOf(intshuru*doulilv*day)));
									 }
								}					 
							}
						}
					}
	             });	   				
			}
			/**
			 * Formats through the string form of the double, so BigDecimal holds the digits as
			 * printed. DecimalFormat rounds half-even by default, so 12.345 becomes 12.34 and
			 * 12.355 becomes 12.36.
			 */
			public static String baoliu(String number) {
		        DecimalFormat format = new DecimalFormat("0.00");
		        String formatted = format.format(new BigDecimal(number));
		        return formatted;
		    }
			//起算时间选择
			private void qisuanshijianxuanze(){
				 // Opens a date-only dialog; OK writes the chosen date into the start label, where
				 // the calculate handler reads it, and Cancel only dismisses the dialog.
				 Date date = new Date();
		         Date cdateDate =timeCalendar.getTime();
		    	 final DateTimePickerDialog dlgDateTimePicker = new DateTimePickerDialog(this);
		    	 dlgDateTimePicker.hiddenTimePicker();
		    	 dlgDateTimePicker.set_title("时间选择");
		    	 dlgDateTimePicker.setDate(cdateDate);
		    	 dlgDateTimePicker.setButton("确定",new DialogInterface.OnClickListener() {
		    	 	public void onClick(DialogInterface dialog, int which){
		    	 		// Focus is cleared on both pickers before getDate, so a field still being
		    	 		// edited is committed first.
		    	 		dlgDateTimePicker.datePicker.clearFocus();
		    	 		dlgDateTimePicker.timePicker.clearFocus();
		    	 	 qisuanriqi_text.setText(dateformat.format(dlgDateTimePicker.getDate()));
		    	 	}
		    	 });
		    	 dlgDateTimePicker.setButton2("取消", new DialogInterface.OnClickListener() {
		    	 	public void onClick(DialogInterface dialog, int which){
		    	 		dlgDateTimePicker.dismiss();
		    	 	}
		    	 });
		    	 dlgDateTimePicker.show();
			}
			//截止时间选择
			private void jiezhishijianxuanze(){
				 // Same flow as the start picker, but OK writes into the end label.
				 Date date = new Date();
		         Date cdateDate =timeCalendar.getTime();
		    	 final DateTimePickerDialog dlgDateTimePicker2 = new DateTimePickerDialog(this);
		    	 dlgDateTimePicker2.hiddenTimePicker();
		    	 dlgDateTimePicker2.set_title("时间选择");
		    	 dlgDateTimePicker2.setDate(cdateDate);
		    	 dlgDateTimePicker2.setButton("确定",new DialogInterface.OnClickListener() {
		    	 	public void onClick(DialogInterface dialog, int which){
		    	 		dlgDateTimePicker2.datePicker.clearFocus();
		    	 		dlgDateTimePicker2.timePicker.clearFocus();
		    	 	 jiezhiriqi_text.setText(dateformat.format(dlgDateTimePicker2.getDate()));
		    	 	}
		    	 });
		    	 dlgDateTimePicker2.setButton2("取消", new DialogInterface.OnClickListener() {
		    	 	public void onClick(DialogInterface dialog, int which){
		    	 		dlgDateTimePicker2.dismiss();
		    	 	}
		    	 });
		    	 dlgDateTimePicker2.show();
			}
			
			// 按每年360天、每月30天把日期换算成天数
			public static int zhuanhuan(String date){
				// Expects exactly yyyy-MM-dd text; input without two dashes, or with non-digits,
				// throws. Every month counts as 30 days, so 2020-01-31 and 2020-02-01 both map to
				// 2020*360+61.
				String time=date;
				String[] my = time.split("-");
			    int nian=Integer.parseInt(my[0]);
			    int yue=Integer.parseInt(my[1]);
			    int ri=Integer.parseInt(my[2]);
			    int zong=nian*360+yue*30+ri;
			    return zong;
			}
	
}
