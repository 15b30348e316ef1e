/*
 * Stand-in for the tax office's older XML interface (interface.aspx; not the real server): the request is an XML
 * document posted as text/xml whose root element names the operation (getnews, getdetail, getnoteinfo, searchnote,
 * getareaslist, register, newregister); the reply is an XML document with the tags that the app's parsers read.
 * News, notices, articles (notes), areas and the taxpayer registry (companies) come from tax.json beside this file,
 * with one demo account (13800000001 / 123456, a legal representative of the first company) for start-command
 * walks; taxpayer accounts and the SMS codes are kept here in memory. It also serves the news pictures
 * (/newsimages/<id>.png, drawn here) and the article and news pages (/notes/<id>.html, /news/<id>.html).
 * The SMS gateway is an outside service: each code that register type 1 "sends" is printed to stdout
 * ("[短信] <phone> 验证码 <code>") and kept in SENT (phone -> last code); the code is random, or the value of the
 * system property sms.code where set (so a start-command walk can type it).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

public class TaxOps {

	/** One operation of the XML interface: the request's fields in, the reply's inner XML out. */
	interface XmlOp {
		String run(Map<String, String> f) throws Exception;
	}

	/** Articles a page of getnoteinfo holds (the client counts 20 rows as a full page). */
	static final int NOTE_PAGE = 20;

	static final Map<String, XmlOp> OPS = new HashMap<String, XmlOp>();
	/** The last code sent to each phone, with the tax code it was asked for: phone -> {code, taxcode}. */
	public static final Map<String, String[]> SENT = new ConcurrentHashMap<String, String[]>();
	/** Phones whose code was verified (register type 2), waiting for their password (type 3): phone -> taxcode. */
	static final Map<String, String> VERIFIED = new ConcurrentHashMap<String, String>();
	/** Taxpayer accounts: {id, phone, pass, taxcode, grade, reggrade}. */
	public static final JSONArray ACCOUNTS = new JSONArray();

	private static final Random RANDOM = new Random();
	static JSONObject tax;

	static void install(CourtServer s) throws Exception {
		tax = new JSONObject(CourtServer.read(CourtServer.class.getResourceAsStream("tax.json")));
		for (int i = 0; i < tax.getJSONArray("accounts").length(); i++) ACCOUNTS.put(tax.getJSONArray("accounts").get(i));
		OPS.put("getnews", TaxOps::getnews);
		OPS.put("getdetail", TaxOps::getdetail);
		OPS.put("getnoteinfo", TaxOps::getnoteinfo);
		OPS.put("searchnote", TaxOps::searchnote);
		OPS.put("getareaslist", f -> {
			StringBuilder b = new StringBuilder();
			JSONArray areas = tax.getJSONArray("areas");
			for (int i = 0; i < areas.length(); i++) {
				JSONObject a = areas.getJSONObject(i);
				b.append("<onearea>").append(tag("areaname", a.getString("areaname"))).append(tag("id", a.getString("id"))).append("</onearea>");
			}
			return b.toString();
		});
		OPS.put("register", TaxOps::register);
		OPS.put("newregister", TaxOps::newregister);
		s.hooks.add((ex, body) -> {
			String path = ex.getRequestURI().getPath();
			if (body.trim().startsWith("<")) {
				String reply;
				int status = 200;
				try {
					Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
							.parse(new ByteArrayInputStream(body.trim().getBytes(StandardCharsets.UTF_8))).getDocumentElement();
					Map<String, String> f = new HashMap<String, String>();
					for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
						if (n instanceof Element) f.put(n.getNodeName(), n.getTextContent());
					}
					synchronized (s) {
						s.calls.add(root.getNodeName());
						XmlOp op = OPS.get(root.getNodeName());
						if (op == null) {
							status = 404;
							reply = "unknown operation " + root.getNodeName();
						} else {
							reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?><ROOT>" + op.run(f) + "</ROOT>";
						}
					}
				} catch (Exception e) {
					status = 500;
					reply = String.valueOf(e);
				}
				CourtServer.send(ex, status, "text/xml; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
				return true;
			}
			if (path.startsWith("/newsimages/") && path.endsWith(".png")) {
				CourtServer.send(ex, 200, "image/png", picture(path.substring(12, path.length() - 4)));
				return true;
			}
			String html = page(path);
			if (html == null) return false;
			CourtServer.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
			return true;
		});
	}

	/** The page of a news item (/news/<id>.html) or an article (/notes/<id>.html); null for other paths. */
	static String page(String path) throws IOException {
		try {
			JSONObject page = null;
			if (path.startsWith("/news/") && path.endsWith(".html")) page = find(tax.getJSONArray("news"), path.substring(6, path.length() - 5));
			if (path.startsWith("/notes/") && path.endsWith(".html")) page = note(path.substring(7, path.length() - 5));
			if (page == null) return null;
			return "<html><head><meta charset=\"utf-8\"><title>" + esc(page.getString("title")) + "</title></head><body><h3>"
					+ esc(page.getString("title")) + "</h3><p>" + esc(page.getString("content")) + "</p></body></html>";
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	/** News of a type (1 list, 2 pictures), newest first; with gettype 1 only those newer than lastdate. */
	static String getnews(Map<String, String> f) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray news = tax.getJSONArray("news");
		String last = f.getOrDefault("lastdate", "");
		for (int i = 0; i < news.length(); i++) {
			JSONObject n = news.getJSONObject(i);
			if (!n.getString("newstype").equals(f.getOrDefault("newstype", "1"))) continue;
			if ("1".equals(f.get("gettype")) && !last.isEmpty() && n.getString("date").compareTo(last) <= 0) continue;
			rows.add(n);
		}
		rows.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
		StringBuilder b = new StringBuilder();
		for (JSONObject n : rows) {
			b.append("<onenews>").append(tag("title", n.getString("title")))
					.append(tag("imageurl", n.getBoolean("image") ? base() + "/newsimages/" + n.getString("id") + ".png" : ""))
					.append(tag("date", n.getString("date"))).append(tag("newsid", n.getString("id")))
					.append(tag("contenturl", base() + "/news/" + n.getString("id") + ".html")).append("</onenews>");
		}
		return b.toString();
	}

	/** The body of a news item (gettype 1) or a notice (gettype 2); nothing when there is no such item. */
	static String getdetail(Map<String, String> f) throws Exception {
		boolean notice = "2".equals(f.get("gettype"));
		JSONObject n = find(tax.getJSONArray(notice ? "notices" : "news"), f.get("subid"));
		if (n == null) return "";
		String image = !notice && n.getBoolean("image") ? base() + "/newsimages/" + n.getString("id") + ".png" : "";
		return "<detail>" + tag("imageurl", image) + tag("content", n.getString("content")) + "</detail>";
	}

	/** A page of one class of articles: the NOTE_PAGE rows after the row whose id is pageindex ("0": from the start). */
	static String getnoteinfo(Map<String, String> f) throws Exception {
		JSONArray rows = tax.getJSONObject("notes").optJSONArray(f.getOrDefault("msgclass", ""));
		StringBuilder b = new StringBuilder();
		if (rows == null) return "";
		String after = f.getOrDefault("pageindex", "0");
		int start = 0;
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).getString("id").equals(after)) start = i + 1;
		}
		for (int i = start; i < Math.min(rows.length(), start + NOTE_PAGE); i++) b.append(noteXml(rows.getJSONObject(i)));
		return b.toString();
	}

	/** Articles of a class (all classes when msgclass is empty) whose title or text holds the words searched for. */
	static String searchnote(Map<String, String> f) throws Exception {
		String cls = f.getOrDefault("msgclass", "");
		String words = f.getOrDefault("content", "").trim();
		JSONObject notes = tax.getJSONObject("notes");
		StringBuilder b = new StringBuilder();
		for (String c : notes.keySet()) {
			if (!cls.isEmpty() && !cls.equals(c)) continue;
			JSONArray rows = notes.getJSONArray(c);
			for (int i = 0; i < rows.length(); i++) {
				JSONObject n = rows.getJSONObject(i);
				if (n.getString("title").contains(words) || n.getString("content").contains(words)) b.append(noteXml(n));
			}
		}
		return b.toString();
	}

	/**
	 * The taxpayer account: type 1 sends an SMS code to a taxpayer of the registry, 2 checks it, 3 sets the
	 * password of the checked phone, 4 changes a password, 5 logs in (result: the account id, or 0).
	 */
	static String register(Map<String, String> f) throws Exception {
		String type = f.getOrDefault("type", "");
		String phone = f.getOrDefault("account", "");
		String taxcode = f.getOrDefault("taxcode", "");
		String code = f.getOrDefault("usercode", "");
		JSONObject account = account(phone);
		if (type.equals("1")) {
			JSONObject c = company(taxcode);
			String name = f.getOrDefault("companyname", "");
			if (c == null || (!name.isEmpty() && !name.equals(c.getString("companyname")))) return tag("result", "0");
			String sms = System.getProperty("sms.code", String.format("%06d", RANDOM.nextInt(1000000)));
			SENT.put(phone, new String[] {sms, taxcode});
			System.out.println("[短信] " + phone + " 验证码 " + sms);
			return tag("result", "1");
		}
		if (type.equals("2")) {
			String[] sent = SENT.get(phone);
			if (sent == null || !sent[0].equals(code) || !sent[1].equals(taxcode)) return tag("result", "0");
			SENT.remove(phone);
			VERIFIED.put(phone, taxcode);
			return tag("result", "1");
		}
		if (type.equals("3")) {
			if (code.isEmpty() || !taxcode.equals(VERIFIED.get(phone))) return tag("result", "0");
			VERIFIED.remove(phone);
			if (account == null) add(phone, code, taxcode, "kuaiji", "0");
			else account.put("pass", code).put("taxcode", taxcode);
			return tag("result", "1");
		}
		if (type.equals("4")) {
			if (account == null || code.isEmpty() || !account.getString("taxcode").equals(taxcode)) return tag("result", "0");
			account.put("pass", code);
			return tag("result", "1");
		}
		if (type.equals("5")) {
			if (account == null || !account.getString("pass").equals(code)
					|| (!taxcode.isEmpty() && !account.getString("taxcode").equals(taxcode))) return tag("result", "0");
			JSONObject c = company(account.getString("taxcode"));
			return tag("result", account.getString("id")) + tag("grade", account.getString("grade"))
					+ tag("departyname", c.getString("departyname")) + tag("departyphone", c.getString("departyphone"))
					+ tag("zhanguan_name", c.getString("zhanguan_name")) + tag("zhanguan_phone", c.getString("zhanguan_phone"))
					+ tag("zhuanguan_id", c.getString("zhuanguan_id")) + tag("company_id", c.getString("id"))
					+ tag("reggrade", account.getString("reggrade"));
		}
		return tag("result", "0");
	}

	/**
	 * The company sign-up: type 1 looks the company up by tax code in its area; 4 checks the last four digits of the
	 * legal representative's ID (1 ok, 2 wrong or no such company, 3 the company already has an account);
	 * 3 makes the account (1) after the same checks, with a phone not in use and a password (else 0).
	 */
	static String newregister(Map<String, String> f) throws Exception {
		String type = f.getOrDefault("type", "");
		JSONObject c = company(f.getOrDefault("taxcode", ""));
		if (c != null && !c.getString("areaid").equals(f.getOrDefault("areaid", ""))) c = null;
		if (type.equals("1")) {
			return c == null ? tag("result", "0") : tag("result", "1") + tag("companyname", c.getString("companyname"));
		}
		String check = c == null || !c.getString("identity").equals(f.getOrDefault("identity", "")) ? "2"
				: registered(c.getString("taxcode")) ? "3" : "1";
		if (type.equals("4")) return tag("result", check);
		if (type.equals("3")) {
			String phone = f.getOrDefault("account", "");
			String pass = f.getOrDefault("usercode", "");
			if (!check.equals("1") || phone.isEmpty() || pass.isEmpty() || account(phone) != null) return tag("result", "0");
			add(phone, pass, c.getString("taxcode"), f.getOrDefault("grade", "kuaiji"), "1");
			return tag("result", "1");
		}
		return tag("result", "0");
	}

	static void add(String phone, String pass, String taxcode, String grade, String reggrade) throws Exception {
		ACCOUNTS.put(new JSONObject().put("id", String.valueOf(1000 + ACCOUNTS.length() + 1)).put("phone", phone).put("pass", pass)
				.put("taxcode", taxcode).put("grade", grade).put("reggrade", reggrade));
	}

	static JSONObject account(String phone) throws Exception {
		for (int i = 0; i < ACCOUNTS.length(); i++) {
			if (ACCOUNTS.getJSONObject(i).getString("phone").equals(phone)) return ACCOUNTS.getJSONObject(i);
		}
		return null;
	}

	static boolean registered(String taxcode) throws Exception {
		for (int i = 0; i < ACCOUNTS.length(); i++) {
			if (ACCOUNTS.getJSONObject(i).getString("taxcode").equals(taxcode)) return true;
		}
		return false;
	}

	static JSONObject company(String taxcode) throws Exception {
		JSONArray cs = tax.getJSONArray("companies");
		for (int i = 0; i < cs.length(); i++) {
			if (cs.getJSONObject(i).getString("taxcode").equals(taxcode)) return cs.getJSONObject(i);
		}
		return null;
	}

	static JSONObject find(JSONArray rows, String id) throws Exception {
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).getString("id").equals(id)) return rows.getJSONObject(i);
		}
		return null;
	}

	static JSONObject note(String id) throws Exception {
		JSONObject notes = tax.getJSONObject("notes");
		for (String c : notes.keySet()) {
			JSONObject n = find(notes.getJSONArray(c), id);
			if (n != null) return n;
		}
		return null;
	}

	static String noteXml(JSONObject n) throws Exception {
		return "<onenoteinfo>" + tag("id", n.getString("id")) + tag("title", n.getString("title"))
				+ tag("contenturl", base() + "/notes/" + n.getString("id") + ".html") + tag("content", n.getString("content"))
				+ "</onenoteinfo>";
	}

	/** A small picture for a news item, its colour taken from the id. */
	static byte[] picture(String id) throws IOException {
		BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		Color c = new Color(Math.floorMod(id.hashCode() * 0x9E3779B1, 0xFFFFFF));
		for (int x = 0; x < 64; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, c.getRGB());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	static String base() {
		return "http://" + CourtServer.HOST + ":" + CourtServer.HTTP_PORT;
	}

	static String tag(String name, String value) {
		return "<" + name + ">" + esc(value) + "</" + name + ">";
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
