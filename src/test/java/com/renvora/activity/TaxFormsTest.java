/*
 * Drives four taxpayer service screens through Host against a CourtServer started before each
 * test: the urge form, the satisfaction survey, the complaint form and the hotline list. Each test
 * opens its screen with open, types into fields by key and submits through send. It then checks
 * the toast, the activity stack, or the last JSON body recorded in Tax2Ops.RECEIVED. up sets the
 * same user before every test and down finishes every activity still on the host stack, so each
 * test starts from the same user with no screens open.
 */
package com.renvora.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.renvora.host.Host;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import standin.CourtServer;
import standin.Tax2Ops;

/** Urge, satisfaction survey, complaint and hotline, and the empty fields they check. */
@RunWith(RobolectricTestRunner.class)
public class TaxFormsTest {

	CourtServer server;
	Host host = new Host(false);

	@Before
	public void up() {
		server = CourtServer.start();
		com.renvora.data.Const.strUserID = "1001";
		// Const fields are static and outlive a test, so the user id and phone are set again
		// before every run.
		com.renvora.data.Const.strUserPhone = "";
	}

	/** Clicks, then settles until no progress dialog is up (a reply may take longer than one quiet spell). */
	private void send(String key) {
		host.click(key);
		// The wait is bounded at 20 spells of half a second, about ten seconds in all. The loop
		// stops as soon as the top dialog is anything other than a ProgressDialog, including no
		// dialog at all.
		for (int i = 0; i < 20 && host.dialog() instanceof android.app.ProgressDialog; i++) host.waitFor(0.5);
	}

	@After
	public void down() {
		// Activities are finished by index over the stack, and settle is called afterwards so the
		// finishes are processed before the next test starts.
		for (int i = 0; i < host.stack.size(); i++) host.stack.get(i).get().finish();
		host.settle();
	}

	private <T extends Activity> T open(Class<T> cls) {
		T a = host.start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
		for (int i = 0; i < 20 && host.dialog() instanceof android.app.ProgressDialog; i++) host.waitFor(0.5);
		return a;
	}

	private JSONObject last() {
		// The newest body is the last element; with an empty list the index would be -1, so this
		// is only called after a submit that reached the server.
		return Tax2Ops.RECEIVED.get(Tax2Ops.RECEIVED.size() - 1);
	}

	@Test
	public void urgeNeedsItsTitleThenIsSentWithTodaysDate() {
		Activity a = open(CuiBanActivity.class);
		host.type("cuibancontent", "发票增量申请已受理十天");
		// The first submit has content but no title, so the form stops at the title check with a
		// toast.
		send("提交");
		assertEquals("请填写催办事项", ShadowToast.getTextOfLatestToast());
		host.type("cuibanshixiang", "发票增量");
		send("提交");
		assertEquals("成功提交催办事项成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		// The expected date is today's date in the yyyy-MM-dd pattern, the same form the urge is
		// stamped with in its banlidate field.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), last().optString("banlidate"));
	}

	@Test
	public void surveyAnswerCountsInTheResultsShownNextTime() {
		open(MydDcActivity.class);
		// Before any answer the share shown for 好 is 0%.
		assertEquals("好:0%", ((TextView) host.find("line12")).getText().toString());
		host.type("advicecontent", "服务很好");
		send("提交");
		assertEquals("数据提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals("涉税调查", last().optString("mydclass"));
		// Opening the screen again reloads the results, so the single answer just submitted now
		// counts as 好: 1 of 1 gives 100%, while 较差 stays at 0%.
		open(MydDcActivity.class);
		assertEquals("好:100%", ((TextView) host.find("line12")).getText().toString());
		assertEquals("较差:0%", ((TextView) host.find("line45")).getText().toString());
	}

	@Test
	public void complaintNeedsAPhoneThenOpensTheThanksScreen() {
		open(JuBaoActivity.class);
		host.type("toushucontent", "办税大厅排队时间过长");
		send("提交");
		// A complaint with content but no phone is refused with a toast and is not sent.
		assertEquals("必须联系电话，否则服务与你联系！", ShadowToast.getTextOfLatestToast());
		host.type("toushuphone", "13900000201");
		send("提交");
		// With a phone, the submit moves on to toushucommitActivity instead of staying on the
		// form.
		assertTrue(host.top() instanceof toushucommitActivity);
		assertEquals("13900000201", last().optString("userphone"));
		host.click("关闭");
		// 关闭 either empties the stack or leaves the top activity finishing; both count as the
		// thanks screen being closed.
		assertTrue(host.stack.isEmpty() || host.top().isFinishing());
	}

	@Test
	public void hotlineRowAsksBeforeCalling() {
		open(ReXianActivity.class);
		host.row("rexianlist", 0);
		AlertDialog d = (AlertDialog) host.dialog();
		// The confirmation must name 12366, and only its positive button goes on to start the
		// call.
		assertTrue(host.describe().contains("确定拨打电话：12366"));
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work posted by the click before the started intent is
		// read.
		ShadowLooper.idleMainLooper();
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("android.intent.action.CALL", call.getAction());
		assertEquals("tel:12366", call.getDataString());
	}
}
