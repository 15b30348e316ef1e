/*
 * Tests the screens for other areas' address books and the two pickers built on them. The area
 * list comes from CourtServer and holds three areas. Each area's departments and people load into
 * tongxunluCountyActivity, and a search from there opens otherAreaContactsActivity. The pickers
 * are started directly with the extras their callers pass (areaid, biaoji, display and receivers),
 * and their result intents are read back. The county picker returns ids in data1, names in data2
 * and the updated NotifyReceivers, while Onlykeshi refuses a pick of more than one department.
 */
package com.renvora.tongxunlu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.renvora.host.Host;
import com.renvora.huaiyinfy_gz.R;
import com.renvora.plat.data.Const;
import com.renvora.plat.dataopt.NotifyReceivers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.ContactsOps;
import standin.CourtServer;

/** Other areas' departments and people, searched across areas; the area and department pickers. */
@RunWith(RobolectricTestRunner.class)
public class OtherAreasTest {

	Host host = new Host(false);

	@Before
	public void up() {
		CourtServer.start();
		ContactsOps.reset();
		Const.strUserID = "7";
		Const.curUserInfo.UserId = "7";
		Const.curUserInfo.OrganizationId = "1";
	}

	private static int count(Activity a, int list) {
		// Casts to AdapterView so the same helper counts the rows of either a ListView or an
		// ExpandableListView.
		return ((android.widget.AdapterView<?>) a.findViewById(list)).getAdapter().getCount();
	}

	private void search(String name) {
		host.type("searchedit", name);
		host.click("搜索");
		// The wait is on the screen type because the results load from the server in the
		// background.
		AddressBookTest.until(host, () -> host.top() instanceof otherAreaContactsActivity);
	}

	@Test
	public void areaListOpensAnAreasDepartmentsAndSearchFindsPeopleAcrossAreas() {
		AddressBookTest.sync(host);
		host.click("部门");
		host.click("其他地区通讯录");
		// Waits until the list holds all three areas, not only until the screen opens, because the
		// rows arrive later.
		AddressBookTest.until(host, () -> host.top() instanceof AreaListActivity && count(host.top(), R.id.listViewnarea) == 3);
		assertEquals(3, count(host.top(), R.id.listViewnarea));
		host.click("历下区人民法院");
		// 历下区人民法院 has two departments; group 1 is 刑事审判庭, and its first person is 周杰.
		AddressBookTest.until(host, () -> host.top() instanceof tongxunluCountyActivity && count(host.top(), R.id.expandable_list1) == 2);
		ExpandableListView deps = host.top().findViewById(R.id.expandable_list1);
		assertEquals("刑事审判庭", ((com.renvora.plat.data.singleDepartmentInfo) deps.getExpandableListAdapter().getGroup(1)).name);
		assertEquals("周杰", ((com.renvora.plat.data.singleContact) deps.getExpandableListAdapter().getChild(1, 0)).name);

		search("王");
		ListView found = host.top().findViewById(R.id.lv_contacts);
		// The search for 王 gives two matches across areas, with 王强 second.
		assertEquals(2, found.getAdapter().getCount());
		assertEquals("王强", ((com.renvora.plat.data.singleContact) found.getAdapter().getItem(1)).name);
	}

	@Test
	public void aSearchWithNoMatchShowsNobody() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), tongxunluCountyActivity.class);
		// Opens the county screen for area 3 directly, without going through the area list.
		i.putExtra("areaid", "3").putExtra("biaoji", "tongxunlu").putExtra("display", "multiple");
		host.start(tongxunluCountyActivity.class, i);
		search("欧阳");
		// A search with no match gives an empty list rather than an error.
		assertEquals(0, count(host.top(), R.id.lv_contacts));
	}

	@Test
	public void countyPickerReturnsThePeoplePicked() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), tongxunluCountySelectActivity.class);
		i.putExtra("areaid", "3").putExtra("biaoji", "tongxunlu").putExtra("display", "multiple").putExtra("receivers", new NotifyReceivers());
		Activity picker = host.start(tongxunluCountySelectActivity.class, i);
		// Waits for the single department of area 3 to load before ticking anyone.
		AddressBookTest.until(host, () -> count(picker, R.id.expandable_list1) == 1);
		ExpandableListView deps = picker.findViewById(R.id.expandable_list1);
		((CheckBox) deps.getExpandableListAdapter().getChildView(0, 1, false, null, deps).findViewById(R.id.children_cb)).performClick();
		host.click("editbutton");
		Intent r = shadowOf(picker).getResultIntent();
		assertEquals("302", r.getStringExtra("data1"));
		assertEquals("王强", r.getStringExtra("data2"));
		// The picked person is also added to the receivers that were passed in, keyed by id.
		assertTrue(((NotifyReceivers) r.getSerializableExtra("receivers")).SelectedCompanys.containsKey("302"));
	}

	@Test
	public void departmentPickerReturnsExactlyOneDepartment() {
		// A separate Host runs the sync, so this test's host has only the picker on its stack.
		AddressBookTest.sync(new Host(false));
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Onlykeshi.class).putExtra("display", "multiple");
		Activity picker = host.start(Onlykeshi.class, i);
		ExpandableListView deps = picker.findViewById(R.id.expandable_list);
		((CheckBox) deps.getExpandableListAdapter().getGroupView(1, false, null, deps).findViewById(R.id.checkBox111)).performClick();
		((CheckBox) deps.getExpandableListAdapter().getGroupView(2, false, null, deps).findViewById(R.id.checkBox111)).performClick();
		// With groups 1 and 2 both ticked, confirming shows the toast and the picker stays open.
		host.click("editbutton");
		assertEquals("只能选择一个科室！", ShadowToast.getTextOfLatestToast());
		assertTrue(host.top() == picker);
		((CheckBox) deps.getExpandableListAdapter().getGroupView(2, false, null, deps).findViewById(R.id.checkBox111)).performClick();
		// After group 2 is unticked only group 1 remains, which is department 12, 民事审判庭.
		host.click("editbutton");
		Intent r = shadowOf(picker).getResultIntent();
		assertEquals("12", r.getStringExtra("data1"));
		assertEquals("民事审判庭", r.getStringExtra("data2"));
	}
}
