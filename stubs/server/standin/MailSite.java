/*
 * Stand-in for the tax office's public mail site (hudong.sd-n-tax.gov.cn, an outside server; not the real one),
 * served on port 80 of the server address: the captcha picture (/LM/VerifyCodeServlet, a four-digit code tied to the
 * JSESSIONID cookie it sets), the mail form's target (/front/mailwrite_do.jsp, multipart: username, relationphone,
 * title, content, registercode, ...), the page that shows a new mail's number and query code
 * (/front/mailwrite_result.jsp?id=) and the query page (/front/mailquerydetail.jsp, form fields vc_mailnumber and
 * vc_mailpass) with the question, its state (待处理 / 处理完毕) and the office's reply.
 * The captcha reaches a user as a picture; it is also printed to stdout ("[校验码] <code>"), and -Dcaptcha.code
 * fixes it so that a start-command walk can type it. The office answers a mail through answer(number, text).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class MailSite {

	public static final int PORT = 80;

	/** One mail: its number (nszx...), query code, writer, phone, title, content, state and reply. */
	public static class Mail {
		public String number, pass, name, phone, title, content, reply;
	}

	public static final List<Mail> MAILS = new ArrayList<Mail>();
	/** The captcha last shown to each session: JSESSIONID -> code. */
	static final Map<String, String> CAPTCHA = new ConcurrentHashMap<String, String>();

	private static final Random RANDOM = new Random();
	private static boolean started;
	private static int nextSession = 1;

	static synchronized void start() {
		if (started) return;
		started = true;
		try {
			HttpServer http = HttpServer.create(new InetSocketAddress(CourtServer.HOST, PORT), 0);
			http.createContext("/", MailSite::handle);
			http.setExecutor(Executors.newCachedThreadPool());
			http.start();
		} catch (IOException e) {
			System.out.println("[mail site stand-in] port " + PORT + " of " + CourtServer.HOST + " not available: " + e);
		}
	}

	/** The office answers a mail: it is then 处理完毕 with this reply. */
	public static synchronized boolean answer(String number, String text) {
		for (Mail m : MAILS) {
			if (m.number.equals(number)) {
				m.reply = text;
				return true;
			}
		}
		return false;
	}

	static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = ex.getRequestBody().readAllBytes();
			if (Router3G.handle(ex, path, body)) return;
			if (path.equals("/LM/VerifyCodeServlet")) {
				String session = session(ex);
				String code = System.getProperty("captcha.code", String.format("%04d", RANDOM.nextInt(10000)));
				CAPTCHA.put(session, code);
				System.out.println("[校验码] " + code);
				ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
				CourtServer.send(ex, 200, "image/png", picture(code));
			} else if (path.equals("/front/mailwrite.jsp")) {
				page(ex, form());
			} else if (path.equals("/front/mailwrite_do.jsp")) {
				page(ex, write(session(ex), multipart(ex.getRequestHeaders().getFirst("Content-Type"), body)));
			} else if (path.equals("/front/mailwrite_result.jsp")) {
				Mail m = mail(query(ex.getRequestURI().getRawQuery()).get("id"), null);
				page(ex, m == null ? "<html><body>没有该信件</body></html>" : "<html><body><table><tr><td>您的信件已提交。</td></tr>"
						+ "<tr><td>办件编号：<font color=\"red\">" + m.number + "</font></td></tr>"
						+ "<tr><td>查询码：<font color=\"red\">" + m.pass + "</font></td></tr></table></body></html>");
			} else if (path.equals("/front/mailquerydetail.jsp")) {
				Map<String, String> f = query(new String(body, StandardCharsets.UTF_8));
				Mail m = mail(f.get("vc_mailnumber"), f.get("vc_mailpass"));
				page(ex, m == null ? "<html><body>办件编号或查询码错误</body></html>" : detail(m));
			} else {
				CourtServer.send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			CourtServer.send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/**
	 * The form's target: with the session's captcha (which a kept mail uses up) and the required fields the mail is kept
	 * and the result shown; otherwise the form's alert.
	 */
	static synchronized String write(String session, Map<String, String> f) {
		String code = CAPTCHA.get(session);
		if (code == null || !code.equals(f.get("registercode"))) {
			return "<html><body><script>alert('验证码错误');history.back();</script></body></html>";
		}
		for (String n : new String[] {"username", "relationphone", "title", "content"}) {
			if (f.getOrDefault(n, "").trim().isEmpty()) return "<html><body><script>alert('请填写必填项');history.back();</script></body></html>";
		}
		CAPTCHA.remove(session);
		Mail m = new Mail();
		m.number = "nszx" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", MAILS.size() + 1);
		m.pass = String.format("%06d", RANDOM.nextInt(1000000));
		m.name = f.get("username");
		m.phone = f.get("relationphone");
		m.title = f.get("title");
		m.content = f.get("content");
		MAILS.add(m);
		return "<html><body><script>window.location.href='mailwrite_result.jsp?success=1&id=" + m.number + "';</script></body></html>";
	}

	/** The mail form: its notes, then the mail classes (mailproperty) and the areas (tax.json) to choose from. */
	static String form() throws Exception {
		StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>我要写信</title><style>\n");
		b.append("body { font-size: 14px; color: #333333; }\ntable.form { width: 100%; border-collapse: collapse; }\n");
		b.append("table.form td { padding: 6px; border: 1px solid #dddddd; }\n.must { color: #ff0000; }\n</style>\n");
		b.append("<script>\nfunction check(f) {\n  if (f.username.value == '') { alert('请填写姓名'); return false; }\n");
		b.append("  if (f.relationphone.value == '') { alert('请填写联系电话'); return false; }\n");
		b.append("  if (f.mailproperty.value == '') { alert('请选择类别'); return false; }\n");
		b.append("  if (f.title.value == '') { alert('请填写标题'); return false; }\n");
		b.append("  if (f.content.value == '') { alert('请填写内容'); return false; }\n  return true;\n}\n</script></head><body>\n");
		b.append("<h3>写信须知</h3><p>一、请如实填写您的姓名和联系电话，以便工作人员与您联系。</p>\n");
		b.append("<p>二、信件提交后，系统给出办件编号和查询码，请妥善保存，凭此查询办理结果。</p>\n");
		b.append("<p>三、涉及个人隐私或商业秘密的内容，请勿在信件中填写。</p>\n");
		b.append("<form name=\"mailform\" method=\"post\" action=\"mailwrite_do.jsp\" onsubmit=\"return check(this)\">\n<table class=\"form\">\n");
		b.append("<tr><td>姓名<span class=\"must\">*</span></td><td><input type=\"text\" name=\"username\"></td></tr>\n");
		b.append("<tr><td>办件类别<span class=\"must\">*</span></td><td><select name=\"mailproperty\"><option value=\"\" >请选择办件类别</option>\n");
		String[][] kinds = {{"001", "咨询"}, {"002", "建议"}, {"003", "投诉"}, {"057", "发票"}};
		for (String[] k : kinds) b.append("<option value=").append(k[0]).append(" >").append(k[1]).append("</option>\n");
		b.append("</select></td></tr>\n<tr><td>联系电话<span class=\"must\">*</span></td><td><input type=\"text\" name=\"relationphone\"></td></tr>\n");
		b.append("<tr><td>所属地区</td><td><select name=\"areaid\"><option value=\"\" >请选择所属地区</option>\n");
		org.json.JSONArray areas = TaxOps.tax.getJSONArray("areas");
		for (int i = 0; i < areas.length(); i++) {
			b.append("<option value=").append(areas.getJSONObject(i).getString("id")).append(" >").append(areas.getJSONObject(i).getString("areaname")).append("</option>\n");
		}
		b.append("</select></td></tr>\n<tr><td>标题<span class=\"must\">*</span></td><td><input type=\"text\" name=\"title\"></td></tr>\n");
		b.append("<tr><td>内容<span class=\"must\">*</span></td><td><textarea name=\"content\"></textarea></td></tr>\n");
		b.append("<tr><td>校验码</td><td><input type=\"text\" name=\"registercode\"><img src=\"/LM/VerifyCodeServlet?flag=003\"></td></tr>\n");
		return b.append("</table><input type=\"submit\" value=\"提交\"></form></body></html>").toString();
	}

	static String detail(Mail m) {
		String esc = TaxOps.esc(m.content);
		StringBuilder b = new StringBuilder("<html><body><table>\n");
		b.append("<tr><td>标&nbsp;&nbsp;题：</td>\n<td>").append(TaxOps.esc(m.title)).append("</td></tr>\n");
		b.append("<tr><td>内容：</td>\n<td>").append(esc).append("</td></tr>\n");
		b.append("<tr><td>状态：</td>\n<td>").append(m.reply == null ? "待处理" : "处理完毕").append("</td></tr>\n");
		if (m.reply != null) b.append("<tr><td>答复内容：</td>\n<td>").append(TaxOps.esc(m.reply)).append("</td></tr>\n");
		return b.append("</table></body></html>").toString();
	}

	static synchronized Mail mail(String number, String pass) {
		for (Mail m : MAILS) {
			if (m.number.equals(number) && (pass == null || m.pass.equals(pass))) return m;
		}
		return null;
	}

	static String session(HttpExchange ex) {
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		if (cookie != null) {
			for (String c : cookie.split(";")) {
				if (c.trim().startsWith("JSESSIONID=")) return c.trim().substring(11);
			}
		}
		synchronized (MailSite.class) {
			return "S" + (nextSession++);
		}
	}

	static void page(HttpExchange ex, String html) throws IOException {
		CourtServer.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	static Map<String, String> query(String q) throws Exception {
		Map<String, String> f = new HashMap<String, String>();
		if (q == null) return f;
		for (String kv : q.split("&")) {
			int e = kv.indexOf('=');
			if (e > 0) f.put(URLDecoder.decode(kv.substring(0, e), "UTF-8"), URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
		}
		return f;
	}

	/** The fields of a multipart/form-data body. */
	static Map<String, String> multipart(String type, byte[] body) {
		Map<String, String> f = new HashMap<String, String>();
		if (type == null || !type.contains("boundary=")) return f;
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			int name = part.indexOf("name=\"");
			if (head < 0 || name < 0 || name > head) continue;
			String n = part.substring(name + 6, part.indexOf('"', name + 6));
			String v = part.substring(head + 4);
			if (v.endsWith("\r\n")) v = v.substring(0, v.length() - 2);
			f.put(n, new String(v.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
		return f;
	}

	/** The code as a picture: each digit drawn in seven segments. */
	static byte[] picture(String code) throws IOException {
		int[] seg = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
		BufferedImage img = new BufferedImage(20 * code.length() + 8, 32, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0xEEF3E0));
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		g.setColor(new Color(0x1E3A8A));
		for (int i = 0; i < code.length(); i++) {
			int s = seg[code.charAt(i) - '0'], x = 6 + i * 20, y = 4;
			if ((s & 1) != 0) g.fillRect(x, y, 12, 2);
			if ((s & 2) != 0) g.fillRect(x + 10, y, 2, 12);
			if ((s & 4) != 0) g.fillRect(x + 10, y + 12, 2, 12);
			if ((s & 8) != 0) g.fillRect(x, y + 22, 12, 2);
			if ((s & 16) != 0) g.fillRect(x, y + 12, 2, 12);
			if ((s & 32) != 0) g.fillRect(x, y, 2, 12);
			if ((s & 64) != 0) g.fillRect(x, y + 11, 12, 2);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
