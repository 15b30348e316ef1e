/*
 * Stand-in for the court server's address-book operations (not the real server): the areas, departments and
 * staff come from contacts.json beside this file; each user's own groups and their members are kept here and
 * changed by sgy_contact_one / sgy_contact_three. A request without userarea is answered for the home area.
 * A refused change is answered with "error:<reason>", which the app's JsonBase takes as a failure.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContactsOps {

	/** Seed: areas, departments, staff. */
	public static JSONObject seed;
	/** The users' groups {id, uid, addressgroup, memo} and memberships {id, pid, tuid}. */
	public static final JSONArray groups = new JSONArray();
	public static final JSONArray members = new JSONArray();
	private static int nextId = 1;

	static void install(CourtServer s) throws Exception {
		seed = new JSONObject(CourtServer.read(ContactsOps.class.getResourceAsStream("contacts.json")));
		s.ops.put("sgy_get_contacts", d -> {
			String area = area(d);
			JSONArray keshi = new JSONArray();
			JSONArray contacts = new JSONArray();
			for (JSONObject k : rows("departments")) {
				if (!k.getString("area_id").equals(area)) continue;
				keshi.put(k);
				for (JSONObject u : rows("staff")) if (u.getString("department_id").equals(k.getString("id"))) contacts.put(u);
			}
			return new JSONObject().put("keshi", keshi).put("contacts", contacts);
		});
		s.ops.put("sgy_contact_two", d -> {
			JSONArray keshi = new JSONArray();
			JSONArray contacts = new JSONArray();
			for (int i = 0; i < groups.length(); i++) {
				JSONObject g = groups.getJSONObject(i);
				if (!g.getString("uid").equals(d.optString("uid"))) continue;
				keshi.put(g);
				for (int j = 0; j < members.length(); j++) {
					JSONObject m = members.getJSONObject(j);
					if (!m.getString("pid").equals(g.getString("id"))) continue;
					JSONObject u = user(m.getString("tuid"));
					contacts.put(new JSONObject(m.toString()).put("name", u.getString("UserName")).put("department_id", u.getString("department_id"))
							.put("phone", u.getString("phone1")).put("shortphone", u.getString("phone2")).put("thirdphone", u.getString("phone3"))
							.put("number", "").put("email", ""));
				}
			}
			return new JSONObject().put("keshi", keshi).put("contacts", contacts);
		});
		s.ops.put("sgy_contact_one", d -> {
			String uid = d.optString("uid");
			String type = d.optString("type");
			String pid = d.optString("pid");
			if (type.isEmpty() && pid.isEmpty()) {			// 新建分组
				String name = d.optString("addressgroup").trim();
				if (name.isEmpty()) return "error:分组名称不能为空";
				if (byName(uid, name) != null) return "error:分组已存在";
				for (String t : ids(d.optString("tuid"))) if (user(t) == null) return "error:人员不存在";
				String id = String.valueOf(nextId++);
				groups.put(new JSONObject().put("id", id).put("uid", uid).put("addressgroup", name).put("memo", ""));
				String err = addMembers(id, d.optString("tuid"));
				return err != null ? err : new JSONObject().put("id", Integer.parseInt(id));
			}
			JSONObject g = own(uid, pid);
			if (g == null) return "error:分组不存在";
			switch (type) {
			case "":						// 删除分组及其成员
				for (int i = groups.length() - 1; i >= 0; i--) if (groups.getJSONObject(i) == g) groups.remove(i);
				for (int j = members.length() - 1; j >= 0; j--) if (members.getJSONObject(j).getString("pid").equals(pid)) members.remove(j);
				break;
			case "1": {					// 添加成员
				String err = addMembers(pid, d.optString("tuid"));
				if (err != null) return err;
				break;
			}
			case "2":						// 删除成员
			case "3": {					// 移动成员到 newpid
				List<String> ids = ids(d.optString("tuid"));
				if (ids.isEmpty()) return "error:未选择人员";
				String newpid = d.optString("newpid");
				if (type.equals("3") && (own(uid, newpid) == null || newpid.equals(pid))) return "error:目标分组不存在";
				for (int j = members.length() - 1; j >= 0; j--) {
					JSONObject m = members.getJSONObject(j);
					if (m.getString("pid").equals(pid) && ids.contains(m.getString("tuid"))) members.remove(j);
				}
				if (type.equals("3")) addMembers(newpid, d.optString("tuid"));
				break;
			}
			default:
				return "error:未知操作";
			}
			return new JSONObject().put("id", Integer.parseInt(pid));
		});
		s.ops.put("sgy_contact_three", d -> {			// 重命名分组（并添加所选人员）
			String uid = d.optString("uid");
			JSONObject g = own(uid, d.optString("pid"));
			if (g == null) return "error:分组不存在";
			String name = d.optString("addressgroup").trim();
			if (name.isEmpty()) return "error:分组名称不能为空";
			JSONObject same = byName(uid, name);
			if (same != null && same != g) return "error:分组已存在";
			String err = addMembers(g.getString("id"), d.optString("tuid"));
			if (err != null) return err;
			g.put("addressgroup", name);
			return new JSONObject().put("id", g.getInt("id"));
		});
		s.ops.put("get_all_area_list", d -> {
			JSONArray out = new JSONArray();
			String area = area(d);
			for (JSONObject a : rows("areas")) if (a.getString("OrganizationId").equals(area)) out.put(a);
			for (JSONObject a : rows("areas")) if (!a.getString("OrganizationId").equals(area)) out.put(a);
			return out;
		});
		s.ops.put("search_user_by_area", d -> {
			JSONArray keshi = new JSONArray();
			JSONArray users = new JSONArray();
			for (JSONObject k : rows("departments")) {
				if (!k.getString("area_id").equals(d.optString("areaid"))) continue;
				keshi.put(new JSONObject().put("id", k.getString("id")).put("name", k.getString("name")));
				for (JSONObject u : rows("staff")) if (u.getString("department_id").equals(k.getString("id"))) users.put(withDepartment(u));
			}
			return new JSONObject().put("keshi", keshi).put("users", users);
		});
		s.ops.put("search_user_by_all", d -> {
			JSONArray out = new JSONArray();
			String matcher = d.optString("searchmatcher").trim();
			for (JSONObject u : rows("staff")) if (u.getString("UserName").contains(matcher)) out.put(withDepartment(u));
			return out;
		});
	}

	/** Back to the seed: no user groups. */
	public static synchronized void reset() {
		for (int i = groups.length() - 1; i >= 0; i--) groups.remove(i);
		for (int i = members.length() - 1; i >= 0; i--) members.remove(i);
	}

	static String area(JSONObject d) throws Exception {
		String a = d.optString("userarea");
		return a.isEmpty() ? seed.getString("home_area") : a;
	}

	static List<JSONObject> rows(String key) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONArray a = seed.getJSONArray(key);
		for (int i = 0; i < a.length(); i++) out.add(a.getJSONObject(i));
		return out;
	}

	static JSONObject user(String id) throws Exception {
		for (JSONObject u : rows("staff")) if (u.getString("UserId").equals(id)) return u;
		return null;
	}

	private static JSONObject withDepartment(JSONObject u) throws Exception {
		JSONObject out = new JSONObject(u.toString());
		for (JSONObject k : rows("departments")) if (k.getString("id").equals(u.getString("department_id"))) out.put("departname", k.getString("name"));
		return out;
	}

	private static JSONObject own(String uid, String pid) throws Exception {
		for (int i = 0; i < groups.length(); i++) {
			JSONObject g = groups.getJSONObject(i);
			if (g.getString("id").equals(pid) && g.getString("uid").equals(uid)) return g;
		}
		return null;
	}

	private static JSONObject byName(String uid, String name) throws Exception {
		for (int i = 0; i < groups.length(); i++) {
			JSONObject g = groups.getJSONObject(i);
			if (g.getString("uid").equals(uid) && g.getString("addressgroup").equals(name)) return g;
		}
		return null;
	}

	private static List<String> ids(String tuid) {
		List<String> out = new ArrayList<String>();
		for (String t : Arrays.asList(tuid.replace('|', ',').split(","))) if (!t.trim().isEmpty()) out.add(t.trim());
		return out;
	}

	/** Adds the staff ids of tuid to group pid, skipping members it already has; unknown ids refuse the whole change. */
	private static String addMembers(String pid, String tuid) throws Exception {
		List<String> ids = ids(tuid);
		for (String t : ids) if (user(t) == null) return "error:人员不存在";
		for (String t : ids) {
			boolean has = false;
			for (int j = 0; j < members.length(); j++) {
				JSONObject m = members.getJSONObject(j);
				has |= m.getString("pid").equals(pid) && m.getString("tuid").equals(t);
			}
			if (!has) members.put(new JSONObject().put("id", nextId++).put("pid", pid).put("tuid", t));
		}
		return null;
	}
}
