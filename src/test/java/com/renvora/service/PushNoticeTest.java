/*
 * Tests messages that arrive over the push connection. up logs in a new user, starts notifyService
 * with PUSH_TYPE 0, broadcasts the login action and then waits until HudongOps.push reports that
 * user as connected. The tests have HudongOps send a chat message, a new session or a filing push.
 * They then check whether the open chat list grows or a notification is posted, and whether that
 * notification's content intent opens the right screen. down destroys every service Host tracks
 * and puts PUSH_TYPE back to 1, because Const is static and later tests share it.
 */
package com.renvora.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.renvora.faguan.FaguanListTest;
import com.renvora.faguan.faguanListActivity;
import com.renvora.faguanhudong.Zixun_main_activity_zhuanjia;
import com.renvora.host.Host;
import com.renvora.huaiyinfy_gz.R;
import com.renvora.workflow.yuanchenglianMainListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import standin.CourtServer;
import standin.HudongOps;

/** A judge's message pushed over the push socket refreshes the open chat, or else becomes a notification. */
@RunWith(RobolectricTestRunner.class)
public class PushNoticeTest {

	Host host = new Host(false);
	Application app = RuntimeEnvironment.getApplication();
	String uid;
	/**
	 * The counter is static, so each test gets a new uid (u13-1, u13-2 and so on) and pushes or
	 * connections from one test cannot reach the next.
	 */
	static int users;

	@Before
	public void up() {
		CourtServer.start();
		uid = "u13-" + (++users);
		FaguanListTest.login(uid);
		com.renvora.data.Const.PUSH_TYPE = 0;
		app.startService(new Intent(app, notifyService.class));
		host.settle();
		// The broadcast is sent only after settle, so the service is already running when it
		// arrives; up then waits for the connection rather than assuming the connection is made at
		// once.
		app.sendBroadcast(new Intent("com.guoshui.loginsuccess"));
		host.until(() -> HudongOps.push.connected(uid));
	}

	@After
	public void down() {
		for (Service s : host.services.values()) s.onDestroy();
		com.renvora.data.Const.PUSH_TYPE = 1;
	}

	private String openChat() {
		host.start(faguanListActivity.class, new Intent(app, faguanListActivity.class));
		ListView list = (ListView) host.find("listcontent");
		// getView with a null convertView inflates row 3 on its own, so its consult button can be
		// clicked without a layout pass.
		list.getAdapter().getView(3, null, list).findViewById(R.id.zixun_btn).performClick();
		host.settle();
		// The chat id is read from the static Const, which opening the chat has set; the tests
		// pass it to judgeSays.
		return com.renvora.data.Const.strCurrentdialogId;
	}

	private int chatRows() {
		return ((ListView) host.find("listView1")).getAdapter().getCount();
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void pushForTheOpenChatRefreshesIt() throws Exception {
		String guid = openChat();
		HudongOps.judgeSays(guid, "请携带身份证原件到立案庭。");
		// One row means the pushed message reached the chat that is on screen.
		host.until(() -> chatRows() == 1);
		// No notification is expected, because a push for the chat on screen only refreshes that
		// chat.
		assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
		// The test also waits until HudongOps has nothing left pending for this user.
		host.until(() -> HudongOps.push.pending.get(uid).isEmpty());
	}

	@Test
	public void pushForAClosedChatNotifiesAndTheNoticeOpensTheChat() throws Exception {
		String guid = openChat();
		// After leaving the chat, the same kind of push must become a notification instead.
		host.back();
		HudongOps.judgeSays(guid, "您的材料已收到。");
		host.until(() -> shadowOf(notifications()).getAllNotifications().size() == 1);
		Notification n = shadowOf(notifications()).getAllNotifications().get(0);
		assertEquals("张志强", shadowOf(n).getContentTitle().toString());
		// getSavedIntent returns the Intent wrapped by the PendingIntent; the test starts it by
		// hand, as a tap on the notice would.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		host.start(Zixun_main_activity_zhuanjia.class, open);
		assertEquals("法官:张志强", ((TextView) host.find("apptitle")).getText().toString());
		host.until(() -> chatRows() == 1);
	}

	@Test
	public void newSessionFromAJudgeNotifies() throws Exception {
		HudongOps.judgeOpens(uid, "fg05");
		host.until(() -> shadowOf(notifications()).getAllNotifications().size() == 1);
		Intent open = shadowOf(shadowOf(notifications()).getAllNotifications().get(0).contentIntent).getSavedIntent();
		host.start(Zixun_main_activity_zhuanjia.class, open);
		assertEquals("法官:陈立新", ((TextView) host.find("apptitle")).getText().toString());
	}

	@Test
	public void reviewedFilingNotifiesWithTheFilingList() {
		// Pushes type 130 with these arguments directly, with no chat involved, and expects a
		// notice that targets the filing list activity.
		HudongOps.push.push(uid, 130, "0", "lian-1");
		host.until(() -> shadowOf(notifications()).getAllNotifications().size() == 1);
		Notification n = shadowOf(notifications()).getAllNotifications().get(0);
		assertEquals("远程立案", shadowOf(n).getContentTitle().toString());
		assertEquals(yuanchenglianMainListActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
