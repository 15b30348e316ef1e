/*
 * Tests the taxpayer account screens RegisterActivity, LoginActivity and NewRegisterActivity
 * against the CourtServer, with accounts kept in TaxOps.ACCOUNTS and sent codes in TaxOps.SENT.
 * Each step waits with host.until on a condition, such as a dialog closing, a view turning visible
 * or a text changing. strUserID is 0 before and after every test and strAreaId is 1. sms.code is
 * cleared after each test so a value set by one test does not carry into the next.
 */
package com.renvora.huaiyinfy_gz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.renvora.activity.LoginActivity;
import com.renvora.activity.NewRegisterActivity;
import com.renvora.activity.RegisterActivity;
import com.renvora.data.Const;
import com.renvora.data.GlobalData;
import com.renvora.host.Host;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import standin.CourtServer;
import standin.TaxOps;

/** The taxpayer account: SMS sign-up, log-in, password change, company sign-up; and their refusals. */
@RunWith(RobolectricTestRunner.class)
public class TaxAccountTest {

	CourtServer server;
	Host host = new Host(false);

	@Before
	public void up() {
		server = CourtServer.start();
		Const.strUserID = "0";
		Const.strAreaId = "1";
	}

	@After
	public void down() {
		Const.strUserID = "0";
		System.clearProperty("sms.code");
	}

	<T extends Activity> T start(Class<T> cls, String type) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
		// A null type starts the screen without the extra; passing modify opens RegisterActivity
		// to change a password.
		if (type != null) i.putExtra("type", type);
		return host.start(cls, i);
	}

	String text(int id) {
		return ((TextView) host.top().findViewById(id)).getText().toString();
	}

	/** Asks for an SMS code for a taxpayer of the registry; returns the code that was "sent". */
	String askCode(String company, String taxcode, String phone) {
		start(RegisterActivity.class, null);
		host.type("companyname", company);
		host.type("taxcode", taxcode);
		host.type("userphone", phone);
		host.click("getcode");
		// The password field turns visible once the code request has returned. The first value
		// TaxOps.SENT holds for the phone is taken as the code.
		host.until(() -> host.top().findViewById(R.id.password).getVisibility() == View.VISIBLE);
		assertTrue(server.calls.contains("register"));
		return TaxOps.SENT.get(phone)[0];
	}

	void login(String taxcode, String phone, String pass) {
		LoginActivity a = start(LoginActivity.class, null);
		Spinner areas = a.findViewById(R.id.areaspinner);
		// Log-in waits until the area spinner has its adapter and no dialog is up; the selected
		// area must be 槐荫区.
		host.until(() -> areas.getAdapter() != null && host.dialog() == null);
		assertEquals("槐荫区", areas.getSelectedItem());
		host.type("usertaxcode", taxcode);
		host.type("userphone", phone);
		host.type("password", pass);
		host.click("registerbut");
		host.until(() -> host.dialog() == null);
	}

	@Test
	public void smsSignUpThenLoginStoresProfileAndPasswordChanges() throws Exception {
		String code = askCode("济南恒达建材有限公司", "370104700000002", "13700000002");
		host.type("password", code);
		host.click("registerbut");
		// Submitting the right code turns the button into 注册 for the password step.
		host.until(() -> host.top() != null && "注册".equals(text(R.id.registerbut)));
		host.type("password", "abc123");
		host.click("registerbut");
		// Sign-up is over once RegisterActivity is finishing or no activity is left.
		host.until(() -> host.top() == null || host.top().isFinishing());

		login("370104700000002", "13700000002", "abc123");
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		JSONObject account = TaxOps.ACCOUNTS.getJSONObject(TaxOps.ACCOUNTS.length() - 1);
		// The logged-in id equals the newest account's id. The grade, staff id and staff name are
		// kept in shared data.
		assertEquals(account.getString("id"), Const.strUserID);
		assertEquals("kuaiji", GlobalData.getSharedData(RuntimeEnvironment.getApplication(), "usergrade"));
		assertEquals("12", GlobalData.getSharedData(RuntimeEnvironment.getApplication(), "zhanguanyuan_id"));
		assertEquals("李华", GlobalData.getSharedData(RuntimeEnvironment.getApplication(), "zhanguan_name"));

		start(RegisterActivity.class, "modify");
		host.type("password", "xyz789");
		host.click("registerbut");
		host.until(() -> host.top() == null || host.top().isFinishing());
		// The modify screen writes the new password into the same account entry read earlier.
		assertEquals("xyz789", account.getString("pass"));
	}

	@Test
	public void wrongPasswordIsRefusedAtLogin() throws Exception {
		// An account with a known password is put in directly, so log-in can be tried with a wrong
		// one.
		TaxOps.ACCOUNTS.put(new JSONObject().put("id", "1999").put("phone", "13700000009").put("pass", "right1")
				.put("taxcode", "370104700000001").put("grade", "faren").put("reggrade", "1"));
		login("370104700000001", "13700000009", "nosuchpass");
		assertEquals("登录失败,请重新登录！", ShadowToast.getTextOfLatestToast());
		assertTrue(host.top() instanceof LoginActivity);
		// A refused log-in leaves strUserID at 0.
		assertEquals("0", Const.strUserID);
	}

	@Test
	public void codeThatDoesNotMatchIsRefused() {
		// With sms.code set to 246810 the typed 135790 differs from it, and the company name is
		// left empty.
		System.setProperty("sms.code", "246810");
		askCode("", "370104700000004", "13700000004");
		host.type("password", "135790");
		host.click("registerbut");
		host.until(() -> host.dialog() == null);
		assertTrue(host.top() instanceof RegisterActivity);
		assertTrue(text(R.id.hintmsg).startsWith("对不起，此信息不是槐荫区的纳税人注册信息"));
		// After the refusal the screen stays on the code step, with its button still reading
		// 提交验证码.
		assertEquals("提交验证码", text(R.id.registerbut));
	}

	@Test
	public void companySignsUpOnceThenIsAlreadyRegistered() {
		// The first round registers the company; the second finds it already registered and breaks
		// out before the phone step.
		for (int round = 0; round < 2; round++) {
			NewRegisterActivity a = start(NewRegisterActivity.class, null);
			Spinner areas = a.findViewById(R.id.areas);
			host.until(() -> areas.getAdapter() != null && host.dialog() == null);
			a.findViewById(R.id.newtaxcode).requestFocus();
			host.type("newtaxcode", "370104700000003");
			host.click("farencheck");
			// farencheck fills in the company name for the tax code, so the test waits until that
			// text has arrived before reading it.
			host.until(() -> text(R.id.newcompanyname).length() > 0);
			assertEquals("济南绿园餐饮管理有限公司", text(R.id.newcompanyname));
			host.type("newidentity", "3456");
			host.click("newcommitbutton");
			host.until(() -> host.dialog() == null);
			if (round == 1) break;
			assertEquals(View.VISIBLE, a.findViewById(R.id.registerpanel2).getVisibility());
			host.type("newphonenum", "13700000003");
			host.type("newpawssword", "pw3456");
			host.click("newregister");
			host.until(() -> a.isFinishing());
			assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		}
		// After the second round the hint says the company is already registered, and the second
		// panel stays hidden.
		assertEquals("本企业已经被注册，请到纳税服务厅办理注册业务", text(R.id.messgehint));
		assertEquals(View.GONE, host.top().findViewById(R.id.registerpanel2).getVisibility());
	}
}
