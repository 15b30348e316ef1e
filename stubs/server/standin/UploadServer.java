/*
 * Stand-in for the court's attachment upload socket (not the real server), on the server host's port 8101.
 * The client sends one GBK header line "Content-Length=<size>;filename=<name>;groid=;comid=;uid=;
 * customname=<GBK-urlencoded>;remark=;appid=<task>;rid=<attachment id>;app_itemid=<item>\r\n"; the server
 * answers "sourceid=<attachment id>;position=<bytes it already has>\r\n" and the client streams the rest of the
 * file from that offset. A file is known again by its id (rid) or, with rid 0, by task, item and file name, so
 * a broken upload resumes where it stopped. Files are kept in a folder of their own (upFiles) and listed as
 * the task's attachments (WorkflowOps.attaches) with their size so far.
 */
package standin;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class UploadServer {

	public static final int PORT = 8101;
	/** Where uploaded files are stored (served as upFiles/<name>). */
	public static File dir;
	/** Bytes received by the last upload connection (the tests read it). */
	public static volatile long lastReceived;

	private static ServerSocket server;

	static synchronized void start() throws Exception {
		if (server != null) return;
		dir = Files.createTempDirectory("upFiles").toFile();
		server = new ServerSocket(PORT, 50, InetAddress.getByName(CourtServer.HOST));
		Thread t = new Thread(() -> {
			while (true) {
				try {
					Socket s = server.accept();
					new Thread(() -> serve(s)).start();
				} catch (Exception e) {
					return;
				}
			}
		}, "upload-standin");
		t.setDaemon(true);
		t.start();
	}

	/** The stored file of an attachment. */
	public static File file(JSONObject attache) {
		return new File(dir, attache.optString("attachfilename"));
	}

	static void serve(Socket s) {
		try (Socket socket = s) {
			InputStream in = socket.getInputStream();
			Map<String, String> head = header(in);
			JSONObject a = find(head);
			long size = Long.parseLong(head.get("Content-Length"));
			long position = file(a).length();
			OutputStream out = socket.getOutputStream();
			out.write(("sourceid=" + a.getString("id") + ";position=" + position + "\r\n").getBytes("GBK"));
			out.flush();
			long got = 0;
			try (FileOutputStream f = new FileOutputStream(file(a), true)) {
				byte[] buf = new byte[8192];
				for (int n; position + got < size && (n = in.read(buf, 0, (int) Math.min(buf.length, size - position - got))) > 0; ) {
					f.write(buf, 0, n);
					got += n;
					synchronized (WorkflowOps.class) {
						a.put("hasfilesize", String.valueOf(position + got));
					}
				}
			}
			lastReceived = got;
		} catch (Exception e) {
			// the client went away: what arrived so far stays for a resume
		}
	}

	static Map<String, String> header(InputStream in) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int c; (c = in.read()) != -1 && c != '\n'; ) {
			if (c != '\r') b.write(c);
		}
		Map<String, String> m = new HashMap<String, String>();
		for (String kv : b.toString("GBK").split(";")) {
			int i = kv.indexOf('=');
			if (i > 0) m.put(kv.substring(0, i).trim(), URLDecoder.decode(kv.substring(i + 1), "GBK"));
		}
		return m;
	}

	/** The attachment this upload continues, or a new one of the task's item. */
	static JSONObject find(Map<String, String> h) throws Exception {
		synchronized (WorkflowOps.class) {
			for (int i = 0; i < WorkflowOps.attaches.length(); i++) {
				JSONObject a = WorkflowOps.attaches.getJSONObject(i);
				boolean byId = !"0".equals(h.get("rid")) && a.getString("id").equals(h.get("rid"));
				boolean byName = a.getString("appid").equals(h.get("appid")) && a.getString("app_itemid").equals(h.get("app_itemid"))
						&& a.getString("attachfilename").equals(h.get("filename"));
				if (byId || byName) return a;
			}
			JSONObject a = new JSONObject().put("id", String.valueOf(WorkflowOps.nextId++)).put("appid", h.get("appid"))
					.put("app_itemid", h.get("app_itemid")).put("attachfilename", h.get("filename"))
					.put("customname", h.get("customname")).put("filesize", h.get("Content-Length")).put("hasfilesize", "0")
					.put("uid", h.get("uid")).put("postdate", WorkflowOps.now())
					.put("attachurl", "http://" + CourtServer.HOST + ":" + CourtServer.HTTP_PORT + "/upFiles/" + h.get("filename"));
			WorkflowOps.attaches.put(a);
			return a;
		}
	}
}
