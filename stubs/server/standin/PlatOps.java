/*
 * Stand-in for the court server's platform operations (not the real server): the staff's sign-in
 * reminders and signs, leave requests, omitted-company reports, rolling pictures, notices and company
 * warnings, fire-safety inspections, pre-filing (预办理) matters and applications, companies' positions,
 * on a store kept in this class and seeded from plat.json.
 * Leave status: 0 待审批, 1 已批准, 2 未批准, 3 已销假 (approval is done at the back office: the seed holds
 * approved leaves). A sign is refused with {"id":0,"data":message}.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PlatOps {

	static JSONObject config;
	static final JSONArray signs = new JSONArray();
	static JSONArray leaves;
	static final JSONArray omitinfos = new JSONArray();
	static final JSONArray applications = new JSONArray();
	/** Filled-in items of applications: {app_parent, app_itemid, app_attachurl, app_content}. */
	static final JSONArray appdatas = new JSONArray();
	static int nextId = 100;

	static void install(CourtServer s) throws Exception {
		JSONObject seed = new JSONObject(CourtServer.read(CourtServer.class.getResourceAsStream("plat.json")));
		config = seed.getJSONObject("sys_config");
		leaves = seed.getJSONArray("leaves");
		s.seed.put("plat", seed);
		ZhangqiuSite.start(seed.getJSONArray("zhangqiu_articles"));
		s.ops.put("sgy_get_sys_config", d -> config);
		s.ops.put("sgy_get_ifring", d -> new JSONObject().put("id", ring(d.optString("uid"), d.optString("signedtype")) ? 1 : 0));
		s.ops.put("sgy_post_sign", PlatOps::sign);
		s.ops.put("sgy_post_askleave", PlatOps::askLeave);
		s.ops.put("sgy_post_askleaveoff", PlatOps::leaveOff);
		s.ops.put("sgy_get_self_askleaves", d -> {
			String uid = d.optString("uid"), type = d.optString("action_type", "1");
			JSONArray out = new JSONArray();
			for (int i = leaves.length() - 1; i >= 0; i--) {
				JSONObject l = leaves.getJSONObject(i);
				boolean own = l.optString("sgyid").equals(uid);
				boolean sameArea = l.optString("userarea").equals(d.optString("userarea"));
				if (type.equals("0") && sameArea || type.equals("1") && own || type.equals("2") && sameArea && !own) out.put(l);
			}
			return CourtServer.page(out, d, 10);
		});
		s.ops.put("sgy_submit_omitinfo", d -> {
			if (d.optString("company_name").trim().isEmpty() || d.optString("uid").isEmpty() || d.optString("uid").equals("0"))
				return new JSONObject().put("id", 0);
			JSONObject row = new JSONObject(d.toString()).put("id", ++nextId).put("postdate", now("yyyy-MM-dd HH:mm:ss"));
			omitinfos.put(row);
			return new JSONObject().put("id", row.getInt("id"));
		});
		s.ops.put("sgy_get_rollingpics", d -> {
			JSONArray out = new JSONArray(), all = seed.getJSONArray("rollingpics");
			for (int i = 0; i < all.length(); i++) {
				JSONObject p = all.getJSONObject(i);
				if (p.optString("softid").equals(d.optString("softid")) && p.optString("areaid").equals(d.optString("areaid"))) out.put(p);
			}
			return out;
		});
		s.ops.put("sgy_get_self_notice", d -> {
			JSONArray out = new JSONArray(), all = seed.getJSONArray("notices");
			for (int i = 0; i < all.length(); i++) {
				if (all.getJSONObject(i).optString("userarea").equals(d.optString("userarea"))) out.put(all.getJSONObject(i));
			}
			return CourtServer.page(out, d, 10);
		});
		// 预办理 (pre-filing): matters by class, their items, applications; companies' positions
		s.ops.put("nsr_get_tcap_class", d -> seed.getJSONArray("tcap_classes"));
		s.ops.put("nsr_get_tcap_list", d -> rows(seed.getJSONArray("tcaps"), "tcap_class", d.optString("tcap_class")));
		s.ops.put("nsr_get_tcap", d -> rows(seed.getJSONArray("tcap_items"), "parent", d.optString("tid")));
		s.ops.put("nsr_get_tcap_download_items", d -> {
			JSONArray out = new JSONArray(), items = rows(seed.getJSONArray("tcap_items"), "parent", d.optString("tid"));
			for (int i = 0; i < items.length(); i++) {
				if (!items.getJSONObject(i).optString("item_downurl").isEmpty()) out.put(items.getJSONObject(i));
			}
			return out;
		});
		s.ops.put("nsr_post_an_application", d -> {
			JSONArray tcap = rows(seed.getJSONArray("tcaps"), "ID", d.optString("app_tcapid"));
			if (tcap.length() == 0 || d.optString("app_tel").isEmpty()) return new JSONObject().put("id", 0);
			JSONObject app = rows(applications, "ID", d.optString("ID")).optJSONObject(0);
			if (app == null) {
				app = new JSONObject().put("ID", String.valueOf(++nextId)).put("app_date", now("yyyy-MM-dd HH:mm:ss")).put("app_workstep", "1")
						.put("app_retremark", "").put("app_retremark1", "").put("app_privateremark", "").put("app_order_date", "").put("app_nsrremark1", "");
				applications.put(app);
			}
			for (String k : new String[] {"app_tcapid", "app_order_date", "app_tel", "app_nsrremark", "app_nsrremark1", "app_workstep"}) {
				if (d.has(k)) app.put(k, d.getString(k));
			}
			app.put("tcap_name", tcap.getJSONObject(0).getString("tcap_name")).put("app_lastupdate", now("yyyy-MM-dd HH:mm:ss"));
			return new JSONObject().put("id", Integer.parseInt(app.getString("ID")));
		});
		s.ops.put("nsr_get_tcap_application", d -> applications);
		s.ops.put("nsr_get_an_application", d -> new JSONObject().put("layout", rows(seed.getJSONArray("tcap_items"), "parent", d.optString("tcapid")))
				.put("datas", rows(appdatas, "app_parent", d.optString("appid"))));
		s.ops.put("nsr_get_com_lnglat", d -> {
			JSONObject c = rows(seed.getJSONArray("companies"), "comid", d.optString("comid")).optJSONObject(0);
			return c == null ? "企业不存在" : new JSONObject().put("lng", c.getString("lng")).put("lat", c.getString("lat"));
		});
		s.ops.put("nsr_post_com_lnglat", d -> {
			JSONObject c = rows(seed.getJSONArray("companies"), "comid", d.optString("comid")).optJSONObject(0);
			if (c == null || d.optString("lng").isEmpty() || d.optString("lat").isEmpty()) return "企业不存在或位置为空";
			c.put("lng", d.getString("lng")).put("lat", d.getString("lat"));
			return new JSONObject();
		});
		s.ops.put("get_inspect_list", d -> {
			JSONArray out = new JSONArray(), all = seed.getJSONArray("inspections");
			for (int i = 0; i < all.length(); i++) {
				if (all.getJSONObject(i).optString("ctype").equals(d.optString("ctype"))) out.put(all.getJSONObject(i));
			}
			return CourtServer.page(out, d, 10);
		});
		s.ops.put("sgy_get_warning", d -> {
			JSONArray out = new JSONArray(), all = seed.getJSONArray("warnings");
			String read = d.optString("read_type");
			for (int i = 0; i < all.length(); i++) {
				JSONObject w = all.getJSONObject(i);
				if (!w.optString("company_name").contains(d.optString("COMPANYNAME"))) continue;
				if (!d.optString("XML_TYPE").isEmpty() && !w.optString("indexclass").equals(d.optString("XML_TYPE"))) continue;
				if (!d.optString("Index_Name").isEmpty() && !w.optString("Indexname").equals(d.optString("Index_Name"))) continue;
				if (read.equals("0") && w.optString("mark_type").equals("2") || read.equals("2") && !w.optString("mark_type").equals("2")) continue;
				out.put(w);
			}
			JSONObject paging = new JSONObject().put("currentpage", d.optString("currentPage").isEmpty() ? d.optString("currentpage") : d.optString("currentPage"));
			return CourtServer.page(out, paging, 10);
		});
	}

	/** The rows whose field equals the value. */
	static JSONArray rows(JSONArray all, String field, String value) throws Exception {
		JSONArray out = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).optString(field).equals(value)) out.put(all.getJSONObject(i));
		}
		return out;
	}

	/** The reminder of this type rings when it is open in the config, not yet signed today and the user is not on leave. */
	static boolean ring(String uid, String type) throws Exception {
		if (!config.optString(type.equals("0") ? "opensignedon" : "opensignedout").equals("0")) return false;
		return signedToday(uid, type) == null && !onLeave(uid, now("yyyy-MM-dd"));
	}

	static Object sign(JSONObject d) throws Exception {
		String uid = d.optString("sgy_id"), type = d.optString("signedtype");
		String refused = null;
		if (uid.isEmpty() || uid.equals("0")) refused = "用户未登录";
		else if (!type.equals("0") && !type.equals("1")) refused = "考勤类型错误";
		else if (d.optString("sgy_lng").isEmpty() || d.optString("sgy_lat").isEmpty()) refused = "未取得位置";
		else if (signedToday(uid, type) != null) refused = type.equals("0") ? "今日已签到" : "今日已签退";
		else if (type.equals("1") && signedToday(uid, "0") == null) refused = "今日尚未签到";
		if (refused != null) return new JSONObject().put("id", 0).put("data", refused);
		String time = now("HH:mm");
		String due = config.optString(type.equals("0") ? "signedontime" : "signedouttime");
		// 1 正常, 2 迟到 (signed in after the time) or 早退 (signed out before it)
		boolean normal = type.equals("0") ? time.compareTo(due) <= 0 : time.compareTo(due) >= 0;
		JSONObject row = new JSONObject().put("id", String.valueOf(++nextId)).put("sgy_id", uid).put("signedid", String.valueOf(nextId))
				.put("signedtype", type).put("sgy_lng", d.optString("sgy_lng")).put("sgy_lat", d.optString("sgy_lat"))
				.put("sgy_clienttime", d.optString("sgy_clienttime")).put("sysdatetime", now("yyyy-MM-dd HH:mm:ss"))
				.put(type.equals("0") ? "signedontime" : "signedouttime", now("yyyy-MM-dd HH:mm:ss"))
				.put("sgy_status", normal ? "1" : "2").put("state", normal ? "正常" : type.equals("0") ? "迟到" : "早退");
		signs.put(row);
		return new JSONObject().put("id", nextId).put("data", new JSONArray().put(row));
	}

	static Object askLeave(JSONObject d) throws Exception {
		String uid = d.optString("uid"), from = d.optString("leavestartdate"), to = d.optString("leaveenddate");
		if (uid.isEmpty() || uid.equals("0") || from.isEmpty() || to.isEmpty() || from.compareTo(to) > 0 || d.optString("leavereason").trim().isEmpty())
			return new JSONObject().put("id", 0);
		JSONObject row = new JSONObject(d.toString()).put("id", String.valueOf(++nextId)).put("sgyid", uid).put("leavestatus", 0)
				.put("sysdatetime", now("yyyy-MM-dd HH:mm:ss"));
		row.remove("uid");
		row.remove("currentpage");
		leaves.put(row);
		return new JSONObject().put("id", nextId);
	}

	/** 销假: only an approved leave of the user's own. */
	static Object leaveOff(JSONObject d) throws Exception {
		for (int i = 0; i < leaves.length(); i++) {
			JSONObject l = leaves.getJSONObject(i);
			if (l.optString("id").equals(d.optString("id")) && l.optString("sgyid").equals(d.optString("uid")) && l.optInt("leavestatus") == 1) {
				l.put("leavestatus", 3);
				return new JSONObject().put("id", l.getString("id"));
			}
		}
		return new JSONObject().put("id", 0);
	}

	static JSONObject signedToday(String uid, String type) throws Exception {
		String today = now("yyyy-MM-dd");
		for (int i = 0; i < signs.length(); i++) {
			JSONObject s = signs.getJSONObject(i);
			if (s.getString("sgy_id").equals(uid) && s.getString("signedtype").equals(type) && s.getString("sysdatetime").startsWith(today)) return s;
		}
		return null;
	}

	static boolean onLeave(String uid, String day) throws Exception {
		for (int i = 0; i < leaves.length(); i++) {
			JSONObject l = leaves.getJSONObject(i);
			if (l.optString("sgyid").equals(uid) && l.optInt("leavestatus") == 1 && l.optString("leavestartdate").compareTo(day) <= 0
					&& l.optString("leaveenddate").compareTo(day) >= 0) return true;
		}
		return false;
	}

	static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(java.time.Instant.now().toEpochMilli()));
	}
}
