/*
 * Runs the consultation list and one conversation against CourtServer for two users. A court
 * message is added for the first user, and the list row and its unread badge are checked. The
 * conversation then shows that message, and a reply sent while a new court message waits brings
 * both into view. The second user sees neither message. A separate test checks that an empty send
 * leaves the conversation unchanged.
 */
package com.cylerio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renvora.faguan.FaguanListTest;
import com.renvora.host.Host;
import com.view.barge.BadgeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.CourtServer;
import standin.HudongOps;

/** The consultation list shows the unread count; a conversation lists, sends and fetches the court's new messages, the user's own only. */
@RunWith(RobolectricTestRunner.class)
public class ZiXunTest {

	Host host = new Host(false);

	@Before
	public void up() {
		CourtServer.start();
	}

	private static BadgeView badge(View v) {
		// Searches the row's views depth-first and returns the first BadgeView found, or null when
		// there is none.
		if (v instanceof BadgeView) return (BadgeView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				BadgeView b = badge(((ViewGroup) v).getChildAt(i));
				if (b != null) return b;
			}
		return null;
	}

	private String texts() {
		ListView list = (ListView) host.find("questiondetail_lvQuestionBody");
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			b.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(com.renvora.huaiyinfy_gz.R.id.tv_content)).getText()).append('|');
		return b.toString();
	}

	@Test
	public void conversationsShowUnreadAndAConversationSendsAndFetches() throws Exception {
		FaguanListTest.login("zx1");
		HudongOps.courtSays("fy02", "zx1", "您申请的执行案件已立案。");
		ListView list = consultations();
		// The third row is checked here and again after the user switch, so the same list position
		// is compared for both users.
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("槐荫区人民法院执行局", ((TextView) row.findViewById(com.renvora.huaiyinfy_gz.R.id.companyname)).getText().toString());
		assertEquals("您申请的执行案件已立案。", ((TextView) row.findViewById(com.renvora.huaiyinfy_gz.R.id.titleinfo)).getText().toString());
		assertEquals(View.VISIBLE, badge(row).getVisibility());
		assertEquals("1", badge(row).getText().toString());

		host.row("messagelist", 2);
		assertTrue(host.top() instanceof JiShiMessageActivity);
		assertTrue(texts().endsWith("您申请的执行案件已立案。|"));
		// This message is added before sending, so the send is expected to fetch it along with the
		// user's own message.
		HudongOps.courtSays("fy02", "zx1", "请携带申请书原件。");
		host.type("questiondetail_etContent", "什么时候可以执行？");
		host.click("questiondetail_btnAsk");
		assertTrue(texts().contains("请携带申请书原件。|"));
		assertTrue(texts().contains("什么时候可以执行？|"));

		// The same list position is used for the other user. Empty text there and in the
		// conversation show that zx1's messages are not shown to zx2.
		FaguanListTest.login("zx2");
		list = consultations();
		assertEquals("", ((TextView) list.getAdapter().getView(2, null, list).findViewById(com.renvora.huaiyinfy_gz.R.id.titleinfo)).getText().toString());
		host.row("messagelist", 2);
		assertEquals("", texts());
	}

	private ListView consultations() {
		host.start(ZiXunListActivity.class, new Intent(RuntimeEnvironment.getApplication(), ZiXunListActivity.class));
		return (ListView) host.find("messagelist");
	}

	@Test
	public void emptyMessageIsRefused() {
		host.start(JiShiMessageActivity.class, new Intent(RuntimeEnvironment.getApplication(), JiShiMessageActivity.class).putExtra("revid", "fy01"));
		int rows = ((ListView) host.find("questiondetail_lvQuestionBody")).getAdapter().getCount();
		host.click("questiondetail_btnAsk");
		// Comparing the adapter count before and after shows that the refused send added no row.
		assertEquals("数据发送失败", ShadowToast.getTextOfLatestToast());
		assertEquals(rows, ((ListView) host.find("questiondetail_lvQuestionBody")).getAdapter().getCount());
	}
}
