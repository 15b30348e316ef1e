/*
 * Shows a month calendar for strCurrYearMonth, a "yyyy-M" string, and highlights the days listed
 * by getBanShuiDateData. getCurrMonth seeds that string, the arrow buttons move it via
 * DateAddAndDes, and DownLoadDatas loads it on a worker thread. The worker posts 1 or 0 to
 * myHandler; on 1 SetDataDialog builds the grid cells and sets the adapter, on 0 a toast is shown.
 */
package com.renvora.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvora.huaiyinfy_gz.R;
import com.renvora.xml.getBanShuiDateData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/*
 * 办税项目
 */
public class BanShuiDateActivity extends Activity {
	private GridView myGridView;
	private Button btUp = null, btDown = null;
	private TextView tvSelectDate;
	private String strCurrYearMonth = "";
	private EditText evDate;
	private ProgressDialog progressDialog;
	private Handler myHandler;
	private getBanShuiDateData getbanshuidate;
	private ListMoreAdapter myAdapter;
	/**
	 * Padding days from the next or previous month are plain numbers, while days of the shown
	 * month carry a "c" prefix, e.g. "c5", which the adapter uses to tell them apart.
	 */
	private ArrayList<String> arrContent; // 数据
	/**
	 * Replaced by the loader's retRows and compared as strings with the day number, e.g. "5".
	 */
	private ArrayList<String> arrSelectContent; // 选择的日期

	/**
	 * Ranges over 0 to 6 with Sunday as 0, as returned by getWeekOfDate.
	 */
	private int nWeekFirstDay = 0; // 本月1号是星期几
	private int nLastMonthMax = 30;
	private int nCurrMonthMax = 31;
	private Handler myHandle;

	@Override
	public void onCreate(Bundle mybudle) {

		super.onCreate(mybudle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.banshuidate);
		getCurrMonth();
		getbanshuidate = new getBanShuiDateData();
		getbanshuidate.strCurrYearMonth = strCurrYearMonth;
		myGridView = (GridView) findViewById(R.id.dategrid);
		tvSelectDate = (TextView) findViewById(R.id.banshuidate);
		btUp = (Button) findViewById(R.id.uparrow);
		btDown = (Button) findViewById(R.id.downarrow);
		btUp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The up arrow goes back one month; DateAddAndDes reads the label, so the label
				// must hold the current "yyyy-M" text.
				DateAddAndDes("des");
				tvSelectDate.setText(strCurrYearMonth);
				DownLoadDatas();

			}
		});
		btDown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DateAddAndDes("add");
				tvSelectDate.setText(strCurrYearMonth);
				DownLoadDatas();
			}
		});

		tvSelectDate.setText(Html.fromHtml("<u>" + strCurrYearMonth + "</u>"));

		myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 1 means the download succeeded and 0 means it failed; the dialog is dismissed in
				// both cases.
				int nConId = 0;
				nConId = msg.what;
				switch (nConId) {
				case 0:
					progressDialog.dismiss();
					Toast.makeText(BanShuiDateActivity.this, "征期日历下载失败，请重新进入本界面！",
							Toast.LENGTH_LONG).show();
					break;
				case 1:
					progressDialog.dismiss();
					SetDataDialog();
					if (arrSelectContent.size() == 0) {
						Toast.makeText(BanShuiDateActivity.this,
								"本月还没有设置征期日历，请等待！", Toast.LENGTH_LONG).show();
					}
					break;
				}

			}
		};
		DownLoadDatas();
	}

	/**
	 * Parses the label, not the field; "add" turns "Y-12" into "(Y+1)-1", and any other value
	 * turns "Y-1" into "(Y-1)-12"; months are not zero-padded.
	 */
	public void DateAddAndDes(String strType) {
		String strCurr = tvSelectDate.getText().toString();
		strCurrYearMonth = strCurr;
		String[] strArr = strCurr.split("-");
		int nYear = Integer.parseInt(strArr[0]);
		int nMonth = Integer.parseInt(strArr[1]);
		if (strType.equals("add")) {
			if (nMonth > 11) {
				nMonth = 1;
				nYear++;
			} else {
				nMonth++;
			}
		} else {
			if (nMonth == 1) {
				nMonth = 12;
				nYear--;
			} else {
				nMonth--;
			}
		}

		strCurrYearMonth = Integer.toString(nYear) + "-"
				+ Integer.toString(nMonth);
	}

	// 获取当前系统时间的年月
	public void getCurrMonth() {
		Calendar ca = Calendar.getInstance();
		int year = ca.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, hence the +1.
		int month = ca.get(Calendar.MONTH);
		strCurrYearMonth = Integer.toString(year) + "-"
				+ Integer.toString(month + 1);
	}

	/**
	 * Appends the day to "yyyy-M", e.g. "Y-3" plus "1" gives "Y-3-1"; the numeric fields of
	 * "yyyy-MM-dd" also parse single digits.
	 */
	public int getWeekIndexOf(String strInput, String strLast) {

		String[] strDateArray = strInput.split("-");
		String s = strDateArray[0];
		String s1 = strDateArray[1];
		String strDay = "";
		strDay = strLast;
		strInput += ("-" + strDay);

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = format.parse(strInput);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		int nWeekIndex = getWeekOfDate(date);
		return nWeekIndex;
	}

	public int getWeekOfDate(Date dt) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so the result runs from 0 to 6.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0) {
			w = 0;
		}
		return w;
	}

	/**
	 * nMonth is Calendar's zero-based month.
	 */
	public int getMaxDaysMonth(int nYear, int nMonth) {
		Calendar cal = Calendar.getInstance();
		// 先设为1号，避免当天日期超出目标月份天数时月份进位
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.YEAR, nYear);
		cal.set(Calendar.MONTH, nMonth);
		int dateOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		return dateOfMonth;
	}

	/**
	 * Each call shows a new dialog and starts a thread with a fresh loader that reads
	 * strCurrYearMonth when it runs; results go back through myHandler, so grid work stays on the
	 * main thread.
	 */
	private void DownLoadDatas() {
		progressDialog = ProgressDialog.show(BanShuiDateActivity.this, "提示",
				"正在获取数据，请稍等.....");
		new Thread() {
			@Override
			public void run() {
				boolean bRet = false;
				getbanshuidate = new getBanShuiDateData();
				getbanshuidate.strCurrYearMonth = strCurrYearMonth;
				bRet = getbanshuidate.RunData();
				if (bRet) {
					myHandler.sendEmptyMessage(1);
				} else {
					myHandler.sendEmptyMessage(0);
				}
			}
		}.start();
	}

	private void SetDataDialog() {
		arrContent = new ArrayList<String>();
		arrSelectContent = new ArrayList<String>();
		myAdapter = new ListMoreAdapter(this);

		// 获取本月的1号是星期几
		nWeekFirstDay = getWeekIndexOf(strCurrYearMonth, "1");
		// 本月总的天数
		String strData[] = strCurrYearMonth.split("-");
		int nFirstYear = Integer.parseInt(strData[0]);
		int nSecondMonth = Integer.parseInt(strData[1]);
		// Zero-based for getMaxDaysMonth.
		nSecondMonth = nSecondMonth - 1;
		nCurrMonthMax = getMaxDaysMonth(nFirstYear, nSecondMonth);
		// 上个月的天数
		if (nSecondMonth == 0) {
			nSecondMonth = 11;
		} else {
			nSecondMonth--;
		}
		nLastMonthMax = getMaxDaysMonth(nFirstYear, nSecondMonth);
		// 先赋值前面的空余日期
		for (int ni = 0; ni < nWeekFirstDay; ni++) {
			String strSub = Integer.toString(nLastMonthMax
					- (nWeekFirstDay - ni - 1));

			arrContent.add(strSub);
		}
		for (int mj = 1; mj <= nCurrMonthMax; mj++) {
			String strCurrItem = "c" + Integer.toString(mj);
			arrContent.add(strCurrItem);
		}
		// Replaces the empty list created above with the loader's rows.
		arrSelectContent = getbanshuidate.retRows;
		// 最后的几个
		int nWeekLastDay = getWeekIndexOf(strCurrYearMonth,
				Integer.toString(nCurrMonthMax));
		// Pads the last week up to index 6: a last day on Thursday (4) adds "1" and "2", and one
		// on Saturday adds nothing.
		for (int nj = 1; nj <= 6 - nWeekLastDay; nj++) {
			String strSub = Integer.toString(nj);
			arrContent.add(strSub);
		}
		myGridView.setAdapter(myAdapter);
	}

	private class ListMoreAdapter extends BaseAdapter {
		private Context mycontext;

		public ListMoreAdapter(Context context) {
			mycontext = context;
		}

		@Override
		public int getCount() {

			return arrContent.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup group) {
			View view;
			String strItem = arrContent.get(position);
			boolean bFlag = false;
			// Only "c" cells are checked against the marked dates; padding cells always use tv1.
			if (strItem.indexOf("c") >= 0) {
				strItem = strItem.substring(1);
				for (int i = 0; i < arrSelectContent.size(); i++) {
					String strTempData = arrSelectContent.get(i);
					if (strItem.equals(strTempData)) {
						bFlag = true;
						break;
					}
				}
			}
			// 设置单个item的布局
			view = View.inflate(mycontext, R.layout.banshuidateitem, null);
			TextView tv = (TextView) view.findViewById(R.id.tvdateitem);
			TextView tv1 = (TextView) view.findViewById(R.id.tvdateitems);
			if (bFlag) {
				tv.setText(strItem);
				tv.setVisibility(View.VISIBLE);
				tv1.setVisibility(View.GONE);
			} else {
				tv1.setText(strItem);
				tv.setVisibility(View.GONE);
				tv1.setVisibility(View.VISIBLE);
			}

			return view;
		}

	}
}
