/*
 * Stand-in for the court's push socket (not the real one): the server that plat.service.YxSocketService
 * connects to (Const.SERVER_ADDR:SERVER_PORT, 9032). It speaks the '#'-line format of
 * com.renvora.plat.util.SocketCmdInfo, one packet a line: command#user id#length#status#content.
 * The first heartbeat (command 0) on a connection tells whose it is; each push for that user is sent to it
 * and kept until the client acknowledges it (command 2, status = the acknowledged command, content = its
 * content); pushes not yet acknowledged are sent again when the user connects anew.
 */
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushServer {

	/** Pushes not yet acknowledged, per user id: lines as sent. */
	public final Map<String, List<String>> pending = new HashMap<>();
	/** Each line the clients sent, in order (the tests read it). */
	public final List<String> received = new ArrayList<>();
	private final Map<String, OutputStream> clients = new HashMap<>();
	private ServerSocket listen;

	static PushServer start(String host, int port) throws Exception {
		PushServer p = new PushServer();
		p.listen = new ServerSocket(port, 50, InetAddress.getByName(host));
		Thread t = new Thread(p::accept, "push-accept");
		t.setDaemon(true);
		t.start();
		return p;
	}

	/** Sends a command to a user (now, if connected, and again at each heartbeat until acknowledged). */
	public synchronized void push(String uid, int command, String sender, String content) {
		String line = command + "#" + sender + "#" + content.length() + "##" + content;
		pending.computeIfAbsent(uid, k -> new ArrayList<>()).add(line);
		send(uid, line);
	}

	/** Whether a client of this user is connected. */
	public synchronized boolean connected(String uid) {
		return clients.containsKey(uid);
	}

	private void accept() {
		while (true) {
			try {
				Socket s = listen.accept();
				Thread t = new Thread(() -> serve(s), "push-client");
				t.setDaemon(true);
				t.start();
			} catch (Exception e) {
				return;
			}
		}
	}

	private void serve(Socket s) {
		String uid = null;
		OutputStream out = null;
		try {
			out = s.getOutputStream();
			// one port for both: the tax-office chat clients' commands begin with a letter, the push clients' with a digit
			java.io.PushbackInputStream raw = new java.io.PushbackInputStream(s.getInputStream());
			int first = raw.read();
			if (Character.isLetter(first)) {
				TaxChatServer.start().serve(s, String.valueOf((char) first), raw);
				return;
			}
			if (first >= 0) raw.unread(first);
			BufferedReader in = new BufferedReader(new InputStreamReader(raw, StandardCharsets.UTF_8));
			for (String line; (line = in.readLine()) != null; ) {
				String[] f = line.trim().split("#", 5);
				if (f.length < 5) continue;
				synchronized (this) {
					received.add(line.trim());
					if (f[0].equals("0") && clients.get(f[1]) != out) {
						uid = f[1];
						clients.put(uid, out);
						for (String p : new ArrayList<>(pending.getOrDefault(uid, new ArrayList<>()))) send(uid, p);
					} else if (f[0].equals("2") && pending.containsKey(f[1])) {
						String acked = f[3] + "#";
						String content = f[4];
						pending.get(f[1]).removeIf(p -> p.startsWith(acked) && p.substring(p.indexOf("##") + 2).equals(content));
					}
				}
			}
		} catch (Exception e) {
			// the client went away
		}
		synchronized (this) {
			if (uid != null) clients.remove(uid, out);
		}
	}

	private void send(String uid, String line) {
		OutputStream out = clients.get(uid);
		if (out == null) return;
		try {
			out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
			out.flush();
		} catch (Exception e) {
			clients.remove(uid);
		}
	}
}
