/*
 * Opens HuaiyinmainActivity with CourtServer running and walks through the court overview. It
 * checks the intro page URL and the content fetched from it over HTTP. It then checks the map
 * screen's name, the marker position, the call dialog, and the drive and bus routes.
 */
package com.renvora.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.renvora.host.Host;
import com.renvora.huaiyinfy_gz.R;
import com.renvora.map_daohang.MapActivity_falvfuwu;
import com.renvora.plat.map_daohang.BNavigatorActivity;
import com.renvora.plat.map_daohang.BuslineActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;

import standin.CourtServer;

/** 法院概况 shows the court's intro page from the server; its map shows the court with call, drive and bus. */
@RunWith(RobolectricTestRunner.class)
public class CourtOverviewTest {

	Host host = new Host(false);

	@Before
	public void up() {
		CourtServer.start();
		host.start(HuaiyinmainActivity.class, new Intent(RuntimeEnvironment.getApplication(), HuaiyinmainActivity.class));
	}

	@Test
	public void overviewPageAndCourtMapWithCallDriveAndBus() throws Exception {
		host.click("法院概况");
		assertTrue(host.top() instanceof fayuangaikuang_Activity);
		String url = shadowOf((WebView) host.find("web_detail")).getLastLoadedUrl();
		assertEquals("http://" + CourtServer.HOST + ":8100/intro.html", url);
		// The URL is also opened directly, to confirm the server really serves the page the
		// WebView was pointed at. Try-with-resources closes the stream.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<h2>法院概况</h2>"));
		}

		host.click("map");
		MapActivity_falvfuwu map = (MapActivity_falvfuwu) host.top();
		assertEquals("示例机构", ((TextView) map.findViewById(R.id.mingcheng)).getText().toString());
		// The court marker is expected as the map's first overlay, and its position must match
		// within 1e-9 degrees.
		Marker court = (Marker) ((MapView) map.findViewById(R.id.bmapView)).getMap().getOverlays().get(0);
		assertEquals(36.663191, court.getPosition().latitude, 1e-9);
		assertEquals(116.938202, court.getPosition().longitude, 1e-9);

		host.click("dadianhua_phone");
		host.find("呼叫").performClick();
		// The call is read from the shadow application's started activities, since no dialer runs
		// under Robolectric.
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:000-00000000", call.getDataString());

		host.click("daohang");
		host.click("驾车");
		assertTrue(host.top() instanceof BNavigatorActivity);
		// Back leaves the drive navigation screen, so daohang can be clicked again on the map
		// screen.
		host.back();
		host.click("daohang");
		host.click("公交");
		assertTrue(host.top() instanceof BuslineActivity);
		// The bus screen receives the latitude as a string extra equal to the marker's latitude.
		assertEquals("36.663191", host.top().getIntent().getStringExtra("lat_daohang"));
		assertTrue(((android.widget.ListView) host.find("busline")).getAdapter().getCount() > 0);
	}
}
