/*
 * Lets the user filter workflow tasks by title text and a start and end date, then hands the
 * choice back to the calling screen. Both dates start as today and are kept in six shared fields.
 * Each date picker writes into its own three fields. updateDateDisplay then rebuilds both button
 * labels and both date strings from all six. The query button returns the title and the two dates
 * as result extras, and the close icon finishes with no result.
 */
package com.renvora.workflow;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import com.renvora.huaiyinfy_gz.R;
import com.renvora.plat.workflowbase.WorkFlowFormActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class WorkFlowShaixuanActivity  extends WorkFlowFormActivity{
	private EditText tasknameEditText;
	private Button starttimeButton;
	private Button endtimeButton;
	private Button shaixuanButton;
	private ImageView guanbi;
	private  String tasktitleString="";
	public  String starttimeString;
	public  String endtimeString;
	/**
	 * Dialog ids passed to showDialog; the activity keeps one managed dialog per id, so
	 * onCreateDialog runs once per id and onPrepareDialog runs before every show.
	 */
	private static final int DATE_DIALOG_ID = 1;
	private static final int DATE_DIALOG_ID1 = 5;
	/**
	 * Start date parts; mMonth is zero-based as Calendar and DatePicker use it, so the display and
	 * the strings add 1.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * End date parts, following the same zero-based month rule as the start fields.
	 */
	private int mYear2;
	private int mMonth2;
	private int mDay2;
	int mmonth,mmonth2;
	int myear,myear2;
	int mday,mday2;
	@Override
	public void onCreate(Bundle myBundle) {
		super.onCreate(myBundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.workflowshaixuan);
		initview();
	}
	@SuppressLint("SimpleDateFormat")
	private void initview()
	{
		tasknameEditText=(EditText) findViewById(R.id.Spinner01);
		starttimeButton=(Button) findViewById(R.id.pickdate1);
		endtimeButton=(Button)findViewById(R.id.pickdate2);
		shaixuanButton=(Button)findViewById(R.id.chaxun);
		guanbi=(ImageView)findViewById(R.id.guanbi);
		guanbi.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
				
				WorkFlowShaixuanActivity.this.finish();
			}
		});
		shaixuanButton.setOnClickListener(new View.OnClickListener() 
		{
			
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(View v) 
			{
				Bundle	bundle11 = new Bundle();
				tasktitleString=tasknameEditText.getText().toString();
				bundle11.putString("tasktitleString", tasktitleString);
				// The time suffixes widen the two days into a full range: the start begins one
				// second after midnight and the end closes at the last second of its day.
				bundle11.putString("starttime", starttimeString+" 00:00:01");
				bundle11.putString("endtime", endtimeString+" 23:59:59");	
				Intent	intent=new Intent();
				intent.putExtras(bundle11);
				
				WorkFlowShaixuanActivity.this.setResult(RESULT_OK,intent);
				WorkFlowShaixuanActivity.this.finish();
			}
		});
		starttimeButton.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
				
			}
		});
		endtimeButton.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID1);
				
			}
		});
		setDateTime();
	}
	/**
	 * Each listener writes only its own three fields, but updateDateDisplay redraws both buttons
	 * and rebuilds both strings from all six.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = 
			new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year, int monthOfYear,
						int dayOfMonth) {
					mYear = year;
					mMonth = monthOfYear;
					mDay = dayOfMonth;
					updateDateDisplay();
				}
			};
	

			private DatePickerDialog.OnDateSetListener mDateSetListener2 = 
					new DatePickerDialog.OnDateSetListener() 
			{
						public void onDateSet(DatePicker view, int year, int monthOfYear,
								int dayOfMonth) 
						{
							mYear2 = year;
							mMonth2 = monthOfYear;
							mDay2= dayOfMonth;
							
							updateDateDisplay();
						}
					};
					/**
					 * Both dates start as the current day, read from two Calendar instances. The
					 * display is refreshed so the buttons and strings are filled before any click,
					 * which keeps the result extras from being built from null strings.
					 */
					private void setDateTime() {
						final Calendar c = Calendar.getInstance();
						final Calendar c1 = Calendar.getInstance();
						mYear = c.get(Calendar.YEAR);
						mMonth = c.get(Calendar.MONTH);
						mDay = c.get(Calendar.DAY_OF_MONTH);
						myear=mYear;mmonth=mMonth+1;mday=mDay;

						mYear2 = c1.get(Calendar.YEAR);
						mMonth2= c1.get(Calendar.MONTH);
						mDay2= c1.get(Calendar.DAY_OF_MONTH);
						
						
						updateDateDisplay();
					}
					
					private void updateDateDisplay() 
					{
						// The button text pads month and day to two digits while the string below
						// does not: monthOfYear 2 with day 7 shows as 03 and 07 on the button but
						// becomes 3 and 7 in starttimeString.
						starttimeButton.setText(
								new StringBuilder()
								.append(mYear).append("-")
								.append((mMonth +1) < 10 ? "0" + (mMonth + 1) : 
									(mMonth + 1)).append("-")
									.append((mDay < 10) ? "0" + mDay : mDay)
									
									);
						starttimeString=mYear+"-"+(mMonth+1)+"-"+mDay;
						endtimeButton.setText(
								new StringBuilder()
								.append(mYear2).append("-")
								.append((mMonth2 +1) < 10 ? "0" + (mMonth2 + 1) : 
									(mMonth2 + 1)).append("-")
									.append((mDay2 < 10) ? "0" + mDay2 : mDay2)
									
									);
						endtimeString=mYear2+"-"+(mMonth2+1)+"-"+mDay2;
						
					}
					
					@Override
					protected Dialog onCreateDialog(int id 
							)  {
						Dialog dialog = null;
						
						switch (id) 
						{
						case DATE_DIALOG_ID:
							dialog = new DatePickerDialog(this,mDateSetListener,mYear, mMonth, mDay);
							break;
						case DATE_DIALOG_ID1:
							// Seeded with the start date; onPrepareDialog moves it to the end date
							// before it is shown.
							dialog = new DatePickerDialog(this,mDateSetListener2,mYear, mMonth, mDay);
							break;
						
						}
						return dialog;
					}
					@Override
					protected void onPrepareDialog(int id, Dialog dialog) {
						// Runs before every show of a managed dialog, so a reopened picker shows
						// the last date chosen for its own field.
						switch (id) {
						case DATE_DIALOG_ID:
							((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
							break;
						case DATE_DIALOG_ID1:
							((DatePickerDialog) dialog).updateDate(mYear2, mMonth2, mDay2);
							break;
					}
					
				}
		@SuppressLint("SimpleDateFormat")
			public static String shorttolong(String time)
			{ 
				String endtime="";
				SimpleDateFormat shorttime = new SimpleDateFormat("yyyy-MM-dd");
				SimpleDateFormat longtimr = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				try {
					Date date=shorttime.parse(time);
					endtime=longtimr.format(date);
				} catch (ParseException e) 
				{
					
					e.printStackTrace();
				}
				return endtime;
			}
}
