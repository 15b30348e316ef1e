/*
 * Follows a form attachment through its whole life: it is picked in
 * WorkFlowAttachesManagerActivity, returned to the task form, sent to UploadServer when the task
 * is completed or forwarded, and fetched back when the manager is opened again. Task 1 of user 7
 * is put at step 5 so that its form can be completed, and external storage is reported mounted for
 * the local copies. The tests compare the bytes of the local copy with the server's file for the
 * record WorkflowOps keeps, including a resumed upload and a photo taken in the app.
 */
package com.renvora.workflow;

import static com.renvora.workflow.WorkflowTaskTest.open;
import static com.renvora.workflow.WorkflowTaskTest.openList;
import static com.renvora.workflow.WorkflowTaskTest.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;

import com.renvora.host.Host;
import com.renvora.plat.data.Const;
import com.renvora.plat.util.Tools;
import com.renvora.plat.workflowbase.WorkFlowApplicationListViewActivity;
import com.renvora.plat.workflowbase.WorkFlowAttachesManagerActivity;
import com.renvora.plat.workflowbase.WorkFlowFormActivity;
import com.renvora.plat.dataopt.NotifyReceivers;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import standin.UploadServer;
import standin.WorkflowOps;

/** An attachment is added through the attachment manager, returned, uploaded over the upload socket when the task is completed (or forwarded), and downloaded again. */
@RunWith(RobolectricTestRunner.class)
public class WorkflowAttachTest {

	Host host = new Host(false);

	@Before
	public void up() throws Exception {
		WorkflowTaskTest.up("7", "张三");
		WorkflowOps.task("1").put("app_workstep", "5");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** In the attachment manager on top: a file picked from the phone (the system picker's part played here) and kept as the result. */
	private void pickFile(String text) throws Exception {
		Activity manager = host.top();
		assertTrue(manager instanceof WorkFlowAttachesManagerActivity);
		Uri picked = Uri.parse("content://com.android.externalstorage.documents/document/bilu.txt");
		// The content is registered before the result arrives, so reading the picked URI yields
		// exactly these bytes.
		shadowOf(manager.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(text.getBytes("UTF-8")));
		host.click("本地文件");
		// receiveResult answers the chooser intent that 本地文件 started and hands back the picked URI
		// as its data.
		shadowOf(manager).receiveResult(Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT), "选择文件"), Activity.RESULT_OK, new Intent().setData(picked));
		host.settle();
		assertTrue(host.describe().contains("bilu.txt"));
	}

	/** Task 1 opened, a file picked for its item 相关材料 and returned to the form; the attachment's local copy. */
	private File addAttachment(String text) throws Exception {
		openList(host, WorkFlowApplicationListViewActivity.class, com.renvora.plat.workflowbase.WrokFlowProcessApplicationActivity.class);
		// Row 2 of the list is task 1.
		open(host, 2);
		host.click("附件管理");
		pickFile(text);
		// editbutton leaves the manager and returns the file to the form, whose attachment count
		// then reads 1.
		host.click("editbutton");
		assertTrue(host.describe().contains("附件数量：1"));
		// The item value is typed because the form refuses 完成 while a required item is empty, as
		// WorkflowRulesTest shows.
		host.type("item_value", "已提交庭审笔录");
		// The local file is found through the name held by item 107's first attachment; later
		// steps compare against its bytes.
		return Tools.getImageFileByName(((WorkFlowFormActivity) host.top()).hmAttacheDatas.get("107").get(0).attachfilename);
	}

	@Test
	public void attachmentAddedAndUploadedWithTheTask() throws Exception {
		File local = addAttachment("庭审笔录：双方同意调解。");
		host.click("完成");
		until(host, () -> host.top() instanceof WorkFlowApplicationListViewActivity);
		JSONObject a = WorkflowOps.attache("1", "107");
		// hasfilesize on the server record equals the local size only when every byte has arrived.
		assertEquals(String.valueOf(local.length()), a.getString("hasfilesize"));
		assertArrayEquals(Files.readAllBytes(local.toPath()), Files.readAllBytes(UploadServer.file(a).toPath()));

		open(host, 2);
		// After reopening, the count comes from the task as loaded again, not from the earlier
		// form.
		assertTrue(host.describe().contains("附件数量：1"));
		// the attachment manager downloads the server's copy from upFiles/
		File copy = Tools.getImageFileByName(a.getString("attachfilename"));
		host.click("附件管理");
		// Waits for the full length because the copy can exist before all of its bytes are
		// written.
		until(host, () -> copy.isFile() && copy.length() == local.length());
		assertArrayEquals(Files.readAllBytes(local.toPath()), Files.readAllBytes(copy.toPath()));
	}

	@Test
	public void managerOpenedAgainQueuesTheFileOnce() throws Exception {
		addAttachment("庭审笔录：双方同意调解。");
		host.click("附件管理");
		host.click("editbutton");
		// Item 107 still holds a single entry after the manager was opened and left a second time.
		assertEquals(1, ((WorkFlowFormActivity) host.top()).hmtaskItemDataInfos.get("107").size());
	}

	/** 拍照, also when another part made the image folder first without fatality/: a photo deleted in the preview is not listed, one kept (back) is. */
	@Test
	public void photoTakenBecomesAnAttachment() throws Exception {
		openList(host, WorkFlowApplicationListViewActivity.class, com.renvora.plat.workflowbase.WrokFlowProcessApplicationActivity.class);
		open(host, 2);
		host.click("附件管理");
		// The image folder is prepared with a media subfolder and without fatality before 拍照 is
		// used.
		File base = new File(Environment.getExternalStorageDirectory() + Const.imageDir);
		new File(base, "media").mkdirs();
		new File(base, "fatality").delete();
		// The list view is fetched once, and its count is read after each return to the manager.
		ListView attaches = (ListView) host.find("lv_attach_history");
		host.click("拍照");
		host.click("paizhao");
		host.click("editbutton");
		// 确定 confirms deleting the photo shown in the preview.
		host.click("确定");
		// the dialog's button reaches its listener once the screens are laid out, which takes app time
		host.waitFor(0.5);
		host.back();
		// The deleted photo is not listed.
		assertEquals(0, attaches.getCount());
		host.click("拍照");
		host.click("paizhao");
		// Going back from the preview keeps the photo.
		host.back();
		assertTrue(host.top() instanceof WorkFlowAttachesManagerActivity);
		assertEquals(1, attaches.getCount());
		assertTrue(host.describe().contains(".jpg |"));
	}

	@Test
	public void uploadResumesFromTheServersOffset() throws Exception {
		File local = addAttachment("第一次上传在一半时断开，第二次从断点续传。");
		byte[] all = Files.readAllBytes(local.toPath());
		// an earlier upload of this file stopped half way: the server holds its first half
		JSONObject a = WorkflowOps.partialUpload("1", "107", "7" + local.getName(), all.length);
		try (FileOutputStream f = new FileOutputStream(UploadServer.file(a))) {
			// The server's file receives the first half, rounded down: a file of 61 bytes would
			// leave 30 bytes there.
			f.write(Arrays.copyOf(all, all.length / 2));
		}
		host.click("完成");
		until(host, () -> host.top() instanceof WorkFlowApplicationListViewActivity);
		// Only the rest is sent: for 61 bytes that is 61 − 30 = 31.
		assertEquals(all.length - all.length / 2, UploadServer.lastReceived);
		assertArrayEquals(all, Files.readAllBytes(UploadServer.file(a).toPath()));
	}

	@Test
	public void attachmentsOfAForwardedTaskFollowIt() throws Exception {
		openList(host, WorkFlowApplicationListViewActivity.class, WrokFlowProcessApplicationActivity.class);
		// Row 1 is task 2; its attachments are opened through 附件查看 instead of a form item.
		host.row("lv_applicationlist", 1);
		host.click("附件查看");
		pickFile("执行线索：被执行人名下车辆一辆。");
		host.click("editbutton");
		host.click("转派");
		Activity picker = host.top();
		// The picker's result is set by hand: data1 holds the target id followed by "|", data2 a
		// display name, and receivers an empty NotifyReceivers.
		picker.setResult(Activity.RESULT_OK, new Intent().putExtra("data1", "8|").putExtra("data2", "李四").putExtra("receivers", new NotifyReceivers()));
		picker.finish();
		// settle delivers the result to the task screen, which then forwards the task and uploads
		// the file.
		host.settle();
		until(host, () -> host.top() instanceof WorkFlowApplicationListViewActivity);
		assertEquals("8", WorkflowOps.task("2").getString("app_worktarget"));
		// The forwarded task's attachment is recorded under item "0", and its filesize matching
		// hasfilesize shows that it arrived in full.
		JSONObject a = WorkflowOps.attache("2", "0");
		assertEquals(a.getString("filesize"), a.getString("hasfilesize"));
		assertEquals("执行线索：被执行人名下车辆一辆。", new String(Files.readAllBytes(UploadServer.file(a).toPath()), "UTF-8"));
	}
}
