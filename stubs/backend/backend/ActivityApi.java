/*
 * Activity endpoints of the backend replacement: the open and monthly activity lists, holidays,
 * a monthly activity's full description, posting an activity with its photos (online and from the
 * offline queue, kept in the "activities" table), the offline log, the shared activities feed and
 * the queued prayer records (kept in the "prayers" table; their photos arrive through Soap).
 */
package backend;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

class ActivityApi {

	static void register() {
		Backend.on("GH_OPENACTIVITYLISTNEW/GHOPENACTIVITYLISTNEW", in -> {
			JSONArray out = new JSONArray();
			for (JSONObject a : Store.seedList("openActivities")) {
				out.put(new JSONObject().put("Activity_Code", a.getString("Activity_Code"))
						.put("CategoryName", a.getString("CategoryName"))
						.put("Descriptions", a.getString("Descriptions")).put("IMPHOTO", a.getString("IMPHOTO")));
			}
			return out;
		});
		Backend.on("GH_HOLIDAYLIST/GHHOLIDAYLIST", in -> {
			JSONArray out = new JSONArray();
			for (JSONObject h : Store.seedList("holidays")) {
				out.put(new JSONObject().put("HOLIDAY_DATE", h.getString("DATE")).put("HOLIDAY_NAME", h.getString("NAME")));
			}
			return out;
		});
		Backend.on("GH_MONTHLYACTIVITYLIST/MONACTIVITIES", in -> {
			JSONArray out = new JSONArray();
			SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy");
			for (JSONObject a : Store.seedList("monthlyActivities")) {
				boolean valid = !day.parse(a.getString("SCHDULEDON")).after(new Date());
				out.put(new JSONObject().put("Activity_Code", a.getString("Activity_Code"))
						.put("CategoryName", a.getString("CategoryName"))
						.put("Descriptions", a.getString("Descriptions"))
						.put("SCHDULEDON", a.getString("SCHDULEDON")).put("Valid", valid ? "1" : "0"));
			}
			return out;
		});
		Backend.on("GH_FULLDESCRIPTION/FULLDESC", in -> {
			JSONObject a = Store.find(Store.seedList("monthlyActivities"), "Activity_Code", in.optString("AC"));
			return a == null ? new JSONArray()
					: StartApi.array(new JSONObject().put("Descriptions", a.getString("FullDescription")));
		});
		Backend.on("GH_POSTACTIVITY_WITHIMAGE/GH_POSTACTIVITY_WITHIMAGE", ActivityApi::post);
		Backend.on("OfflinedataApi/OfflinedataApi", in -> {
			Store.table("offlinelog").add(in);
			return StartApi.array(new JSONObject().put("Msg", "1"));
		});
		Backend.on("GH_SHAREOPENACTIVITY/SHAREOPNACTIVITY", in -> feed());
		Backend.on("GH_PRAYERAPI/PrayerDetails", in -> {
			Store.table("prayers").add(new JSONObject(in.toString()).put("POSTINGTIME", now()));
			return StartApi.array(new JSONObject().put("Msg", "1"));
		});
	}

	/**
	 * Accepts a post ("1_TRANNO") unless the activity's day is a holiday ("2_") or its hour is
	 * outside the posting hours ("3_"). The day and hour are those of DT (when the activity was
	 * done, also for a post sent later from the offline queue), else the server's time.
	 */
	static JSONArray post(JSONObject in) throws Exception {
		String tranno = in.optString("TRANNO");
		Date done;
		try {
			done = new SimpleDateFormat("dd/MMM/yyyy H:mm", Locale.US).parse(in.optString("DT"));
		} catch (Exception e) {
			done = new Date();
		}
		Calendar at = Calendar.getInstance();
		at.setTime(done);
		String day = new SimpleDateFormat("dd/MM/yyyy").format(done);
		JSONObject hours = Store.seed.getJSONObject("postingHours");
		JSONObject holiday = Store.find(Store.seedList("holidays"), "DATE", day);
		if (holiday != null) {
			return answer("2_" + tranno, day + " is a holiday (" + holiday.getString("NAME")
					+ "). Activities can't be posted on a holiday.");
		}
		int hour = at.get(Calendar.HOUR_OF_DAY);
		if (hour < hours.getInt("from") || hour >= hours.getInt("to")) {
			return answer("3_" + tranno, "Activities can be posted between " + hours.getInt("from")
					+ ":00 and " + hours.getInt("to") + ":00 only.");
		}
		if (Store.find(Store.table("activities"), "TRANNO", tranno) == null) {
			JSONObject record = new JSONObject(in.toString());
			record.put("LOC", URLDecoder.decode(in.optString("LOC"), "UTF-8"));
			JSONObject emp = StartApi.employeeByMobile(in.optString("CN"));
			JSONObject school = emp == null ? null : StartApi.school(emp.getString("SCHOOL_CODE"));
			record.put("SCHOOL_CODE", school == null ? "" : school.getString("SCHOOL_CODE"));
			record.put("BLOCK_CODE", school == null ? "" : school.getString("BLOCK_CODE"));
			record.put("POSTINGTIME", now());
			Store.table("activities").add(record);
		}
		return answer("1_" + tranno, "Your activity has been posted.");
	}

	/** The posted activities, newest first, with who posted them and where. */
	static JSONArray feed() throws Exception {
		JSONArray out = new JSONArray();
		List<JSONObject> activities = Store.table("activities");
		synchronized (activities) {
			for (int i = activities.size() - 1; i >= 0; i--) {
				JSONObject a = activities.get(i);
				JSONObject emp = StartApi.employeeByMobile(a.optString("CN"));
				JSONObject school = StartApi.school(a.optString("SCHOOL_CODE"));
				JSONObject block = StartApi.block(a.optString("BLOCK_CODE"));
				out.put(new JSONObject().put("ACTIVITYNAME", decode(a.optString("TITLE")))
						.put("DESCRIPTIONS", decode(a.optString("DESC")))
						.put("POSTINGTIME", a.optString("POSTINGTIME"))
						.put("BLOCK_NAME", block == null ? "" : block.getString("BLOCK_NAME"))
						.put("SCHOOL_NAME", school == null ? "" : school.getString("SCHOOL_NAME"))
						.put("EMPNAME", emp == null ? "" : emp.getString("EMP_NAME"))
						.put("LOCATION", a.optString("LOC")).put("IMPHOTO", a.optString("sImage1")));
			}
		}
		return out;
	}

	private static JSONArray answer(String msg, String text) throws Exception {
		return StartApi.array(new JSONObject().put("Msg", msg).put("Massage", text));
	}

	static String decode(String s) throws Exception {
		return URLDecoder.decode(s, "UTF-8");
	}

	private static String now() {
		return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date());
	}
}
