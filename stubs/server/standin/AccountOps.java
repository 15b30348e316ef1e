/*
 * Stand-in for the court server's public-user accounts (not the real server): sign-up with an SMS code,
 * log-in and password change, on an in-memory list of users.
 * The SMS gateway is an outside service: each code that get_commitcode "sends" is printed to stdout
 * ("[短信] <phone> 验证码 <code>") and kept in SENT (phone -> last code) for the tests. The code is random,
 * or the value of the system property sms.code where set (so a start-command walk can type it).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class AccountOps {

	/** The last code sent to each phone. */
	public static final Map<String, String> SENT = new ConcurrentHashMap<String, String>();
	/** Registered users: {id, name, phone, pass, address, professional, cardnumber, sex, birthday}. */
	public static final JSONArray USERS = new JSONArray();

	private static final Random RANDOM = new Random();

	static void install(CourtServer s) {
		s.ops.put("get_commitcode", d -> {
			String phone = d.optString("phone");
			if (user(phone) != null) return id("chongfu");
			String code = System.getProperty("sms.code", String.format("%06d", RANDOM.nextInt(1000000)));
			SENT.put(phone, code);
			System.out.println("[短信] " + phone + " 验证码 " + code);
			return id("success");
		});
		s.ops.put("commit_commitcode", d -> {
			String sent = SENT.get(d.optString("phone"));
			return id(sent != null && sent.equals(d.optString("commitcode")) ? "1" : "0");
		});
		s.ops.put("regist_user_gongzhong", d -> {
			String phone = d.optString("phone");
			if (phone.isEmpty() || d.optString("pass").isEmpty() || user(phone) != null) return id("0");
			USERS.put(new JSONObject().put("id", String.valueOf(USERS.length() + 1)).put("name", d.optString("name"))
					.put("phone", phone).put("pass", d.optString("pass")).put("address", d.optString("address"))
					.put("professional", d.optString("zhiye")).put("cardnumber", d.optString("cardno"))
					.put("sex", d.optString("sex")).put("birthday", d.optString("birthday")));
			return id("1");
		});
		s.ops.put("post_gongzhong_login", d -> {
			JSONArray rows = new JSONArray();
			JSONObject u = user(d.optString("name"));
			if (u != null && u.getString("pass").equals(d.optString("password"))) {
				JSONObject row = new JSONObject(u.toString());
				row.remove("pass");
				rows.put(row);
			}
			return rows;
		});
		s.ops.put("change_userpwd", d -> {
			JSONObject u = user(d.optString("phone"));
			if (u == null || d.optString("newpassword").isEmpty()) return id("0");
			if (!u.getString("pass").equals(d.optString("password"))) return id("2");
			u.put("pass", d.optString("newpassword"));
			return id("1");
		});
	}

	static JSONObject user(String phone) throws Exception {
		for (int i = 0; i < USERS.length(); i++) {
			if (USERS.getJSONObject(i).getString("phone").equals(phone)) return USERS.getJSONObject(i);
		}
		return null;
	}

	private static JSONObject id(String id) throws Exception {
		return new JSONObject().put("id", id);
	}
}
