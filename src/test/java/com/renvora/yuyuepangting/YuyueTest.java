/*
 * Drives the hearing-seat booking screens through Host, which starts activities, clicks views by
 * id or text, and reads the top screen and its dialog. Before each test, up() starts a CourtServer
 * and puts one logged-in user into both Const classes. book() walks the hearing list to the detail
 * screen, taps 取票 and returns the dialog's message. The tests cover a successful booking shown
 * under my bookings, a repeat booking, a full hearing, and a hearing less than twelve hours away
 * whose booking request never reaches the server.
 */
package com.renvora.yuyuepangting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.renvora.activity.HuaiyinmainActivity;
import com.renvora.data.Const;
import com.renvora.host.Host;
import com.renvora.huaiyinfy_gz.R;
import com.renvora.plat.dataopt.fm_single_userinfo_Data;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import standin.CourtServer;
import standin.TingshenOps;

/** Hearings listed, a seat booked, the booking under my bookings with its ticket; the booking results. */
@RunWith(RobolectricTestRunner.class)
public class YuyueTest {

	/**
	 * Started afresh in up(); its calls list records request names, which the cut-off test
	 * compares before and after booking.
	 */
	CourtServer server;
	Host host = new Host(false);
	fm_single_userinfo_Data user = new fm_single_userinfo_Data();

	@Before
	public void up() {
		server = CourtServer.start();
		// a logged-in user, as Denglu leaves it
		user.UserId = "u" + System.nanoTime();
		user.UserName = "张三";
		user.UserAccount = "13800000000";
		user.UserNo = "370104199001011234";
		// The same user goes into com.renvora.data.Const and com.renvora.plat.data.Const, and its
		// id into strUserID, so whichever of these a screen reads, it finds this user.
		Const.curUserInfo = user;
		com.renvora.plat.data.Const.curUserInfo = user;
		Const.strUserID = user.UserId;
	}

	/** Picks the row of the hearing with this case number in the list on top. */
	private void pick(String caseNo) {
		ListView list = (ListView) host.find("listcontent");
		// The search starts at row 1 and has no upper bound: it ends only at a row whose item's
		// string form equals the case number.
		int row = 1;
		while (!String.valueOf(list.getAdapter().getItem(row)).equals(caseNo)) row++;
		host.row("listcontent", row);
		// Tapping a hearing row must open its detail screen.
		assertTrue(host.top() instanceof YuyueMain_Activity);
	}

	/** Opens the hearing list, picks the hearing with this case number and asks for a seat; the reply's message. */
	private String book(String caseNo, boolean waitForCountdown) throws Exception {
		host.start(Yuyue_List_Activity.class, new Intent(RuntimeEnvironment.getApplication(), Yuyue_List_Activity.class));
		pick(caseNo);
		if (waitForCountdown) {
			// Real time passes here so the detail screen's countdown can run; settle() then runs
			// the main-looper work it posted, so the screen shows the result before 取票 is tapped.
			Thread.sleep(1500);
			host.settle();
		}
		host.click("取票");
		// The reply is read from the message view of the dialog on top.
		String message = ((TextView) host.dialog().findViewById(android.R.id.message)).getText().toString();
		// Backs out once after reading, so a second book() call starts again from a freshly
		// started list.
		host.back();
		return message;
	}

	@After
	public void down() {
		// closed screens stop their countdown threads
		for (int i = host.stack.size() - 1; i >= 0; i--) host.stack.get(i).get().finish();
	}

	@Test
	public void bookSeatThenMyBookingsShowTheTicket() {
		host.start(HuaiyinmainActivity.class, new Intent(RuntimeEnvironment.getApplication(), HuaiyinmainActivity.class));
		// The main screen's yuyuepangting entry, then 提交, leads to the hearing list.
		host.click("yuyuepangting");
		host.click("提交");
		assertTrue(host.top() instanceof Yuyue_List_Activity);
		pick("(2026)鲁0104民初1035号");
		assertEquals("(2026)鲁0104民初1035号", ((TextView) host.find("anhao")).getText().toString());
		host.click("取票");
		assertTrue(String.valueOf(((TextView) host.dialog().findViewById(android.R.id.message)).getText()).startsWith("预定成功"));
		// Confirming a successful booking leads to my bookings.
		host.click("确定");
		assertTrue(host.top() instanceof WodeyuyueList);
		// Row 1 is this user's booking, the only one made under this test's user id.
		host.row("listcontent", 1);
		assertTrue(host.top() instanceof WodeyuyueMain);
		assertEquals("张三", ((TextView) host.find("geren_name")).getText().toString());
		assertEquals("13800000000", ((TextView) host.find("geren_phonenumber")).getText().toString());
		assertEquals("(2026)鲁0104民初1035号", ((TextView) host.find("geren_anhao")).getText().toString());
		assertEquals("第二审判庭", ((TextView) host.find("geren_kaitingplace")).getText().toString());
	}

	@Test
	public void secondSeatForTheSameUserIsRefused() throws Exception {
		assertTrue(book("(2026)鲁0104刑初212号", false).startsWith("预定成功"));
		// The same user books the same hearing twice; the second reply is a refusal.
		assertEquals("您已经拥有此场旁听人入场券!", book("(2026)鲁0104刑初212号", false));
	}

	@Test
	public void fullHearingHasNoSeat() throws Exception {
		// The server has no free seat left for this hearing.
		assertEquals("抱歉，已经没有了多余座位！", book("(2026)鲁0104行初18号", false));
	}

	@Test
	public void bookingClosesTwelveHoursBeforeTheHearing() throws Exception {
		// A fresh case number, e.g. 57342 gives (2026)鲁0104民初57342号, so this hearing does not
		// match any other entry already in the static hearings list.
		String caseNo = "(2026)鲁0104民初" + (System.nanoTime() % 100000) + "号";
		// Six hours ahead, inside the twelve-hour window in which booking is closed.
		String at = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 6 * 3600 * 1000L));
		TingshenOps.hearings.add(new JSONObject("{Id:'" + caseNo + "',CaseNo:'" + caseNo + "',CaseAction:'合同纠纷',PresidingJudge:'李红',"
				+ "SessionalAdress:'小法庭',AllAuditSeats:10}").put("SessionalTime", at));
		// Only calls made after this point are checked, so earlier requests in this test are
		// ignored.
		int calls = server.calls.size();
		assertEquals("抱歉，已开庭无法预约！", book(caseNo, true));
		// After the wait, the detail screen's countdown label also reports the hearing as closed.
		assertEquals("已经开庭，无法预约！", ((TextView) host.top().findViewById(R.id.m_audit_timeview)).getText().toString());
		assertFalse(server.calls.subList(calls, server.calls.size()).contains("post_tingshen_yuyue"));
	}
}
