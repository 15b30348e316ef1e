/*
 * Runs one screen in three modes picked by the intent's "type" extra: requesting an SMS
 * verification code, setting a password once the code is verified, and changing the password. Each
 * submit shows a progress dialog and fills a new registerData on a worker thread with strType "1"
 * to "4", then calls runRegister and posts message 0 to 3 to myHandler. myHandler dismisses the
 * dialog, sets bRetFlag back and acts on strRetFlag. After a code is verified, the phone and tax
 * number pass through static fields to a new instance started in "register" mode. A Timer and
 * handlerTimer count down 180 seconds before a new code can be requested.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renvora.data.Const;
import com.renvora.data.GlobalData;
import com.renvora.data.registerData;
import com.renvora.huaiyinfy_gz.R;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends Activity {

	/**
	 * Timer ticks since the last code was sent. It is reset to 0 when a code is sent, and the
	 * countdown ends when it reaches 180.
	 */
	private int nTimerCount = 0;

	private ProgressDialog progressdialog;
	/**
	 * Replaced by a new instance on each worker thread; myHandler reads the result from its
	 * registerdata.registerdata.strRetFlag after the message arrives.
	 */
	private registerData registerdata;

	private EditText etCompanyName;
	private EditText etPhone;
	private EditText etTaxCode;
	private EditText etUserCode;
	private Button btn;
	private TextView tvHint;
	private Button btnGetCode;

	private TextView tvResponseHint;
	private TextView tvHasAccount;
	/**
	 * "modify", "getcode" or "register"; it falls back to "getcode" when the intent or the extra
	 * is missing, and any other value skips all mode setup, so no click listeners are set.
	 */
	private String strDisType;
	/**
	 * Allows one request at a time: clicks clear it before starting a thread and every reply
	 * handled in myHandler sets it back, so taps during a request are ignored.
	 */
	private boolean bRetFlag = true;

	private Timer myTimer;
	private Handler myHandler;
	private Handler handlerTimer;

	/**
	 * Static so the values outlive finish() and can be read by the new "register" instance, whose
	 * phone and tax fields are hidden.
	 */
	public static String strPhone;
	public static String strTextCode;

	public void onCreate(Bundle myBundle) {
		super.onCreate(myBundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 没有标题栏
		setContentView(R.layout.register);

		setControlsView();

		Intent myIntent = getIntent();
		if (myIntent == null) {
			strDisType = "getcode";
		} else {
			// 获取参数值
			String strDis = myIntent.getStringExtra("type");
			if (strDis == null)
				strDisType = "getcode";
			else
				strDisType = strDis;
		}
		if (strDisType.equals("modify")) {
			((TextView) findViewById(R.id.apptitle)).setText("修改密码");
			ModifyPwd();
		} else if (strDisType.equals("getcode")) {
			((TextView) findViewById(R.id.apptitle)).setText("注册账户");
			getRegisterCode();
		} else if (strDisType.equals("register")) {
			((TextView) findViewById(R.id.apptitle)).setText("注册账户");
			registeruser();
		}
		// Created on the UI thread, so the worker threads' results are applied to views there;
		// message ids 0 to 3 match getCheckCode, commitCheckCode, RegisterPwdThread and
		// ModifyPwdThread.
		myHandler = new Handler() {
			public void handleMessage(Message msg) {

				int id = msg.what;
				// 关掉进度条
				switch (id) {
				case 0: // 获取验证码
					progressdialog.dismiss();
					bRetFlag = true;
					// "1" means the code was sent: the code input and submit button are shown,
					// resend is disabled and a timer fires every second after a one-second delay.
					// TimerTask runs off the UI thread, so each tick is posted to handlerTimer.
					if (registerdata.registerdata.strRetFlag.equals("1")) {
						etUserCode.setVisibility(View.VISIBLE);
						btn.setVisibility(View.VISIBLE);
						tvHint.setVisibility(View.VISIBLE);
						tvHint.setText("收到验证码短息，输入验证码,两分钟未收到验证码短信，重新获取验证码。");
						etUserCode.setHint("输入验证码");
						nTimerCount = 0;
						btnGetCode.setEnabled(false);
						btnGetCode.setText("重新获取(180秒)");
						myTimer = new Timer();
						myTimer.schedule(new TimerTask() {
							@Override
							public void run() {

								handlerTimer.sendEmptyMessage(0);

							}
						}, 1000, 1000);
					} else if (registerdata.registerdata.strRetFlag.equals("0")) {
						tvHint.setVisibility(View.VISIBLE);
						tvHint.setText("对不起，此信息不是槐荫区的纳税人注册信息，请填写正确信息，谢谢！");
					}
					break;
				case 1: // 验证码验证
					progressdialog.dismiss();
					bRetFlag = true;
					if (registerdata.registerdata.strRetFlag.equals("1")) {
						// The tax number is kept in strTextCode; RegisterPwdThread sends it as
						// strTax.
						strTextCode = etTaxCode.getText().toString();
						strPhone = etPhone.getText().toString();
						Intent myIntent = new Intent(RegisterActivity.this,
								RegisterActivity.class);
						myIntent.putExtra("type", "register");
						startActivity(myIntent);
						finish();

					} else if (registerdata.registerdata.strRetFlag.equals("0")) {
						tvHint.setVisibility(View.VISIBLE);
						tvHint.setText("对不起，此信息不是槐荫区的纳税人注册信息，请填写正确信息，谢谢！");
					}
					break;
				case 2: // 注册用户
					progressdialog.dismiss();
					bRetFlag = true;
					// "1" closes the screen, "0" shows the failure text, and any other value only
					// dismisses the dialog.
					if (registerdata.registerdata.strRetFlag.equals("1")) {
						finish();
					} else if (registerdata.registerdata.strRetFlag.equals("0")) {
						tvResponseHint.setVisibility(View.VISIBLE);
						tvResponseHint.setText("账户注册失败，请重新注册，谢谢！");
						Toast.makeText(RegisterActivity.this,
								"账户注册失败，请重新注册，谢谢！", Toast.LENGTH_LONG)
								.show();
					}
					break;
				case 3: // 修改密码
					progressdialog.dismiss();
					bRetFlag = true;
					// Unlike the other cases, any value other than "1" counts as failure here.
					if (registerdata.registerdata.strRetFlag.equals("1")) {
						finish();
					} else {
						tvResponseHint.setVisibility(View.VISIBLE);
						tvResponseHint.setText("密码修改失败，请重新修改，谢谢！");
					}
					break;
				default:
					break;
				}
			}
		};

		handlerTimer = new Handler() {
			public void handleMessage(Message msg) {

				int id = msg.what;
				switch (id) {
				case 0: // 重新获取倒计时
					nTimerCount++;
					// The label starts at 180; after tick 179 it reads 1 second, and tick 180
					// gives 180 - 180 = 0, which stops the timer and re-enables the button.
					if (180 - nTimerCount == 0) {
						myTimer.cancel();
						btnGetCode.setEnabled(true);
						btnGetCode.setText("重新获取");
					} else {
						String strTemp = Integer.toString(180 - nTimerCount);
						btnGetCode.setText("重新获取(" + strTemp + "秒)");
					}

					break;

				default:
					break;
				}
			}
		};

	}

	private void setControlsView() {
		etCompanyName = (EditText) findViewById(R.id.companyname);
		etPhone = (EditText) findViewById(R.id.userphone);
		etTaxCode = (EditText) findViewById(R.id.taxcode);
		etUserCode = (EditText) findViewById(R.id.password);
		btn = (Button) findViewById(R.id.registerbut);
		tvHint = (TextView) findViewById(R.id.hintmsg);
		btnGetCode = (Button) findViewById(R.id.getcode);
		tvResponseHint = (TextView) findViewById(R.id.registerhint);
		tvHasAccount = (TextView) findViewById(R.id.hasloginaccount);
	}

	private void ModifyPwd() {
		etCompanyName.setVisibility(View.GONE);
		etPhone.setVisibility(View.GONE);
		etTaxCode.setVisibility(View.GONE);
		tvHasAccount.setVisibility(View.VISIBLE);
		// A user id of "0" is taken as no login, so the account line is left at its layout text.
		if (!Const.strUserID.equals("0")) {
			tvHasAccount.setText("已登录账号："
					+ Const.curUserInfo.UserAccount);
		}
		etUserCode.setHint("新密码");
		btn.setText("修改密码");
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (etUserCode.getText().toString().equals("")) {
					Toast.makeText(RegisterActivity.this, "密码设置不能为空！",
							Toast.LENGTH_LONG).show();
				} else {
					if (bRetFlag) {
						bRetFlag = false;
						ModifyPwdThread();
					}
				}
			}
		});
	}

	/**
	 * At first only the get-code button is visible; myHandler case 0 reveals the code input and
	 * submit button once a code is sent.
	 */
	private void getRegisterCode() {
		btnGetCode.setVisibility(View.VISIBLE);
		btn.setVisibility(View.GONE);
		etUserCode.setVisibility(View.GONE);

		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Button subbut = (Button) v;
				CharSequence str = subbut.getText();
				// 提交验证码
				String strTemp = str.toString();
				// The code must be exactly six characters; no other check is made before it is
				// sent.
				if (etUserCode.getText().toString().length() != 6) {
					Toast.makeText(RegisterActivity.this, "验证码必须为六位",
							Toast.LENGTH_LONG).show();
				} else {
					if (bRetFlag) {
						bRetFlag = false;
						commitCheckCode();
					}
				}

			}

		});

		btnGetCode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The phone must be exactly 11 characters and the tax number non-empty before a
				// code is requested.
				if (etPhone.getText().toString().length() != 11) {
					Toast.makeText(RegisterActivity.this, "必须是11位的手机号码",
							Toast.LENGTH_LONG).show();
				} else {
					if (etTaxCode.getText().toString().length() == 0) {
						Toast.makeText(RegisterActivity.this,
								"税号不能为空", Toast.LENGTH_LONG).show();
					} else if (bRetFlag) {
						bRetFlag = false;
						getCheckCode();
					}
				}

			}
		});

	}

	private void registeruser() {
		// Phone and tax number come from the static fields set after verification, so their inputs
		// are hidden.
		etCompanyName.setVisibility(View.GONE);
		etPhone.setVisibility(View.GONE);
		etTaxCode.setVisibility(View.GONE);
		etUserCode.setHint("输入密码");
		btn.setText("注册");
		btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (bRetFlag) {
					bRetFlag = false;
					RegisterPwdThread();
				}
			}
		});
	}
	// 注册用户
	public void RegisterPwdThread() {
		progressdialog = ProgressDialog.show(RegisterActivity.this, "稍等片刻",
				"正在处理数据.......", true);

		// Type "3" with an empty company name; the password is read from the input on the worker
		// thread.
		new Thread() {
			public void run() {
				registerdata = new registerData();
				registerdata.strCompanyName = "";
				registerdata.strPhone = strPhone;
				registerdata.strPwd = etUserCode.getText().toString();
				registerdata.strTax = strTextCode;
				registerdata.strType = "3";
				registerdata.strAreaId = Const.strAreaId;
				registerdata.runRegister();

				myHandler.sendEmptyMessage(2);
			}
		}.start();
	}
	// 修改密码
	public void ModifyPwdThread() {
		progressdialog = ProgressDialog.show(RegisterActivity.this, "稍等片刻",
				"正在处理数据.......", true);

		new Thread() {
			public void run() {
				// Phone and tax number come from shared data under "userphone" and "taxcode", not
				// from the hidden form; the request type is "4".
				String strPhone = (String) GlobalData.getSharedData(RegisterActivity.this,
						"userphone");
				String strTaxCode = (String) GlobalData.getSharedData(RegisterActivity.this,
						"taxcode");
				registerdata = new registerData();
				registerdata.strCompanyName = "";
				registerdata.strPhone = strPhone;
				registerdata.strPwd = etUserCode.getText().toString();
				registerdata.strTax = strTaxCode;
				registerdata.strType = "4";
				registerdata.strAreaId = Const.strAreaId;
				registerdata.runRegister();

				myHandler.sendEmptyMessage(3);
			}
		}.start();
	}
	// 获取注册验证码
	private void getCheckCode() {
		progressdialog = ProgressDialog.show(RegisterActivity.this, "稍等片刻",
				"正在处理数据.......", true);

		new Thread() {
			public void run() {
				registerdata = new registerData();
				registerdata.strCompanyName = etCompanyName.getText().toString();
				registerdata.strPhone = etPhone.getText().toString();
				registerdata.strPwd = "";
				registerdata.strTax = etTaxCode.getText().toString();
				// Type "1" asks for a code, so the password is empty.
				registerdata.strType = "1";
				registerdata.strAreaId = Const.strAreaId;
				registerdata.runRegister();

				myHandler.sendEmptyMessage(0);
			}
		}.start();
	}
	// 验证注册验证码
	private void commitCheckCode() {
		progressdialog = ProgressDialog.show(RegisterActivity.this, "稍等片刻",
				"正在处理数据.......", true);

		new Thread() {
			public void run() {
				registerdata = new registerData();
				registerdata.strCompanyName = etCompanyName.getText().toString();
				registerdata.strPhone = etPhone.getText().toString();
				// For type "2" the entered verification code travels in the password field.
				registerdata.strPwd = etUserCode.getText().toString();
				registerdata.strTax = etTaxCode.getText().toString();
				registerdata.strType = "2";
				registerdata.strAreaId = Const.strAreaId;
				registerdata.runRegister();

				myHandler.sendEmptyMessage(1);
			}
		}.start();
	}
}
