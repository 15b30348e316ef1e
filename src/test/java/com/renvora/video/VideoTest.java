/*
 * Tests the video court room from the main screen. user sets a user in both Const classes and
 * opens HuaiyinmainActivity. The lianshenhe tile then either opens VideoRoomActivity, for a user
 * whose room CourtServer returns, or stays on the main screen with a toast. TingshenOps places the
 * judge in the room and can make the judge leave, and the VideoActivity started by 开始 must carry
 * the judge's id. down finishes every activity on the host stack from the top down and turns real
 * view animations off again, because that setting is static.
 */
package com.renvora.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renvora.activity.HuaiyinmainActivity;
import com.renvora.data.Const;
import com.renvora.host.Host;
import com.renvora.plat.dataopt.fm_single_userinfo_Data;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowToast;

import standin.CourtServer;
import standin.TingshenOps;

/** The user's room fetched, the waiting room joined through AnyChat with the judge there, 开始 opens the call. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

	Host host = new Host(false);

	@Before
	public void up() {
		// the loading dialog's endless spin, stepped frame by frame, would keep the looper busy forever
		ShadowView.setUseRealViewAnimations(true);
	}

	private void user(String id, String name) {
		CourtServer.start();
		fm_single_userinfo_Data u = new fm_single_userinfo_Data();
		u.UserId = id;
		u.UserName = name;
		Const.curUserInfo = u;
		com.renvora.plat.data.Const.curUserInfo = u;
		Const.strUserID = id;
		host.start(HuaiyinmainActivity.class, new Intent(RuntimeEnvironment.getApplication(), HuaiyinmainActivity.class));
	}

	private String text(String id) {
		return ((TextView) host.find(id)).getText().toString();
	}

	@After
	public void down() {
		ShadowView.setUseRealViewAnimations(false);
		// Finishing from the top down and then settling closes the video screens before the next
		// test starts.
		for (int i = host.stack.size() - 1; i >= 0; i--) host.stack.get(i).get().finish();
		host.settle();
	}

	@Test
	public void userEntersOwnRoomAndStartsTheCallWithTheJudge() {
		// A new id on every run keeps this user's room apart from the rooms of earlier runs.
		user("v" + System.nanoTime(), "李四");
		host.click("lianshenhe");
		assertTrue(host.top() instanceof VideoRoomActivity);
		assertEquals("登录成功！", text("shangxiantixing"));
		assertEquals("李四", text("faguan_text"));
		assertEquals("王建国", text("gongzhong_text"));
		host.click("开始");
		assertTrue(host.top() instanceof VideoActivity);
		// The call must open with the judge's user id as given by TingshenOps.
		assertEquals(String.valueOf(TingshenOps.judgeUser), host.top().getIntent().getStringExtra("UserID"));
		assertEquals(View.GONE, host.find("weishangxian").getVisibility());

		TingshenOps.judgeLeaves();
		// After the judge leaves, the looper must settle before the toast that reports it appears.
		host.settle();
		assertEquals("对方已离开视频", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void roomThatIsNotTheUsersStaysClosed() {
		// Id "0" with no name gets no room, so the main screen stays on top.
		user("0", null);
		host.click("lianshenhe");
		assertTrue(host.top() instanceof HuaiyinmainActivity);
		assertEquals("您暂时无权使用！", ShadowToast.getTextOfLatestToast());
	}
}
