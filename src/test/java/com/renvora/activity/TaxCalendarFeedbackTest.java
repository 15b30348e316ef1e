/*
 * Robolectric tests for the tax calendar, the two feedback screens and the read-only list of
 * selected items. Each test starts a local CourtServer and drives activities through Host. Results
 * are checked on screen, through toasts, and through the server's call log and the payloads
 * recorded by Tax2Ops.
 */
package com.renvora.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvora.host.Host;
import com.renvora.huaiyinfy_gz.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.CourtServer;
import standin.Tax2Ops;

/** The tax calendar, feedback and the selected items of an application. */
@RunWith(RobolectricTestRunner.class)
public class TaxCalendarFeedbackTest {

	CourtServer server;
	Host host = new Host(false);

	@Before
	public void up() {
		server = CourtServer.start();
		// Gives the screens a user id so that their requests carry one.
		com.renvora.data.Const.strUserID = "1001";
	}

	/** Clicks, then settles until no progress dialog is up (a reply may take longer than one quiet spell). */
	private void send(String key) {
		host.click(key);
		// Waits in steps of 0.5 for at most 20 steps, that is 10 seconds in all, while a progress
		// dialog is still showing.
		for (int i = 0; i < 20 && host.dialog() instanceof android.app.ProgressDialog; i++) host.waitFor(0.5);
	}

	@After
	public void down() {
		// Finishes every activity the host opened, so the next test starts with an empty stack.
		for (int i = 0; i < host.stack.size(); i++) host.stack.get(i).get().finish();
		host.settle();
	}

	private <T extends Activity> T open(Class<T> cls, Intent in) {
		T a = host.start(cls, in.setClass(RuntimeEnvironment.getApplication(), cls));
		// Same bounded wait as send, covering an activity that loads data as soon as it opens.
		for (int i = 0; i < 20 && host.dialog() instanceof android.app.ProgressDialog; i++) host.waitFor(0.5);
		return a;
	}

	private List<String> marked() {
		GridView grid = (GridView) host.find("dategrid");
		List<String> days = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			TextView t = grid.getAdapter().getView(i, null, grid).findViewById(R.id.tvdateitem);
			// Only days whose text view is visible count as marked; cells for other days are
			// skipped.
			if (t.getVisibility() == View.VISIBLE) days.add(t.getText().toString());
		}
		return days;
	}

	@Test
	public void calendarMarksTheFilingDaysOfEachMonth() {
		open(BanShuiDateActivity.class, new Intent());
		List<String> days = marked();
		// Checks that at least 15 days are marked and that they run 1, 2, 3 and so on without a
		// gap.
		assertTrue(days.size() >= 15);
		for (int i = 0; i < days.size(); i++) assertEquals(String.valueOf(i + 1), days.get(i));
		int before = server.calls.size();
		send("下月");
		// The first call logged after the click must be the filing-period request for the next
		// month.
		assertEquals("nsr_get_bszq", server.calls.get(before));
		assertFalse(marked().isEmpty());
	}

	@Test
	public void adviceIsSentAndTheScreenCloses() {
		Activity a = open(UserAdviceActivity.class, new Intent());
		host.type("advicecontent", "希望增加夜间办税服务");
		send("提交");
		assertEquals("感谢您提供宝贵的意见！", ShadowToast.getTextOfLatestToast());
		// The advice screen closes itself after the success toast.
		assertTrue(a.isFinishing());
		// The last payload received by the server must hold the typed text and the app id from
		// Const.
		assertEquals("希望增加夜间办税服务", Tax2Ops.RECEIVED.get(Tax2Ops.RECEIVED.size() - 1).optString("content"));
		assertEquals(com.renvora.data.Const.strAppId, Tax2Ops.RECEIVED.get(Tax2Ops.RECEIVED.size() - 1).optString("appid"));
	}

	@Test
	public void emptyFeedbackIsRefusedBeforeSending() {
		open(ReturnAdvActivity.class, new Intent());
		int before = server.calls.size();
		send("提交");
		assertEquals("请填写反馈意见内容", ShadowToast.getTextOfLatestToast());
		// An empty submission shows a toast and makes no server call; the call count must not
		// change.
		assertEquals(before, server.calls.size());
		host.type("advcontent", "手机端查询很方便");
		send("提交");
		assertTrue(host.describe().contains("提交成功"));
		assertEquals(com.renvora.data.Const.strAppId, Tax2Ops.RECEIVED.get(Tax2Ops.RECEIVED.size() - 1).optString("appid"));
	}

	@Test
	public void selectedItemsOfAnApplicationAreListedTicked() {
		open(TcapShuiGuanReply.class, new Intent().putExtra("appid", "1"));
		ListView list = (ListView) host.find("yblreplaylistitems");
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			// Only rows that are view groups are counted, and each of their checkboxes must be
			// both ticked and disabled.
			if (v instanceof ViewGroup) {
				CheckBox c = v.findViewById(R.id.shuiguanziliao);
				assertTrue(c.isChecked() && !c.isEnabled());
				items.add(c.getText().toString());
			}
		}
		// The three items must appear in exactly this order.
		assertEquals("[营业执照副本复印件, 法定代表人身份证复印件, 税务登记表]", items.toString());
	}
}
