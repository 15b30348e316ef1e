/*
 * Holds the helpers that all the workflow tests share, plus the basic task round trip of user 7.
 * up starts the server, resets WorkflowOps and signs a user in; openList and open start screens;
 * and until lets app time pass until a screen shows what the server sent. The test accepts task 1
 * and completes it with a value for item 101, checking the step after each move.
 */
package com.renvora.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.renvora.host.Host;
import com.renvora.plat.dataopt.fm_single_userinfo_Data;
import com.renvora.plat.workflowbase.WorkFlowApplicationListViewActivity;
import com.renvora.plat.workflowbase.WrokFlowProcessApplicationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.function.BooleanSupplier;

import standin.CourtServer;
import standin.WorkflowOps;

/** My tasks are listed, one is opened, accepted (4→5), filled and completed (5→0) with its item values. */
@RunWith(RobolectricTestRunner.class)
public class WorkflowTaskTest {

	Host host = new Host(false);

	static void up(String id, String name) throws Exception {
		CourtServer.start();
		// Resetting gives every test the same starting tasks, so changes made by one test don't
		// carry over.
		WorkflowOps.reset();
		// frames only as app time passes: the loading dialog's endless rotation would keep the looper busy
		ShadowChoreographer.setPaused(true);
		fm_single_userinfo_Data u = new fm_single_userinfo_Data();
		u.UserId = id;
		u.UserName = name;
		// The plat Const and the app Const both hold the signed-in user, and both are set to the
		// same object.
		com.renvora.plat.data.Const.curUserInfo = u;
		com.renvora.data.Const.curUserInfo = u;
	}

	/** Lets app time pass until the screens show what the server's reply brings and no loading dialog is left (or 10 s pass). */
	static void until(Host host, BooleanSupplier shown) {
		// Each round lets 0.25 s of app time pass, and rounds continue while a dialog is showing
		// or the condition is false, up to 40 rounds or 10 s. On a timeout it returns without
		// failing, which leaves the failure to the caller's asserts.
		for (int i = 0; i < 40 && (host.dialog() != null || !shown.getAsBoolean()); i++) host.waitFor(0.25);
	}

	/** The task list as its callers start it: the screen that shows a task is named in the extras. */
	static void openList(Host host, Class<? extends WorkFlowApplicationListViewActivity> list, Class<?> view) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), list);
		// The view class is passed by name, so each caller chooses which task screen a row opens.
		i.putExtra(WorkFlowApplicationListViewActivity.EXT_WOKFLOW_INFO_VIEWCLASS, view.getName());
		host.start(list, i);
		// 发布人 appears once the list rows are shown.
		until(host, () -> host.describe().contains("发布人"));
	}

	/** Row n of the task list opens its task; waits for the task's items. */
	static void open(Host host, int n) {
		host.row("lv_applicationlist", n);
		// lbl_item_title appears once the task's items are laid out.
		until(host, () -> host.describe().contains("lbl_item_title"));
	}

	@Before
	public void up() throws Exception {
		// Other test classes call the static up; this instance method only signs in user 7 before
		// each test here.
		up("7", "张三");
	}

	@Test
	public void taskListedAcceptedFilledAndCompleted() throws Exception {
		openList(host, WorkFlowApplicationListViewActivity.class, WrokFlowProcessApplicationActivity.class);
		assertTrue(host.describe().contains("（2026）民初字第118号案件督办"));
		open(host, 2);
		// 我来办 accepts the task and returns to the list.
		host.click("我来办");
		until(host, () -> host.top() instanceof WorkFlowApplicationListViewActivity);
		assertEquals("5", WorkflowOps.task("1").getString("app_workstep"));

		open(host, 2);
		host.type("item_value", "已组织双方调解");
		host.click("完成");
		until(host, () -> host.top() instanceof WorkFlowApplicationListViewActivity);
		assertEquals("0", WorkflowOps.task("1").getString("app_workstep"));
		assertEquals("已组织双方调解", WorkflowOps.value("1", "101"));
	}
}
