/*
 * Covers app start. splashactivity checks the client version with sgy_get_client_version, then
 * shows either the main menu or a download question. HyfyApplication.onCreate restores a stored
 * user. Each test seeds client_version with softversion 1.4 and an empty url; a test that wants a
 * newer version overwrites the seed before launch. launch waits five seconds so the splash has
 * finished before the assertions run.
 */
package com.renvora.huaiyinfy_gz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;

import com.renvora.activity.HuaiyinmainActivity;
import com.renvora.host.Host;
import com.renvora.plat.data.GlobalData;
import com.renvora.util.HyfyApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.CourtServer;

/** The app starts through its Application class and the splash to the court's main menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	CourtServer server;
	Host host = new Host(false);

	@Before
	public void up() throws Exception {
		server = CourtServer.start();
		server.seed.put("client_version", new JSONArray().put(new JSONObject().put("softversion", "1.4").put("url", "")));
	}

	private void launch() {
		host.start(splashactivity.class, new Intent(RuntimeEnvironment.getApplication(), splashactivity.class));
		host.waitFor(5);
	}

	@Test
	public void splashChecksVersionAndOpensMainMenu() {
		int before = server.calls.size();
		launch();
		assertTrue(server.calls.subList(before, server.calls.size()).contains("sgy_get_client_version"));
		assertTrue(host.top() instanceof HuaiyinmainActivity);
		host.click("在线支付");
		// The 在线支付 tile only answers with the 敬请期待 toast.
		assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newerVersionOnServerOffersDownloadInsteadOfMenu() throws Exception {
		// Seeding 1.5 instead of 1.4 turns the start into a download question: the splash stays on
		// top with an AlertDialog.
		server.seed.put("client_version", new JSONArray().put(new JSONObject().put("softversion", "1.5").put("url", "http://127.0.0.1:8100/upFiles/a.apk")));
		launch();
		assertTrue(host.top() instanceof splashactivity);
		assertTrue(host.dialog() instanceof AlertDialog);
		// the back key leaves the question open: the splash goes on only through its buttons
		host.dialog().onBackPressed();
		host.settle();
		assertTrue(host.dialog() instanceof AlertDialog);
	}

	@Test
	public void storedUserIsRestoredAtStart() throws Exception {
		HyfyApplication app = (HyfyApplication) RuntimeEnvironment.getApplication();
		GlobalData.SetSharedData(app, "userinfo", new JSONObject().put("UserId", "7").put("UserName", "张三").toString());
		GlobalData.SetSharedData(app, "lastlogin", "13800000000");
		// onCreate is called again by hand after the shared data is written, so it reads the
		// stored userinfo and lastlogin.
		app.onCreate();
		// The UserId from the stored JSON becomes strUserID and the plat curUserInfo, and the
		// stored phone becomes strlastlogin.
		assertEquals("7", com.renvora.data.Const.strUserID);
		assertEquals("7", com.renvora.plat.data.Const.curUserInfo.UserId);
		assertEquals("13800000000", com.renvora.data.Const.strlastlogin);
	}
}
