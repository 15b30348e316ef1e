/*
 * Loads a picture for a list row off the main thread. doInBackground looks for a local file named
 * after the url's last path segment and decodes it if present; otherwise it downloads the bytes,
 * writes them to that file and decodes them. onPostExecute sets the bitmap on the main thread.
 * download is the GET helper that the other two download tasks also call.
 */
package com.renvora.plat.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 列表中的图片：先找本地文件（Tools.getImageFileByName(文件名)），没有时从 url 下载并存到本地，
 * 再显示在 imageView 中。本地文件也供点击时打开。
 */
public class DownLoadPicTaskForListView extends AsyncTask<Void, Void, Bitmap> {

	private Context context;
	private String url;
	private ImageView imageView;

	public DownLoadPicTaskForListView(Context context, String url, ImageView imageView) {
		this.context = context;
		this.url = url;
		this.imageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		try {
			// The name is everything after the last slash: a url ending in /a/b.jpg gives b.jpg,
			// so urls ending in the same name share one file.
			File file = Tools.getImageFileByName(url.substring(url.lastIndexOf("/") + 1));
			// An empty file counts as missing and is downloaded again.
			if (file != null && file.exists() && file.length() > 0) {
				return BitmapFactory.decodeFile(file.getAbsolutePath());
			}
			byte[] data = download(url);
			if (file != null) {
				FileOutputStream fos = new FileOutputStream(file);
				fos.write(data);
				fos.close();
			}
			// Decoding yields null for bytes that are not an image, and the row then keeps its
			// current picture.
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
			Log.e("DownLoadPicTask", e.toString());
		}
		return null;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}

	// 以 GET 方式取得 url 的全部内容
	static byte[] download(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(5 * 1000);
			conn.setReadTimeout(10 * 1000);
			conn.setRequestMethod("GET");
			// Any status other than 200, including a redirect, is thrown as an IOException.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toByteArray();
		} finally {
			// disconnect runs on success and failure alike.
			conn.disconnect();
		}
	}
}
