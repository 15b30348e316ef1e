/*
 * Stand-in for the tax office's server, second part (not the real server): the XML operations of the urge form
 * (commitcuiban), questions (zixun: the new question's number, or 0), the satisfaction survey (sendmyd,
 * getmydjieguo), complaints (sendtoushu), feedback (sendadvice, returnadv) and the hotline list (getkeshilist), put
 * into TaxOps.OPS; the JSON operations of the tax calendar
 * (nsr_get_bszq) and of an application's selected items (nsr_get_tcap_required_selected); it starts the chat socket
 * (TaxChatServer) and the tax office's mail site (MailSite).
 * Hotlines, the calendar's rule and exceptions and the selected items come from tax2.json beside this file;
 * what users send is kept here in memory.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tax2Ops {

	/** What users sent, each with its operation name under "op": urges, surveys, complaints, feedback. */
	public static final List<JSONObject> RECEIVED = new ArrayList<JSONObject>();

	static JSONObject tax2;
	/** The number the next question (zixun) gets. */
	static int nextNote = 1;

	static void install(CourtServer s) throws Exception {
		tax2 = new JSONObject(CourtServer.read(CourtServer.class.getResourceAsStream("tax2.json")));
		TaxChatServer.start();
		MailSite.start();
		TaxOps.OPS.put("zixun", f -> {
			if (!keep("zixun", f, "zixunername", "phone", "caption", "content").contains(">1<")) return TaxOps.tag("result", "0");
			String id = String.valueOf(nextNote++);
			RECEIVED.get(RECEIVED.size() - 1).put("id", id);
			return TaxOps.tag("result", id);
		});
		TaxOps.OPS.put("commitcuiban", f -> keep("commitcuiban", f, "title", "content"));
		TaxOps.OPS.put("sendtoushu", f -> keep("sendtoushu", f, "userphone", "content"));
		TaxOps.OPS.put("sendadvice", f -> keep("sendadvice", f, "content"));
		TaxOps.OPS.put("returnadv", f -> keep("returnadv", f, "content"));
		TaxOps.OPS.put("sendmyd", Tax2Ops::sendmyd);
		TaxOps.OPS.put("getmydjieguo", Tax2Ops::getmydjieguo);
		TaxOps.OPS.put("getkeshilist", f -> {
			StringBuilder b = new StringBuilder();
			JSONArray rows = tax2.getJSONArray("keshi");
			for (int i = 0; i < rows.length(); i++) {
				JSONObject k = rows.getJSONObject(i);
				b.append("<onekeshi>").append(TaxOps.tag("name", k.getString("name"))).append(TaxOps.tag("tel_num", k.getString("tel_num"))).append("</onekeshi>");
			}
			return b.toString();
		});
		s.ops.put("nsr_get_bszq", d -> {
			String month = d.optString("month");
			return new JSONArray().put(new JSONObject().put("id", month.replace("-", "")).put("bszq_month", month).put("bszq_date", bszq(month)));
		});
		s.ops.put("nsr_get_tcap_required_selected", d -> {
			JSONArray out = new JSONArray();
			JSONArray rows = tax2.getJSONArray("tcap_selected");
			for (int i = 0; i < rows.length(); i++) {
				if (rows.getJSONObject(i).getString("app_parent").equals(d.optString("app_parent"))) out.put(rows.getJSONObject(i));
			}
			return out;
		});
	}

	/** Keeps what was sent when the fields it needs are filled: result 1, else 0. */
	static String keep(String op, Map<String, String> f, String... needed) throws Exception {
		for (String n : needed) if (f.getOrDefault(n, "").trim().isEmpty()) return TaxOps.tag("result", "0");
		JSONObject row = new JSONObject(f).put("op", op);
		synchronized (RECEIVED) {
			RECEIVED.add(row);
		}
		return TaxOps.tag("result", "1");
	}

	/** A survey answer: one of the business types, and each of the four aspects rated with one of the four levels. */
	static String sendmyd(Map<String, String> f) throws Exception {
		String levels = tax2.getJSONArray("myd_levels").toString();
		if (!tax2.getJSONArray("myd_classes").toString().contains("\"" + f.getOrDefault("mydclass", "") + "\"")) return TaxOps.tag("result", "0");
		for (int i = 1; i <= 4; i++) if (!levels.contains("\"" + f.getOrDefault("pingjia" + i, "") + "\"")) return TaxOps.tag("result", "0");
		return keep("sendmyd", f, "mydclass");
	}

	/**
	 * The survey's results: for each business type (jieguo1..5) the four aspects separated by |, each the shares of
	 * the four levels (好,较好,一般,较差) among the answers of that type, in whole percent.
	 */
	static String getmydjieguo(Map<String, String> f) throws Exception {
		JSONArray classes = tax2.getJSONArray("myd_classes");
		JSONArray levels = tax2.getJSONArray("myd_levels");
		StringBuilder b = new StringBuilder();
		for (int c = 0; c < classes.length(); c++) {
			List<String> groups = new ArrayList<String>();
			for (int a = 1; a <= 4; a++) {
				int[] n = new int[levels.length()];
				int total = 0;
				synchronized (RECEIVED) {
					for (JSONObject r : RECEIVED) {
						if (!r.getString("op").equals("sendmyd") || !r.getString("mydclass").equals(classes.getString(c))) continue;
						for (int l = 0; l < n.length; l++) if (levels.getString(l).equals(r.getString("pingjia" + a))) n[l]++;
						total++;
					}
				}
				List<String> shares = new ArrayList<String>();
				for (int l = 0; l < n.length; l++) shares.add((total == 0 ? 0 : Math.round(n[l] * 100f / total)) + "%");
				groups.add(String.join(",", shares));
			}
			b.append(TaxOps.tag("jieguo" + (c + 1), String.join("|", groups)));
		}
		return b.toString();
	}

	/**
	 * The filing days of a month ("yyyy-M"): those set in tax2.json for months with holidays; otherwise days 1 to
	 * the regular last day, moved on past a Saturday or Sunday.
	 */
	static String bszq(String month) throws Exception {
		JSONObject cal = tax2.getJSONObject("bszq");
		String set = cal.getJSONObject("months").optString(month, null);
		if (set != null) return set;
		String[] ym = month.split("-");
		LocalDate last = LocalDate.of(Integer.parseInt(ym[0]), Integer.parseInt(ym[1]), cal.getInt("lastday"));
		while (last.getDayOfWeek() == DayOfWeek.SATURDAY || last.getDayOfWeek() == DayOfWeek.SUNDAY) last = last.plusDays(1);
		List<String> days = new ArrayList<String>();
		for (int d = 1; d <= last.getDayOfMonth(); d++) days.add(String.valueOf(d));
		return String.join("|", days);
	}
}
