package com.renvora.plat.util;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * 按文件类型生成打开文件的 Intent。
 */
public class OpenFiles {

	// 由扩展名确定 MIME 类型，交给能查看该类型的应用打开
	public static Intent openFile(String filePath) {
		File file = new File(filePath);
		String name = file.getName();
		String ext = "";
		int dot = name.lastIndexOf('.');
		if (dot >= 0) {
			ext = name.substring(dot + 1).toLowerCase(Locale.US);
		}
		String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		if (mime == null) {
			mime = "*/*";
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets callers start the Intent from a Context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), mime);
		return intent;
	}
}
