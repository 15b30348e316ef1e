/*
 * Tests the chat with the tax officer through SocketService and TaxChatServer. up opens the
 * database and starts the service, then waits until the server lists user 1001 as online, so every
 * test starts with a live socket. Messages are checked in three places: the conversation list, the
 * server's recorded messages and acks, and the newest row of the messages table.
 */
package com.renvora.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import com.renvora.data2.BaseDao;
import com.renvora.host.Host;
import com.renvora.huaiyinfy_gz.R;
import com.renvora.net.SocketService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import standin.CourtServer;
import standin.TaxChatServer;

/** The chat with the tax officer over the socket, the replies it acknowledges and a failed send. */
@RunWith(RobolectricTestRunner.class)
public class TaxChatTest {

	Host host = new Host(false);
	TaxChatServer chat;
	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void up() {
		CourtServer.start();
		chat = TaxChatServer.get();
		com.renvora.data.Const.strUserID = "1001";
		BaseDao.gWSqliteDB = null;
		// as MainTabActivity does before it opens the chat: the database, then the socket service
		BaseDao.getDataBase(app);
		app.startService(new Intent(app, SocketService.class));
		host.settle();
		until(() -> chat.isOnline("1001"));
		// This is a static field, so it keeps its value across tests; resetting it gives each test
		// the same starting value.
		JsMsgActivity.nCurrSending = 0;
	}

	@After
	public void down() {
		for (int i = 0; i < host.stack.size(); i++) host.stack.get(i).get().finish();
		host.settle();
	}

	private void until(BooleanSupplier done) {
		// This polls at most 40 times with waitFor(0.25). If the condition never holds, the
		// assertion after the call reports the failure.
		for (int i = 0; i < 40 && !done.getAsBoolean(); i++) host.waitFor(0.25);
	}

	private String lastRow() {
		ListView list = (ListView) host.find("questiondetail_lvQuestionBody");
		int n = list.getAdapter().getCount();
		// The newest row is the last adapter position; it is inflated fresh and its tv_content is
		// read.
		return ((TextView) list.getAdapter().getView(n - 1, null, list).findViewById(R.id.tv_content)).getText().toString();
	}

	private String lastStatus() {
		// Reads the newest row by id. Callers expect status "1" after a send that went through and
		// "2" after one that failed.
		Cursor c = BaseDao.gRSqliteDB.rawQuery("select status from messages order by id desc limit 1", null);
		c.moveToFirst();
		String s = c.getString(0);
		c.close();
		return s;
	}

	@Test
	public void messagesGoToTheOfficerAndHisReplyIsAcknowledgedAndKept() throws Exception {
		com.renvora.data.Const.strZhuanGuanYuanId = "11";
		host.start(JsMsgActivity.class, new Intent(app, JsMsgActivity.class));
		host.type("questiondetail_etContent", "请问季度申报截止到哪天？");
		host.click("发送");
		// Waiting on the stored status ties the check to the app having recorded the send.
		until(() -> "1".equals(lastStatus()));
		JSONObject sent = chat.messages.get(chat.messages.size() - 1);
		assertEquals("1001>11:请问季度申报截止到哪天？", sent.getString("from") + ">" + sent.getString("to") + ":" + sent.getString("text"));

		try (Socket officer = new Socket(CourtServer.HOST, TaxChatServer.PORT)) {
			OutputStream o = officer.getOutputStream();
			String text = "0|" + java.net.URLEncoder.encode("本月15日前", "UTF-8");
			// The length field is derived from the encoded text. "本月15日前" encodes to 38
			// characters, the "0|" prefix makes 40, and the expression writes 44.
			o.write(("createsocket#11#0##sendmessage#11#" + (text.length() + 4) + "#1001#" + text).getBytes(StandardCharsets.UTF_8));
			o.flush();
			until(() -> lastRow().equals("本月15日前"));
		}
		assertEquals("本月15日前", lastRow());
		int n = chat.messages.size();
		// The acknowledgement is matched by the cacheid of the server's last recorded message,
		// which the app sends back after taking in the reply.
		until(() -> chat.acked.contains(chat.messages.get(n - 1).optString("cacheid")));
		assertTrue(chat.acked.contains(chat.messages.get(n - 1).optString("cacheid")));
		Cursor c = BaseDao.gRSqliteDB.rawQuery("select content, direct from messages order by id desc limit 1", null);
		c.moveToFirst();
		assertEquals("本月15日前|1", c.getString(0) + "|" + c.getString(1));
		c.close();
	}

	@Test
	public void emptyMessageIsRefusedAndASendWithoutOfficerFails() {
		// Officer id "0" is the case where the send is expected to fail and be stored with status
		// 2.
		com.renvora.data.Const.strZhuanGuanYuanId = "0";
		host.start(JsMsgActivity.class, new Intent(app, JsMsgActivity.class));
		host.click("发送");
		assertEquals("请填写内容！", ShadowToast.getTextOfLatestToast());
		host.type("questiondetail_etContent", "你好");
		host.click("发送");
		until(() -> "2".equals(lastStatus()));
		assertEquals("2", lastStatus());
		ListView list = (ListView) host.find("questiondetail_lvQuestionBody");
		// A long click on the failed row is expected to offer resending or deleting it.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.tv_content).performLongClick();
		host.settle();
		assertTrue(host.describe().contains("信息发送失败，可以重新发送或删除！"));
	}
}
