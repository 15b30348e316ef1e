/*
 * Checks that NetWorkDataService actions, sent as start intents, end in their paired broadcasts
 * with the expected extras. Setup makes user 9 of organization 1 current through the static user
 * info, the static user id and the shared "userid" value. It then clears BaseDao.gWSqliteDB before
 * calling getDataBase. The run helper registers a receiver, starts the service, settles until the
 * broadcast arrives and returns its extras. The leave test builds on it to ask for leave, read the
 * list back and end leaves depending on their status.
 */
package com.renvora.plat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;

import com.renvora.host.Host;
import com.renvora.plat.data.BaseDao;
import com.renvora.plat.data.Const;
import com.renvora.plat.data.GlobalData;
import com.renvora.plat.data.singleAskLeaveInfo;
import com.renvora.plat.data.singleNoticeInfo;
import com.renvora.plat.dataopt.fm_single_userinfo_Data;
import com.renvora.plat.dataopt.singleComponyWarning;
import com.renvora.plat.dataopt.singleOmitCompanyInfo;
import com.renvora.plat.service.NetWorkDataService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;

import standin.CourtServer;

/** The background data service's actions reach the server and end in their broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class NetWorkDataServiceTest {

	Host host = new Host(false);
	Context app = RuntimeEnvironment.getApplication();

	@Before
	public void up() {
		CourtServer.start();
		fm_single_userinfo_Data u = new fm_single_userinfo_Data();
		u.UserId = "9";
		u.OrganizationId = "1";
		Const.curUserInfo = u;
		Const.strUserID = "9";
		GlobalData.SetSharedData(app, "userid", "9");
		// Cleared before getDataBase so that the static handle is not carried over from a previous
		// test.
		BaseDao.gWSqliteDB = null;
		BaseDao.getDataBase(app);
	}

	/** Runs one action of the service and returns the extras of the broadcast it ends in. */
	private Bundle run(String action, String broadcast, String key, Serializable value) {
		// A one-element array lets the anonymous receiver hand back its extras. A broadcast
		// without extras still yields an empty Bundle, so null means no broadcast came.
		final Bundle[] got = new Bundle[1];
		BroadcastReceiver r = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent i) {
				got[0] = i.getExtras() == null ? new Bundle() : i.getExtras();
			}
		};
		app.registerReceiver(r, new IntentFilter(broadcast));
		Intent i = new Intent(app, NetWorkDataService.class).setAction(action);
		if (key != null) i.putExtra(key, value);
		app.startService(i);
		// Settles at most 20 times and stops as soon as the receiver fires. The receiver is
		// unregistered either way, so later runs do not hear a stale broadcast through it.
		for (int n = 0; got[0] == null && n < 20; n++) host.settle();
		app.unregisterReceiver(r);
		// If the service gave no answer within those settles, the failure message names the
		// missing broadcast.
		assertTrue("no " + broadcast, got[0] != null);
		return got[0];
	}

	@Test
	public void actionsReachTheirBroadcasts() {
		run(NetWorkDataService.ACTION_FRESH_ROLLINGPICS, NetWorkDataService.BROADCAST_FRESH_ROLLINGPICS, null, null);
		// The refreshed pictures are read from the local table through gRSqliteDB, and two rows
		// are expected.
		Cursor c = BaseDao.gRSqliteDB.rawQuery("select navtitle from rollingpics order by id", null);
		assertEquals(2, c.getCount());
		c.close();

		singleOmitCompanyInfo o = new singleOmitCompanyInfo();
		o.company_name = "槐荫区某商贸有限公司";
		o.omittype = "1";
		Bundle b = run(NetWorkDataService.ACTION_POST_OMIT_COMPANY, NetWorkDataService.BROADCAST_POST_OMIT_COMPANY, NetWorkDataService.EXTDTA_SERIALIZABLE, o);
		// Status 0 means the post succeeded, and the serializable extra carries the new record's
		// positive id.
		assertEquals(0, b.getInt(NetWorkDataService.EXTDTA_GLOBAL_RETURN_STATUS));
		assertTrue((Integer) b.getSerializable(NetWorkDataService.EXTDTA_SERIALIZABLE) > 0);

		// The page number is sent as the string "1" under EXTDTA_PAGE_INFO.
		b = run(NetWorkDataService.ACTION_GET_NOTICE_LIST_FROM_NETWORK, NetWorkDataService.BROADCAST_GET_NOTICE_LIST_OK, NetWorkDataService.EXTDTA_PAGE_INFO, "1");
		ArrayList<?> notices = (ArrayList<?>) b.getSerializable(NetWorkDataService.EXTDTA_NOTICE_LIST);
		assertEquals(2, notices.size());
		assertEquals("关于春节放假安排的通知", ((singleNoticeInfo) notices.get(0)).titleString);

		// The search word travels under the extra key tempname.
		b = run(NetWorkDataService.ACTION_GET_WARNING_LEAVES, NetWorkDataService.BROADCAST_GET_WARNING_LEAVES, NetWorkDataService.tempname, "建材");
		ArrayList<?> warnings = (ArrayList<?>) b.getSerializable(NetWorkDataService.EXTDTA_SERIALIZABLE);
		assertEquals(2, warnings.size());
		assertEquals("被执行案件", ((singleComponyWarning) warnings.get(0)).Indexname);
	}

	/**
	 * Asks for leaves of type "1" and returns the list carried by the broadcast.
	 */
	private ArrayList<?> ownLeaves() {
		Bundle b = run(NetWorkDataService.ACTION_GET_ASK_LEAVES, NetWorkDataService.BROADCAST_GET_ASK_LEAVES, NetWorkDataService.ACTION_GET_ASK_LEAVES_TYPE, "1");
		return (ArrayList<?>) b.getSerializable(NetWorkDataService.EXTDTA_SERIALIZABLE);
	}

	/**
	 * Fetches a fresh list, finds the leave by id and returns its status. The test fails when the
	 * id is absent.
	 */
	private int status(String id) {
		for (Object o : ownLeaves()) {
			if (((singleAskLeaveInfo) o).id.equals(id)) return ((singleAskLeaveInfo) o).leavestatus;
		}
		throw new AssertionError("no leave " + id);
	}

	@Test
	public void leaveIsPendingWhenAskedAndOnlyAnApprovedOneIsEnded() {
		singleAskLeaveInfo l = new singleAskLeaveInfo();
		l.leavetype = 2;
		l.leavestartdate = "2026-12-20";
		l.leaveenddate = "2026-12-21";
		l.leavereason = "家中有事";
		Bundle b = run(NetWorkDataService.ACTION_POST_ASK_LEAVE, NetWorkDataService.BROADCAST_POST_ASK_LEAVE, NetWorkDataService.EXTDTA_SERIALIZABLE, l);
		assertEquals(0, b.getInt(NetWorkDataService.EXTDTA_GLOBAL_RETURN_STATUS));
		// The leave just asked for is expected first in the list, carrying its reason and status
		// 0.
		singleAskLeaveInfo mine = (singleAskLeaveInfo) ownLeaves().get(0);
		assertEquals("家中有事", mine.leavereason);
		assertEquals(0, mine.leavestatus);

		b = run(NetWorkDataService.ACTION_POST_ASK_LEAVE_OFF, NetWorkDataService.BROADCAST_POST_ASK_LEAVE_OFF, NetWorkDataService.EXTDTA_SERIALIZABLE, mine);
		// Ending a pending leave returns status 1, and the leave's own status stays 0.
		assertEquals(1, b.getInt(NetWorkDataService.EXTDTA_GLOBAL_RETURN_STATUS));
		assertEquals(0, status(mine.id));

		// Leave "1" starts approved (status 1). Ending it returns 0 and moves it to 3, and only
		// its id needs to be set in the object sent.
		assertEquals(1, status("1"));
		l = new singleAskLeaveInfo();
		l.id = "1";
		b = run(NetWorkDataService.ACTION_POST_ASK_LEAVE_OFF, NetWorkDataService.BROADCAST_POST_ASK_LEAVE_OFF, NetWorkDataService.EXTDTA_SERIALIZABLE, l);
		assertEquals(0, b.getInt(NetWorkDataService.EXTDTA_GLOBAL_RETURN_STATUS));
		assertEquals(3, status("1"));
	}
}
