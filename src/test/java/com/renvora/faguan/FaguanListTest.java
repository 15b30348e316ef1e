/*
 * Drives the judge list reached from the main menu's faguanhudong tile, with a user logged in.
 * login and more are public static so other tests can reuse them: login writes one user into both
 * Const classes, and more taps the list's last row, the footer, to load the next page. The test
 * checks paging from 10 to 12 judges, the footer text once all are loaded, and that a judge's
 * intro opens the detail screen.
 */
package com.renvora.faguan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.renvora.activity.HuaiyinmainActivity;
import com.renvora.host.Host;
import com.renvora.huaiyinfy_gz.R;
import com.renvora.plat.dataopt.fm_single_userinfo_Data;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.CourtServer;
import standin.HudongOps;

/** A logged-in user opens 法官互动, pages through the judges and opens one judge's details. */
@RunWith(RobolectricTestRunner.class)
public class FaguanListTest {

	Host host = new Host(false);

	/** Logs a user in as Denglu leaves it: both Const classes hold the user. */
	public static void login(String uid) {
		fm_single_userinfo_Data u = new fm_single_userinfo_Data();
		u.UserId = uid;
		u.UserName = "用户" + uid;
		com.renvora.data.Const.curUserInfo = u;
		com.renvora.plat.data.Const.curUserInfo = u;
		com.renvora.data.Const.strUserID = uid;
		com.renvora.plat.data.Const.strUserID = uid;
		// The current dialog id is cleared so that no chat session from an earlier login carries
		// over.
		com.renvora.data.Const.strCurrentdialogId = "";
	}

	/** Taps the list's footer (更多: the next page). */
	public static void more(Host host, ListView list) {
		// The last position of the list's adapter is the footer. getView builds the view with no
		// view to reuse, and its click is performed directly on it.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		host.settle();
	}

	@Before
	public void up() {
		CourtServer.start();
		login("u11");
	}

	@Test
	public void judgesArePagedAndTheIntroOpensTheDetails() {
		host.start(HuaiyinmainActivity.class, new Intent(RuntimeEnvironment.getApplication(), HuaiyinmainActivity.class));
		host.click("faguanhudong");
		assertTrue(host.top() instanceof faguanListActivity);
		ListView list = (ListView) host.find("listcontent");
		// The wrapped adapter counts only judges, without any header or footer rows; the first
		// page holds 10 of them.
		assertEquals(10, ((faguanListAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getCount());
		more(host, list);
		faguanListAdapter judges = (faguanListAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// One more page brings the count to 12, which is all of them, so the footer reads 已全部加载.
		assertEquals(12, judges.getCount());
		assertEquals("已全部加载", ((TextView) host.find("listview_foot_more")).getText().toString());
		// Showing the rows fetched the picture fg01.png.
		assertTrue(HudongOps.picsServed.contains("fg01.png"));

		// The lawerjianjie view of wrapped row 1, the second judge, is clicked to open the
		// details.
		judges.getView(1, null, list).findViewById(R.id.lawerjianjie).performClick();
		host.settle();
		assertTrue(host.top() instanceof faguanDetailActivity);
		assertTrue(((TextView) host.find("zhuanjia_detail")).getText().toString().startsWith("民二庭审判员"));
	}
}
