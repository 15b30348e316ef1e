/*
 * A form to submit a request with a title, a date and content. The date field starts with today's
 * date from getDateStr, and tapping it or giving it focus opens a date picker that overwrites
 * strDate. Submit needs a non-empty title and content, then CommitCuiBanThread fills a CuiBanData
 * on a worker thread, runs runCuiBan and posts 0. The handler closes the screen only when the
 * returned flag is "1".
 */
package com.renvora.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.renvora.data.CuiBanData;
import com.renvora.huaiyinfy_gz.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/*
 * 办税项目催办提交类
 */
public class CuiBanActivity extends Activity {
	private EditText ettitle, etdate, etcontent;
	private Button button;
	private ProgressDialog progressdialog;
	private Handler myHandler;
	private Calendar cDate = null;
	private DatePickerDialog dialog;

	private String strShouliDate;
	/**
	 * The date that gets submitted: "yyyy-MM-dd" from getDateStr, or unpadded "Y-M-D" from the
	 * picker.
	 */
	private String strDate;
	private String strTitle;
	private String strContent;
	private CuiBanData cuibandata;

	@Override
	public void onCreate(Bundle mybudle) {
		strDate = "";
		cDate = null;
		super.onCreate(mybudle);
		setContentView(R.layout.cuibanactivity);
		ettitle = (EditText) findViewById(R.id.cuibanshixiang);// 催办事项
		etdate = (EditText) findViewById(R.id.shoulidate);// 受理日期
		etcontent = (EditText) findViewById(R.id.cuibancontent);// 上传内容
		button = (Button) findViewById(R.id.commitbutton);// 提交按钮
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only the exactly empty string is rejected; whitespace passes.
				if (ettitle.getText().toString().equals("")) {
					Toast.makeText(CuiBanActivity.this, "请填写催办事项",
							Toast.LENGTH_LONG).show();
				} else if (etcontent.getText().toString().equals("")) {
					Toast.makeText(CuiBanActivity.this, "请填写事由说明",
							Toast.LENGTH_LONG).show();
				} else {

					CommitCuiBanThread();
				}
			}
		});
		// getDateStr also sets strDate, so a submission without using the picker sends today's
		// date.
		etdate.setText("业务提交日期:" + getDateStr());
		// 点击时弹出日期选择
		etdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				DiaplayDate();
			}
		});

		// 获得焦点时弹出日期选择
		etdate.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					DiaplayDate();
				}
			}
		});

		// 返回消息类
		myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int nConId = 0;
				nConId = msg.what;
				switch (nConId) {
				case 0:// 数据传输完毕，检查返回的内容是否正确，正确的话才可以退出界面，否则提示重新连接
					progressdialog.dismiss();
					// strRetFlag is read from the object filled by runCuiBan; any value other than
					// "1" shows the failure toast and keeps the screen open.
					if (cuibandata.cuibandata.strRetFlag.equals("1")) {
						Toast.makeText(CuiBanActivity.this, "成功提交催办事项成功",
								Toast.LENGTH_LONG).show();
						CuiBanActivity.this.finish();
					} else {
						Toast.makeText(CuiBanActivity.this,
								"提交失败，请检查网络是否正确连接", Toast.LENGTH_LONG)
								.show();
					}
					break;
				}

			}

		};

	}

	/**
	 * 弹出日期对话框
	 */
	private void DiaplayDate() {
		// 取得今天的日期
		cDate = Calendar.getInstance();

		// 弹出设定日期对话框
		DatePickerDialog dialog = new DatePickerDialog(CuiBanActivity.this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker dp, int year, int month,
							int dayOfMonth) {
						// 得到年月日
						etdate.setText("" + "您选择了:" + year + "-" + (month + 1)
								+ "-" + dayOfMonth);
						// The picker's month counts from 0, hence the +1.
						strDate = year + "-" + (month + 1) + "-" + dayOfMonth;
					}
				}, cDate.get(Calendar.YEAR), cDate.get(Calendar.MONTH),
				cDate.get(Calendar.DAY_OF_MONTH));
		dialog.show();

	}

	private String getDateStr() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		strDate = sdf.format(date);
		return strDate;
	}

	private void CommitCuiBanThread() {
		progressdialog = ProgressDialog.show(CuiBanActivity.this, "提示",
				"正在上传数据，请稍等.....");
		new Thread() {
			@Override
			public void run() {
				// Reads the current text of both fields at the moment the thread runs.
				cuibandata = new CuiBanData();
				cuibandata.strDate = strDate;
				cuibandata.strtile = ettitle.getText().toString();
				cuibandata.strContent = etcontent.getText().toString();
				cuibandata.runCuiBan();
				// 0 is sent whatever runCuiBan returned; the handler decides success from the
				// flag.
				myHandler.sendEmptyMessage(0);
			}
		}.start();
	}

}
