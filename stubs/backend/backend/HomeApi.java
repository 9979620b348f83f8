/*
 * Home screen endpoints of the backend replacement: the schools' marks (counted from the posted
 * "activities"), a school's activity feed and an activity's photo, the user's notifications
 * ("notifications" table: unread count, read, list) and the push token of a mobile ("gcmids").
 */
package backend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class HomeApi {

	static void register() {
		// The schools of the user's block (an admin's device, whose CN is its IMEI: all schools),
		// each with its count of posted activities, most first.
		Backend.on("GH_SCHOOLMARKS/SCHOOLMARKS", in -> {
			String cn = in.optString("CN");
			JSONObject emp = StartApi.employeeByMobile(cn);
			String block = emp == null ? null : StartApi.school(emp.getString("SCHOOL_CODE")).getString("BLOCK_CODE");
			if (emp == null && Store.find(Store.seedList("admins"), "IMEI", cn) == null) {
				return new JSONArray();
			}
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject school : Store.seedList("schools")) {
				if (block == null || block.equals(school.getString("BLOCK_CODE"))) {
					rows.add(new JSONObject().put("SCHOOL_NAME", school.getString("SCHOOL_NAME"))
							.put("Marks", Store.all("activities", "SCHOOL_CODE", school.getString("SCHOOL_CODE")).size()));
				}
			}
			rows.sort((a, b) -> b.optInt("Marks") - a.optInt("Marks"));
			JSONArray out = new JSONArray();
			for (JSONObject row : rows) {
				out.put(row.put("Marks", String.valueOf(row.getInt("Marks"))));
			}
			return out;
		});
		// The activities posted for the school of this name, newest first, their texts decoded as sent.
		Backend.on("GH_SCHOOLLIST/SCHLIST", in -> {
			JSONArray out = new JSONArray();
			JSONObject school = Store.find(Store.seedList("schools"), "SCHOOL_NAME", in.optString("SN"));
			List<JSONObject> posted = school == null ? new ArrayList<>()
					: Store.all("activities", "SCHOOL_CODE", school.getString("SCHOOL_CODE"));
			for (int i = posted.size() - 1; i >= 0; i--) {
				JSONObject a = posted.get(i);
				JSONObject emp = StartApi.employeeByMobile(a.optString("CN"));
				out.put(new JSONObject().put("TRANNO", a.optString("TRANNO"))
						.put("EMPNAME", emp == null ? "" : emp.getString("EMP_NAME"))
						.put("TITLE", ActivityApi.decode(a.optString("TITLE")))
						.put("DESCRIPTIONS", ActivityApi.decode(a.optString("DESC")))
						.put("POSTINGTIME", a.optString("POSTINGTIME")).put("LOCATION", a.optString("LOC")));
			}
			return out;
		});
		// The first photo of a posted activity; nothing for an unknown transaction number.
		Backend.on("GH_GETIMAGEBYTRONNO/GH_GETIMAGEBYTRONNO", in -> {
			JSONObject a = StartApi.last(Store.table("activities"), "TRANNO", in.optString("TRANNO"));
			return a == null ? new JSONArray() : StartApi.array(new JSONObject().put("Image", a.optString("sImage1")));
		});
		Backend.on("UnreadNotification/GetUnreadNotifiation", in -> {
			int unread = 0;
			for (JSONObject n : Store.all("notifications", "CN", in.optString("CN"))) {
				unread += n.optBoolean("read") ? 0 : 1;
			}
			return StartApi.array(new JSONObject().put("UnreadNotifiation", String.valueOf(unread)));
		});
		Backend.on("ReadNotification/GetReadNotifiation", in -> {
			for (JSONObject n : Store.all("notifications", "CN", in.optString("CN"))) {
				n.put("read", true);
			}
			return StartApi.array(new JSONObject().put("Msg", "1"));
		});
		// Newest first; with none, one "NA" row (the screen reads a short title as "none").
		Backend.on("GH_SHOWNOTIFICATION/UpdGsmID", in -> {
			List<JSONObject> list = Store.all("notifications", "CN", in.optString("CN"));
			JSONArray out = new JSONArray();
			for (int i = list.size() - 1; i >= 0; i--) {
				JSONObject n = list.get(i);
				out.put(new JSONObject().put("sTitle", n.getString("sTitle"))
						.put("sNotification", n.getString("sNotification")).put("sCreatedOn", n.getString("sCreatedOn")));
			}
			return out.length() > 0 ? out
					: StartApi.array(new JSONObject().put("sTitle", "NA").put("sNotification", "NA").put("sCreatedOn", "NA"));
		});
		// The push token of a mobile number: one record a number, the latest token wins.
		Backend.on("GH_UPDATEGSMID/UpdGsmID", in -> {
			List<JSONObject> ids = Store.table("gcmids");
			synchronized (ids) {
				JSONObject old = Store.find(ids, "CN", in.optString("CN"));
				if (old != null) {
					ids.remove(old);
				}
				ids.add(new JSONObject().put("CN", in.optString("CN")).put("GSMID", in.optString("GSMID")));
			}
			return StartApi.array(new JSONObject().put("Msg", "1"));
		});
	}
}
