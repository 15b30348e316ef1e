/*
 * Login screen. The account field is filled with the last login, and a clear icon shows while the
 * field has text. button2 checks that both fields are non-empty, shows a dialog and starts
 * LoginDataJson asynchronously, giving it getlistHandler. The result comes back as a message: arg1
 * 0 with the user info in obj means success, arg1 1 means failure. On success the user is stored
 * in both Const classes and in shared data, a login broadcast is sent and the screen closes.
 */
package com.renvora.huaiyinfy_gz;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvora.data.GlobalData;
import com.renvora.plat.data.Const;
import com.renvora.plat.dataopt.fm_single_userinfo_Data;
import com.renvora.plat.util.Tools;
import com.renvora.xml.LoginDataJson;

import java.util.ArrayList;

/*
 * 登录界面
 */
public class Denglu extends Activity {
	private EditText etuserPhone;
	private EditText etuserPassword;
	private ImageView text_del;

	private String strUserPhone;
	private String strUserPassword;

	private ProgressDialog progressdialog;

	/**
	 * Created as a field on the UI thread, so LoginDataJson's results are handled there. The
	 * dialog is closed first for every arg1 value; values other than 0 and 1 do nothing else.
	 */
	private Handler getlistHandler = new Handler(){
		public void handleMessage(Message msg)
		{

			if(progressdialog!=null)
				progressdialog.dismiss();

			switch(msg.arg1)
			{
				case 0:

					// user just login.
					fm_single_userinfo_Data userinfo_Data = (fm_single_userinfo_Data) msg.obj;
					// The same user object is stored in both Const classes.
					// com.renvora.data.Const.strUserID is the value CActivity checks against "0".
					Const.curUserInfo = userinfo_Data;
					com.renvora.data.Const.curUserInfo = userinfo_Data;
					com.renvora.data.Const.strUserID = com.renvora.data.Const.curUserInfo.UserId;

					// Saves the user as JSON, the user id and the account under three keys, so the
					// login survives a restart.
					GlobalData.SetSharedData(Denglu.this, "userinfo", Const.curUserInfo.toJsonObject().toString());
					GlobalData.SetSharedData(Denglu.this, "userid", Const.curUserInfo.UserId);
					GlobalData.SetSharedData(Denglu.this, "lastlogin", Const.curUserInfo.UserAccount);
					Const.strUserID = Const.curUserInfo.UserId;
					// The user id is passed to Tools as a single-element tag list.
					ArrayList<String> bdlogs = new ArrayList<>();
					bdlogs.add(com.renvora.data.Const.curUserInfo.UserId);
					Tools.setBaiduTags(Denglu.this.getApplicationContext(),bdlogs);

					Toast.makeText(Denglu.this, "登录成功！", Toast.LENGTH_LONG).show();

					// Broadcast the successful login.
					Intent myIntent = new Intent("com.guoshui.loginsuccess");
					// The broadcast is sent before finish, so receivers registered for this action
					// learn of the login while the screen closes.
					Denglu.this.sendBroadcast(myIntent);
					Denglu.this.finish();
					break;

				case 1:
					// The screen stays open, so the user can correct the input and press the
					// button again.
					Toast.makeText(Denglu.this, "登录失败！", Toast.LENGTH_LONG).show();
					break;
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.denglu);
		// Must come after setContentView, because topView looks up its buttons in that layout.
		topView();

		etuserPhone = (EditText) findViewById(R.id.editText1);
		text_del = (ImageView) findViewById(R.id.text_del);

		text_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etuserPhone.setText("");
				text_del.setVisibility(View.INVISIBLE);

			}
		});
		// setSelection puts the cursor after the filled-in text. Example: a 5-character account
		// puts it at index 5.
		if(!com.renvora.data.Const.strlastlogin.equals("")) {
			etuserPhone.setText(com.renvora.data.Const.strlastlogin);
			etuserPhone.setSelection(com.renvora.data.Const.strlastlogin.length());
			text_del.setVisibility(View.VISIBLE);
		}else {
			text_del.setVisibility(View.INVISIBLE);
		}
		// Keeps the clear icon visible exactly while the field has text. Clearing the field with
		// the icon also triggers this watcher.
		etuserPhone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable edt) {
				if (!edt.toString().equals("")) {
					text_del.setVisibility(View.VISIBLE);
				} else {
					text_del.setVisibility(View.INVISIBLE);
				}

			}
		});
		// button2 reads this field only when it is clicked, after onCreate has assigned it, even
		// though topView set up the button earlier.
		etuserPassword = (EditText) findViewById(R.id.EditText01);

	}

	/*
	 * 头部界面
	 */
	public void topView() {

		TextView tvtitle = (TextView) findViewById(R.id.apptitle);

		Button Buexcit = (Button) findViewById(R.id.quxiaobutton);

		Button button2 = (Button) findViewById(R.id.button2);
		Button button3 = (Button) findViewById(R.id.button3);

		tvtitle.setText("登录");
		Buexcit.setVisibility(View.VISIBLE);
		button2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				strUserPhone = etuserPhone.getText().toString();
				strUserPassword = etuserPassword.getText().toString();
				// The account is checked before the password. Only when both are non-empty, and
				// spaces count as non-empty, is LoginFunc called.
				if (strUserPhone.equals("")) {
					Toast.makeText(Denglu.this, "账户不能为空！", Toast.LENGTH_LONG)
							.show();
				} else if(strUserPassword.equals("")) {
					Toast.makeText(Denglu.this, "密码不能为空", Toast.LENGTH_LONG)
					.show();
				} else {
					// 登录
					LoginFunc();
				}
			}
		});
		button3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent();

				intent.setClass(Denglu.this, Zhuce.class);
				startActivity(intent);
				// The login screen is closed after Zhuce starts, so Back from registration does
				// not return here.
				Denglu.this.finish();
			}
		});
		Buexcit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Denglu.this.finish();
			}
		});

	}

	/*
	 * 向服务器发送数据验证用户信息，登录
	 */
	private void LoginFunc() {
		// The dialog is kept in a field so getlistHandler can close it. LoginFunc returns at once,
		// and the result arrives later through the handler.
		progressdialog = ProgressDialog.show(Denglu.this, "稍等片刻", "正在处理数据.......",
				true);

		LoginDataJson logindata = new LoginDataJson();
		logindata.strUserPhone = strUserPhone;
		logindata.strUserPass = strUserPassword;
		// dataHandler has to be set before RunDataAsync, because that is where the result message
		// is sent.
		logindata.dataHandler = getlistHandler;
		logindata.RunDataAsync();
	}
}
