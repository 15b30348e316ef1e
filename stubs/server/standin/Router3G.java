/*
 * Stand-in for the 3G router that net.MessageBy3G drives (a device on the office network, 192.168.0.1; not a real
 * one), answered on the mail site's listener (MailSite, port 80 of the server address) since both addresses go
 * through the one address setting. Its form target is the path the app posts to
 * (/front/goform_process/mailwrite_do.jsp), form-encoded in gb2312 with goformId: LOGIN (user admin, psw admin:
 * the session's JSESSIONID cookie is then logged in and the reply leads to index.asp, else to login.asp),
 * SEND_MESSAGE (phone_number_sender, msg_content hex-coded as encode_type says: the message is kept in SENT and
 * printed to stdout as "[3G短信] <phone> <text>"; the reply leads to sms/sms_processing.asp, or to login.asp for a
 * session not logged in) and NET_CONNECT (dial_mode, max_idle_time: kept in SETTINGS). A post with no goformId is
 * the mail site's form. Pages: /index.asp (the connection's state) and /sms/native_inbox.asp (the messages the
 * router received: receive(phone, text) puts one there), each for a logged-in session, else the login page.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Router3G {

	/** Messages sent through the router: {phone, text}. */
	public static final List<String[]> SENT = new ArrayList<String[]>();
	/** Messages the router received: {phone, text, time}. */
	public static final List<String[]> INBOX = new ArrayList<String[]>();
	/** The dial settings of NET_CONNECT. */
	public static final Map<String, String> SETTINGS = new ConcurrentHashMap<String, String>();
	static final Set<String> LOGGED = ConcurrentHashMap.newKeySet();

	static final String LOGIN_PAGE = "<html><body><script>window.location.href='login.asp';</script></body></html>";

	/** A message reaches the router's SIM card. */
	public static synchronized void receive(String phone, String text) {
		INBOX.add(new String[] {phone, text, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())});
	}

	/** MailSite's hook: answers the router's paths, false for the others. */
	static synchronized boolean handle(HttpExchange ex, String path, byte[] body) throws Exception {
		String session = MailSite.session(ex);
		boolean in = LOGGED.contains(session);
		if (path.equals("/index.asp")) {
			MailSite.page(ex, !in ? LOGIN_PAGE : "<html><body>3G 网络：已连接<br>拨号方式：" + SETTINGS.getOrDefault("dial_mode", "auto_dial") + "</body></html>");
		} else if (path.equals("/sms/native_inbox.asp")) {
			StringBuilder b = new StringBuilder("<html><body><table>");
			for (String[] m : INBOX) b.append("<tr><td>").append(m[0]).append("</td><td>").append(TaxOps.esc(m[1])).append("</td><td>").append(m[2]).append("</td></tr>");
			MailSite.page(ex, !in ? LOGIN_PAGE : b.append("</table></body></html>").toString());
		} else if (path.equals("/front/goform_process/mailwrite_do.jsp")) {
			Map<String, String> f = form(new String(body, "ISO-8859-1"));
			String id = f.getOrDefault("goformId", "");
			String next = "login.asp";
			if (id.isEmpty()) {
				MailSite.page(ex, MailSite.write(session, f));
				return true;
			} else if (id.equals("LOGIN") && "admin".equals(f.get("user")) && "admin".equals(f.get("psw"))) {
				LOGGED.add(session);
				ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
				next = "index.asp";
			} else if (id.equals("SEND_MESSAGE") && in && !f.getOrDefault("phone_number_sender", "").isEmpty()) {
				String text = decode(f.getOrDefault("msg_content", ""), "UNICODE".equals(f.get("encode_type")) ? 4 : 2);
				SENT.add(new String[] {f.get("phone_number_sender"), text});
				System.out.println("[3G短信] " + f.get("phone_number_sender") + " " + text);
				next = "sms/sms_processing.asp";
			} else if (id.equals("NET_CONNECT") && in) {
				SETTINGS.put("dial_mode", f.getOrDefault("dial_mode", ""));
				SETTINGS.put("max_idle_time", f.getOrDefault("max_idle_time", ""));
				next = "index.asp";
			}
			MailSite.page(ex, "<html><body><script>window.location.href='/" + next + "';</script></body></html>");
		} else {
			return false;
		}
		return true;
	}

	/** The form fields, encoded in gb2312. */
	static Map<String, String> form(String body) throws IOException {
		Map<String, String> f = new HashMap<String, String>();
		for (String kv : body.split("&")) {
			int e = kv.indexOf('=');
			if (e > 0) f.put(URLDecoder.decode(kv.substring(0, e), "GB2312"), URLDecoder.decode(kv.substring(e + 1), "GB2312"));
		}
		return f;
	}

	/** The text of a hex-coded message: digits hex digits a character. */
	static String decode(String hex, int digits) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i + digits <= hex.length(); i += digits) b.append((char) Integer.parseInt(hex.substring(i, i + digits), 16));
		return b.toString();
	}
}
