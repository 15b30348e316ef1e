/*
 * Checks that three main-menu tiles open web pages, either in Web_public_Activity or in the notice
 * screen. Each page shows its title in apptitle, and its URL is read as the last one loaded into
 * the web_detail WebView. Every test starts from HuaiyinmainActivity with a CourtServer running.
 * The law search case also shows how the category choice toggles: clicking the chosen category
 * again clears it, and with no category chosen the search uses nsid=5.
 */
package com.renvora.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.renvora.host.Host;
import com.renvora.kaitinggonggao.kaitinggonggao_Activity;
import com.renvora.map_daohang.MapActivity_falvfuwu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.CourtServer;

/** 法律法规, 便民查询, 开庭公告: each opens its web page with its title. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

	Host host = new Host(false);

	@Before
	public void up() {
		CourtServer.start();
		host.start(HuaiyinmainActivity.class, new Intent(RuntimeEnvironment.getApplication(), HuaiyinmainActivity.class));
	}

	private String title() {
		return ((TextView) host.find("apptitle")).getText().toString();
	}

	private String page(String webId) {
		return shadowOf((WebView) host.find(webId)).getLastLoadedUrl();
	}

	@Test
	public void lawSearchOpensTheSearchOfTheChosenCategory() {
		host.click("法律法规");
		host.type("sousuo_ed", "合同 法");
		host.click("falvfagui"); // chosen at the start: chosen again, no category left
		host.click("sousuo");
		assertTrue(host.top() instanceof Web_public_Activity);
		assertEquals("合同 法", title());
		// The query 合同 法 is percent-encoded as UTF-8 with its space as %20, and nsid=5 is the
		// value used when no category is chosen.
		assertEquals("http://s.law-lib.com/cse/search?q=%E5%90%88%E5%90%8C%20%E6%B3%95&s=SEARCH_SITE_ID&nsid=5", page("web_detail"));
		host.back();
		host.click("caipanwenshu");
		host.click("sousuo");
		// With caipanwenshu chosen, the same search ends in nsid=3.
		assertTrue(page("web_detail").endsWith("&nsid=3"));
		host.back();
		host.click("caipanwenshu"); // chosen again: no category left
		host.click("sousuo");
		assertTrue(page("web_detail").endsWith("&nsid=5"));
	}

	@Test
	public void eachPublicQueryOpensItsPage() {
		host.click("便民查询");
		String[][] links = {
				{"执行案件当事人查询", "zxajdsr"}, {"被执行人查询", "bzxr"}, {"失信被执行人查询", "sxbzxr"},
				{"限制出境被执行人查询", "xzcjbzxr"}, {"案件进度查询", "ajjdcx"}};
		for (String[] l : links) {
			host.click(l[0]);
			assertTrue(host.top() instanceof Web_public_Activity);
			assertEquals(l[0], title());
			// Each query's page is its code followed by .do, all with the same court_no.
			assertEquals("http://court.example/search/" + l[1] + ".do?court_no=0F13", page("web_detail"));
			// The public query pages all request landscape orientation.
			assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.top().getRequestedOrientation());
			host.back();
		}
	}

	@Test
	public void courtNoticesTileAndNoticeScreenWithMap() {
		host.click("开庭公告");
		assertEquals("开庭公告", title());
		assertEquals("http://court.example/search/findCourtInfos.do?court_no=0F13", page("web_detail"));
		host.back();

		// The notice screen takes its title and its URL from the TITLE and URL extras.
		Intent notice = new Intent(RuntimeEnvironment.getApplication(), kaitinggonggao_Activity.class)
				.putExtra("TITLE", "开庭公告").putExtra("URL", "http://court.example/notice/1.html");
		host.start(kaitinggonggao_Activity.class, notice);
		assertEquals("开庭公告", title());
		assertEquals("http://court.example/notice/1.html", page("web_detail"));
		host.click("map");
		assertTrue(host.top() instanceof MapActivity_falvfuwu);
		// map opens MapActivity_falvfuwu, whose title is 示例单位 rather than the notice's title.
		assertEquals("示例单位", title());
	}
}
