/*
 * Static helpers that download an image as a Bitmap and cache it as a PNG in the app cache
 * directory. Each cached file is named by the part of the given name after its last slash. The
 * save, check and load methods all derive that file name the same way. A name saved with
 * SaveImageToFiles is therefore later found by CheckBitmapIsExist and getBitmapFromData.
 */
package net.pelnono.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class Img_DATA_Down {

	private String strHttpUrl = "";
	private static final int REQUEST_TIMEOUT = 10 * 1000;// 设置请求超时10秒钟
	private static final int SO_TIMEOUT = 10 * 1000; // 设置等待数据超时10秒钟

	public Img_DATA_Down() {

	}

	public static Bitmap getImageFormServer(String strImageUrl) {
		String strHttp = strImageUrl;
		HttpGet httprequest = new HttpGet(strHttp);
		try {
			// Blocks the calling thread for one second before each request.
			Thread.sleep(1000);
		} catch (InterruptedException e1) {

			e1.printStackTrace();
		}

		HttpClient httpclient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), REQUEST_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpclient.getParams(), SO_TIMEOUT);
		Bitmap bitmap = null;
		try {
			HttpResponse httpresponse = httpclient.execute(httprequest);
			// Any status other than 200, and any protocol or I/O failure, yields null.
			if (httpresponse.getStatusLine().getStatusCode() == 200) {

				HttpEntity httpentity = httpresponse.getEntity();
				InputStream inputStream = httpentity.getContent();
				// Load them to BitmapFactory

				System.out.println(inputStream.available());
				bitmap = BitmapFactory.decodeStream(inputStream);
				inputStream.close();
			}

		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		}
		return bitmap;

	}

	public static Bitmap getbitmap(Object imageUri) {
		// 显示网络上的图片
		Bitmap bitmap = null;
		try {
			// A non-String argument throws ClassCastException, which is not caught here; I/O
			// failures return null.
			URL myFileUrl = new URL((String) imageUri);
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setConnectTimeout(REQUEST_TIMEOUT);
			conn.setReadTimeout(SO_TIMEOUT);
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public static boolean SaveImageToFiles(Context context, Bitmap myBitmap,
			String strFileName) {
		boolean bRet = true;
		String strBitmapFileName = "";
		if (strFileName != null && strFileName.length() != 0) {

			// Keeps the text after the last slash, so img/a.png becomes a.png; with no slash,
			// lastIndexOf gives -1 and the whole name is kept.
			strBitmapFileName = strFileName.substring(strFileName
					.lastIndexOf("/") + 1);
		}

		File file = new File(context.getCacheDir(), strBitmapFileName);
		// An existing file is never overwritten, and the method still returns true in that case;
		// only an IOException returns false.
		if (!file.exists() && !file.isDirectory()) { // 判断文件是否存在

			try {
				FileOutputStream fos = new FileOutputStream(file);
				// PNG is lossless, so the quality value 90 has no effect.
				myBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
				fos.flush();
				fos.close();
			} catch (IOException e) {
				bRet = false;
			}
		}
		return bRet;
	}

	public static boolean CheckBitmapIsExist(Context context, String strFileName) {
		boolean bRet = true;
		String strBitmapFileName = "";
		if (strFileName != null && strFileName.length() != 0) {
			strBitmapFileName = strFileName.substring(strFileName
					.lastIndexOf("/") + 1);
		}
		File file = new File(context.getCacheDir(), strBitmapFileName);

		// A directory always exists, so this reduces to exists(): the result is true when a file
		// or directory of that name is present.
		if (!file.exists() && !file.isDirectory()) { // 判断文件是否存在
			bRet = false;
		}
		return bRet;
	}

	public static Bitmap getBitmapFromData(Context context, String strFileName) {
		Bitmap retBitmap = null;
		String strBitmapFileName = "";

		if (strFileName != null && strFileName.length() != 0) {

			strBitmapFileName = strFileName.substring(strFileName
					.lastIndexOf("/") + 1);
		}

		File file = new File(context.getCacheDir(), strBitmapFileName);
		// 尝试从本地内存读取
		if (file.exists() || file.isDirectory()) {
			String strFilePath = context.getCacheDir().getPath() + "/"
					+ strBitmapFileName;
			// Returns null when the file is missing or cannot be decoded as an image.
			retBitmap = BitmapFactory.decodeFile(strFilePath, null);
		}
		return retBitmap;
	}

}
