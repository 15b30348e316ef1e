package com.renvora.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class StreamUtil {

	// 读取输入流的全部内容，返回字节数组
	public static byte[] readStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		// Copies in chunks of up to 1024 bytes until read returns -1; inStream is left open for
		// the caller.
		int len = 0;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		return outStream.toByteArray();
	}
}
