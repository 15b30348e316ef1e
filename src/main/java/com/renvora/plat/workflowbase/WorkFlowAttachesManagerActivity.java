/*
 * Reads the task item, attachment list, app id and work step from baseBundle, then shows the list
 * and the add buttons. Each add button starts a capture screen or a content picker under its own
 * request code, and onActivityResult turns the reply into a local file path. For picked content it
 * first copies the bytes into the attachment folder. addAttacheFile and removeAttache change the
 * list and then call returnAttaches, so the result Intent always matches the current list however
 * the screen is closed.
 */
package com.renvora.plat.workflowbase;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvora.plat.activity.CaptureActivity;
import com.renvora.plat.data.Const;
import com.renvora.plat.util.Tools;
import com.renvora.plat.view.AbstractCwdtActivity;
import com.renvora.plat.workflowdata.singleRemoteAttacheData;
import com.renvora.plat.workflowdata.singleTaskItemInfo;
import com.renvora.plat.workflowdata.single_tcap_application;
import com.renvora.yxplatform.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 附件管理：列出一个任务项的附件，可拍照、录音、录像、写文本、选本地文件或相册图片添加新附件。
 * 新附件的id为"0"，随任务提交时再上传；界面关闭时把附件列表交回调用界面（请求码101）。
 */
public class WorkFlowAttachesManagerActivity extends AbstractCwdtActivity {

	/**
	 * Keys read from baseBundle in onCreate and also used for the extras of the returned result.
	 */
	public static String EXT_CURRENT_APPID = "EXT_CURRENT_APPID";//任务id
	public static String EXT_CURRENT_TASKTYPE = "EXT_CURRENT_TASKTYPE";//任务项 singleTaskItemInfo
	public static String EXT_CURRENT_ATTACHES = "EXT_CURRENT_ATTACHES";//附件列表 ArrayList<singleRemoteAttacheData>
	public static String EXT_CURRENT_WORKSTEP = "app_workstep";//任务的流程步骤
	public static String EXT_INVISIBLES_BTN = "EXT_INVISIBLES_BTN";//要显示的添加按钮id列表，不传则全部显示

	/**
	 * Request codes that onActivityResult uses to know where each returned path is stored.
	 */
	private static final int REQ_PHOTO = 1;
	private static final int REQ_AUDIO = 2;
	private static final int REQ_VIDEO = 3;
	private static final int REQ_TEXT = 4;
	private static final int REQ_LOCALFILE = 5;
	private static final int REQ_GALLERY = 6;

	/**
	 * Every button listed here must exist in the layout, because initAddButtons uses
	 * findViewById's result without a null check.
	 */
	private static final int[] ADD_BTNS = {R.id.btn_photograph, R.id.btn_record, R.id.btn_kinescope,
			R.id.btn_text, R.id.btn_localfiles, R.id.btn_gallery};

	private singleTaskItemInfo taskItemInfo;
	private ArrayList<singleRemoteAttacheData> attaches;
	private String strAppId = "";
	private String strWorkStep = "";
	private WF_AttachListAdatpter attachAdapter;
	/**
	 * Timestamp to the second, used as the base of new file names, so two adds in the same second
	 * get the same base name.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_workflow_attachesmanager);
		PrepareComponents();
		SetAppTitle("附件管理");

		// Missing extras are replaced with empty objects so later field reads such as
		// taskItemInfo.ID do not fail.
		taskItemInfo = (singleTaskItemInfo) baseBundle.getSerializable(EXT_CURRENT_TASKTYPE);
		if (taskItemInfo == null) {
			taskItemInfo = new singleTaskItemInfo();
		}
		attaches = (ArrayList<singleRemoteAttacheData>) baseBundle.getSerializable(EXT_CURRENT_ATTACHES);
		if (attaches == null) {
			attaches = new ArrayList<singleRemoteAttacheData>();
		}
		// The app id comes from the explicit extra, then from a serialized application's ID, and
		// otherwise stays "".
		if (baseBundle.getString(EXT_CURRENT_APPID) != null) {
			strAppId = baseBundle.getString(EXT_CURRENT_APPID);
		} else if (baseBundle.getSerializable("tcap_application") != null) {
			strAppId = ((single_tcap_application) baseBundle.getSerializable("tcap_application")).ID;
		}
		if (baseBundle.getString(EXT_CURRENT_WORKSTEP) != null) {
			strWorkStep = baseBundle.getString(EXT_CURRENT_WORKSTEP);
		}

		btn_TopRightButton.setVisibility(View.VISIBLE);
		btn_TopRightButton.setText("完成");
		btn_TopRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only finishes; the result was already set by returnAttaches.
				finish();
			}
		});

		initAddButtons();

		ListView lv_attaches = (ListView) findViewById(R.id.lv_attach_history);
		attachAdapter = new WF_AttachListAdatpter(this, attaches);
		lv_attaches.setAdapter(attachAdapter);
		lv_attaches.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				removeAttache(position);
				return true;
			}
		});
		// Sets the result at once so that closing without changes still returns the list.
		returnAttaches();
	}

	/**
	 * 按传入的按钮列表显示添加按钮；已办结（流程步骤0）的任务不能再添加附件
	 */
	private void initAddButtons() {
		ArrayList<Integer> showBtns = baseBundle.getIntegerArrayList(EXT_INVISIBLES_BTN);
		View.OnClickListener addClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addAttache(v.getId());
			}
		};
		for (int btnId : ADD_BTNS) {
			View btn = findViewById(btnId);
			btn.setOnClickListener(addClickListener);
			// With no list given, every button stays visible.
			if (showBtns != null && !showBtns.contains(btnId)) {
				btn.setVisibility(View.GONE);
			}
		}
		// Work step "0" hides the whole lay_opt area, whatever the button list says.
		if ("0".equals(strWorkStep)) {
			findViewById(R.id.lay_opt).setVisibility(View.GONE);
		}
	}

	private void addAttache(int btnId) {
		String strName = sdf.format(new Date());
		Intent intent;
		if (btnId == R.id.btn_photograph) {
			// No file name is sent for photos; the path comes back in the picPath extra.
			intent = new Intent(this, CaptureActivity.class);
			startActivityForResult(intent, REQ_PHOTO);
		} else if (btnId == R.id.btn_record) {
			intent = new Intent(this, AudioActivity.class);
			intent.putExtra("fileName", strName + ".amr");
			startActivityForResult(intent, REQ_AUDIO);
		} else if (btnId == R.id.btn_kinescope) {
			intent = new Intent(this, VideoActivity.class);
			intent.putExtra("fileName", strName + ".3gp");
			startActivityForResult(intent, REQ_VIDEO);
		} else if (btnId == R.id.btn_text) {
			// A null file is treated as having no storage, and the text screen is not opened.
			File file = Tools.getImageFileByName(strName + ".txt");
			if (file == null) {
				Tools.ShowToast("没有存储卡，无法添加附件");
				return;
			}
			intent = new Intent(this, TextInputActivity.class);
			intent.putExtra(TextInputActivity.EXT_TEMP_FILE, file.getAbsolutePath());
			startActivityForResult(intent, REQ_TEXT);
		} else if (btnId == R.id.btn_localfiles) {
			// CATEGORY_OPENABLE limits the picker to content that can be opened as a stream, which
			// copyToAttachDir needs.
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("*/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			startActivityForResult(Intent.createChooser(intent, "选择文件"), REQ_LOCALFILE);
		} else if (btnId == R.id.btn_gallery) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(Intent.createChooser(intent, "选择图片"), REQ_GALLERY);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For the capture screens only the path extra is checked, not resultCode; the pickers also
		// need RESULT_OK and a data Uri.
		if (data == null) {
			return;
		}
		String strPath = null;
		switch (requestCode) {
			case REQ_PHOTO:
				strPath = data.getStringExtra("picPath");
				break;
			case REQ_AUDIO:
				strPath = data.getStringExtra("audioPath");
				break;
			case REQ_VIDEO:
				strPath = data.getStringExtra("videoPath");
				break;
			case REQ_TEXT:
				strPath = data.getStringExtra(TextInputActivity.EXT_TEMP_FILE);
				break;
			case REQ_LOCALFILE:
			case REQ_GALLERY:
				if (resultCode == RESULT_OK && data.getData() != null) {
					File file = copyToAttachDir(data.getData());
					if (file != null) {
						strPath = file.getAbsolutePath();
					}
				}
				break;
		}
		if (strPath != null) {
			addAttacheFile(new File(strPath));
		}
	}

	/**
	 * 把选中的内容复制到附件目录下，上传时按文件名从该目录读取
	 */
	private File copyToAttachDir(Uri uri) {
		String strName = sdf.format(new Date());
		Cursor cursor = null;
		try {
			// The name becomes the timestamp, an underscore and the provider's display name,
			// falling back to the Uri's last path segment, so report.pdf is stored as
			// "<timestamp>_report.pdf".
			cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
			if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
				strName = strName + "_" + cursor.getString(0);
			} else if (uri.getLastPathSegment() != null) {
				strName = strName + "_" + new File(uri.getLastPathSegment()).getName();
			}
		} catch (Exception e) {
			// A failed query only loses the display name; the copy is still tried under the
			// timestamp-only name.
			Log.e(LogTag, "" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		File file = Tools.getImageFileByName(strName);
		if (file == null) {
			Tools.ShowToast("没有存储卡，无法添加附件");
			return null;
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContentResolver().openInputStream(uri);
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// Returned from inside the try block; the finally block still closes both streams.
			return file;
		} catch (Exception e) {
			Log.e(LogTag, "" + e.getMessage());
			Tools.ShowToast("文件读取错误，请重试！");
			return null;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (Exception e) {
				Log.e(LogTag, "" + e.getMessage());
			}
		}
	}

	private void addAttacheFile(File file) {
		// Missing or empty files are rejected, which also catches a capture that left a
		// zero-length file.
		if (!file.exists() || file.length() <= 0) {
			Tools.ShowToast("附件文件不存在，请重新添加！");
			return;
		}
		singleRemoteAttacheData attache = new singleRemoteAttacheData();
		// id "0" marks the attachment as not yet uploaded, and hasfilesize "0" makes
		// returnAttaches count it as incomplete.
		attache.id = "0";
		attache.attachfilename = file.getName();
		attache.customname = file.getName();
		attache.fullStringPath = file.getAbsolutePath();
		attache.filesize = String.valueOf(file.length());
		attache.hasfilesize = "0";
		attache.appid = strAppId;
		attache.app_itemid = taskItemInfo.ID;
		attache.uid = Const.curUserInfo.UserId;
		attaches.add(attache);
		attachAdapter.clearCacheViews();
		attachAdapter.notifyDataSetChanged();
		returnAttaches();
	}

	/**
	 * 只有还没上传的附件（id为"0"）可以删除
	 */
	private void removeAttache(final int position) {
		// The list has no header row, so the long-click position is the list index; uploaded
		// attachments are silently ignored.
		if (position < 0 || position >= attaches.size() || !"0".equals(attaches.get(position).id)) {
			return;
		}
		new AlertDialog.Builder(this).setTitle("删除附件").setMessage("您确定要删除附件“" + attaches.get(position).customname + "”吗？")
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Uses the position captured when the dialog opened, so the list must not
						// change while the dialog is showing.
						attaches.remove(position);
						attachAdapter.clearCacheViews();
						attachAdapter.notifyDataSetChanged();
						returnAttaches();
					}
				}).show();
	}

	/**
	 * 设定返回结果：任务项、附件列表和续传起点（第一个没有传完的附件）
	 */
	private void returnAttaches() {
		// Example: transferred/total values of 100/100, 0/2048 and 0/512 give index 1; an empty or
		// fully sent list gives 0. hasfilesize must be non-null on every item, because equals is
		// called on it.
		int xuChuanIndex = 0;
		for (int i = 0; i < attaches.size(); i++) {
			if (!attaches.get(i).hasfilesize.equals(attaches.get(i).filesize)) {
				xuChuanIndex = i;
				break;
			}
		}
		Intent intent = new Intent();
		intent.putExtra(EXT_CURRENT_TASKTYPE, taskItemInfo);
		// The ArrayList travels as a Serializable extra, so the caller gets its own deserialized
		// copy.
		intent.putExtra(EXT_CURRENT_ATTACHES, attaches);
		intent.putExtra("xuChuanIndex", xuChuanIndex);
		setResult(RESULT_OK, intent);
	}
}
