/*
 * Reads one text line byte by byte from a pushback stream, treating CR, LF or CRLF as the end, and
 * decodes the bytes as GBK.
 */
package com.renvora.plat.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PushbackInputStream;

/**
 * 流读取工具。
 */
public class StreamTool {

	/**
	 * 读取一行（以 \r\n、\n 或 \r 结束，不含结束符），按 GBK 解码（与上传协议的头一致）。
	 * 流已结束且没有读到内容时返回 null。
	 */
	public static String readLine(PushbackInputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		int c;
		while (true) {
			c = in.read();
			if (c == -1 || c == '\n') {
				break;
			}
			// After a CR the next byte is read ahead; if it is not LF it is pushed back so the
			// next call sees it.
			if (c == '\r') {
				int c2 = in.read();
				if (c2 != '\n' && c2 != -1) {
					in.unread(c2);
				}
				break;
			}
			buf.write(c);
		}
		// An empty line before end of stream gives "", not null.
		if (c == -1 && buf.size() == 0) {
			return null;
		}
		return buf.toString("GBK");
	}
}
