package com.renvora.customClock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.renvora.huaiyinfy_gz.R;
import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 工作任务的提醒闹钟：为任务（extra app_title、tcap_name）选定日期时间，由AlarmManager到时再打开本界面，
 * 响铃并显示任务，直到点关闭。每个任务一个提醒，可以改时间或取消。
 */
public class DeskClockMainActivity extends AbstractCwdtActivity {

	public static final String EXT_ALARM_FIRE = "alarm_fire";//到时由闹钟打开
	private static final String PREFS_NAME = "task_clock";

	private String strTitle;
	private String strTcapName;
	private DatePicker datePicker;
	private TimePicker timePicker;
	private TextView lbl_alarm;
	private Ringtone ringtone;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		strTitle = baseBundle.getString("app_title");
		if (strTitle == null) {
			strTitle = "";
		}
		strTcapName = baseBundle.getString("tcap_name");
		if (strTcapName == null) {
			strTcapName = "";
		}
		if (baseBundle.getBoolean(EXT_ALARM_FIRE, false)) {
			showAlarmAlert();
		} else {
			showAlarmSet();
		}
	}

	/**
	 * 设定提醒的界面
	 */
	private void showAlarmSet() {
		setContentView(R.layout.set_alarm);
		PrepareComponents();
		SetAppTitle("任务提醒");
		btn_TopRightButton.setVisibility(View.GONE);

		TextView lbl_task = (TextView) findViewById(R.id.label);
		lbl_task.setText("任务：" + strTitle + ("".equals(strTcapName) ? "" : "（" + strTcapName + "）"));
		lbl_alarm = (TextView) findViewById(R.id.alertTixingtype);
		datePicker = (DatePicker) findViewById(R.id.DatePicker);
		timePicker = (TimePicker) findViewById(R.id.TimePicker);
		timePicker.setIs24HourView(true);

		Calendar calendar = Calendar.getInstance();
		long lAlarm = getPrefs().getLong(strTitle, 0);
		if (lAlarm > System.currentTimeMillis()) {
			calendar.setTimeInMillis(lAlarm);
			lbl_alarm.setText("已设提醒：" + sdf.format(new Date(lAlarm)));
		} else {
			calendar.add(Calendar.HOUR_OF_DAY, 1);
			lbl_alarm.setText("尚未设定提醒");
		}
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

		Button btn_save = (Button) findViewById(R.id.alarm_save);
		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				datePicker.clearFocus();
				timePicker.clearFocus();
				Calendar cAlarm = Calendar.getInstance();
				cAlarm.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
						timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
				cAlarm.set(Calendar.MILLISECOND, 0);
				if (cAlarm.getTimeInMillis() <= System.currentTimeMillis()) {
					Tools.ShowToast("提醒时间必须晚于当前时间");
					return;
				}
				AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				am.set(AlarmManager.RTC_WAKEUP, cAlarm.getTimeInMillis(), makeAlarmIntent());
				getPrefs().edit().putLong(strTitle, cAlarm.getTimeInMillis()).commit();
				Tools.ShowToast("已设定提醒：" + sdf.format(cAlarm.getTime()));
				finish();
			}
		});
		Button btn_delete = (Button) findViewById(R.id.alarm_delete);
		btn_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				am.cancel(makeAlarmIntent());
				getPrefs().edit().remove(strTitle).commit();
				lbl_alarm.setText("尚未设定提醒");
				Tools.ShowToast("提醒已取消");
			}
		});
	}

	/**
	 * 到时的提醒界面：响铃并显示任务，点关闭后停止
	 */
	private void showAlarmAlert() {
		setContentView(R.layout.alarm_alert);
		getPrefs().edit().remove(strTitle).commit();
		TextView alertTitle = (TextView) findViewById(R.id.alertTitle);
		alertTitle.setText("任务提醒");
		TextView lbl_task = (TextView) findViewById(R.id.label);
		lbl_task.setText(strTitle + ("".equals(strTcapName) ? "" : "\n" + strTcapName));
		Button btn_dismiss = (Button) findViewById(R.id.dismiss);
		btn_dismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		try {
			Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
			if (uri == null) {
				uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			}
			ringtone = RingtoneManager.getRingtone(this, uri);
			if (ringtone != null) {
				ringtone.play();
			}
		} catch (Exception e) {
			ringtone = null;
		}
	}

	/**
	 * 到时打开本界面的意图，按任务标题区分各任务的提醒
	 */
	private PendingIntent makeAlarmIntent() {
		Intent intent = new Intent(this, DeskClockMainActivity.class);
		intent.putExtra(EXT_ALARM_FIRE, true);
		intent.putExtra("app_title", strTitle);
		intent.putExtra("tcap_name", strTcapName);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return PendingIntent.getActivity(this, strTitle.hashCode(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	private SharedPreferences getPrefs() {
		return getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	@Override
	protected void onDestroy() {
		if (ringtone != null) {
			ringtone.stop();
		}
		super.onDestroy();
	}
}
