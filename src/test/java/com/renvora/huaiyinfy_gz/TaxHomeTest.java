/*
 * Drives the tax app through Robolectric against a server started fresh for each test. Host starts
 * activities, clicks views, and settles or polls the main looper until background downloads
 * finish. The first test walks from the intro pager to the tabs, the unread badge, tab switching,
 * the news home and a news detail. The second covers the picture news list and the page it opens.
 * Setup resets the static news list, news date, user id and news count, because those statics
 * outlive a test and the asserted counts depend on them.
 */
package com.renvora.huaiyinfy_gz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvora.activity.NewImageListActivity;
import com.renvora.activity.NewsDetailActivity;
import com.renvora.activity.NoteActivity;
import com.renvora.data.Const;
import com.renvora.data.ConstDate;
import com.renvora.data.GlobalData;
import com.renvora.host.Host;
import com.view.barge.BadgeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTabHost;

import java.util.Map;

import standin.CourtServer;

/** The tax app's intro, tab home with its badge, the picture headline and the news list with pictures, a news item, the picture news. */
@RunWith(RobolectricTestRunner.class)
public class TaxHomeTest {

	CourtServer server;
	Host host = new Host(false);

	@Before
	public void up() {
		server = CourtServer.start();
		// Cleared so that the later wait for exactly 6 rows counts only rows loaded in this test,
		// not rows left over from the other one.
		GlobalData.listNewsDisplay.clear();
		ConstDate.strNewsDate = "";
		Const.strUserID = "0";
		// Starting from zero means the badge shown later reflects only the count of 3 set inside
		// the test.
		Const.nNewsCount = 0;
	}

	/** Settles until the condition holds (the app's workers download in the background). */
	@Test
	public void introOpensTabsWithNewsHomeBadgeAndNewsItem() {
		IndicatorActivity intro = host.start(IndicatorActivity.class, new Intent(RuntimeEnvironment.getApplication(), IndicatorActivity.class));
		ViewPager pager = intro.findViewById(R.id.vps);
		// Moves to the third page (index 2). Every child is then scanned for a click listener,
		// because the pager's child order need not match the page order.
		pager.setCurrentItem(2);
		host.settle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) pager.getChildAt(i).performClick();
		}
		host.settle();
		// Settling after the click lets the activity it starts become the top of Host's stack.
		assertTrue(host.top() instanceof MainTabActivity);
		MainTabActivity tabs = (MainTabActivity) host.top();
		// Robolectric's TabActivity records the tabs' content intents (it starts no content): the home tab's is
		// started here as the tab host would.
		ShadowTabHost tabHost = shadowOf(tabs.getTabHost());
		assertEquals("A_TAB", tabs.getTabHost().getCurrentTabTag());
		Intent home = shadowOf(tabHost.getSpecByTag("A_TAB")).getContentAsIntent();
		assertEquals(AActivity.class.getName(), home.getComponent().getClassName());

		// The badge reads this static count when the unread broadcast arrives, so the count is set
		// before sending. With 3, the badge must show "3".
		Const.nNewsCount = 3;
		tabs.sendBroadcast(new Intent("cwdt_unread_data"));
		host.settle();
		// The badge sits beside radio_button2 as the second child of the button's parent, so index
		// 1 of the parent is read rather than the button itself.
		ViewGroup holder = (ViewGroup) tabs.findViewById(R.id.radio_button2).getParent();
		BadgeView badge = (BadgeView) holder.getChildAt(1);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("3", badge.getText().toString());

		host.click("radio_button3");
		assertEquals("D_TAB", tabs.getTabHost().getCurrentTabTag());
		assertEquals("个人中心", ((TextView) tabs.findViewById(R.id.apptitle)).getText().toString());
		host.click("radio_button0");
		assertEquals("A_TAB", tabs.getTabHost().getCurrentTabTag());
		assertEquals("税务资讯", ((TextView) tabs.findViewById(R.id.apptitle)).getText().toString());

		host.start(AActivity.class, home);
		ListView news = host.top().findViewById(R.id.listViewnews);
		// Polls because the news list is filled by background work. It waits until the adapter is
		// set and the shared list holds the 6 rows that getnews yields here.
		host.until(() -> news.getAdapter() != null && GlobalData.listNewsDisplay.size() == 6);
		assertTrue(server.calls.contains("getnews"));
		assertEquals("个体工商户定期定额核定调整公告", GlobalData.listNewsDisplay.get(0).strTitle);
		// Row 0 has no bitmap while row 1 has one, so both the text-only row and the pictured row
		// are exercised.
		assertEquals(null, GlobalData.listNewsDisplay.get(0).bitmap);
		assertNotNull(GlobalData.listNewsDisplay.get(1).bitmap);
		// tv_title and vp form the picture headline above the list: three headline pages, with the
		// shown page's caption in tv_title.
		assertEquals("税法宣传月活动现场", ((TextView) host.find("tv_title")).getText().toString());
		assertEquals(3, ((ViewPager) host.find("vp")).getAdapter().getCount());

		host.row("listViewnews", 0);
		assertTrue(host.top() instanceof NewsDetailActivity);
		TextView body = host.top().findViewById(R.id.detailtextview);
		// The detail text is also fetched in the background, so the test waits for any text before
		// checking how it starts.
		host.until(() -> body.getText().length() > 0);
		assertTrue(server.calls.contains("getdetail"));
		assertTrue(body.getText().toString().startsWith("个体工商户定期定额核定调整公告。"));
	}

	@Test
	public void pictureNewsShowsHeadAndRowsAndOpensPage() {
		NewImageListActivity a = host.start(NewImageListActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewImageListActivity.class));
		TextView caption = a.findViewById(R.id.captionid);
		// Waits for the caption, which is filled only after the head item arrives from the server.
		host.until(() -> caption.getText().length() > 0);
		assertEquals("个体工商户定期定额核定调整公告", caption.getText().toString());
		ListView rows = a.findViewById(R.id.newslistview);
		assertEquals(5, rows.getAdapter().getCount());
		// Row images arrive after the rows themselves, so the test waits until the first row's map
		// holds a Bitmap under "image".
		host.until(() -> ((Map<?, ?>) rows.getAdapter().getItem(0)).get("image") instanceof Bitmap);

		host.row("newslistview", 0);
		assertTrue(host.top() instanceof NoteActivity);
		WebView web = (WebView) host.find("webload");
		// The page URL is built from the server host, port 8100 and the item's id path. The
		// WebView shadow's last loaded URL is checked because nothing is rendered.
		assertEquals("http://" + CourtServer.HOST + ":8100/news/5.html", shadowOf(web).getLastLoadedUrl());
	}
}
