/*
 * Tests the public user account screens: sign-up by SMS code and then details, log-in, the
 * personal centre Gerenzhongxin, log-out and password change. register runs the server's
 * regist_user_gongzhong op directly, so a phone can exist with a known password without going
 * through the sign-up screens. Before each test strlastlogin is emptied and PushManager.TAGS is
 * cleared; after each test every activity on the host stack is finished. The personal centre list,
 * read by rows, shows whether a user is logged in: 登录|注册|关于| when none is, and 登录账户:name|注销|关于|
 * when one is.
 */
package com.renvora.huaiyinfy_gz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.baidu.android.pushservice.PushManager;
import com.renvora.activity.AboutActivity;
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

import standin.AccountOps;
import standin.CourtServer;

/** Sign up, log in, personal centre, change password, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	CourtServer server;
	Host host = new Host(false);

	@Before
	public void up() {
		server = CourtServer.start();
		com.renvora.data.Const.strlastlogin = "";
		PushManager.TAGS.clear();
	}

	@After
	public void down() {
		for (int i = 0; i < host.stack.size(); i++) host.stack.get(i).get().finish();
		host.settle();
	}

	private void register(String phone, String pass) throws Exception {
		// The op receives a JSON body with phone, pass and the name 李四, and that name later
		// appears in the personal centre as 登录账户:李四.
		server.ops.get("regist_user_gongzhong").run(new JSONObject().put("phone", phone).put("pass", pass).put("name", "李四"));
	}

	private void personalCentre() {
		host.start(Gerenzhongxin.class, new Intent(RuntimeEnvironment.getApplication(), Gerenzhongxin.class));
	}

	private String rows() {
		ListView list = (ListView) host.find("fourthlistview");
		StringBuilder b = new StringBuilder();
		// A | is appended after every item, so the string always ends with |.
		for (int i = 0; i < list.getAdapter().getCount(); i++) b.append(list.getAdapter().getItem(i)).append('|');
		return b.toString();
	}

	private void login(String phone, String pass) {
		host.type("editText1", phone);
		host.type("EditText01", pass);
		host.click("button2");
	}

	private void askCode(String phone) {
		personalCentre();
		host.click("注册");
		host.type("txt_phone", phone);
		// This leaves the sign-up screen on top with a code requested. AccountOps.SENT holds the
		// code sent for each phone.
		host.click("获取验证码");
	}

	@Test
	public void signUpWithSmsCodeThenDetailsLeadsToLogin() {
		askCode("13900000101");
		Button get = (Button) host.find("button1");
		// Once a code is sent, the get-code button is disabled and its text counts down in
		// seconds.
		assertFalse(get.isEnabled());
		assertTrue(get.getText().toString().endsWith("秒"));
		// The code recorded for this phone is typed back in, as a user reading the SMS would.
		host.type("editText2", AccountOps.SENT.get("13900000101"));
		host.click("下一步");
		assertTrue(host.top() instanceof login3);
		host.type("EditText05", "王五");
		host.type("EditText02", "370104199001011234");
		host.type("EditText09", "教师");
		host.type("EditText03", "济南市槐荫区");
		host.type("EditText08", "abc123");
		host.click("注册");
		// A completed registration ends on Denglu with the success toast.
		assertTrue(host.top() instanceof Denglu);
		assertEquals("注册成功！请登录！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginStoresUserAndRefreshesPersonalCentre() throws Exception {
		register("13900000102", "pw1");
		personalCentre();
		host.click("登录");
		login("13900000102", "pw1");
		assertTrue(host.top() instanceof Gerenzhongxin);
		// Logging in from the personal centre returns to it, and its list now shows the account.
		assertEquals("登录账户:李四|注销|关于|", rows());
		String id = com.renvora.plat.data.Const.curUserInfo.UserId;
		// The same user id is held in both Const classes, saved in shared data together with the
		// last login phone, and set as a push tag.
		assertEquals(id, com.renvora.data.Const.curUserInfo.UserId);
		assertEquals(id, GlobalData.getSharedData(host.top(), "userid"));
		assertEquals("13900000102", GlobalData.getSharedData(host.top(), "lastlogin"));
		assertTrue(PushManager.TAGS.contains(id));
	}

	@Test
	public void personalCentreShowsAboutAndLogsOut() throws Exception {
		register("13900000103", "pw1");
		host.start(Denglu.class, new Intent(RuntimeEnvironment.getApplication(), Denglu.class));
		login("13900000103", "pw1");
		personalCentre();
		host.click("关于");
		assertTrue(host.top() instanceof AboutActivity);
		host.back();
		host.click("注销");
		// Two clicks on 注销 are needed before the list shows the logged-out rows.
		host.click("注销");
		assertEquals("登录|注册|关于|", rows());
		// After log-out, the stored userinfo is empty.
		assertEquals("", GlobalData.getSharedData(host.top(), "userinfo"));
	}

	@Test
	public void changedPasswordIsTheOneThatLogsIn() throws Exception {
		register("13900000104", "old1");
		host.start(Denglu.class, new Intent(RuntimeEnvironment.getApplication(), Denglu.class));
		login("13900000104", "old1");
		host.start(Mimaxiugai.class, new Intent(RuntimeEnvironment.getApplication(), Mimaxiugai.class));
		host.type("edjiumiam", "old1");
		host.type("edxinmima", "new2");
		host.type("edxinmima2", "new2");
		host.click("queding");
		assertEquals("密码修改成功，请重新登录!", ShadowToast.getTextOfLatestToast());
		// A successful password change logs the user out, so strUserID falls back to 0.
		assertEquals("0", com.renvora.data.Const.strUserID);
		host.start(Denglu.class, new Intent(RuntimeEnvironment.getApplication(), Denglu.class));
		login("13900000104", "new2");
		assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registeredPhoneGetsNoCode() throws Exception {
		register("13900000105", "pw1");
		askCode("13900000105");
		// A phone that is already registered is refused, and no code is recorded for it.
		assertEquals("该手机号已经注册，请不要尝试重复注册！", ShadowToast.getTextOfLatestToast());
		assertNull(AccountOps.SENT.get("13900000105"));
	}

	@Test
	public void wrongCodeStaysOnSignUp() {
		askCode("13900000106");
		// An x in front of the sent code makes it wrong, so the screen stays on Zhuce.
		host.type("editText2", "x" + AccountOps.SENT.get("13900000106"));
		host.click("下一步");
		assertEquals("验证码验证错误，请重新验证", ShadowToast.getTextOfLatestToast());
		assertTrue(host.top() instanceof Zhuce);
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		register("13900000107", "pw1");
		host.start(Denglu.class, new Intent(RuntimeEnvironment.getApplication(), Denglu.class));
		login("13900000107", "pw2");
		assertEquals("登录失败！", ShadowToast.getTextOfLatestToast());
		assertTrue(host.top() instanceof Denglu);
		assertEquals("", GlobalData.getSharedData(host.top(), "userinfo"));
	}

	@Test
	public void wrongOldPasswordKeepsThePassword() throws Exception {
		register("13900000108", "old1");
		host.start(Denglu.class, new Intent(RuntimeEnvironment.getApplication(), Denglu.class));
		login("13900000108", "old1");
		host.start(Mimaxiugai.class, new Intent(RuntimeEnvironment.getApplication(), Mimaxiugai.class));
		host.type("edjiumiam", "bad");
		host.type("edxinmima", "new2");
		host.type("edxinmima2", "new2");
		host.click("queding");
		assertEquals("旧密码输入错误，请返回重试!", ShadowToast.getTextOfLatestToast());
		assertTrue(host.top() instanceof Mimaxiugai);
	}

	@Test
	public void detailsWithAnEmptyFieldOrABadIdNumberAreNotSent() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), login3.class).putExtra("phone", "13900000109");
		host.start(login3.class, i);
		host.type("EditText05", "王五");
		host.type("EditText02", "370104199001011234");
		host.type("EditText09", "教师");
		host.type("EditText08", "abc123");
		int before = server.calls.size();
		host.click("注册");
		// The address field EditText03 is left empty, so the form refuses with 请补全您的信息！.
		assertEquals("请补全您的信息！", ShadowToast.getTextOfLatestToast());
		host.type("EditText03", "济南市槐荫区");
		host.type("EditText02", "3701027503020012");
		host.click("注册");
		// The 16-digit id number is refused as well, and neither refusal made a server call.
		assertEquals("请输入正确的身份证号！", ShadowToast.getTextOfLatestToast());
		assertEquals(before, server.calls.size());
		host.type("EditText02", "370102750302001");
		host.click("注册");
		// The 15-digit number is accepted and the registration succeeds.
		assertEquals("注册成功！请登录！", ShadowToast.getTextOfLatestToast());
	}
}
