/*
 * Lets the logged-in user change their password. The two new-password fields must match before
 * setNewmima sends the account, old password and new password asynchronously. MimaDataHandler
 * reads the reply. On code "1" it clears the stored login, resets Const to the logged-out state
 * and broadcasts "com.guoshui.loginsuccess", which Gerenzhongxin receives to rebuild its list as
 * 登录/注册. It then closes the screen.
 */
package com.renvora.huaiyinfy_gz;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvora.data.Const;
import com.renvora.data.GlobalData;
import com.renvora.plat.dataopt.fm_single_userinfo_Data;
import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;

public class Mimaxiugai extends AbstractCwdtActivity {

	private TextView zhuanghu; // 登录账户
	private EditText edjiumima;
	private EditText edxinmima;
	private EditText edxinmima2;

	private Button queding;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mimaxiugai);

		this.PrepareComponents();

		this.SetAppTitle("密码修改"); // 标题栏
		this.zhuanghu = (TextView) this.findViewById(R.id.zhanghu);
		this.zhuanghu.setText(Const.curUserInfo.UserAccount); // 这里使用登录用户的帐号

		this.edjiumima = (EditText) this.findViewById(R.id.edjiumiam);
		this.edxinmima = (EditText) this.findViewById(R.id.edxinmima);
		this.edxinmima2 = (EditText) this.findViewById(R.id.edxinmima2);

		this.queding = (Button) this.findViewById(R.id.queding);
		this.queding.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 保存提交
				String strxinmima = Mimaxiugai.this.edxinmima.getText()
						.toString();
				String strxinmima2 = Mimaxiugai.this.edxinmima2.getText()
						.toString();
				// Only a mismatch blocks submission. Two empty fields count as equal, and the old
				// password is not checked locally but by the reply code "2".
				if (!strxinmima.equals(strxinmima2)) {
					Tools.ShowToast("您两次输入密码不同,请重新输入!");
					return;
				} else {
					setNewmima(); // 保存成功后，重新登录
				}
			}
		});
	}

	private Handler MimaDataHandler = new Handler() {

		public void handleMessage(Message msg) {

			// arg1 of 0 is treated as a received reply whose obj carries the result code. Any
			// other arg1 is reported as a network failure.
			if (msg.arg1 == 0) {
				if (msg.obj.equals("1")) {
					Tools.ShowToast("密码修改成功，请重新登录!");
					GlobalData.SetSharedData(Mimaxiugai.this, "userinfo", "");
					GlobalData.SetSharedData(Mimaxiugai.this, "userid", "");
					// Resetting strUserID to "0" matches the value Gerenzhongxin treats as not
					// logged in.
					Const.curUserInfo = new fm_single_userinfo_Data();
					Const.strUserID = "0";
					// 发送广播
					Intent myIntent = new Intent("com.guoshui.loginsuccess");
					Mimaxiugai.this.sendBroadcast(myIntent);
					Mimaxiugai.this.finish();

				} else if (msg.obj.equals("2")) {
					Tools.ShowToast("旧密码输入错误，请返回重试!");

				} else
					Tools.ShowToast("密码修改失败，请重试！");
			} else {
				Tools.ShowToast("数据获取失败，检查网络连接后重试！");
			}
		}
	};

	private void setNewmima() {
		setNewmima setNewmima = new setNewmima();
		setNewmima.phone = Const.curUserInfo.UserAccount;
		setNewmima.jiumima = this.edjiumima.getText().toString();
		setNewmima.xinmama = this.edxinmima.getText().toString();

		setNewmima.dataHandler = this.MimaDataHandler;
		// The page value comes from strCurrentPage in AbstractCwdtActivity.
		setNewmima.currentPage = super.strCurrentPage;
		setNewmima.RunDataAsync();

	}

}
