/*
 * Stand-in for the tax office's chat socket (not the real server; port 9032 of the server address): the '#'-line
 * protocol of net.SocketService. Clients write without a line end: createsocket#uid#0##, heartbeat#uid#0##,
 * sendmessage#uid#LEN#toUid#TYPE|urlencoded text (LEN = its length after the uid's '#' less one), receiveok#cacheid;
 * it answers in lines ending in \n: createsocket#uid#OK##, heartbeat#uid#OK##, sendmessage#uid#OK## or
 * sendmessage#uid#ERR#toUid#reason, and delivers receivemsg#fromUid#TYPE|text#cacheid to the receiver, now or when it
 * next connects, until the receiver acknowledges it (receiveok). A taxpayer may write only to a tax officer (the
 * zhuanguan_id of a company in tax.json); an officer, connected the same way, may write to anyone.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TaxChatServer {

	public static final int PORT = 9032;

	/** Every message sent through the socket: {from, to, type, text, cacheid}. */
	public final List<JSONObject> messages = new ArrayList<JSONObject>();
	/** The cache ids that their receivers acknowledged. */
	public final List<String> acked = new ArrayList<String>();
	/** Delivered lines not yet acknowledged, per receiver: uid -> (cacheid -> line). */
	private final Map<String, Map<String, String>> pending = new LinkedHashMap<String, Map<String, String>>();
	/** The open connection of each uid. */
	private final Map<String, Socket> online = new LinkedHashMap<String, Socket>();
	private int nextCache = 1;

	private static TaxChatServer running;

	/**
	 * The court's push stand-in holds port 9032 of the server address (the real server speaks both protocols there)
	 * and hands this server the connections that begin with a letter (serve), the push clients' beginning with a digit.
	 */
	static synchronized TaxChatServer start() {
		if (running == null) running = new TaxChatServer();
		return running;
	}

	public static TaxChatServer get() {
		return running;
	}

	public synchronized boolean isOnline(String uid) {
		Socket s = online.get(uid);
		return s != null && !s.isClosed();
	}

	/** Serves one client connection whose stream the caller already began to read. */
	public void serve(Socket c, String read, java.io.InputStream rest) {
		StringBuilder buf = new StringBuilder(read);
		char[] chunk = new char[4096];
		try (Reader in = new InputStreamReader(rest, StandardCharsets.UTF_8)) {
			for (int n = 0; n >= 0; n = in.read(chunk)) {
				buf.append(chunk, 0, n);
				for (String frame; (frame = next(buf)) != null; ) handle(c, frame);
			}
		} catch (Exception e) {
			// the client went away
		} finally {
			synchronized (this) {
				online.values().remove(c);
			}
		}
	}

	/** Takes one whole frame off the front of the buffer, or null when it holds no whole frame yet. */
	static String next(StringBuilder buf) {
		while (buf.length() > 0 && Character.isWhitespace(buf.charAt(0))) buf.deleteCharAt(0);
		String s = buf.toString();
		int h = s.indexOf('#');
		if (h < 0) return null;
		String cmd = s.substring(0, h);
		int end;
		if (cmd.equals("sendmessage")) {
			int h2 = s.indexOf('#', h + 1), h3 = h2 < 0 ? -1 : s.indexOf('#', h2 + 1);
			if (h3 < 0) return null;
			end = h3 + 1 + Integer.parseInt(s.substring(h2 + 1, h3).trim()) + 1;
			if (s.length() < end) return null;
		} else if (cmd.equals("receiveok")) {
			end = h + 1;
			while (end < s.length() && Character.isDigit(s.charAt(end))) end++;
		} else {
			end = h;
			for (int k = 0; k < 3 && end >= 0; k++) end = s.indexOf('#', end + 1);
			if (end < 0) return null;
			end++;
		}
		buf.delete(0, end);
		return s.substring(0, end);
	}

	private synchronized void handle(Socket c, String frame) throws Exception {
		String[] f = frame.split("#", -1);
		String cmd = f[0];
		if (cmd.equals("receiveok")) {
			for (Map<String, String> p : pending.values()) {
				if (p.remove(f[1]) != null) acked.add(f[1]);
			}
			return;
		}
		String uid = f[1];
		if (cmd.equals("createsocket")) {
			online.put(uid, c);
			write(c, "createsocket#" + uid + "#OK##");
			Map<String, String> p = pending.get(uid);
			if (p != null) for (String line : p.values()) write(c, line);
		} else if (cmd.equals("heartbeat")) {
			online.put(uid, c);
			write(c, "heartbeat#" + uid + "#OK##");
		} else if (cmd.equals("sendmessage")) {
			String to = f[3];
			String body = frame.split("#", 5)[4];
			String err = !officer(uid) && !officer(to) ? (to.equals("0") ? "未分配专管员" : "没有该专管员") : null;
			if (err != null) {
				write(c, "sendmessage#" + uid + "#ERR#" + to + "#" + err);
				return;
			}
			String cacheid = String.valueOf(nextCache++);
			int bar = body.indexOf('|');
			messages.add(new JSONObject().put("from", uid).put("to", to).put("type", body.substring(0, Math.max(0, bar)))
					.put("text", java.net.URLDecoder.decode(body.substring(bar + 1), "UTF-8")).put("cacheid", cacheid));
			write(c, "sendmessage#" + uid + "#OK##");
			String line = "receivemsg#" + uid + "#" + body + "#" + cacheid;
			pending.computeIfAbsent(to, k -> new LinkedHashMap<String, String>()).put(cacheid, line);
			Socket r = online.get(to);
			if (r != null && !r.isClosed()) write(r, line);
		}
	}

	/** A tax officer: the zhuanguan_id of a company of the registry. */
	static boolean officer(String uid) throws Exception {
		JSONArray cs = TaxOps.tax.getJSONArray("companies");
		for (int i = 0; i < cs.length(); i++) {
			if (cs.getJSONObject(i).getString("zhuanguan_id").equals(uid)) return true;
		}
		return false;
	}

	private static void write(Socket c, String line) {
		try {
			OutputStream o = c.getOutputStream();
			o.write((line + "\n").getBytes(StandardCharsets.UTF_8));
			o.flush();
		} catch (IOException e) {
			// the receiver gets it when it connects again
		}
	}
}
