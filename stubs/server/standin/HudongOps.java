/*
 * Stand-in for the court server's interaction part (not the real one): judges, judge chat sessions and
 * their messages, the court consultation messages of the cylerio screens, and the push commands that tell
 * the app of a new message (through PushServer, the push socket on port 9032).
 * Judges, judge groups, courts and the air-class files are seed data (hudong.json); a judge's photo (picurl,
 * a path under upFiles/) is served on port 8102 (PIC_PORT) as a generated picture. Sessions are kept in
 * CourtServer.chatgroups ({guid, uid, zhuanjiaid}), messages in the fields below.
 * The other side of a chat (the judge, the court's service desk) is simulated: a little after each message
 * of a user it writes an answer into the store and pushes it (command 110 for a judge chat).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import javax.imageio.ImageIO;

public class HudongOps {

	public static final int PIC_PORT = 8102;
	/** The judges' photos served, in order (file names). */
	public static final java.util.List<String> picsServed = new java.util.ArrayList<>();

	/** How long (ms) the simulated judge or court desk takes to answer. */
	public static long replyDelay = 1500;

	static CourtServer server;
	static JSONObject seed;
	/** Judge chat messages: {id, recid, uid (sender), username, chatcontent, ct}. */
	static final JSONArray chats = new JSONArray();
	/** Court consultation messages: {id, fayuanid_id, gongzhong_id, direct ("1" from the court), msg_content, ct, read}. */
	static final JSONArray consults = new JSONArray();
	static int nextId = 1;
	public static PushServer push;

	static void install(CourtServer s) throws Exception {
		server = s;
		seed = new JSONObject(CourtServer.read(CourtServer.class.getResourceAsStream("hudong.json")));
		push = PushServer.start(CourtServer.HOST, 9032);
		HttpServer pics = HttpServer.create(new InetSocketAddress(CourtServer.HOST, PIC_PORT), 0);
		pics.createContext("/upFiles/faguan/", HudongOps::photo);
		pics.start();

		s.ops.put("get_zhuanjia_list", d -> {
			JSONArray rows = new JSONArray();
			JSONArray judges = seed.getJSONArray("judges");
			for (int i = 0; i < judges.length(); i++) {
				JSONObject j = judges.getJSONObject(i);
				rows.put(new JSONObject().put("UserId", j.get("UserId")).put("UserName", j.get("UserName"))
						.put("UserAccount", j.get("UserAccount")).put("Remark", j.get("Remark")).put("picurl", picurl(j)));
			}
			return CourtServer.page(rows, d, 10);
		});
		s.ops.put("nsr_get_chatinfo_zhuanjia", HudongOps::chatinfo);
		s.ops.put("nsr_post_chatinfo_zhuanjia", d -> {
			JSONObject g = session(d.optString("recid"));
			String text = d.optString("chatcontent").trim();
			if (g == null || text.isEmpty() || !g.getString("uid").equals(d.optString("uid")))
				throw new IllegalArgumentException("no such session or empty message");
			addChat(g, d.getString("uid"), "我", text);
			final String judgeName = judge(g.getString("zhuanjiaid")).getString("UserName");
			later(() -> judgeSays(g.getString("guid"), "您好，您的咨询“" + text + "”已收到，" + judgeName + "法官将尽快答复。"));
			return new JSONObject().put("noticeid", d.optString("noticeid"));
		});
		s.ops.put("get_chat_info", d -> {
			JSONArray out = new JSONArray();
			for (int i = 0; i < chats.length(); i++) {
				JSONObject m = chats.getJSONObject(i);
				if (String.valueOf(m.getInt("id")).equals(d.optString("noticeid")))
					out.put(new JSONObject().put("username", m.get("username")).put("recid", m.get("recid"))
							.put("chatcontent", m.get("chatcontent")).put("uid", m.get("uid")));
			}
			return out;
		});
		// command 111 asks about the new session (its guid)
		s.ops.put("sgy_get_attendance_info", d -> {
			JSONObject g = session(d.optString("nid"));
			if (g == null || !g.getString("uid").equals(d.optString("uid"))) return new JSONArray();
			JSONObject j = judge(g.getString("zhuanjiaid"));
			return new JSONArray().put(new JSONObject().put("recid", g.get("guid")).put("uid", j.get("UserId"))
					.put("username", j.get("UserName")).put("ct", g.get("ct")));
		});

		// court consultation (cylerio): the court's service accounts, each a conversation with the user
		s.ops.put("get_zixuninfo_list", d -> {
			JSONArray rows = new JSONArray();
			JSONArray courts = seed.getJSONArray("courts");
			for (int i = 0; i < courts.length(); i++) {
				JSONObject c = courts.getJSONObject(i);
				JSONObject last = null;
				int unread = 0;
				for (JSONObject m : consultation(c.getString("fayuanid_id"), d.optString("uid"))) {
					last = m;
					if (m.getString("direct").equals("1") && !m.optBoolean("read")) unread++;
				}
				rows.put(new JSONObject().put("fayuanid_id", c.get("fayuanid_id")).put("username", c.get("username")).put("reccount", unread)
						.put("mcontent", last == null ? "" : last.get("msg_content")).put("msgct", last == null ? "" : last.get("ct")));
			}
			return CourtServer.page(rows, d, 10);
		});
		// type "1": the whole conversation; "0": the court's messages not yet fetched
		s.ops.put("get_zixuninfo_detaillist", d -> {
			JSONArray rows = new JSONArray();
			for (JSONObject m : consultation(d.optString("fayuanid_id"), d.optString("uid"))) {
				if (d.optString("type").equals("1") || (m.getString("direct").equals("1") && !m.optBoolean("read")))
					rows.put(new JSONObject(m, new String[] {"gongzhong_id", "fayuanid_id", "ct", "direct", "msg_content"}));
				if (m.getString("direct").equals("1")) m.put("read", true);
			}
			return rows;
		});
		s.ops.put("post_zixuninfo_submit", d -> {
			String text = d.optString("msg_content").trim();
			String court = d.optString("fayuanid_id"), uid = d.optString("uid");
			if (text.isEmpty() || court(court) == null) return new JSONObject().put("id", 0);
			int id = addConsult(court, uid, "0", text);
			later(() -> {
				synchronized (server) {
					addConsult(court, uid, "1", "您的咨询已收到，" + court(court).getString("username") + "将在一个工作日内答复。");
				}
			});
			return new JSONObject().put("id", id);
		});

		s.ops.put("get_faguan_group", d -> seed.getJSONArray("judge_groups"));
		s.ops.put("get_faguan_list", d -> {
			JSONArray out = new JSONArray();
			JSONArray judges = seed.getJSONArray("judges");
			for (int i = 0; i < judges.length(); i++) {
				JSONObject j = judges.getJSONObject(i);
				if (d.optString("groupid").isEmpty() || d.optString("groupid").equals(j.getString("groupid")))
					out.put(new JSONObject().put("id", j.get("UserId")).put("uid", j.get("UserId")).put("name", j.get("UserName"))
							.put("introduce", j.get("Remark")).put("detail", j.get("detail")).put("isjudge", "1")
							.put("department_id", j.get("department_id")).put("picurl", picurl(j))
							.put("phone", j.get("phone")).put("shortphone", j.get("shortphone")));
			}
			return out;
		});
		s.ops.put("sgy_get_teach_types", d -> seed.getJSONArray("teach_types"));
		s.ops.put("sgy_get_airclass", d -> CourtServer.page(seed.getJSONArray("airclass"), d, 10));
	}

	/*
	 * Opening a chat (no recid): the user's session with that judge, made when there is none; its newest
	 * messages, or {id: guid} while it has none. With a recid (an open chat, its history): that session's
	 * messages, newest first, a page of 10.
	 */
	static Object chatinfo(JSONObject d) throws Exception {
		JSONObject g = session(d.optString("recid"));
		if (g == null) {
			if (judge(d.optString("zhuanjiaid")) == null) throw new IllegalArgumentException("no such judge");
			for (int i = 0; i < server.chatgroups.length(); i++) {
				JSONObject c = server.chatgroups.getJSONObject(i);
				if (c.getString("uid").equals(d.optString("uid")) && c.getString("zhuanjiaid").equals(d.optString("zhuanjiaid"))) g = c;
			}
			if (g == null) {
				g = new JSONObject().put("guid", UUID.randomUUID().toString()).put("uid", d.optString("uid"))
						.put("zhuanjiaid", d.optString("zhuanjiaid")).put("ct", now());
				server.chatgroups.put(g);
			}
		}
		JSONArray rows = new JSONArray();
		for (int i = chats.length() - 1; i >= 0; i--) {
			JSONObject m = chats.getJSONObject(i);
			if (m.getString("recid").equals(g.getString("guid")))
				rows.put(new JSONObject(m, new String[] {"username", "chatcontent", "uid", "ct", "recid"}));
		}
		if (rows.length() == 0 && d.optString("recid").isEmpty()) return new JSONObject().put("id", g.getString("guid"));
		return CourtServer.page(rows, d, 10);
	}

	static String picurl(JSONObject judge) throws Exception {
		String path = judge.getString("picurl");
		return path.isEmpty() ? "" : "http://" + CourtServer.HOST + ":" + PIC_PORT + "/" + path;
	}

	/** upFiles/faguan/<judge id>.png: a picture in a colour of its own for each judge. */
	static void photo(HttpExchange ex) throws java.io.IOException {
		String name = ex.getRequestURI().getPath().substring("/upFiles/faguan/".length());
		try {
			JSONObject j = judge(name.replace(".png", ""));
			if (j == null || j.getString("picurl").isEmpty()) {
				CourtServer.send(ex, 404, "text/plain", new byte[0]);
				return;
			}
			BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(new Color(0x4080C0 ^ (name.hashCode() & 0x3F3F3F)));
			g.fillRect(0, 0, 64, 64);
			g.setColor(Color.WHITE);
			g.fillOval(20, 10, 24, 24);
			g.fillRect(14, 38, 36, 26);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			synchronized (picsServed) {
				picsServed.add(name);
			}
			CourtServer.send(ex, 200, "image/png", out.toByteArray());
		} catch (Exception e) {
			CourtServer.send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		}
	}

	/** A judge opens a session with a user: stored, and pushed to the user as command 111 (its guid). */
	public static String judgeOpens(String uid, String zhuanjiaid) throws Exception {
		synchronized (server) {
			JSONObject g = new JSONObject().put("guid", UUID.randomUUID().toString()).put("uid", uid)
					.put("zhuanjiaid", zhuanjiaid).put("ct", now());
			server.chatgroups.put(g);
			push.push(uid, 111, zhuanjiaid, g.getString("guid"));
			return g.getString("guid");
		}
	}

	/** The judge of a session writes a message: stored, and pushed to the user as command 110. */
	public static int judgeSays(String recid, String text) throws Exception {
		synchronized (server) {
			JSONObject g = session(recid);
			JSONObject j = judge(g.getString("zhuanjiaid"));
			int id = addChat(g, j.getString("UserId"), j.getString("UserName"), text);
			push.push(g.getString("uid"), 110, j.getString("UserId"), String.valueOf(id));
			return id;
		}
	}

	/** The newest message that the user of a session wrote in it. */
	public static String lastFromUser(String recid) throws Exception {
		synchronized (server) {
			String uid = session(recid).getString("uid"), text = null;
			for (int i = 0; i < chats.length(); i++) {
				JSONObject m = chats.getJSONObject(i);
				if (m.getString("recid").equals(recid) && m.getString("uid").equals(uid)) text = m.getString("chatcontent");
			}
			return text;
		}
	}

	static int addChat(JSONObject g, String uid, String name, String text) throws Exception {
		int id = nextId++;
		chats.put(new JSONObject().put("id", id).put("recid", g.getString("guid")).put("uid", uid).put("username", name)
				.put("chatcontent", text).put("ct", now()));
		return id;
	}

	/** The court's service desk writes to a user. */
	public static void courtSays(String fayuanid, String uid, String text) throws Exception {
		synchronized (server) {
			addConsult(fayuanid, uid, "1", text);
		}
	}

	static int addConsult(String court, String uid, String direct, String text) throws Exception {
		int id = nextId++;
		consults.put(new JSONObject().put("id", id).put("fayuanid_id", court).put("gongzhong_id", uid).put("direct", direct)
				.put("msg_content", text).put("ct", now()));
		return id;
	}

	static java.util.List<JSONObject> consultation(String court, String uid) throws Exception {
		java.util.List<JSONObject> out = new java.util.ArrayList<>();
		for (int i = 0; i < consults.length(); i++) {
			JSONObject m = consults.getJSONObject(i);
			if (m.getString("fayuanid_id").equals(court) && m.getString("gongzhong_id").equals(uid)) out.add(m);
		}
		return out;
	}

	static JSONObject court(String id) throws Exception {
		JSONArray courts = seed.getJSONArray("courts");
		for (int i = 0; i < courts.length(); i++) {
			if (courts.getJSONObject(i).getString("fayuanid_id").equals(id)) return courts.getJSONObject(i);
		}
		return null;
	}

	static JSONObject session(String guid) throws Exception {
		for (int i = 0; i < server.chatgroups.length(); i++) {
			JSONObject g = server.chatgroups.getJSONObject(i);
			if (g.getString("guid").equals(guid)) return g;
		}
		return null;
	}

	static JSONObject judge(String id) throws Exception {
		JSONArray judges = seed.getJSONArray("judges");
		for (int i = 0; i < judges.length(); i++) {
			if (judges.getJSONObject(i).getString("UserId").equals(id)) return judges.getJSONObject(i);
		}
		return null;
	}

	static void later(Answer a) {
		Thread t = new Thread(() -> {
			try {
				Thread.sleep(replyDelay);
				a.run();
			} catch (Exception e) {
				System.err.println("HudongOps: " + e);
			}
		});
		t.setDaemon(true);
		t.start();
	}

	interface Answer {
		void run() throws Exception;
	}

	static String now() {
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
	}
}
