/*
 * Covers the tax question flow. A question is stored from PreWriteNoteActivity; a mail is posted
 * from WriteNoteActivity with a captcha, listed in LookResponseActivity, and its reply is read
 * there. The captcha.code system property is set to 4821 before each test and cleared after, so a
 * typed 4821 passes and any other code fails. Static state in Const and WriteInfoData is reset in
 * up because it survives from one test to the next. open and waitReply wait out a progress dialog
 * for at most twenty half-second spells.
 */
package com.renvora.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renvora.data.Const;
import com.renvora.data.WriteInfoData;
import com.renvora.host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.CourtServer;
import standin.MailSite;
import standin.Tax2Ops;

/** A question stored, the mail form posted with its captcha to the mail site, and its reply fetched. */
@RunWith(RobolectricTestRunner.class)
public class TaxQuestionTest {

	Host host = new Host(false);

	@Before
	public void up() {
		CourtServer.start();
		Const.strUserID = "1001";
		// The flag starts at 0, so the 1 checked after a stored question can only come from that
		// submit.
		Const.nIsZiXunFlag = 0;
		// The title is emptied so the value checked later comes from this test's question.
		WriteInfoData.strTitle = "";
		System.setProperty("captcha.code", "4821");
	}

	@After
	public void down() {
		System.clearProperty("captcha.code");
		// Every activity left on the stack is finished so the next test starts with none.
		for (int i = 0; i < host.stack.size(); i++) host.stack.get(i).get().finish();
		host.settle();
	}

	private <T extends Activity> T open(Class<T> cls) {
		T a = host.start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
		waitReply();
		return a;
	}

	/** Settles until no progress dialog is up (a reply may take longer than one quiet spell). */
	private void waitReply() {
		for (int i = 0; i < 20 && host.dialog() instanceof android.app.ProgressDialog; i++) host.waitFor(0.5);
	}

	private String text(String id) {
		return ((TextView) host.find(id)).getText().toString();
	}

	@Test
	public void questionNeedsANameThenIsStoredAndKeptForTheMailForm() {
		open(PreWriteNoteActivity.class);
		host.type("precomnotephone", "13900000301");
		host.type("prequestioncap", "发票丢失");
		host.type("prequestion", "增值税发票丢失如何处理？");
		host.click("提交");
		// Without a name the submit is refused at once by a toast, so no waitReply is needed
		// before checking it.
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
		host.type("precomnotename", "周敏");
		host.click("提交");
		waitReply();
		assertEquals(View.VISIBLE, host.find("successhint").getVisibility());
		assertEquals(1, Const.nIsZiXunFlag);
		// The id the app kept in Const.strWriteNoteId matches the id in the last body Tax2Ops
		// received.
		assertEquals(Const.strWriteNoteId, Tax2Ops.RECEIVED.get(Tax2Ops.RECEIVED.size() - 1).optString("id"));
		// The question's title is kept in WriteInfoData.strTitle for the mail form to use.
		assertEquals("发票丢失", WriteInfoData.strTitle);
	}

	@Test
	public void mailWithWrongCaptchaFailsThenIsPostedAndItsReplyFetched() {
		open(WriteNoteActivity.class);
		host.type("comnotename", "周敏");
		host.type("comnotephone", "13900000301");
		host.type("questioncap", "出口退税");
		host.type("question", "出口退税申报需要哪些资料？");
		host.type("etcheckcode", "1111");
		host.click("提交");
		waitReply();
		// The captcha 1111 differs from the 4821 set in up, so the post fails with 数据提交失败.
		assertEquals("数据提交失败", ShadowToast.getTextOfLatestToast());
		host.type("etcheckcode", "4821");
		host.click("提交");
		waitReply();
		assertTrue(host.top() instanceof LookResponseActivity);
		// The newest entry in MailSite.MAILS is the mail just posted; its number must appear on
		// the list screen that follows.
		MailSite.Mail mail = MailSite.MAILS.get(MailSite.MAILS.size() - 1);
		assertEquals("出口退税申报需要哪些资料？", mail.content);
		assertTrue(host.describe().contains(mail.number));

		host.row("listcontent", 0);
		waitReply();
		// Before any answer exists, the mail's status reads 待处理.
		assertEquals("待处理", text("lookstatusm"));
		host.back();
		// The answer is given while the detail screen is closed, so opening the row again fetches
		// the new state.
		MailSite.answer(mail.number, "需提供出口货物报关单和出口发票。");
		host.row("listcontent", 0);
		waitReply();
		assertEquals("出口退税申报需要哪些资料？", text("lookrespquestsm"));
		assertEquals("处理完毕", text("lookstatusm"));
		assertEquals("需提供出口货物报关单和出口发票。", text("lookrespcontentm"));
		// After the fetch, the describe() text must not hold the timeout message 数据读取超时.
		assertFalse(host.describe().contains("数据读取超时"));
	}
}
