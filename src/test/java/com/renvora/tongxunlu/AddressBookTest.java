/*
 * Tests the address book screen against data served by CourtServer and ContactsOps. up clears the
 * contact store, adds group 900 with uid 7 and user 104 as its only member, and sets user 7 in the
 * static Const. The test then checks the A-Z list, the departments, the groups, the SMS and call
 * intents from the contact detail, and the department search. sync, until and rows are static so
 * that GroupEditTest, OtherAreasTest and ReceiverPickerTest can reuse them.
 */
package com.renvora.tongxunlu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvora.host.Host;
import com.renvora.plat.data.Const;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ContactsOps;
import standin.CourtServer;

/** The address book syncs from the server and shows people A-Z, by department and by group. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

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
	}

	static tongxunluMainActivity sync(Host host) {
		tongxunluMainActivity a = host.start(tongxunluMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), tongxunluMainActivity.class).putExtra("cntitle", "通讯录"));
		// The count is taken after the screen starts and before the refresh click, so the wait
		// below considers only calls made by this refresh.
		int before = CourtServer.start().calls.size();
		host.click("刷新");
		// Waits for two signs together: a sgy_contact_two call made since the click, and the edit
		// button enabled again.
		until(host, () -> a.findViewById(com.renvora.huaiyinfy_gz.R.id.editbutton).isEnabled()
				&& CourtServer.start().calls.subList(before, CourtServer.start().calls.size()).contains("sgy_contact_two"));
		// A further short wait lets any work still queued after that call finish before callers
		// read the lists.
		host.waitFor(0.3);
		return a;
	}

	/** Lets the app settle until the condition holds (the server is reached from background threads). */
	static void until(Host host, java.util.function.BooleanSupplier done) {
		// Runs at most 50 rounds of 100 ms, about five seconds, and then returns without failing;
		// the callers assert afterwards.
		for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				// An interruption ends the wait early and leaves the decision to the caller's
				// assertions.
				return;
			}
			host.settle();
		}
	}

	static String rows(ListView list) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getView with no convertView inflates each row, so this works even on a list that has
			// never been laid out.
			TextView t = list.getAdapter().getView(i, null, list).findViewById(com.renvora.huaiyinfy_gz.R.id.title);
			b.append(t.getText()).append(' ');
		}
		return b.toString().trim();
	}

	@Test
	public void syncShowsPeopleByLetterDepartmentAndGroupAndCallsAfterConfirm() {
		tongxunluMainActivity a = sync(host);
		ListView az = a.findViewById(com.renvora.huaiyinfy_gz.R.id.country_lvcountry);
		// The expected order sorts names by the letter of their first sound, with the entry that
		// starts with digits after every letter.
		assertEquals("李娜 李四 刘洋 王五 张三 赵六 赵敏 110值班室", rows(az));
		ExpandableListView deps = a.findViewById(com.renvora.huaiyinfy_gz.R.id.expandable_list1);
		assertEquals(4, deps.getExpandableListAdapter().getGroupCount());
		host.click("我的分组");
		ExpandableListView groups = a.findViewById(com.renvora.huaiyinfy_gz.R.id.expandable_list2);
		assertEquals("合议庭", ((customGroup) groups.getExpandableListAdapter().getGroup(0)).getName());
		assertEquals("李娜", ((customContact) groups.getExpandableListAdapter().getChild(0, 0)).getName());

		host.click("全部");
		// Row 4 in the order above is 张三, whose detail screen shows the mobile number 13905310101.
		host.row("country_lvcountry", 4);
		assertTrue(host.top() instanceof contactdetailActivity);
		assertEquals("13905310101", ((TextView) host.find("tv_mob1")).getText().toString());
		host.find("duanxin2").performClick();
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// A null next activity becomes "", so a missing SMS intent fails as unequal strings rather
		// than with a NullPointerException.
		assertEquals("smsto:6101", sms == null ? "" : sms.getDataString());
		// The number is pressed first, and then the dialog's 呼叫 button places the call.
		host.click("tv_mob1");
		host.find("呼叫").performClick();
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call == null ? "" : call.getAction());
		assertEquals("tel:13905310101", call.getDataString());

		host.back();
		host.click("部门");
		// Searching for 王 from the department tab must open ContactsActivity with 王五 as the only
		// match.
		host.type("searchedit", "王");
		host.click("搜索");
		assertTrue(host.top() instanceof ContactsActivity);
		ListView found = host.top().findViewById(com.renvora.huaiyinfy_gz.R.id.lv_contacts);
		assertEquals(1, found.getAdapter().getCount());
		assertEquals("王五", ((com.renvora.plat.data.singleContact) found.getAdapter().getItem(0)).name);
	}
}
