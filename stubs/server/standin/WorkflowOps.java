/*
 * Stand-in for the court's workflow (工作任务) interface (not the real server): task templates from workflow.json
 * beside this file, departments (of the home area) and staff from the address book (ContactsOps); tasks stored
 * with their step (app_workstep), target (app_worktarget) and item values, each operation moving or changing
 * them. Steps: 4 published (to accept),
 * 5 in progress, 0 done, 3 rejected. Only the task's target may accept, save, complete, reject or forward
 * it (a forward needs a new target); only its poster may urge it (while 4 or 5) or comment on it once done.
 * Each template belongs to a group (tcap_group, 1 when not named): group 2 is remote case filing, whose tasks
 * the public user posts (new_workflow_task) at step 1 (filed, not yet reviewed) and lists as his own.
 * Attachments arrive over the upload socket (UploadServer).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class WorkflowOps {

	static JSONObject seed;
	/** The stored tasks (single_tcap_application fields). */
	static JSONArray tasks;
	/** Stored item values: {ID, app_parent, app_itemid, item_id, item_type, app_content}. */
	static JSONArray datas;
	/** Attachments of the tasks (singleRemoteAttacheData fields). */
	static JSONArray attaches;
	static int nextId;

	static void install(CourtServer s) throws Exception {
		reset();
		UploadServer.start();
		s.hooks.add((ex, body) -> {
			if (!ex.getRequestURI().getPath().startsWith("/upFiles/")) return false;
			File f = new File(UploadServer.dir, new File(ex.getRequestURI().getPath()).getName());
			if (f.isFile()) CourtServer.send(ex, 200, "application/octet-stream", java.nio.file.Files.readAllBytes(f.toPath()));
			else CourtServer.send(ex, 404, "text/plain", new byte[0]);
			return true;
		});
		s.ops.put("get_workflow_applications", WorkflowOps::applications);
		s.ops.put("get_workflow_selfpost", WorkflowOps::selfpost);
		s.ops.put("get_workflow_info", WorkflowOps::info);
		s.ops.put("get_single_baseappinfo", d -> {
			JSONObject t = task(d.optString("app_id"));
			return t == null ? new JSONArray() : new JSONArray().put(t);
		});
		s.ops.put("get_department_infos", d -> {
			JSONArray out = new JSONArray();
			for (JSONObject k : ContactsOps.rows("departments")) if (k.getString("area_id").equals(ContactsOps.area(d))) out.put(k);
			return out;
		});
		s.ops.put("get_users_infos", WorkflowOps::users);
		s.ops.put("update_workflow_task", WorkflowOps::update);
		s.ops.put("submitTaskItems", WorkflowOps::submitItems);
		s.ops.put("forward_workflow_tasks", WorkflowOps::forward);
		s.ops.put("workflow_urge_task", WorkflowOps::urge);
		s.ops.put("new_workflow_task", WorkflowOps::create);
		s.ops.put("get_tcaps_bygroup", d -> {
			JSONArray out = new JSONArray();
			for (int i = 0; i < seed.getJSONArray("templates").length(); i++) {
				JSONObject t = seed.getJSONArray("templates").getJSONObject(i);
				if (t.optString("tcap_group", "1").equals(d.optString("tcap_group"))) out.put(new JSONObject().put("ID", t.getString("ID")).put("tcap_name", t.getString("tcap_name")).put("tcap_group", d.optString("tcap_group")));
			}
			return out;
		});
	}

	/** Back to the seed data (the tests start from it). */
	public static synchronized void reset() throws Exception {
		seed = new JSONObject(CourtServer.read(CourtServer.class.getResourceAsStream("workflow.json")));
		tasks = new JSONArray(seed.getJSONArray("tasks").toString());
		datas = new JSONArray();
		attaches = new JSONArray();
		nextId = 1000;
		for (File f : UploadServer.dir == null ? new File[0] : UploadServer.dir.listFiles()) f.delete();
	}

	public static JSONObject task(String id) throws Exception {
		for (int i = 0; i < tasks.length(); i++) {
			if (tasks.getJSONObject(i).getString("ID").equals(id)) return tasks.getJSONObject(i);
		}
		return null;
	}

	/** The stored value of one item of a task, or null. */
	public static String value(String appId, String itemId) throws Exception {
		for (int i = 0; i < datas.length(); i++) {
			JSONObject v = datas.getJSONObject(i);
			if (v.getString("app_parent").equals(appId) && v.getString("app_itemid").equals(itemId)) return v.getString("app_content");
		}
		return null;
	}

	/** The attachment of a task's item (the last one), or null. */
	public static JSONObject attache(String appId, String itemId) throws Exception {
		JSONObject found = null;
		for (int i = 0; i < attaches.length(); i++) {
			JSONObject a = attaches.getJSONObject(i);
			if (a.getString("appid").equals(appId) && a.getString("app_itemid").equals(itemId)) found = a;
		}
		return found;
	}

	/** An upload that stopped early: the attachment row, its file to be written by the caller. */
	public static JSONObject partialUpload(String appId, String itemId, String filename, long size) throws Exception {
		JSONObject a = new JSONObject().put("id", String.valueOf(nextId++)).put("appid", appId).put("app_itemid", itemId)
				.put("attachfilename", filename).put("customname", filename).put("filesize", String.valueOf(size)).put("hasfilesize", "0");
		attaches.put(a);
		return a;
	}

	static JSONObject template(String id) throws Exception {
		JSONArray t = seed.getJSONArray("templates");
		for (int i = 0; i < t.length(); i++) {
			if (t.getJSONObject(i).getString("ID").equals(id)) return t.getJSONObject(i);
		}
		return null;
	}

	static List<String> targets(JSONObject t) {
		List<String> l = new ArrayList<String>();
		for (String s : t.optString("app_worktarget").split(",")) {
			if (!s.trim().isEmpty()) l.add(s.trim());
		}
		return l;
	}

	static String userName(String uid) throws Exception {
		JSONObject u = ContactsOps.user(uid);
		return u == null ? "" : u.getString("UserName");
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** A time as the app writes it, padded or not ("2026-12-1 00:00:01"). */
	static Date date(String s) throws Exception {
		return new SimpleDateFormat("yyyy-M-d H:m:s").parse(s);
	}

	static boolean given(JSONObject d, String key) {
		String v = d.optString(key);
		return !v.isEmpty() && !v.equals("0");
	}

	/** Newest first, filtered as the list asks, one page. */
	static JSONArray list(JSONObject d, boolean selfPost) throws Exception {
		String uid = d.optString("uid");
		JSONArray rows = new JSONArray();
		for (int i = tasks.length() - 1; i >= 0; i--) {
			JSONObject t = tasks.getJSONObject(i);
			if (selfPost || given(d, "app_userid")) {
				if (!t.getString("app_userid").equals(selfPost ? uid : d.optString("app_userid"))) continue;
			} else if (!targets(t).contains(uid)) continue;
			if (given(d, "app_tcapid") && !t.getString("app_tcapid").equals(d.optString("app_tcapid"))) continue;
			if (!d.optString("app_workstep").isEmpty() && !Arrays.asList(d.optString("app_workstep").split(",")).contains(t.getString("app_workstep"))) continue;
			if (given(d, "tcap_group") && !template(t.getString("app_tcapid")).optString("tcap_group", "1").equals(d.optString("tcap_group"))) continue;
			if (given(d, "app_worktarget") && !targets(t).contains(d.optString("app_worktarget"))) continue;
			if (!t.getString("app_title").contains(d.optString("tasktitlestring"))) continue;
			if (!d.optString("starttime").isEmpty() && date(t.getString("app_date")).before(date(d.optString("starttime")))) continue;
			if (!d.optString("endtime").isEmpty() && date(t.getString("app_date")).after(date(d.optString("endtime")))) continue;
			rows.put(t);
		}
		return CourtServer.page(rows, d, 10);
	}

	static Object applications(JSONObject d) throws Exception {
		return list(d, false);
	}

	static Object selfpost(JSONObject d) throws Exception {
		return list(d, true);
	}

	/** The task, its template's items and options, and its stored values and attachments. */
	static Object info(JSONObject d) throws Exception {
		JSONObject t = task(d.optString("tcap_application_id"));
		JSONObject tpl = template(t != null ? t.getString("app_tcapid") : d.optString("tcaps_id"));
		if (tpl == null) throw new IllegalArgumentException("no such task or template");
		JSONObject r = new JSONObject();
		r.put("appbaseinfo", t == null ? new JSONArray() : new JSONArray().put(t));
		r.put("tcap_items", tpl.getJSONArray("items"));
		r.put("tcap_res", tpl.getJSONArray("res"));
		JSONArray vals = new JSONArray();
		JSONArray files = new JSONArray();
		if (t != null) {
			for (int i = 0; i < datas.length(); i++) {
				if (datas.getJSONObject(i).getString("app_parent").equals(t.getString("ID"))) vals.put(datas.getJSONObject(i));
			}
			for (int i = 0; i < attaches.length(); i++) {
				if (attaches.getJSONObject(i).getString("appid").equals(t.getString("ID"))) files.put(attaches.getJSONObject(i));
			}
		}
		r.put("tcap_datas", vals);
		r.put("tcap_attaches", files);
		return r;
	}

	static Object users(JSONObject d) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject u : ContactsOps.rows("staff")) {
			if (d.optString("department_id").isEmpty() || u.getString("department_id").equals(d.optString("department_id"))) out.put(u);
		}
		return out;
	}

	/** Moves a task by its step; {id: 1} when moved, {id: 0} when the move is not allowed. */
	static Object update(JSONObject d) throws Exception {
		JSONObject t = task(d.optString("app_id"));
		String uid = d.optString("uid");
		String to = d.optString("app_workstep");
		if (t == null) return new JSONObject().put("id", 0);
		String from = t.getString("app_workstep");
		boolean target = targets(t).contains(uid);
		boolean ok;
		if (from.equals("4")) ok = target && to.equals("5");
		else if (from.equals("5")) ok = target && Arrays.asList("5", "0", "3").contains(to);
		else ok = from.equals("0") && to.equals("0") && t.getString("app_userid").equals(uid);
		if (!ok) return new JSONObject().put("id", 0);
		if (from.equals("0")) {
			t.put("app_retremark1", d.optString("app_retremark1"));
		} else {
			t.put("app_workstep", to);
			t.put("app_worktarget", uid);
			t.put("workername", userName(uid));
			if (!d.optString("app_retremark").isEmpty()) t.put("app_retremark", d.optString("app_retremark"));
		}
		t.put("app_lastupdate", now());
		return new JSONObject().put("id", 1);
	}

	/** Stores the item values of a task (one value per item, the latest wins); {id: count}. */
	static Object submitItems(JSONObject d) throws Exception {
		JSONArray items = d.optJSONArray("items");
		int n = 0;
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject v = items.getJSONObject(i);
			if (task(v.optString("app_parent")) == null) continue;
			for (int j = datas.length() - 1; j >= 0; j--) {
				JSONObject o = datas.getJSONObject(j);
				if (o.getString("app_parent").equals(v.optString("app_parent")) && o.getString("app_itemid").equals(v.optString("app_itemid"))) datas.remove(j);
			}
			datas.put(new JSONObject().put("ID", String.valueOf(nextId++)).put("app_parent", v.optString("app_parent"))
					.put("app_itemid", v.optString("app_itemid")).put("item_id", v.optString("app_itemid"))
					.put("item_type", v.optString("item_type")).put("app_content", v.optString("app_content")).put("item_val", v.optString("item_val")));
			n++;
		}
		return new JSONObject().put("id", n);
	}

	/** A new task of a template, posted by the caller at the step asked (a filing: 1); {id}, or {id: 0} without a title. */
	static Object create(JSONObject d) throws Exception {
		JSONObject tpl = template(d.optString("app_tcapid"));
		if (tpl == null || d.optString("app_title").isEmpty()) return new JSONObject().put("id", 0);
		String name = userName(d.optString("uid"));
		for (int i = 0; i < AccountOps.USERS.length(); i++) {
			if (AccountOps.USERS.getJSONObject(i).getString("id").equals(d.optString("uid"))) name = AccountOps.USERS.getJSONObject(i).getString("name");
		}
		int id = nextId++;
		tasks.put(new JSONObject().put("ID", String.valueOf(id)).put("app_tcapid", tpl.getString("ID")).put("tcap_name", tpl.getString("tcap_name"))
				.put("app_title", d.optString("app_title")).put("app_content", d.optString("app_content")).put("app_userid", d.optString("uid"))
				.put("appusername", name).put("app_worktarget", d.optString("app_worktarget")).put("app_workstep", d.optString("app_workstep"))
				.put("app_date", now()).put("app_order_date", "1900/1/1 0:00:00").put("app_status", "0"));
		return new JSONObject().put("id", id);
	}

	/** Hands a task (4 or 5) from its target to the people named; it waits at 4 for them. {id: 0} without a new target. */
	static Object forward(JSONObject d) throws Exception {
		JSONObject t = task(d.optString("app_id"));
		String uid = d.optString("uid");
		List<String> to = new ArrayList<String>();
		for (String s : d.optString("app_worktarget").split(",")) {
			if (!s.trim().isEmpty()) to.add(s.trim());
		}
		if (t == null || to.isEmpty() || to.equals(targets(t)) || !targets(t).contains(uid) || !Arrays.asList("4", "5").contains(t.getString("app_workstep"))) {
			return new JSONObject().put("id", 0);
		}
		t.put("app_workprevtarget", t.getString("app_worktarget"));
		t.put("app_worktarget", String.join(",", to));
		t.put("app_worktargetgroup", d.optString("app_worktargetgroup"));
		t.put("app_workstep", "4");
		t.put("workername", "");
		t.put("app_lastupdate", now());
		return new JSONObject().put("id", Integer.parseInt(t.getString("ID")));
	}

	/** The poster urges the target of an open task (4 or 5); refused otherwise. */
	static Object urge(JSONObject d) throws Exception {
		JSONObject t = task(d.optString("app_id"));
		if (t == null || !t.getString("app_userid").equals(d.optString("uid")) || !Arrays.asList("4", "5").contains(t.getString("app_workstep"))) {
			throw new IllegalStateException("error: 只有发起人可以催办未完成的任务");
		}
		t.put("urgecount", t.optInt("urgecount") + 1);
		t.put("urgedate", now());
		return new JSONArray().put(t);
	}
}
