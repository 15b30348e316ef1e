/*
 * Calls the tax office's older data classes directly, without screens, against a server started in
 * setup with the user id "0". Each test builds a request object, sets its public fields, runs it
 * synchronously and reads the fields it fills. The tests cover notices and accounts, the router's
 * login and SMS sending as recorded in Router3G.SENT, the mail form's class and area lists, and
 * the rolling pictures and filing days.
 */
package com.renvora.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renvora.data.Const;
import com.renvora.data.GetNewNotify;
import com.renvora.data.LoginData;
import com.renvora.xml.getBanShuiDateData;
import com.renvora.xml.sgyGetRollingPics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.CourtServer;
import standin.Router3G;

/** The tax office's older calls, the 3G router's SMS pages and the mail form, one test a call family. */
@RunWith(RobolectricTestRunner.class)
public class TaxLegacyCallsTest {

	@Before
	public void up() {
		CourtServer.start();
		Const.strUserID = "0";
	}

	@Test
	public void noticesAndSignUpThenLoginGoThroughTheXmlInterface() {
		GetNewNotify notify = new GetNewNotify();
		notify.getNewsNotify(0);
		assertEquals(1, notify.listnotifys.size());
		assertEquals("系统维护通知", notify.listnotifys.get(0).strTitle);
		assertEquals("1", notify.listnotifys.get(0).strSubId);

		// A nanoTime suffix gives an account name that has not been used yet, so the first
		// register call meets a fresh account.
		String account = "user" + System.nanoTime();
		LoginData reg = login("register", account, "abc123");
		// strRetFlag holds a positive id on success and "0" on refusal. Registering the same
		// account again and logging in with a wrong password both give "0", while a correct login
		// returns the same id as the registration.
		assertTrue(Integer.parseInt(reg.logindata.strRetFlag) > 0);
		assertEquals("0", login("register", account, "other").logindata.strRetFlag);
		assertEquals(reg.logindata.strRetFlag, login("login", account, "abc123").logindata.strRetFlag);
		assertEquals("0", login("login", account, "wrong").logindata.strRetFlag);
	}

	/**
	 * Fills a LoginData with type, account, password and area "1", runs it in place and returns it
	 * so the caller can read logindata.strRetFlag.
	 */
	private LoginData login(String type, String account, String pass) {
		LoginData d = new LoginData();
		d.strType = type;
		d.strAccount = account;
		d.strPwd = pass;
		d.strAreaId = "1";
		d.runLogin();
		return d;
	}

	@Test
	public void routerLogsInAndSendsAnSms() {
		MessageBy3G router = new MessageBy3G();
		assertTrue(router.Login());
		assertTrue(router.SendMessage("13800000002", "开庭通知"));
		// Router3G.SENT keeps every message sent. The last entry holds the number and then the
		// text.
		String[] sent = Router3G.SENT.get(Router3G.SENT.size() - 1);
		assertEquals("13800000002", sent[0]);
		assertEquals("开庭通知", sent[1]);
	}

	@Test
	public void mailFormGivesTheMailClassesAndAreas() {
		parseWriteNoteWeb web = new parseWriteNoteWeb();
		assertEquals(1, web.getDataFromWebServer());
		assertEquals(4, web.arrAdviceList.size());
		// Each entry of arrAdviceList maps a mail class name to its code. The fourth entry must
		// map 发票 to the asserted code.
		assertEquals("057", web.arrAdviceList.get(3).get("发票"));
		assertEquals(3, web.arrAreaList.size());
	}

	@Test
	public void taxRollingPicturesAndFilingDaysAreParsed() {
		sgyGetRollingPics pics = new sgyGetRollingPics();
		assertTrue(pics.RunData());
		assertEquals(1, pics.retRows.size());
		assertEquals("公众版图片", pics.retRows.get(0).navtitle);

		getBanShuiDateData days = new getBanShuiDateData();
		// The month field must be set before RunData, which asks for that month's filing days.
		days.strCurrYearMonth = "2026-03";
		assertTrue(days.RunData());
		assertFalse(days.retRows.isEmpty());
	}
}
