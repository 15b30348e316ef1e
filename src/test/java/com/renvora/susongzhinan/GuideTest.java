/*
 * Walks through the 诉讼指南 tile of the main screen. Two tiles open a WebView page loaded from the
 * APK's assets, and the test reads that asset back to confirm it holds the expected heading. The
 * process tile opens susongliucheng, where six labelled entries each open their own activity in
 * com.cylerio.susongliucheng, and each activity's title must match its label. host.back returns to
 * the list after every page, so each click starts from the same screen.
 */
package com.renvora.susongzhinan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.cylerio.activity.susongliucheng;
import com.renvora.activity.HuaiyinmainActivity;
import com.renvora.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

import standin.CourtServer;

/** 诉讼指南 shows the notice and risk pages from the app's assets, and the six process pages. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

	Host host = new Host(false);

	@Before
	public void up() {
		CourtServer.start();
		host.start(HuaiyinmainActivity.class, new Intent(RuntimeEnvironment.getApplication(), HuaiyinmainActivity.class));
		host.click("诉讼指南");
	}

	private void assetPage(String tile, String title, String heading) throws Exception {
		host.click(tile);
		assertEquals(title, ((TextView) host.find("apptitle")).getText().toString());
		// trim removes any whitespace around the loaded URL, which would otherwise break both the
		// prefix check and the asset path.
		String url = shadowOf((WebView) host.find("webview")).getLastLoadedUrl().trim();
		assertTrue(url.startsWith("file:///android_asset/"));
		try (InputStream in = host.top().getAssets().open(url.substring("file:///android_asset/".length()))) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains(heading));
		}
		host.back();
	}

	@Test
	public void noticeRiskAndTheSixProcessPages() throws Exception {
		assetPage("susongxuzhi", "诉讼须知", "<h3>诉讼须知</h3>");
		assetPage("susongfengxian", "诉讼风险", "<h3>诉讼风险提示</h3>");

		host.click("susongliucheng");
		assertTrue(host.top() instanceof susongliucheng);
		// Each pair is the label to click and the expected simple class name; for example, 刑事案件
		// must open com.cylerio.susongliucheng.xingshianjian.
		String[][] pages = {
				{"诉讼服务中心", "susongfuwuzhongxin"}, {"民商事案件", "minshangshianjian"}, {"刑事案件", "xingshianjian"},
				{"行政案件", "xingzhenganjian"}, {"行政非诉案件", "xingzhengfeisusong"}, {"执行案件", "zhixinganjian"}};
		for (String[] p : pages) {
			host.click(p[0]);
			assertEquals("com.cylerio.susongliucheng." + p[1], host.top().getClass().getName());
			assertEquals(p[0], ((TextView) host.find("apptitle")).getText().toString());
			host.back();
		}
	}
}
