/*
 * Alert dialog holding a date picker and a 24-hour time picker, with the choice kept in a single
 * Date field. The constructor inflates the layout, sets both pickers to the current time from a
 * Locale.CHINA calendar and attaches the listeners. Each listener writes its own fields into date
 * as the user changes them, so getDate returns the latest combined choice. setDate sets both
 * pickers from a given Date, and the confirm button only clears focus from the pickers.
 */
package com.renvora.plat.data;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.renvora.yxplatform.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 选择日期时间的弹出窗口
 *
 */
public class DateTimePickerDialog extends AlertDialog {
    /**
     * Read once when the dialog is built; date starts as the Date that Calendar.getTime returns
     * for this moment.
     */
    private Calendar  time = Calendar.getInstance(Locale.CHINA);   
    private String _title = "预约时间选择";
    public TimePicker timePicker;
    public DatePicker datePicker;
    private LayoutInflater inflater;
    private Date date; //选择的日期 
    
    public DateTimePickerDialog(Context context) {
        super(context);
        inflater = getLayoutInflater();
        LinearLayout dateTimeLayout 
                    = (LinearLayout) inflater.inflate(R.layout.datetimeselectdialog, null); 
        setView(dateTimeLayout);
        dateTimeLayout.setGravity(Gravity.CENTER);
        date = time.getTime();
        datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.DatePicker);
        timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.TimePicker);
        timePicker.setIs24HourView(true);
        // dateListener and timeListener are field initializers, and those run before the
        // constructor body, so both are already set at this point.
        timePicker.setOnTimeChangedListener(timeListener);
        datePicker.init(time.get(Calendar.YEAR),
                        time.get(Calendar.MONTH),
                        time.get(Calendar.DAY_OF_MONTH), dateListener);
        timePicker.setCurrentHour(time.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(time.get(Calendar.MINUTE));
        setTitle(_title);
        prepareButtons();
    }
    public Date getDate() {
        return date;
    }
    /**
     * 设置初始日期
     * @param setingdate
     */
    public void setDate(Date setingdate){
    	try{
    		date = setingdate;
	    	// Date.getYear counts years from 1900, hence the +1900, and getMonth is zero-based
	    	// like the month DatePicker expects.
	    	datePicker.init(setingdate.getYear()+1900,
	                        setingdate.getMonth() ,
	                        setingdate.getDate(), dateListener);
	    	// The minute is saved first because setting the hour can notify timeListener, which
	    	// writes the picker's old minute back into date.
	    	int minute = this.date.getMinutes();
	    	timePicker.setCurrentHour(this.date.getHours());
	        timePicker.setCurrentMinute(minute);
    	}catch(Exception ex){
    		Log.e("DateTimePickerDialog", ex.getMessage());
    	}
    	
    }
    
    
    public String get_title() {
 		return _title;
 	}
 	/**
 	 * Keeps the field and the title shown on the dialog in step.
 	 */
 	public void set_title(String _title) {
 		this._title = _title;
 		setTitle(this._title);
 	}
 	/**
     * 日期改变的监听
     */
    private DatePicker.OnDateChangedListener dateListener
                = new DatePicker.OnDateChangedListener(){
                // Year is stored minus 1900 and the month stays zero-based, matching the
                // java.util.Date setters.
                public void onDateChanged(DatePicker view, int year
                        , int monthOfYear, int dayOfMonth){
                    date.setDate(dayOfMonth);
                    date.setYear(year-1900);
                    date.setMonth(monthOfYear);
                }
            };
    /**以最后一次改变为主*/
    private TimePicker.OnTimeChangedListener timeListener
            = new TimePicker.OnTimeChangedListener(){
            // Both listeners write to the same Date, so whichever picker changed last sets its
            // fields.
            public void onTimeChanged(TimePicker view, int hourOfDay
                                                , int minute){
                    date.setHours(hourOfDay); 
                    date.setMinutes(minute);
                       }
                
            }; 
    /**
     * The button only clears focus; AlertDialog buttons dismiss the dialog by default, and callers
     * read the result with getDate.
     */
    public void prepareButtons(){ 
        this.setButton("确定", new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	datePicker.clearFocus();
            	timePicker.clearFocus(); 
            } 
        });
    }
    
    /**
     * Hiding the picker does not reset the time part, so date keeps the time from construction or
     * from setDate.
     */
    public void hiddenTimePicker(){
    	timePicker.setVisibility(View.GONE);
    }
}
