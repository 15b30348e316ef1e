package com.renvora.host;

import android.content.Intent;

import com.renvora.huaiyinfy_gz.splashactivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
		CourtServer.start();
		Host host = new Host(true);
		String launcher = System.getProperty("start", splashactivity.class.getName());
		try {
			Class<? extends android.app.Activity> cls = Class.forName(launcher).asSubclass(android.app.Activity.class);
			host.start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException("no activity " + launcher, e);
		}
		host.showScreen();
		host.waitFor(5);
		for (String a : System.getProperty("actions", "").split(";")) host.act(a);
	}
}
