/*
 * Exercises chatting with a judge: opening a session from the judge list, sending messages, the
 * failure mark and resend, paging the history screen, and session ids becoming push tags. Each
 * test logs in a fresh user through FaguanListTest.login. The static counter users rises every
 * time up runs, giving u12-1, u12-2 and so on, so no two tests share a user id.
 * openChatWithSecondJudge clicks a row's zixun button and returns the chat screen then on top. The
 * server's chatgroups array and calls list show what the chat sent.
 */
package com.renvora.faguanhudong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.renvora.activity.HuaiyinmainActivity;
import com.renvora.faguan.FaguanListTest;
import com.renvora.faguan.faguanListActivity;
import com.renvora.host.Host;
import com.renvora.huaiyinfy_gz.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.CourtServer;
import standin.HudongOps;

/** A user opens a chat with a judge, sends a message and pages the history; the rules of sending. */
@RunWith(RobolectricTestRunner.class)
public class JudgeChatTest {

	CourtServer server;
	Host host = new Host(false);
	static int users;

	@Before
	public void up() {
		server = CourtServer.start();
		FaguanListTest.login("u12-" + (++users));
	}

	private Zixun_main_activity_zhuanjia openChatWithSecondJudge() {
		host.start(faguanListActivity.class, new Intent(RuntimeEnvironment.getApplication(), faguanListActivity.class));
		ListView list = (ListView) host.find("listcontent");
		// Position 2 of the list's adapter is used; the chat it opens is titled 法官:李秀兰.
		list.getAdapter().getView(2, null, list).findViewById(R.id.zixun_btn).performClick();
		host.settle();
		return (Zixun_main_activity_zhuanjia) host.top();
	}

	private View row(int n) {
		ListView list = (ListView) host.find("listView1");
		return list.getAdapter().getView(n, null, list);
	}

	@Test
	public void chatOpensASessionSendsAndShowsTheHistory() throws Exception {
		Zixun_main_activity_zhuanjia chat = openChatWithSecondJudge();
		assertEquals("法官:李秀兰", ((TextView) host.find("apptitle")).getText().toString());
		// Opening the chat keeps its session guid in Const.strCurrentdialogId. The newest
		// chatgroups entry is that session, owned by the logged-in user.
		String guid = com.renvora.data.Const.strCurrentdialogId;
		JSONObject session = server.chatgroups.getJSONObject(server.chatgroups.length() - 1);
		assertEquals(guid, session.getString("guid"));
		assertEquals(com.renvora.data.Const.strUserID, session.getString("uid"));

		host.type("fasong", "请问离婚诉讼需要准备哪些材料？");
		host.click("fasong_btn");
		// Row 0 is the first message: after the click its progress bar is GONE and its time reads
		// in the yyyy/MM/dd HH:mm:ss form.
		assertEquals(View.GONE, row(0).findViewById(R.id.pull_to_load_footer_progressbar).getVisibility());
		assertTrue(((TextView) row(0).findViewById(R.id.time)).getText().toString().matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		host.type("fasong", "起诉状要写几份？");
		host.click("fasong_btn");
		assertEquals(View.GONE, row(1).findViewById(R.id.pull_to_load_footer_progressbar).getVisibility());

		host.click("jilu");
		assertTrue(host.top() instanceof history_activity_zhuanjia);
		ListView history = (ListView) host.find("qiye_notifylist");
		StringBuilder texts = new StringBuilder();
		// Positions 0 and count-1 are skipped, leaving only the message rows between them. Each
		// text is followed by |, so each contains check must match a whole message.
		for (int i = 1; i < history.getAdapter().getCount() - 1; i++)
			texts.append(((TextView) history.getAdapter().getView(i, null, history).findViewById(R.id.content_notice)).getText()).append('|');
		assertTrue(texts.toString().contains("请问离婚诉讼需要准备哪些材料？|"));
		assertTrue(texts.toString().contains("起诉状要写几份？|"));
	}

	@Test
	public void sessionsBecomePushTagsAtTheMainMenu() {
		openChatWithSecondJudge();
		String guid = com.renvora.data.Const.strCurrentdialogId;
		host.back();
		host.back();
		// Push tags and listened channels are cleared so that only what the main menu sets up
		// afterwards is seen.
		PushManager.TAGS.clear();
		com.renvora.plat.data.Const.BD_Listend_channels.clear();
		host.start(HuaiyinmainActivity.class, new Intent(RuntimeEnvironment.getApplication(), HuaiyinmainActivity.class));
		// Starting the main menu registers the session's guid as a push tag.
		assertTrue(PushManager.TAGS.contains(guid));
	}

	@Test
	public void emptyMessageIsNotSent() {
		openChatWithSecondJudge();
		// Only the calls made after this point are checked.
		int before = server.calls.size();
		host.click("fasong_btn");
		assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
		// An empty message must never reach the op nsr_post_chatinfo_zhuanjia.
		assertFalse(server.calls.subList(before, server.calls.size()).contains("nsr_post_chatinfo_zhuanjia"));
	}

	@Test
	public void messageThatFailsIsMarkedAndSentAgainFromItsMark() throws Exception {
		openChatWithSecondJudge();
		JSONObject session = server.chatgroups.getJSONObject(server.chatgroups.length() - 1);
		// With the session's owner changed to another user, the send fails: a toast appears and
		// row 0 shows its failure mark.
		session.put("uid", "someone else");
		host.type("fasong", "我的案件什么时候开庭？");
		host.click("fasong_btn");
		assertEquals("数据发送失败！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.img_lose).getVisibility());

		session.put("uid", com.renvora.data.Const.strUserID);
		// With the owner restored, tapping the failure mark sends the same message again.
		// Afterwards both the mark and the progress bar are GONE, and the server holds the text as
		// the user's last message.
		row(0).findViewById(R.id.img_lose).performClick();
		host.settle();
		assertEquals(View.GONE, row(0).findViewById(R.id.img_lose).getVisibility());
		assertEquals(View.GONE, row(0).findViewById(R.id.pull_to_load_footer_progressbar).getVisibility());
		assertEquals("我的案件什么时候开庭？", HudongOps.lastFromUser(session.getString("guid")));
	}

	@Test
	public void historyPagesToItsEnd() throws Exception {
		openChatWithSecondJudge();
		// Thirteen judge replies make one full page of 10 and a second page of 3.
		for (int i = 1; i <= 13; i++) HudongOps.judgeSays(com.renvora.data.Const.strCurrentdialogId, "答复" + i);
		host.click("jilu");
		ListView history = (ListView) host.find("qiye_notifylist");
		HeaderViewListAdapter a = (HeaderViewListAdapter) history.getAdapter();
		assertEquals(10, a.getWrappedAdapter().getCount());
		FaguanListTest.more(host, history);
		assertEquals(13, a.getWrappedAdapter().getCount());
		assertEquals("已全部加载", ((TextView) host.find("listview_foot_more")).getText().toString());
		FaguanListTest.more(host, history);
		// A further tap after everything is loaded adds nothing, so the count stays at 13.
		assertEquals(13, a.getWrappedAdapter().getCount());
	}
}
