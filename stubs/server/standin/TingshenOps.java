/*
 * Stand-in for the court server's hearing operations (not the real server): the coming hearings with their
 * public-gallery seats (seeded from tingshen.json), seat bookings (one seat a user a hearing), each user's
 * bookings, and each user's remote-trial video room, where the judge waits (in the AnyChat stand-in) for the party.
 */
package standin;

import com.bairuitech.anychat.AnyChatCoreSDK;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TingshenOps {

	static final String TIME = "yyyy/MM/dd HH:mm:ss";

	/** Hearings: the seed's rows, SessionalTime set from their day offset ("days" from today, "at" o'clock). */
	public static final List<JSONObject> hearings = new ArrayList<JSONObject>();
	/** Bookings: {Audit_Id, uid}. */
	public static final List<JSONObject> bookings = new ArrayList<JSONObject>();
	/** Video rooms by the uid of the party they are for: {chatroom, fromid, toid}. */
	public static final Map<String, JSONObject> rooms = new HashMap<String, JSONObject>();
	static JSONObject video;
	/** The judge's AnyChat user id while he waits in the video room, else -1. */
	public static int judgeUser = -1;

	static void install(CourtServer s) throws Exception {
		JSONObject data = new JSONObject(CourtServer.read(CourtServer.class.getResourceAsStream("tingshen.json")));
		video = data.getJSONObject("video");
		SimpleDateFormat f = new SimpleDateFormat(TIME);
		JSONArray rows = data.getJSONArray("hearings");
		for (int i = 0; i < rows.length(); i++) {
			JSONObject h = rows.getJSONObject(i);
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DAY_OF_MONTH, h.getInt("days"));
			String[] at = h.getString("at").split(":");
			c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(at[0]));
			c.set(Calendar.MINUTE, Integer.parseInt(at[1]));
			c.set(Calendar.SECOND, Integer.parseInt(at[2]));
			h.put("SessionalTime", f.format(c.getTime()));
			h.remove("days");
			h.remove("at");
			hearings.add(h);
		}
		JSONArray seeded = data.getJSONArray("bookings");
		for (int i = 0; i < seeded.length(); i++) bookings.add(seeded.getJSONObject(i));

		s.ops.put("get_tingshen_listinfo", d -> {
			JSONArray out = new JSONArray();
			for (JSONObject h : coming()) out.put(withSeats(h));
			return CourtServer.page(out, d, 10);
		});
		s.ops.put("post_tingshen_yuyue", d -> {
			String uid = d.optString("uid");
			JSONObject h = hearing(d.optString("Audit_Id"));
			String id;
			if (h == null || uid.isEmpty() || uid.equals("0")) id = "4";
			else if (booked(h.getString("Id"), uid)) id = "3";
			else if (taken(h.getString("Id")) >= h.getInt("AllAuditSeats")) id = "2";
			else {
				bookings.add(new JSONObject().put("Audit_Id", h.getString("Id")).put("uid", uid));
				id = "1";
			}
			return new JSONObject().put("id", id);
		});
		s.ops.put("get_tingshen_listbyperson", d -> {
			JSONArray out = new JSONArray();
			for (JSONObject h : coming()) {
				if (booked(h.getString("Id"), d.optString("uid"))) {
					out.put(new JSONObject().put("CaseNo", h.getString("CaseNo")).put("SessionalAdress", h.getString("SessionalAdress"))
							.put("SessionalTime", h.getString("SessionalTime")));
				}
			}
			return CourtServer.page(out, d, 10);
		});
		s.ops.put("get_videochatroom", d -> {
			String uid = d.optString("uid");
			if (uid.isEmpty() || uid.equals("0")) return new JSONObject();
			JSONObject room = rooms.get(uid);
			if (room == null) {
				room = new JSONObject().put("chatroom", String.valueOf(video.getInt("room"))).put("fromid", video.getString("judgeid"))
						.put("toid", uid);
				rooms.put(uid, room);
			}
			if (judgeUser < 0) judgeUser = AnyChatCoreSDK.PeerEnterRoom(video.getInt("room"), video.getString("judge"));
			return room;
		});
	}

	/** The judge leaves the video room. */
	public static void judgeLeaves() {
		AnyChatCoreSDK.PeerLeaveRoom(video.optInt("room"), judgeUser);
		judgeUser = -1;
	}

	/** The hearings still to come, the nearest first. */
	static List<JSONObject> coming() throws Exception {
		final SimpleDateFormat f = new SimpleDateFormat(TIME);
		long now = System.currentTimeMillis();
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject h : hearings) {
			if (f.parse(h.getString("SessionalTime")).getTime() > now) out.add(h);
		}
		Collections.sort(out, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return a.optString("SessionalTime").compareTo(b.optString("SessionalTime"));
			}
		});
		return out;
	}

	static JSONObject withSeats(JSONObject h) throws Exception {
		int all = h.getInt("AllAuditSeats"), taken = taken(h.getString("Id"));
		JSONObject row = new JSONObject(h.toString());
		row.put("AllAuditSeats", String.valueOf(all)).put("BookingAuditSeats", String.valueOf(taken))
				.put("SurplusAuditSeats", String.valueOf(all - taken));
		return row;
	}

	static JSONObject hearing(String id) throws Exception {
		for (JSONObject h : hearings) if (h.getString("Id").equals(id)) return h;
		return null;
	}

	static int taken(String id) throws Exception {
		int n = 0;
		for (JSONObject b : bookings) if (b.getString("Audit_Id").equals(id)) n++;
		return n;
	}

	static boolean booked(String id, String uid) throws Exception {
		for (JSONObject b : bookings) if (b.getString("Audit_Id").equals(id) && b.getString("uid").equals(uid)) return true;
		return false;
	}
}
