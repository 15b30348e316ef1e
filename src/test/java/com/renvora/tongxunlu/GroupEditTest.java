/*
 * Robolectric tests for the user's own contact groups: creating, adding members, moving members,
 * removing members, renaming and deleting. Each test seeds ContactsOps with one group, 900, owned
 * by user 7, with one member (tuid 104). It then syncs the address book and opens the my-groups
 * tab. Every change goes to the server, and the tests wait for the resync that follows before
 * reading the expandable list. That list is flattened by shown into text such as "合议庭:李娜, 审委会:".
 */
package com.renvora.tongxunlu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.renvora.host.Host;
import com.renvora.huaiyinfy_gz.R;
import com.renvora.plat.data.Const;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ContactsOps;
import standin.CourtServer;

/** The user's own groups are created, filled, moved between and deleted on the server, then resynced. */
@RunWith(RobolectricTestRunner.class)
public class GroupEditTest {

	Host host = new Host(false);
	tongxunluMainActivity main;

	@Before
	public void up() throws Exception {
		CourtServer.start();
		ContactsOps.reset();
		// The seeded group's uid matches the current user id set below, which makes it one of the
		// user's own groups.
		ContactsOps.groups.put(new JSONObject().put("id", "900").put("uid", "7").put("addressgroup", "合议庭").put("memo", ""));
		// This member shows as 李娜 in the list, as the expected strings below show.
		ContactsOps.members.put(new JSONObject().put("id", 901).put("pid", "900").put("tuid", "104"));
		Const.strUserID = "7";
		Const.curUserInfo.UserId = "7";
		Const.curUserInfo.OrganizationId = "1";
		// Runs the initial sync and then switches to the tab that lists the user's own groups.
		main = AddressBookTest.sync(host);
		host.click("我的分组");
	}

	private ExpandableListAdapter groups() {
		return ((ExpandableListView) main.findViewById(R.id.expandable_list2)).getExpandableListAdapter();
	}

	private String shown() {
		StringBuilder b = new StringBuilder();
		ExpandableListAdapter a = groups();
		for (int g = 0; g < a.getGroupCount(); g++) {
			b.append(((customGroup) a.getGroup(g)).getName()).append(':');
			// Each group prints as its name and a colon, followed by each child name and a comma,
			// with a space between groups; the trailing space is trimmed.
			for (int c = 0; c < a.getChildrenCount(g); c++) b.append(((customContact) a.getChild(g, c)).getName()).append(',');
			b.append(' ');
		}
		return b.toString().trim();
	}

	/** Long-presses a group row and picks an item of its menu. */
	private void menu(int group, int item) {
		ExpandableListView list = main.findViewById(R.id.expandable_list2);
		// Turns the group index into a flat list position, so the long-click handler can be called
		// directly without a row view.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
		list.getOnItemLongClickListener().onItemLongClick(list, null, flat, 0);
		// Picks the item by its index in the menu dialog. In these tests, 0 opens the rename
		// screen, 1 leads to adding contacts, 3 deletes after confirmation, and 2 and 4 open a
		// contact list to tick from.
		shadowOf((AlertDialog) host.dialog()).clickOnItem(item);
		host.settle();
	}

	/** Waits for the change to reach the server and for the resync that follows it. */
	private void resync(Runnable action) {
		java.util.List<String> calls = CourtServer.start().calls;
		// Only calls logged after this point count, so an earlier resync cannot satisfy the wait.
		int before = calls.size();
		action.run();
		// The resync is over once a new sgy_contact_two call has been logged and the edit button
		// is enabled again; the short wait that follows lets the list redraw.
		AddressBookTest.until(host, () -> calls.subList(before, calls.size()).contains("sgy_contact_two") && main.findViewById(R.id.editbutton).isEnabled());
		host.waitFor(0.5);
	}

	@Test
	public void createFillMoveAndDeleteGroups() {
		resync(() -> {
			host.click("＋ 新建分组");
			host.type("EditText01", "审委会");
			host.click("editbutton");
		});
		assertEquals("合议庭:李娜, 审委会:", shown());

		resync(() -> {
			menu(1, 1);
			host.click("imageBUTTON10");
			assertTrue(host.top() instanceof NotifyMainActivity);
			ExpandableListView deps = host.top().findViewById(R.id.expandable_list);
			((CheckBox) deps.getExpandableListAdapter().getChildView(0, 0, false, null, deps).findViewById(R.id.children_cb)).performClick();
			host.click("editbutton");
			host.click("editbutton");
		});
		assertEquals("合议庭:李娜, 审委会:张三,", shown());

		resync(() -> {
			menu(0, 4);
			ListView people = host.top().findViewById(android.R.id.list);
			((CheckBox) people.getAdapter().getView(0, null, people).findViewById(R.id.checkBox1)).performClick();
			host.click("editbutton");
			// Choosing dialog item 1 moves the ticked 李娜 into the second group, 审委会, and leaves
			// 合议庭 empty.
			shadowOf((AlertDialog) host.dialog()).clickOnItem(1);
			host.settle();
		});
		assertEquals("合议庭: 审委会:张三,李娜,", shown());

		resync(() -> {
			menu(0, 3);
			host.click("确定");
		});
		assertTrue(ShadowToast.showedToast("分组删除成功"));
		// After group 0 is deleted, only 审委会 remains, with both members.
		assertEquals("审委会:张三,李娜,", shown());
	}

	@Test
	public void deletingTheLastGroupEmptiesTheList() {
		resync(() -> {
			menu(0, 3);
			host.click("确定");
		});
		assertTrue(ShadowToast.showedToast("分组删除成功"));
		// Deleting the only group leaves the list with no rows.
		assertEquals(0, ((ExpandableListView) main.findViewById(R.id.expandable_list2)).getCount());
	}

	@Test
	public void contactTickedThenUntickedIsNotRemoved() {
		menu(0, 2);
		ListView people = host.top().findViewById(android.R.id.list);
		CheckBox box = people.getAdapter().getView(0, null, people).findViewById(R.id.checkBox1);
		box.performClick();
		// A second click unticks the box, so the request sent on confirm removes nobody; the
		// server answers with a failure toast and keeps its single member.
		box.performClick();
		host.click("editbutton");
		host.click("确定");
		AddressBookTest.until(host, () -> "操作失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, ContactsOps.members.length());
	}

	@Test
	public void renameToANameInUseIsRefused() {
		int before = CourtServer.start().calls.size();
		host.click("＋ 新建分组");
		host.type("EditText01", "审委会");
		host.click("editbutton");
		// Waits until 审委会 exists and the main screen is back on top, so the rename below clashes
		// with it.
		AddressBookTest.until(host, () -> host.top() == main && CourtServer.start().calls.subList(before, CourtServer.start().calls.size()).contains("sgy_contact_two"));
		menu(0, 0);
		assertTrue(host.top() instanceof editActivity);
		host.type("EditText01", "审委会");
		host.click("editbutton");
		AddressBookTest.until(host, () -> "重命名失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("重命名失败！", ShadowToast.getTextOfLatestToast());
		// A refused rename keeps the edit screen open, and the server still has the old name for
		// group 0.
		assertTrue(host.top() instanceof editActivity);
		assertEquals("合议庭", ContactsOps.groups.optJSONObject(0).optString("addressgroup"));
	}
}
