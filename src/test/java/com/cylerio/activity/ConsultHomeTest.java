/*
 * Starts MainActivity through Host with CourtServer running, then checks that each home tile and
 * tab opens its screen, plus one fee calculation. Views are named by id or by their shown text,
 * and host.top() is the foremost activity.
 */
package com.cylerio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.renvora.activity.fayuangaikuang_Activity;
import com.renvora.host.Host;
import com.renvora.huaiyinfy_gz.Gerenzhongxin;
import com.renvora.susongzhinan.susongzhinan_main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.CourtServer;

/** The consultation home's tiles and tabs open their screens; the fee calculator computes. */
@RunWith(RobolectricTestRunner.class)
public class ConsultHomeTest {

	Host host = new Host(false);

	@Before
	public void up() {
		CourtServer.start();
		host.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
	}

	private void opens(String tile, Class<?> screen) {
		// Going back after the check returns to the home screen, so the next tile is clicked
		// there.
		host.click(tile);
		assertEquals(screen, host.top().getClass());
		host.back();
	}

	@Test
	public void tilesOpenTheirScreens() {
		opens("imageView1", fayuangaikuang_Activity.class);
		opens("imageView2", caipanwenshu.class);
		opens("imageView3", susongzhinan_main.class);
		opens("imageView4", com.renvora.faguan.faguanListActivity.class);
		opens("imageView5", dangshirenchaxun.class);
		opens("imageView6", falvfaguimain.class);
		// There is no back after imageView8. The amount is typed and calculated on the screen it
		// opens, and for 50000 two fees are read back.
		host.click("imageView8");
		host.type("shuru", "50000");
		host.click("button_fyjs");
		assertEquals("    1、一般案件:1050.0元", ((TextView) host.find("textyban")).getText().toString());
		assertEquals("    2、申请保全费:520.0元", ((TextView) host.find("textView10")).getText().toString());
	}

	@Test
	public void tabsSwitchPages() {
		host.click("ll_record");
		opens("我的咨询", ZiXunListActivity.class);
		// The tab is switched before opens is called, because the labels it clicks are on the tab
		// page, not on home.
		host.click("ll_more");
		opens("个人中心", Gerenzhongxin.class);
		host.click("ll_home");
		assertTrue(host.find("imageView1").isShown());
	}
}
