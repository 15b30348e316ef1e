/*
 * Stand-in for the rest of the tax office's older XML interface (interface.aspx; not the real server), beside TaxOps:
 * getnewnofity (the root tag as the app spells it) lists the notices (tax.json) meant for everyone (userid 0) or for
 * the asking user, with gettype 1 only those newer than newdate; login checks an account and password (result: the
 * account id, or 0); register with useraccount/userpass/areaid (data.LoginData's sign-up) makes an account in an area
 * (result: its id, or 0 when the account is taken or the password empty), other register requests go on to TaxOps.
 * Accounts made here are kept in memory; login also takes the taxpayer accounts of TaxOps.
 * The tax JSON interface's rolling pictures (nsr_get_rollingpics) are those of the picture store (plat.json) by softid
 * and areaid, as sgy_get_rollingpics serves them.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

public class TaxNotifyOps {

	/** Accounts made through register: {id, account, pass, areaid}. */
	public static final JSONArray USERS = new JSONArray();

	static void install(CourtServer s) {
		s.ops.put("nsr_get_rollingpics", s.ops.get("sgy_get_rollingpics"));
		TaxOps.XmlOp register = TaxOps.OPS.get("register");
		TaxOps.OPS.put("getnewnofity", TaxNotifyOps::notices);
		TaxOps.OPS.put("login", f -> TaxOps.tag("result", login(f.getOrDefault("useraccount", ""), f.getOrDefault("userpass", ""))));
		TaxOps.OPS.put("register", f -> f.containsKey("useraccount") ? register(f) : register.run(f));
	}

	static String notices(Map<String, String> f) throws Exception {
		JSONArray rows = TaxOps.tax.getJSONArray("notices");
		String last = f.getOrDefault("newdate", "");
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject n = rows.getJSONObject(i);
			String user = n.optString("userid", "0");
			if (!user.equals("0") && !user.equals(f.get("userid"))) continue;
			if ("1".equals(f.get("gettype")) && !last.isEmpty() && n.optString("date").compareTo(last) <= 0) continue;
			b.append("<onenotify>").append(TaxOps.tag("date", n.optString("date"))).append(TaxOps.tag("title", n.getString("title")))
					.append(TaxOps.tag("notifyid", n.getString("id"))).append(TaxOps.tag("userid", user)).append("</onenotify>");
		}
		return b.toString();
	}

	static String login(String account, String pass) throws Exception {
		JSONObject u = user(account);
		if (u != null) return u.getString("pass").equals(pass) ? u.getString("id") : "0";
		JSONObject a = TaxOps.account(account);
		return a != null && a.getString("pass").equals(pass) ? a.getString("id") : "0";
	}

	static String register(Map<String, String> f) throws Exception {
		String account = f.get("useraccount").trim();
		String pass = f.getOrDefault("userpass", "");
		if (account.isEmpty() || pass.isEmpty() || user(account) != null || TaxOps.account(account) != null) return TaxOps.tag("result", "0");
		String id = String.valueOf(5000 + USERS.length() + 1);
		USERS.put(new JSONObject().put("id", id).put("account", account).put("pass", pass).put("areaid", f.getOrDefault("areaid", "")));
		return TaxOps.tag("result", id);
	}

	static JSONObject user(String account) throws Exception {
		for (int i = 0; i < USERS.length(); i++) {
			if (USERS.getJSONObject(i).getString("account").equals(account)) return USERS.getJSONObject(i);
		}
		return null;
	}
}
