/*
 * Tests the sign reminder from start-up to the posted sign. Each test edits the sys_config held in
 * the CourtServer seed, then reruns the application's onCreate so that the config is fetched and
 * an alarm is scheduled. It then waits out the alarm's trigger time, fires the alarm's
 * PendingIntent and presses the button on AlarmTiShiActivity. The helpers must run in that order,
 * because ring expects exactly one alarm from the list startAs returns. The state that reaches the
 * app lives in the static Const fields, and the last test sets those fields directly instead of
 * starting the app.
 */
package com.renvora.plat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.renvora.host.Host;
import com.renvora.plat.activity.AlarmTiShiActivity;
import com.renvora.plat.data.Const;
import com.renvora.plat.data.GlobalData;
import com.renvora.util.HyfyApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import java.time.Instant;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.CourtServer;

/** At start the sign-in config is fetched and the reminder set; when it rings, the sign is posted with the location. */
@RunWith(RobolectricTestRunner.class)
public class SignReminderTest {

	CourtServer server;
	Host host = new Host(false);
	HyfyApplication app;
	JSONObject config;

	@Before
	public void up() throws Exception {
		server = CourtServer.start();
		app = (HyfyApplication) RuntimeEnvironment.getApplication();
		// This is the live object inside the server's seed, so puts made by a test before startAs
		// change the config the app receives.
		config = server.seed.getJSONObject("plat").getJSONObject("sys_config");
	}

	/** Settles until the app's background work has come back. */
	private void until(BooleanSupplier done) {
		// The loop is bounded at 20 settles so that a condition which never comes true ends the
		// wait instead of hanging; the test's own assertion afterwards reports the failure.
		for (int n = 0; !done.getAsBoolean() && n < 20; n++) host.settle();
	}

	private List<ScheduledAlarm> startAs(String uid) throws Exception {
		// The user is saved as shared data before onCreate runs, so start-up sees a user with this
		// id.
		GlobalData.SetSharedData(app, "userinfo", new JSONObject().put("UserId", uid).put("UserName", "赵敏").put("OrganizationId", "1").toString());
		// The comparison is by reference, so the wait ends when a new map is assigned to
		// sysConfigMap, not when the old map's contents change.
		Object before = Const.sysConfigMap;
		app.onCreate();
		until(() -> Const.sysConfigMap != before);
		// Returns every alarm the shadow AlarmManager holds; ring then requires exactly one.
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	/** The next minute as HH:mm: a reminder set for it rings only within that minute (the app reads the wall clock). */
	private static String nextMinute() {
		Calendar due = Calendar.getInstance();
		// For example, at 09:59:30 the result is "10:00", because Calendar rolls the hour (and the
		// day) over as needed.
		due.add(Calendar.MINUTE, 1);
		return String.format("%02d:%02d", due.get(Calendar.HOUR_OF_DAY), due.get(Calendar.MINUTE));
	}

	/** Waits for the one alarm set, fires it and waits for the reminder screen. */
	private void ring(List<ScheduledAlarm> alarms) throws Exception {
		assertEquals(1, alarms.size());
		// Sleeps in real time until the trigger, because the trigger is stored in wall-clock
		// milliseconds; Math.max stops a trigger already past from giving a negative value, which
		// Thread.sleep rejects.
		Thread.sleep(Math.max(0, alarms.get(0).triggerAtTime - Instant.now().toEpochMilli()));
		// send() delivers the alarm's PendingIntent the way the system would at the trigger time.
		alarms.get(0).operation.send();
		until(() -> host.top() instanceof AlarmTiShiActivity);
		assertTrue(host.top() instanceof AlarmTiShiActivity);
	}

	@Test
	public void reminderRingsAndSignInIsPosted() throws Exception {
		// opensignedon "0" with a time one minute ahead gives one alarm; opensignedout "1" gives
		// none, as the test with "1" for both shows.
		config.put("opensignedon", "0").put("opensignedout", "1").put("signedontime", nextMinute());
		ring(startAs("21"));
		host.click("shutdownalarm");
		// The toast appears only after the post returns, so the loop first waits for any toast and
		// the next line checks its text.
		until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("签到成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(server.calls.contains("sgy_post_sign"));
	}

	@Test
	public void reminderRingsAfterTheProcessRestarts() throws Exception {
		// Only sign-out is enabled here, so the single alarm comes from signedouttime.
		config.put("opensignedon", "1").put("opensignedout", "0").put("signedouttime", nextMinute());
		List<ScheduledAlarm> alarms = startAs("24");
		// a new process: the config in memory is empty again, the one saved at start is not
		Const.sysConfigMap = new HashMap<String, String>();
		ring(alarms);
	}

	@Test
	public void noAlarmWhenTheConfigDisablesBoth() throws Exception {
		config.put("opensignedon", "1").put("opensignedout", "1").put("signedontime", "23:59").put("signedouttime", "23:59");
		// The call count is taken first so that the check below looks only at calls made by this
		// start-up.
		int before = server.calls.size();
		assertTrue(startAs("22").isEmpty());
		// Shows that the config was fetched even though no alarm was set, so the empty list is not
		// just the result of a fetch that never happened.
		assertTrue(server.calls.subList(before, server.calls.size()).contains("sgy_get_sys_config"));
	}

	@Test
	public void signOutBeforeSignInIsRefused() throws Exception {
		// The test sets the user and the tip directly and opens the reminder screen without
		// start-up; signedtype "1" takes the sign-out path, and with no sign-in made in this test
		// the post is expected to fail.
		Const.strUserID = "23";
		Const.sysConfigMap.put("signedtip2", "下班时间到了，请签退！");
		host.start(AlarmTiShiActivity.class, new Intent(app, AlarmTiShiActivity.class).putExtra("signedtype", "1"));
		host.click("shutdownalarm");
		until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("签退失败！", ShadowToast.getTextOfLatestToast());
	}
}
