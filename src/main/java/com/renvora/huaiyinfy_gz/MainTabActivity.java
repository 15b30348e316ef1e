package com.renvora.huaiyinfy_gz;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.renvora.data.Const;
import com.renvora.data.ConstDate;
import com.renvora.data.GlobalData;
import com.renvora.data2.BaseDao;
import com.renvora.net.SocketService;
import com.renvora.service.notifyService;
import com.cylerio.activity.ZiXunListActivity;
import com.view.barge.BadgeView;

/**
 * Main tab host: it loads the stored login values into Const, starts the notification and socket
 * services, and hosts the home, consultation and personal tabs.
 */
@SuppressWarnings("deprecation")
public class MainTabActivity extends TabActivity implements
		CompoundButton.OnCheckedChangeListener {

	private BadgeView badge;
	// 为几个控件设定变量
	private RadioButton radiobutA;
	private RadioButton radiobutB;
	private RadioButton radiobutC;
	private RadioButton radiobutD;
	private TextView tvAppTitle;

	private TabHost mTabHost;

	private Intent mAIntent;
	private Intent mBIntent;
	private Intent mCIntent;
	private Intent mDIntent;
	private Intent mEIntent;

	private static int nZiXunFlag = 0;
	private static int nRefreshFlag = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.getIntent();

		// 读登录时保存的账号信息
		String strFlag = (String) GlobalData.getSharedData(this, "userid");
		// An empty stored value keeps the existing Const default, e.g. strUserID stays "0" when
		// nobody has logged in.
		if (!strFlag.equals("")) {
			Const.strUserID = strFlag;
		}
		strFlag = (String) GlobalData.getSharedData(this, "zhanguanyuan_id");
		if (!strFlag.equals("")) {
			Const.strZhuanGuanYuanId = strFlag;
		}
		strFlag = (String) GlobalData.getSharedData(this, "reggrade");
		if (!strFlag.equals("")) {
			Const.strRegGrade = strFlag;
		}

		strFlag = (String) GlobalData.getSharedData(this, "lastdate");
		if (!strFlag.equals("")) {
			ConstDate.strNotifyDate = strFlag;
		}

		Intent intent1 = new Intent();
		intent1.setClass(this, notifyService.class);  //启动消息提醒服务
		startService(intent1); // 启动服务
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 不使用缺省的标题栏

		setContentView(R.layout.maintabs);

		this.tvAppTitle = (TextView) this.findViewById(R.id.apptitle);

		mAIntent = new Intent(this, AActivity.class);
		mCIntent = new Intent(this, ZiXunListActivity.class);
		mDIntent = new Intent(this, Gerenzhongxin.class);

		radiobutA = (RadioButton) findViewById(R.id.radio_button0);
		radiobutA.setOnCheckedChangeListener(this);

		radiobutC = (RadioButton) findViewById(R.id.radio_button2);
		radiobutC.setOnCheckedChangeListener(this);

		radiobutD = (RadioButton) findViewById(R.id.radio_button3);
		radiobutD.setOnCheckedChangeListener(this);

		// 设置tab布局
		this.setupIntent();

		IntentFilter filter = new IntentFilter(
				"com.guoshui.havenewnotify");
		// Registered here and removed in onDestroy through UnRegisterRev.
		registerReceiver(sethavenewmessage, filter); // 接收中断消息处理

		// Registers the unread-data receiver only once; RegisterRev assigns dealunreaddata, which
		// blocks a second registration.
		if (dealunreaddata == null) {
			this.RegisterRev(); // 接收未读数据广播
		}

		BaseDao.getDataBase(this);  //初始化数据库
		Intent myService  = new Intent(this,SocketService.class);
		this.startService(myService); //启动消息监听Service
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView,
			boolean isChecked) {
		// Only the button being checked acts; the buttons are unchecked by hand because they are
		// not grouped.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.radio_button0:
				if (radiobutC.isChecked() == true) {
					radiobutC.setChecked(false);
				}
				if (radiobutD.isChecked() == true) {
					radiobutD.setChecked(false);
				}
				this.mTabHost.setCurrentTabByTag("A_TAB");
				this.tvAppTitle.setText(R.string.firstactivityname);
				break;
			case R.id.radio_button2:
				if (radiobutA.isChecked() == true) {
					radiobutA.setChecked(false);
				}
				if (radiobutD.isChecked() == true) {
					radiobutD.setChecked(false);
				}
				// The consultation tab needs a logged-in user; with ID "0" it shows a toast and
				// leaves the current tab unchanged.
				if (Const.strUserID.equals("0")) {
					Toast.makeText(MainTabActivity.this,
							"注册登录后，才能使用本功能", 1).show();
					return;
				}
				
				this.mTabHost.setCurrentTabByTag("C_TAB");
				break;
			case R.id.radio_button3:
				if (radiobutC.isChecked() == true) {
					radiobutC.setChecked(false);
				}
				if (radiobutA.isChecked() == true) {
					radiobutA.setChecked(false);
				}
				this.mTabHost.setCurrentTabByTag("D_TAB");
				this.tvAppTitle.setText(R.string.fourthactivityname);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The tags "A_TAB", "C_TAB" and "D_TAB" must match the ones that onCheckedChanged switches to.
	 */
	private void setupIntent() {
		this.mTabHost = getTabHost();
		final TabHost localTabHost = this.mTabHost;


		localTabHost.addTab(buildTabSpec("A_TAB", R.string.main_home,
				R.drawable.icon_1_n, this.mAIntent));
		localTabHost.addTab(buildTabSpec("C_TAB", R.string.main_manage_date,
				R.drawable.icon_3_n, this.mCIntent));
		
		localTabHost.addTab(buildTabSpec("D_TAB", R.string.main_friends,
				R.drawable.icon_4_n, this.mDIntent)); // 我的
		}

	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon,
			final Intent content) {
		return this.mTabHost.newTabSpec(tag)
				.setIndicator(getString(resLabel),
						getResources().getDrawable(resIcon))
				.setContent(content);
	}

	private void RegisterRev() {

		dealunreaddata = new DealUnReadData();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cwdt_unread_data");
		registerReceiver(dealunreaddata, filter);
	}

	private void UnRegisterRev() {

		if (dealunreaddata != null)
			unregisterReceiver(dealunreaddata);
		if (sethavenewmessage != null)
			unregisterReceiver(sethavenewmessage);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		UnRegisterRev();
	}

	/**
	 * Shows Const.nNewsCount as a badge on the consultation button, creating the badge the first
	 * time and hiding it when the count reaches 0.
	 */
	public class DealUnReadData extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Const.nNewsCount > 0) {
				if (badge == null) {
					badge = new BadgeView(MainTabActivity.this, radiobutC);
					badge.setText(Integer.toString(Const.nNewsCount));
					badge.show();
				} else {
					badge.setText(Integer.toString(Const.nNewsCount));
				}
			} else {
				if (badge != null) {
					badge.hide();
				}
			}
		}
	}

	// //////////////消息处理
	private DealUnReadData dealunreaddata;

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Starts from the normal icon and switches to icon_3_nr only for message 1, which is
			// the new-notification signal.
			Drawable drawable = getResources().getDrawable(R.drawable.icon_3_n);
			if (msg.what == 1) {
				drawable = getResources().getDrawable(R.drawable.icon_3_nr);
			}
			// setCompoundDrawables needs explicit bounds, so the bounds are set to the drawable's
			// minimum size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			personalCenter.setCompoundDrawables(null, drawable, null, null);

		}
	};
	// 收到新消息通知时更新图标
	private final BroadcastReceiver sethavenewmessage = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			handler.sendEmptyMessage(1);

		}
	};
	private RadioButton personalCenter;

}
