/*
 * Walks from a map of places to a place's details and its two route actions. The user's position
 * comes from the location.lat and location.lng system properties: the test sets them and down
 * clears them, so no other test sees them. A tap at the map's centre hits the marker beside that
 * position and opens a popup. The popup's detail link opens MapActivity_main, whose navigation
 * button offers driving, which opens the navigator, and bus, which lists route plans loaded in the
 * background.
 */
package com.renvora.plat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.renvora.host.Host;
import com.renvora.plat.map_daohang.BNavigatorActivity;
import com.renvora.plat.map_daohang.BuslineActivity;
import com.renvora.plat.map_daohang.FarmingsMapActivity_lvshi;
import com.renvora.plat.map_daohang.MapActivity_main;
import com.renvora.plat.map_daohang.singlelocationData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Places on the map stand-in; from a place, drive (navigator) and bus (route list) actions. */
@RunWith(RobolectricTestRunner.class)
public class PlatMapsTest {

	Host host = new Host(false);
	Context app = RuntimeEnvironment.getApplication();

	@After
	public void down() {
		System.clearProperty("location.lat");
		System.clearProperty("location.lng");
	}

	@Test
	public void placeOpensDetailsThenDriveAndBus() {
		// where the user stands: beside the place, so the map centres on its marker
		System.setProperty("location.lat", "36.279753");
		System.setProperty("location.lng", "120.245193");
		host.start(FarmingsMapActivity_lvshi.class, new Intent(app, FarmingsMapActivity_lvshi.class).putExtra("TITLE", "美食"));
		MapView map = (MapView) host.find("bmapView");
		// The place's marker must be the overlay at index 1, and the hint text asks the user to
		// tap it.
		assertTrue(map.getMap().getOverlays().get(1) instanceof Marker);
		assertEquals("点击标注查看详细！", ((TextView) host.find("map_text")).getText().toString());
		// The map centres on the user's position, which sits next to the marker, so the centre
		// point is where the marker is drawn.
		tap(map, map.getWidth() / 2f, map.getHeight() / 2f);
		// The popup is read from the application shadow as the latest one shown, rather than found
		// in the view tree.
		PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(com.renvora.huaiyinfy_gz.R.id.txt_show_info).performClick(); // 查看详细
		host.settle();
		assertTrue(host.top() instanceof MapActivity_main);
		assertEquals("久鲜坊清真全羊馆", ((TextView) host.find("mingcheng")).getText().toString());

		host.click("daohang");
		host.click("驾车");
		assertTrue(host.top() instanceof BNavigatorActivity);
		// Back returns to the details screen so that the navigation choice can be opened again for
		// 公交.
		host.back();
		host.click("daohang");
		host.click("公交");
		assertTrue(host.top() instanceof BuslineActivity);
		ListView plans = (ListView) host.find("busline");
		// Bus plans arrive in the background, so up to ten settles are allowed before the count is
		// checked.
		for (int n = 0; plans.getAdapter().getCount() == 0 && n < 10; n++) host.settle();
		assertTrue(plans.getAdapter().getCount() > 0);
	}

	/**
	 * Sends a down and an up 50 ms apart at the same point, then settles so the marker's popup can
	 * appear.
	 */
	private void tap(MapView v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		host.settle();
	}
}
