/*
 * Tests TongXunLuMain as the workflow's receiver picker. up seeds group 900 with member 104 and
 * syncs the address book through a separate Host. Each test then opens the picker with an empty
 * NotifyReceivers, ticks people by department or whole groups, presses 确定 and reads the result
 * intent. In that intent, data1 holds the ids joined by "|", data2 holds the names joined by
 * newlines, and receivers holds the picked entries keyed by id.
 */
package com.renvora.tongxunlu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.renvora.host.Host;
import com.renvora.huaiyinfy_gz.R;
import com.renvora.plat.data.Const;
import com.renvora.plat.dataopt.NotifyReceivers;
import com.renvora.plat.service.NetWorkDataService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ContactsOps;
import standin.CourtServer;

/** The workflow's receiver picker returns the people picked by department and by group. */
@RunWith(RobolectricTestRunner.class)
public class ReceiverPickerTest {

	Host host = new Host(false);

	@Before
	public void up() throws Exception {
		CourtServer.start();
		ContactsOps.reset();
		ContactsOps.groups.put(new JSONObject().put("id", "900").put("uid", "7").put("addressgroup", "合议庭").put("memo", ""));
		ContactsOps.members.put(new JSONObject().put("id", 901).put("pid", "900").put("tuid", "104"));
		Const.strUserID = "7";
		Const.curUserInfo.UserId = "7";
		Const.curUserInfo.OrganizationId = "1";
		// The sync runs through its own Host, so the stack of the test's host starts empty.
		AddressBookTest.sync(new Host(false));
	}

	/** Opened as WorkFlowFormActivity opens it for a user item. */
	private TongXunLuMain openPicker() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), TongXunLuMain.class);
		i.putExtra("receivers", new NotifyReceivers());
		i.putExtra("cntitle", "分组选择");
		i.putExtra("display", "multiple");
		return host.start(TongXunLuMain.class, i);
	}

	/**
	 * Ticks one person through the checkbox on a child row that getChildView builds fresh.
	 */
	private static void tick(ExpandableListView list, int group, int child) {
		ExpandableListAdapter a = list.getExpandableListAdapter();
		((CheckBox) a.getChildView(group, child, false, null, list).findViewById(R.id.children_cb)).performClick();
	}

	private static Intent confirm(Host host, Activity picker) {
		host.click("确定");
		// getResultIntent returns whatever the picker passed to setResult, or null if it set none.
		return shadowOf(picker).getResultIntent();
	}

	@Test
	public void picksPeopleOfADepartmentAndAGroup() {
		TongXunLuMain picker = openPicker();
		ExpandableListView deps = picker.findViewById(R.id.expandable_list1);
		// Ticks the first person of department 0, id 7 (张三).
		tick(deps, 0, 0);
		// Pressing cb_layout on the header of group 2 picks all its people, ids 10 and 106, which
		// gives the three ids checked below.
		deps.getExpandableListAdapter().getGroupView(2, true, null, deps).findViewById(R.id.cb_layout).performClick();
		Intent r = confirm(host, picker);
		assertEquals("7|10|106", r.getStringExtra("data1"));
		assertEquals("张三\n赵六\n赵敏", r.getStringExtra("data2"));
		// Three entries, one for each person picked.
		assertEquals(3, ((NotifyReceivers) r.getSerializableExtra("receivers")).SelectedCompanys.size());

		// A new picker starts from empty receivers, so nothing from the first pick carries over.
		picker = openPicker();
		host.click("我的分组");
		ExpandableListView groups = picker.findViewById(R.id.expandable_list2);
		// Picking group 0 (合议庭) returns its one member, 104 (李娜).
		groups.getExpandableListAdapter().getGroupView(0, false, null, groups).findViewById(R.id.cb_layout).performClick();
		r = confirm(host, picker);
		assertEquals("104", r.getStringExtra("data1"));
		assertEquals("李娜", r.getStringExtra("data2"));
		assertEquals("李娜", ((NotifyReceivers) r.getSerializableExtra("receivers")).SelectedCompanys.get("104"));
	}

	@Test
	public void aSyncWhileOpenKeepsThePick() {
		TongXunLuMain picker = openPicker();
		tick((ExpandableListView) picker.findViewById(R.id.expandable_list1), 1, 0);
		int before = CourtServer.start().calls.size();
		// Starts the contact refresh while the picker is open.
		picker.startService(new Intent(picker, NetWorkDataService.class).setAction(NetWorkDataService.ACTION_FRESH_CONTACTS));
		// Waits for any new server call, then half a second more for the refresh to finish.
		AddressBookTest.until(host, () -> CourtServer.start().calls.size() > before);
		host.waitFor(0.5);
		Intent r = confirm(host, picker);
		// Only the person ticked before the refresh, id 9, comes back.
		assertEquals("9", r.getStringExtra("data1"));
		assertEquals(1, ((NotifyReceivers) r.getSerializableExtra("receivers")).SelectedCompanys.size());
	}
}
