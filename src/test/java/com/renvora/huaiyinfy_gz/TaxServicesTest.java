/*
 * Robolectric tests that start on the tax services grid and follow its rows into the guide list
 * and its search, the paged policy list, the web page view and the screens that require login.
 * Each test starts a CourtServer and opens CActivity. Checks look at the adapter counts of the
 * listcontent list in the top activity and at the server's call log. One test puts a failing hook
 * in front of the server's handlers.
 */
package com.renvora.huaiyinfy_gz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.renvora.activity.GuoShuiListActivity;
import com.renvora.activity.LandNoteActivity;
import com.renvora.activity.ListInfoActivity;
import com.renvora.activity.NoteActivity;
import com.renvora.data.Const;
import com.renvora.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import standin.CourtServer;

/** The tax service grid, the guide list with its search, the paged lists, the web pages. */
@RunWith(RobolectricTestRunner.class)
public class TaxServicesTest {

	CourtServer server;
	Host host = new Host(false);

	@Before
	public void up() {
		server = CourtServer.start();
		// User id 0 makes the grid treat the user as not logged in, as the toast and dialog checks
		// below rely on.
		Const.strUserID = "0";
		host.start(CActivity.class, new Intent(RuntimeEnvironment.getApplication(), CActivity.class));
	}

	ListView list() {
		// Always reads listcontent from the activity currently on top, so the same helper works
		// after navigation.
		return host.top().findViewById(com.renvora.huaiyinfy_gz.R.id.listcontent);
	}

	@Test
	public void guideListIsSearchedAndOpensPage() {
		host.row("newthirdgridview", 0);
		assertTrue(host.top() instanceof ListInfoActivity);
		host.until(() -> list().getAdapter() != null);
		// The guide list must show six entries, loaded through getnoteinfo.
		assertEquals(6, list().getAdapter().getCount());
		assertTrue(server.calls.contains("getnoteinfo"));

		host.type("searchedit", "发票");
		host.click("searchbutton");
		// Searching for the typed word must narrow the list to a single entry, fetched through
		// searchnote.
		host.until(() -> list().getAdapter().getCount() == 1);
		assertTrue(server.calls.contains("searchnote"));
		host.row("listcontent", 0);
		assertTrue(host.top() instanceof NoteActivity);
		WebView web = host.top().findViewById(R.id.webload);
		// Opening that entry loads its page from the notes path on port 8100.
		assertEquals("http://" + CourtServer.HOST + ":8100/notes/102.html", shadowOf(web).getLastLoadedUrl());

		host.back();
		// Two backs return from the web page and the guide list to the grid.
		host.back();
		host.row("newthirdgridview", 3);
		assertEquals("注册登录之后才能使用本功能", ShadowToast.getTextOfLatestToast());
		host.row("newthirdgridview", 2);
		assertTrue(host.dialog() instanceof AlertDialog);
		host.click("确定");
		assertTrue(host.top() instanceof LandNoteActivity);
	}

	@Test
	public void pagedListLoadsMoreUntilItsLastPage() {
		host.row("newthirdgridview", 5);
		assertEquals(3, list().getAdapter().getCount());
		host.row("listcontent", 0);
		assertTrue(host.top() instanceof GuoShuiListActivity);
		host.until(() -> list().getAdapter() != null);
		// 21 rows means 20 items plus the load-more row at index 20, whose label is checked next.
		assertEquals(21, list().getAdapter().getCount());
		assertEquals("加载更多数据.....", ((android.widget.TextView) list().getAdapter().getView(20, null, list())
				.findViewById(R.id.listmorebutton)).getText().toString());
		host.row("listcontent", 20);
		host.until(() -> list().getAdapter().getCount() != 21);
		// After the next page loads, 25 rows with item 25 at index 24 means five more items
		// arrived and no load-more row follows, because this was the last page.
		assertEquals(25, list().getAdapter().getCount());
		assertEquals("营改增政策文件第25号", ((android.widget.TextView) list().getAdapter().getView(24, null, list())
				.findViewById(R.id.tvguoshuiitem)).getText().toString());
	}

	@Test
	public void retryAfterAFailedPageStartsAgainAtTheFirstPage() {
		host.row("newthirdgridview", 5);
		host.row("listcontent", 0);
		host.until(() -> list().getAdapter() != null);
		// Answers every request with status 500 and no body (length -1), then reports the request
		// as handled.
		CourtServer.Hook down = (ex, body) -> {
			ex.sendResponseHeaders(500, -1);
			ex.close();
			return true;
		};
		// Inserted at index 0 so it runs before any other handler.
		server.hooks.add(0, down);
		try {
			host.row("listcontent", 20);
			// A failed page leaves a single row in the list.
			host.until(() -> list().getAdapter().getCount() == 1);
		} finally {
			// Removed in finally so the server recovers even if the wait above fails.
			server.hooks.remove(down);
		}
		host.row("listcontent", 0);
		host.until(() -> list().getAdapter().getCount() != 1);
		// Tapping the single row reloads from the first page: 21 rows again, with item 1 at the
		// top.
		assertEquals(21, list().getAdapter().getCount());
		assertEquals("营改增政策文件第1号", ((android.widget.TextView) list().getAdapter().getView(0, null, list())
				.findViewById(R.id.tvguoshuiitem)).getText().toString());
	}
}
