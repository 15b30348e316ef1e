/*
 * Checks the step rules of workflow tasks for user 7 against the CourtServer: completion refused
 * while a required item is empty, reject, forward through WorkFlowTaskForwardActivity or through
 * the contacts screen, and the poster's urge and comment. Tasks are opened with the shared helpers
 * of WorkflowTaskTest, where list row 1 is task 2 and row 2 is task 1. Results are read back from
 * the task records WorkflowOps holds, mostly app_workstep: 5 while in progress, 3 after a reject,
 * 4 after a forward and 0 when done. server.calls lists the operation names the app has called.
 */
package com.renvora.workflow;

import static com.renvora.workflow.WorkflowTaskTest.open;
import static com.renvora.workflow.WorkflowTaskTest.openList;
import static com.renvora.workflow.WorkflowTaskTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.renvora.customClock.DeskClockMainActivity;
import com.renvora.host.Host;
import com.renvora.plat.dataopt.fm_single_userinfo_Data;
import com.renvora.plat.service.NetWorkDataService;
import com.renvora.plat.workflowbase.WorkFlowApplicationListViewActivity;
import com.renvora.plat.workflowbase.WorkFlowSelfPostApplicationListViewActivity;
import com.renvora.plat.workflowbase.WorkFlowTaskForwardActivity;
import com.renvora.tongxunlu.TongXunLuMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.CourtServer;
import standin.WorkflowOps;

/** The task rules: each step move of a task, a required item left empty, a forward without a target, urge and comment by the poster. */
@RunWith(RobolectricTestRunner.class)
public class WorkflowRulesTest {

	Host host = new Host(false);
	CourtServer server;

	@Before
	public void up() throws Exception {
		WorkflowTaskTest.up("7", "张三");
		server = CourtServer.start();
	}

	private String step(String id) {
		return field(id, "app_workstep");
	}

	/**
	 * Wraps the checked exception in an unchecked one, so field and step can be used inside
	 * until's BooleanSupplier lambdas.
	 */
	private static String field(String id, String key) {
		try {
			return WorkflowOps.task(id).optString(key);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Task 2 (in progress, mine) opened in the platform's task screen. */
	private void openTask2() {
		// The plat WrokFlowProcessApplicationActivity is named as the view screen; its 转派 opens
		// WorkFlowTaskForwardActivity.
		openList(host, WorkFlowApplicationListViewActivity.class, com.renvora.plat.workflowbase.WrokFlowProcessApplicationActivity.class);
		open(host, 1);
	}

	@Test
	public void requiredItemLeftEmptyKeepsTheTaskInProgress() throws Exception {
		// Task 1 is moved to step 5 so that its form offers 完成.
		WorkflowOps.task("1").put("app_workstep", "5");
		openList(host, WorkFlowApplicationListViewActivity.class, com.renvora.plat.workflowbase.WrokFlowProcessApplicationActivity.class);
		open(host, 2);
		// Only calls made after this point are checked, so the earlier list and task loads don't
		// count.
		int before = server.calls.size();
		host.click("完成");
		assertEquals("办理情况是必填项，请填写后再提交", ShadowToast.getTextOfLatestToast());
		assertEquals("5", step("1"));
		// The refusal comes before any update_workflow_task reaches the server.
		assertFalse(server.calls.subList(before, server.calls.size()).contains("update_workflow_task"));
	}

	@Test
	public void rejectMovesTheTaskTo3() throws Exception {
		openTask2();
		host.click("驳回");
		until(host, () -> host.top() instanceof WorkFlowApplicationListViewActivity);
		assertEquals("3", step("2"));
	}

	private Spinner forwardScreen() {
		openTask2();
		host.click("转派");
		assertTrue(host.top() instanceof WorkFlowTaskForwardActivity);
		Spinner departments = (Spinner) host.find("sp_app_targetgroup");
		// The department spinner is filled with 4 entries from the server before a department is
		// picked.
		until(host, () -> departments.getAdapter().getCount() == 4);
		departments.setSelection(1);
		Spinner users = (Spinner) host.find("sp_app_worktarget");
		// 民事审判庭's users (立案庭, selected first, has two as well)
		until(host, () -> users.getAdapter().getCount() == 2 && "9".equals(((fm_single_userinfo_Data) users.getAdapter().getItem(0)).UserId));
		// Waiting for user 9 at the top, and not only for two entries, tells the new department's
		// users apart from those of the department selected first.
		return users;
	}

	@Test
	public void forwardHandsTheTaskToThePickedUser() throws Exception {
		Spinner users = forwardScreen();
		((CheckBox) users.getAdapter().getView(0, null, users).findViewById(com.renvora.huaiyinfy_gz.R.id.chk_box)).setChecked(true);
		// The CheckBox is ticked on the view the adapter builds for row 0, and a little app time
		// passes before 转派 is clicked.
		host.waitFor(0.5);
		host.click("转派");
		until(host, () -> host.top() instanceof WorkFlowApplicationListViewActivity);
		assertEquals("任务转派成功", ShadowToast.getTextOfLatestToast());
		assertEquals("9", WorkflowOps.task("2").getString("app_worktarget"));
		// The user who forwarded the task, 7, becomes app_workprevtarget.
		assertEquals("7", WorkflowOps.task("2").getString("app_workprevtarget"));
		assertEquals("4", step("2"));
	}

	@Test
	public void forwardGoesOnlyToThePickOfTheLastDepartment() throws Exception {
		openTask2();
		host.click("转派");
		Spinner departments = (Spinner) host.find("sp_app_targetgroup");
		Spinner users = (Spinner) host.find("sp_app_worktarget");
		// Both spinners are filled for the first department before anyone is ticked there.
		until(host, () -> departments.getAdapter().getCount() == 4 && users.getAdapter().getCount() == 2);
		((CheckBox) users.getAdapter().getView(0, null, users).findViewById(com.renvora.huaiyinfy_gz.R.id.chk_box)).setChecked(true);
		host.waitFor(0.5);
		// The department is switched after a user of the first department has already been ticked.
		departments.setSelection(1);
		until(host, () -> "9".equals(((fm_single_userinfo_Data) users.getAdapter().getItem(0)).UserId));
		((CheckBox) users.getAdapter().getView(0, null, users).findViewById(com.renvora.huaiyinfy_gz.R.id.chk_box)).setChecked(true);
		host.waitFor(0.5);
		host.click("转派");
		until(host, () -> host.top() instanceof WorkFlowApplicationListViewActivity);
		// Only the pick made in the department shown last is used: user 9.
		assertEquals("9", WorkflowOps.task("2").getString("app_worktarget"));
	}

	@Test
	public void forwardWithoutATargetIsRefused() throws Exception {
		// No user is ticked on this screen.
		forwardScreen();
		host.click("转派");
		until(host, () -> "任务转派失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(host.top() instanceof WorkFlowTaskForwardActivity);
		// A refused forward leaves the target and the step unchanged.
		assertEquals("7", WorkflowOps.task("2").getString("app_worktarget"));
		assertEquals("5", step("2"));
	}

	@Test
	public void openingAPublishedTaskAcceptsItThenRemindsTracksAndForwards() throws Exception {
		// The contacts refresh is run as a service action and waited for through its
		// sgy_contact_two call before the contacts screen is needed.
		RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), NetWorkDataService.class).setAction(NetWorkDataService.ACTION_FRESH_CONTACTS));
		until(host, () -> server.calls.contains("sgy_contact_two"));
		// Here the view screen is the unqualified WrokFlowProcessApplicationActivity of this
		// package, whose 转派 opens TongXunLuMain instead.
		openList(host, WorkFlowApplicationListViewActivity.class, WrokFlowProcessApplicationActivity.class);
		host.row("lv_applicationlist", 2);
		// Opening task 1 is enough to accept it: the step becomes 5, and a success toast follows.
		until(host, () -> "5".equals(step("1")));
		until(host, () -> "信息提交成功".equals(ShadowToast.getTextOfLatestToast()));
		host.type("txt_gongzuoxiaojie", "已联系双方当事人");
		host.click("暂存");
		// 暂存 stores the summary in app_retremark without completing the task.
		until(host, () -> "已联系双方当事人".equals(field("1", "app_retremark")));

		host.click("闹钟提醒");
		assertTrue(host.top() instanceof DeskClockMainActivity);
		host.click("alarm_save");
		AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		// alarm_save leaves an alarm scheduled with the AlarmManager.
		assertTrue(shadowOf(am).getNextScheduledAlarm() != null);

		host.click("追踪");
		WebView page = (WebView) host.find("webload2");
		// 追踪 loads the flow report page for appid 1 into the WebView.
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/reporthtml/workflowliucheng.aspx?appid=1"));
		host.back();

		host.click("转派");
		assertTrue(host.top() instanceof TongXunLuMain);
		until(host, () -> host.describe().contains("民事审判庭"));
		// Row 1 expands a department, and app time passes before its child checkbox can be
		// clicked.
		host.row("expandable_list1", 1);
		host.waitFor(0.5);
		host.click("children_cb");
		host.click("确定");
		until(host, () -> host.top() instanceof WorkFlowApplicationListViewActivity);
		assertEquals("9", WorkflowOps.task("1").getString("app_worktarget"));
		assertEquals("4", step("1"));
	}

	@Test
	public void posterUrgesAnOpenTaskAndCommentsOnADoneOne() throws Exception {
		// Signs in user 9, who posted task 1, so the self-post list shows it.
		WorkflowTaskTest.up("9", "王五");
		openList(host, WorkFlowSelfPostApplicationListViewActivity.class, WrokFlowProcessApplicationActivity.class);
		host.row("lv_applicationlist", 1);
		until(host, () -> host.describe().contains("催办"));
		host.click("催办");
		until(host, () -> host.top() instanceof WorkFlowSelfPostApplicationListViewActivity);
		assertEquals("任务催办成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, WorkflowOps.task("1").getInt("urgecount"));

		// Marks task 1 as done, so its screen offers 点评 where it offered 催办 before.
		WorkflowOps.task("1").put("app_workstep", "0");
		openList(host, WorkFlowSelfPostApplicationListViewActivity.class, WrokFlowProcessApplicationActivity.class);
		host.row("lv_applicationlist", 1);
		host.type("txt_gongzuodianping", "办理及时");
		host.click("点评");
		until(host, () -> host.top() instanceof WorkFlowSelfPostApplicationListViewActivity);
		assertEquals("办理及时", WorkflowOps.task("1").getString("app_retremark1"));
		// The comment is stored while the step stays at 0.
		assertEquals("0", step("1"));
	}
}
