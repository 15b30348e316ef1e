/*
 * Downloads a picture with the shared GET helper on a background thread and shows it, without
 * keeping a local copy. A failed download or undecodable data shows a toast instead.
 */
package com.renvora.plat.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

/**
 * 从 url 下载图片（如滚动图片、服务器上的附件图片）并显示在 imageView 中。
 */
public class DownLoadRollingPicTask extends AsyncTask<Void, Void, Bitmap> {

	private Context context;
	private String url;
	private ImageView imageView;

	public DownLoadRollingPicTask(Context context, String url, ImageView imageView) {
		this.context = context;
		this.url = url;
		this.imageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		try {
			byte[] data = DownLoadPicTaskForListView.download(url);
			// decodeByteArray returns null for non-image data, which onPostExecute handles like a
			// failed download.
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
			Log.e("DownLoadRollingPicTask", e.toString());
		}
		return null;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			Tools.ShowToast(context, "图片下载失败");
		}
	}
}
