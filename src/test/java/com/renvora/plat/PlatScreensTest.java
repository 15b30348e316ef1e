/*
 * Drives the platform's own screens against a server started in setup. They are the settings
 * screen's about box and logout, the splash screen's version check, a list of fire-safety
 * inspections loaded ten at a time, and a two-page grid built on BaseHorizontalMutipageActivity.
 * server.calls records the calls made to the server, which lets the splash test look only at calls
 * made after it starts.
 */
package com.renvora.plat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.renvora.host.Host;
import com.renvora.plat.activity.BaseHorizontalMutipageActivity;
import com.renvora.plat.activity.UserInfoActivity;
import com.renvora.plat.activity.splashactivity;
import com.renvora.plat.data.GlobalData;
import com.renvora.plat.demo.FireFightingHiddenDangerListActivity;
import com.renvora.plat.view.AbstractCwdtActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.CourtServer;

/** The platform's own screens: settings (about, logout), splash with version check, paged inspections, paged grid. */
@RunWith(RobolectricTestRunner.class)
public class PlatScreensTest {

	CourtServer server;
	Host host = new Host(false);
	Context app = RuntimeEnvironment.getApplication();

	@Before
	public void up() {
		server = CourtServer.start();
	}

	@Test
	public void settingsShowAboutAndLogOut() {
		// Logout must reset these two shared values: the phone becomes an empty string and the
		// user id becomes "0".
		GlobalData.SetSharedData(app, "userphone", "13800000009");
		GlobalData.SetSharedData(app, "userid", "9");
		host.start(UserInfoActivity.class, new Intent(app, UserInfoActivity.class));
		// About opens a dialog whose message starts with the version, and 关闭 closes it.
		host.click("关于");
		assertTrue(((TextView) host.dialog().findViewById(android.R.id.message)).getText().toString().startsWith("版本：1.4"));
		host.click("关闭");
		// The first 注销 is the settings item and the second is the confirm button in the dialog it
		// opens. Afterwards no activity is left on top.
		host.click("注销");
		host.click("注销");
		assertEquals("", GlobalData.getSharedData(app, "userphone"));
		assertEquals("0", GlobalData.getSharedData(app, "userid"));
		assertNull(host.top());
	}

	@Test
	public void splashChecksTheVersionThenCloses() {
		// Calls are counted before the splash starts, so the sublist below holds only the splash's
		// own calls.
		int before = server.calls.size();
		host.start(splashactivity.class, new Intent(app, splashactivity.class));
		// waitFor(5) gives the splash time to make its version call and finish itself.
		host.waitFor(5);
		assertTrue(server.calls.subList(before, server.calls.size()).contains("sgy_get_client_version"));
		assertNull(host.top());
	}

	@Test
	public void inspectionsArePagedByTen() {
		host.start(FireFightingHiddenDangerListActivity.class,
				new Intent(app, FireFightingHiddenDangerListActivity.class).putExtra(AbstractCwdtActivity.APP_TITLE, "消防隐患巡查"));
		ListView list = (ListView) host.find("lv_hiddendanger");
		// 12 is 10 inspections plus 2 extra rows, and the footer is at index 11.
		for (int n = 0; list.getAdapter().getCount() < 12 && n < 20; n++) host.settle();
		assertEquals(10 + 2, list.getAdapter().getCount());
		list.getAdapter().getView(11, null, list).performClick(); // the footer "更多", below the screen's end
		// After the footer click, 2 more inspections come in, so 14 = 12 + 2. The footer at index
		// 13 then reads 已全部加载, marking the last page.
		for (int n = 0; list.getAdapter().getCount() < 14 && n < 20; n++) host.settle();
		assertEquals(12 + 2, list.getAdapter().getCount());
		assertEquals("已全部加载", ((TextView) list.getAdapter().getView(13, null, list).findViewById(com.renvora.huaiyinfy_gz.R.id.listview_foot_more)).getText().toString());
	}

	/** A paged grid as an app builds it on the base: two pages of views, one dot a page. */
	public static class TwoPages extends BaseHorizontalMutipageActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(com.renvora.huaiyinfy_gz.R.layout.customviewpage);
			initPages();
			// Pointing the adapter at viewList means the two pages added in the loop become its
			// content once notifyDataSetChanged runs.
			pagesAdapter.views = viewList;
			for (int i = 0; i < 2; i++) {
				TextView page = new TextView(this);
				page.setText("第" + (i + 1) + "页");
				viewList.add(page);
				// One dot is added at each page's index, so btm_dots lines up with the pages.
				addDot(i);
			}
			pagesAdapter.notifyDataSetChanged();
		}
	}

	@Test
	public void pagedGridMovesItsDotWithThePage() {
		TwoPages a = host.start(TwoPages.class, new Intent(app, TwoPages.class));
		assertEquals(2, a.view_pager.getAdapter().getCount());
		// Moving to page 1 must give dot 1 the focused drawable and put dot 0 back to normal. Each
		// background is checked by the resource it was created from.
		a.view_pager.setCurrentItem(1);
		host.settle();
		assertEquals(com.renvora.huaiyinfy_gz.R.drawable.dot_focused, shadowOf(a.btm_dots.get(1).getBackground()).getCreatedFromResId());
		assertEquals(com.renvora.huaiyinfy_gz.R.drawable.dot_normal, shadowOf(a.btm_dots.get(0).getBackground()).getCreatedFromResId());
	}
}
