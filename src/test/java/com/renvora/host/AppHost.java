package com.renvora.host;

import android.content.Intent;

import com.renvora.huaiyinfy_gz.splashactivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.CourtServer;

/**
 * The start command (README): the server stand-in up, the launcher started through the Application class,
 * each screen that the app reaches printed, then the actions given in -Dactions (separated by ';').
 * Not a test: the test command skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	@Test
	public void run() {
		// Push type from -Dpush.type, 1 when not given.
		com.renvora.data.Const.PUSH_TYPE = Integer.getInteger("push.type", 1);
		CourtServer.start();
		// a device with a card mounted
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		String user = System.getProperty("userinfo");
		if (user != null) {
			// a user that an earlier log-in stored on the device: the app restores it at start
			android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
			com.renvora.plat.data.GlobalData.SetSharedData(app, "userinfo", user);
			// Robolectric already ran onCreate before the user was stored. It runs again so that
			// the app restores the user, as at start.
			app.onCreate();
		}
		// This host prints each screen it reaches.
		Host host = new Host(true);
		// -Dstart takes "class?key=value&…". By default it is the splash screen.
		Intent launcher = host.intent(System.getProperty("start", splashactivity.class.getName()));
		try {
			host.start(Class.forName(launcher.getComponent().getClassName()).asSubclass(android.app.Activity.class), launcher);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		host.showScreen();
		// Five seconds of real and app time, so that a launcher's delayed posts have run before
		// the actions.
		host.waitFor(5);
		// An empty -Dactions gives one empty action, which act skips.
		for (String a : System.getProperty("actions", "").split(";")) host.act(a);
	}
}
