/*
 * Makes sure an attachment exists as a local file, downloading it on a background thread when it
 * is missing. The target file is resolved once in the constructor. onPreExecute disables the view
 * only if the file is absent, and onPostExecute re-enables it whatever the outcome.
 */
package com.renvora.plat.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 列表中的附件文件：本地没有时从 url 下载到 Tools.getImageFileByName(文件名)。
 * 下载期间 imageView（点击打开该文件）不可点击。
 */
public class DownLoadfileForListView extends AsyncTask<Void, Void, Boolean> {

	private Context context;
	private String url;
	private ImageView imageView;
	private File file;

	public DownLoadfileForListView(Context context, String url, ImageView imageView) {
		this.context = context;
		this.url = url;
		this.imageView = imageView;
		this.file = Tools.getImageFileByName(url.substring(url.lastIndexOf("/") + 1));
	}

	@Override
	protected void onPreExecute() {
		if (file != null && !file.exists()) {
			imageView.setEnabled(false);
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		if (file == null) {
			return false;
		}
		// A zero-length file is treated as missing and downloaded again.
		if (file.exists() && file.length() > 0) {
			return true;
		}
		try {
			byte[] data = DownLoadPicTaskForListView.download(url);
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(data);
			fos.close();
			return true;
		} catch (Exception e) {
			Log.e("DownLoadfileForListView", e.toString());
			// Deleting the partial file keeps a broken download from being taken as complete next
			// time.
			file.delete();
		}
		return false;
	}

	@Override
	protected void onPostExecute(Boolean ok) {
		imageView.setEnabled(true);
	}
}
