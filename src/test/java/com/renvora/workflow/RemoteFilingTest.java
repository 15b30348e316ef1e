/*
 * Drives remote filing through the real screens: the terms screen behind the 远程立案 tile, the party
 * list and party form, the filing form, and the filings list with its date filter. Each test
 * starts with user 501 signed in, the CourtServer running, no stored parties and the terms not yet
 * accepted, so the terms screen always comes first. Results are checked both on screen and in what
 * DangshirenOps and WorkflowOps recorded for the server.
 */
package com.renvora.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.renvora.activity.HuaiyinmainActivity;
import com.renvora.data.Const;
import com.renvora.host.Host;
import com.renvora.plat.data.GlobalData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.CourtServer;
import standin.DangshirenOps;
import standin.WorkflowOps;

/** Remote filing: terms, the user's filings, a filing with plaintiff and defendant picked from his parties. */
@RunWith(RobolectricTestRunner.class)
public class RemoteFilingTest {

	Host host = new Host(false);
	CourtServer server;

	@Before
	public void up() throws Exception {
		// WorkflowTaskTest.up signs in user 501 and resets WorkflowOps, so the first task filed
		// here becomes 1000 and the next one 1001.
		WorkflowTaskTest.up("501", "张三");
		// The instance kept here gives the filter test access to server.ops.
		server = CourtServer.start();
		DangshirenOps.reset();
		// The terms tests assert both the in-memory flag and the stored accede value, so each test
		// must start with both cleared.
		Const.accede = false;
		GlobalData.SetSharedData(RuntimeEnvironment.getApplication(), "accede", "");
	}

	private void openTile() {
		host.start(HuaiyinmainActivity.class, new Intent(RuntimeEnvironment.getApplication(), HuaiyinmainActivity.class));
		host.click("远程立案");
	}

	/** In the party list: adds a party through the add screen and waits until the list shows it. */
	private void addParty(String type, String name, String idnum) {
		host.click("xinzeng");
		// With a null type the preselected kind stays and personname is left empty; with a radio
		// id that kind is chosen and personname is filled as well.
		if (type != null) host.click(type);
		host.type("mingcheng", name);
		host.type("dianhua", "13800000002");
		host.type("geren_idcard", idnum);
		if (type != null) host.type("personname", "王五");
		host.type("dizhi", "济南市槐荫区经十路1号");
		host.click("btn_ok");
		// Adding returns to DangshirenListActivity, and waiting for the name there also waits out
		// the server's reply.
		WorkflowTaskTest.until(host, () -> host.top() instanceof DangshirenListActivity && host.describe().contains(name));
	}

	/** Ticks the party of this name in the party list and confirms it. */
	private void tick(String name) {
		// populateItems makes the ListView build its rows, so the party's name can be found and
		// clicked.
		shadowOf((ListView) host.find("lv_tasks")).populateItems();
		host.click(name);
		host.click("确定");
	}

	@Test
	public void termsAcceptedPartiesAddedAndCaseFiled() throws Exception {
		openTile();
		// tongyi ticks the agreement and buzaitishi ticks the don't-ask-again box; accepting then
		// opens the filings list and also persists "true" under accede.
		host.click("tongyi");
		host.click("buzaitishi");
		host.click("同意并继续");
		assertTrue(host.top() instanceof yuanchenglianMainListActivity);
		assertTrue(Const.accede);
		assertEquals("true", GlobalData.getSharedData(RuntimeEnvironment.getApplication(), "accede"));

		host.click("信息登记");
		// The filing form is ready once 选择被告 is shown.
		WorkflowTaskTest.until(host, () -> host.describe().contains("选择被告"));
		host.click("选择原告");
		WorkflowTaskTest.until(host, () -> host.top() instanceof DangshirenListActivity);
		addParty(null, "李明", "370104198505121234");
		// The birth date is stored as derived from the seventh to fourteenth digits of the ID
		// number.
		assertEquals("1985-05-12", DangshirenOps.parties.getJSONObject(0).getString("dsr_borndate"));
		// a tap on the party opens it for editing
		host.row("lv_tasks", 1);
		assertTrue(host.top() instanceof WrokFlowAddDangshirenInfoActivity);
		host.type("dianhua", "13900000009");
		host.click("btn_ok");
		// Saving an edit returns to the filing form rather than to the party list.
		WorkflowTaskTest.until(host, () -> host.top() instanceof WrokFlowLianshenqingActivity);
		// The edit replaced the stored party: there is still one entry, now carrying the new phone
		// number.
		assertEquals(1, DangshirenOps.parties.length());
		assertEquals("13900000009", DangshirenOps.parties.getJSONObject(0).getString("dsr_tel"));

		host.click("选择原告");
		WorkflowTaskTest.until(host, () -> host.top() instanceof DangshirenListActivity && host.describe().contains("李明"));
		tick("李明");
		host.click("选择被告");
		WorkflowTaskTest.until(host, () -> host.top() instanceof DangshirenListActivity);
		// The defendant is added as the second kind through radiobutton02, so personname is typed
		// too.
		addParty("radiobutton02", "济南某某有限公司", "370104197001011234");
		tick("济南某某有限公司");
		host.type("edt_tcap_title", "买卖合同纠纷");
		host.click("提交");
		// Submitting returns to the filings list, which now shows the case title.
		WorkflowTaskTest.until(host, () -> host.top() instanceof yuanchenglianMainListActivity && host.describe().contains("买卖合同纠纷"));

		// Task 1000 is the first task recorded after the reset; it starts at step 1 and belongs to
		// the signed-in user.
		JSONObject filed = WorkflowOps.task("1000");
		assertEquals("1", filed.getString("app_workstep"));
		assertEquals("501", filed.getString("app_userid"));
		assertEquals("1", WorkflowOps.value("1000", "301"));
		assertEquals("2", WorkflowOps.value("1000", "302"));
	}

	@Test
	public void termsNotAcceptedKeepTheTermsScreen() {
		openTile();
		// buzaitishi is clicked twice, so it ends unticked, and tongyi is never ticked, so
		// accepting must be refused.
		host.click("buzaitishi");
		host.click("buzaitishi");
		host.click("同意并继续");
		assertEquals("请先阅读并同意条款", ShadowToast.getTextOfLatestToast());
		assertTrue(host.top() instanceof yuanhcenglian_Main_Activity);
		assertFalse(Const.accede);
	}

	@Test
	public void partyWithBadIdNumberIsRefused() throws Exception {
		// Starts the party list directly with dangshiren set to yuangao, which skips the terms and
		// the filing form.
		host.start(DangshirenListActivity.class, new Intent(RuntimeEnvironment.getApplication(), DangshirenListActivity.class).putExtra("dangshiren", "yuangao"));
		host.click("xinzeng");
		host.type("mingcheng", "李明");
		host.type("dianhua", "13800000002");
		host.type("dizhi", "济南市");
		// A 14-digit number is refused on the phone before any server call.
		host.type("geren_idcard", "37010419850512");
		host.click("btn_ok");
		assertEquals("身份证格式输入有误！", ShadowToast.getTextOfLatestToast());
		// 18 digits but no such month: the server refuses it
		host.type("geren_idcard", "370104198513121234");
		host.click("btn_ok");
		// The server's refusal reaches the user as the general update-error toast, and the form
		// stays open.
		WorkflowTaskTest.until(host, () -> "任务信息更新错误，请检查网络连接是否正常!".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(host.top() instanceof WrokFlowAddDangshirenInfoActivity);
		// Neither refusal stores a party.
		assertEquals(0, DangshirenOps.parties.length());
	}

	@Test
	public void filterKeepsTheFilingsOfTheDateRange() throws Exception {
		for (String title : new String[] {"借款合同纠纷", "房屋租赁合同纠纷"}) {
			// Creates two tasks through the server's own new_workflow_task handler, ids 1000 and
			// 1001 in this order, both for user 501.
			server.ops.get("new_workflow_task").run(new JSONObject().put("app_tcapid", "3").put("app_title", title).put("app_workstep", "1").put("uid", "501"));
		}
		// app_date is set on the records after they are created, which places task 1001 four days
		// after task 1000.
		WorkflowOps.task("1000").put("app_date", "2026-12-01 09:00:00");
		WorkflowOps.task("1001").put("app_date", "2026-12-05 10:00:00");
		host.start(yuanchenglianMainListActivity.class, new Intent(RuntimeEnvironment.getApplication(), yuanchenglianMainListActivity.class));
		WorkflowTaskTest.until(host, () -> host.describe().contains("借款合同纠纷"));
		assertTrue(host.describe().contains("房屋租赁合同纠纷"));

		host.click("imageViewshaixuan");
		for (String button : new String[] {"pickdate1", "pickdate2"}) {
			host.click(button);
			DatePickerDialog d = (DatePickerDialog) host.dialog();
			// Month 11 is the twelfth month because DatePicker months count from zero, so both
			// ends of the range become the day of task 1000.
			d.updateDate(2026, 11, 1);
			d.onClick(d, DialogInterface.BUTTON_POSITIVE);
			// onClick only delivers the date, so the dialog is dismissed by hand; until keeps
			// waiting for as long as any dialog is open.
			d.dismiss();
			host.settle();
		}
		host.click("chaxun");
		// The filtered list keeps only task 1000.
		WorkflowTaskTest.until(host, () -> !host.describe().contains("房屋租赁合同纠纷"));
		assertTrue(host.describe().contains("借款合同纠纷"));
	}
}
