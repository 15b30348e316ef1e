/*
 * Stand-in for the court's server (not the real one): a small working replacement that the tests and the
 * start command run in-process on this machine. The app reaches it through the server-address setting
 * (system property server.host, read by com.renvora.plat.data.Const.host).
 * JSON interface: the body {optstring, appid, optdata{..., uid, currentpage}} POSTed to any *.ashx / *.aspx
 * path; the reply is {"result": ...} with the keys that the app's parsers read. Each operation does its work
 * on the in-memory store, seeded from seed.json beside this file.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class CourtServer {

	public static final String HOST = System.getProperty("server.host", "127.0.0.1");
	public static final int HTTP_PORT = 8100;

	/** One operation of the JSON interface: optdata in, the value of "result" out. */
	public interface Op {
		Object run(JSONObject optdata) throws Exception;
	}

	private static CourtServer running;

	public final Map<String, Op> ops = new HashMap<String, Op>();
	/** Each operation that reached the server, in order (the tests read it). */
	public final List<String> calls = new ArrayList<String>();
	public final JSONObject seed;
	/** Consultation sessions: {guid, uid, ...}. */
	public final JSONArray chatgroups = new JSONArray();

	/** Requests the JSON interface doesn't take (the older XML interface, static pages, files): a hook answers those it takes. */
	public interface Hook {
		boolean handle(HttpExchange ex, String body) throws IOException;
	}

	public final List<Hook> hooks = new ArrayList<Hook>();

	private HttpServer http;

	/** Starts the stand-in once per process and points the app's address setting at it. */
	public static synchronized CourtServer start() {
		if (running == null) {
			try {
				System.setProperty("server.host", HOST);
				CourtServer s = new CourtServer();
				s.http = HttpServer.create(new InetSocketAddress(HOST, HTTP_PORT), 0);
				s.http.createContext("/", s::handle);
				s.http.setExecutor(Executors.newCachedThreadPool());
				s.http.start();
				running = s;
			} catch (Exception e) {
				throw new RuntimeException("court server stand-in did not start", e);
			}
		}
		return running;
	}

	CourtServer() throws Exception {
		seed = new JSONObject(read(CourtServer.class.getResourceAsStream("seed.json")));
		// each area's operations install themselves here
		AccountOps.install(this);
		CourtInfoOps.install(this);
		HudongOps.install(this);
		PlatOps.install(this);
		TaxOps.install(this);
		TingshenOps.install(this);
		ContactsOps.install(this);
		WorkflowOps.install(this);
		Tax2Ops.install(this);
		DangshirenOps.install(this);
		TaxNotifyOps.install(this);
		ops.put("sgy_get_client_version", d -> seed.getJSONArray("client_version"));
		ops.put("get_gongzhongchatgroup", d -> {
			JSONArray out = new JSONArray();
			for (int i = 0; i < chatgroups.length(); i++) {
				JSONObject g = chatgroups.getJSONObject(i);
				if (g.optString("uid").equals(d.optString("uid"))) out.put(new JSONObject().put("guid", g.getString("guid")));
			}
			return out;
		});
	}

	/** The rows of a list for the page that optdata.currentpage asks for. */
	public static JSONArray page(JSONArray rows, JSONObject optdata, int size) throws Exception {
		int p = Math.max(1, optdata.optInt("currentpage", 1));
		JSONArray out = new JSONArray();
		for (int i = (p - 1) * size; i < Math.min(rows.length(), p * size); i++) out.put(rows.get(i));
		return out;
	}

	private void handle(HttpExchange ex) throws IOException {
		String body = read(ex.getRequestBody());
		for (Hook h : hooks) if (h.handle(ex, body)) return;
		String reply;
		int status = 200;
		try {
			JSONObject req = new JSONObject(body);
			String op = req.getString("optstring");
			JSONObject optdata = req.optJSONObject("optdata");
			synchronized (this) {
				calls.add(op);
				Op handler = ops.get(op);
				if (handler == null) {
					status = 404;
					reply = "unknown operation " + op;
				} else {
					reply = new JSONObject().put("result", handler.run(optdata == null ? new JSONObject() : optdata)).toString();
				}
			}
		} catch (Exception e) {
			status = 500;
			reply = String.valueOf(e);
		}
		send(ex, status, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(data);
		}
	}

	static String read(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
		in.close();
		return b.toString("UTF-8");
	}
}
