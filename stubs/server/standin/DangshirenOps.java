/*
 * Stand-in for the court's party (当事人) records of remote case filing (not the real server): each user's
 * parties, added and edited through update_dsrinfo and paged (newest first) through get_dsrinfo_list. A party
 * needs a name, a phone, an address and a valid ID number: its own for a person (dsr_type 0) or an
 * organisation (2), its legal representative's for a legal entity (1). Only the user who added a party may
 * edit it.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

public class DangshirenOps {

	static final String[] FIELDS = {"dsr_name", "dsr_idnum", "dsr_borndate", "dsr_tel", "dsr_sex", "dsr_adddress", "dsr_frdb", "dsr_frdb_idnum", "dsr_type"};
	/** 15 digits (yyMMdd) or 18 (yyyyMMdd, last a digit or X). */
	static final String ID_NUMBER = "[1-9]\\d{7}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}|[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]";

	/** The stored parties (singleDangshirenData fields), dsr_add_userid naming their user. */
	public static JSONArray parties = new JSONArray();
	static int nextId = 1;

	static void install(CourtServer s) {
		s.ops.put("update_dsrinfo", DangshirenOps::update);
		s.ops.put("get_dsrinfo_list", d -> {
			JSONArray rows = new JSONArray();
			for (int i = parties.length() - 1; i >= 0; i--) {
				if (parties.getJSONObject(i).getString("dsr_add_userid").equals(d.optString("uid"))) rows.put(parties.getJSONObject(i));
			}
			return CourtServer.page(rows, d, 10);
		});
	}

	public static synchronized void reset() {
		parties = new JSONArray();
		nextId = 1;
	}

	/** Adds (id "0") or edits a party; {id} of the party, {id: 0} when refused. */
	static Object update(JSONObject d) throws Exception {
		String uid = d.optString("uid");
		String idnum = d.optString(d.optString("dsr_type").equals("1") ? "dsr_frdb_idnum" : "dsr_idnum");
		if (uid.isEmpty() || !idnum.matches(ID_NUMBER) || d.optString("dsr_name").isEmpty() || d.optString("dsr_tel").isEmpty() || d.optString("dsr_adddress").isEmpty()) {
			return new JSONObject().put("id", 0);
		}
		JSONObject p = null;
		for (int i = 0; i < parties.length(); i++) {
			if (parties.getJSONObject(i).getString("id").equals(d.optString("id"))) p = parties.getJSONObject(i);
		}
		if (p == null) {
			if (!d.optString("id", "0").equals("0")) return new JSONObject().put("id", 0);
			p = new JSONObject().put("id", String.valueOf(nextId++)).put("dsr_add_userid", uid);
			parties.put(p);
		} else if (!p.getString("dsr_add_userid").equals(uid)) {
			return new JSONObject().put("id", 0);
		}
		for (String k : FIELDS) p.put(k, d.optString(k));
		return new JSONObject().put("id", Integer.parseInt(p.getString("id")));
	}
}
