/*
 * Inspection and attendance endpoints of the backend replacement: blocks and schools for the
 * inspection screens, school inspections (their photos come by SOAP with sType "INSP" and the
 * inspection's TN as PhoneNo), a school's teachers with today's status and this month's absence
 * count (from the "leaves" and "attendance" tables), complaints, school marks (activities of the
 * "activities" table per month), teacher attendance and irregular-student reports. What the app
 * posts is kept in the tables "inspections", "complaints", "attendance" (EMPID, CN, ATTF, ATT, LOC,
 * DATE dd/MM/yyyy) and "irregular".
 */
package backend;

import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

class InspectionApi {

	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

	static void register() {
		Backend.on("GH_BLOCK/BLK", in -> {
			JSONArray out = new JSONArray();
			for (JSONObject b : Store.seedList("blocks")) {
				out.put(new JSONObject().put("Block_Code", b.getString("BLOCK_CODE")).put("Block_Name", b.getString("BLOCK_NAME")));
			}
			return out;
		});
		// The screens send the block's name as BLOCK.
		Backend.on("GH_SCHOOLNAME/SCHNAME", in -> {
			JSONArray out = new JSONArray();
			for (JSONObject s : schoolsOf(in.optString("BLOCK", null))) {
				out.put(new JSONObject().put("SCHOOL_NAME", s.getString("SCHOOL_NAME")));
			}
			return out;
		});
		// School inspection; its photos reach the "images" table with PhoneNo = TN.
		Backend.on("GH_INSERTINSPECTIONNW/INSPECTION", in -> {
			if (school(in.optString("SCHOOL")) == null) {
				return new JSONArray();
			}
			Store.table("inspections").add(stored(in).put("DESC", decode(in.optString("DESC"))));
			return done();
		});
		// A school's teachers (SN: the school's name) with today's status and the days absent this month.
		Backend.on("GH_TEAINSPECTION/TEACHERINSP", in -> {
			JSONArray out = new JSONArray();
			JSONObject school = school(in.optString("SN"));
			for (JSONObject emp : Store.seedList("employees")) {
				if (school != null && school.getString("SCHOOL_CODE").equals(emp.getString("SCHOOL_CODE"))) {
					out.put(new JSONObject().put("TEACHER_CODE", emp.getString("EMPID")).put("EMP_NAME", emp.getString("EMP_NAME"))
							.put("DSG_NAME", emp.getString("DSG_NAME")).put("STATUS", status(emp.getString("EMPID")))
							.put("ABSCOUNT", String.valueOf(absentDays(emp.getString("EMPID")))));
				}
			}
			return out;
		});
		Backend.on("GH_INSERTTEACINSPECTION/TEACHERINSPTION", in -> {
			Store.table("complaints").add(stored(in).put("DESC", decode(in.optString("DESC"))));
			return done();
		});
		// Marks of a block's schools: the activities each posted in the current ("C") or last ("L") month.
		Backend.on("GH_ACTIVITYMARKS/ACTIMARKS", in -> {
			YearMonth month = "L".equals(in.optString("FOR")) ? YearMonth.now().minusMonths(1) : YearMonth.now();
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject s : schoolsOf(in.optString("BLOCK", null))) {
				int marks = 0;
				for (JSONObject a : Store.all("activities", "SCHOOL_CODE", s.getString("SCHOOL_CODE"))) {
					String time = a.optString("POSTINGTIME");
					marks += time.length() >= 10 && YearMonth.from(LocalDate.parse(time.substring(0, 10), DAY)).equals(month) ? 1 : 0;
				}
				rows.add(new JSONObject().put("SCHOOL_NAME", s.getString("SCHOOL_NAME")).put("MARKS", String.valueOf(marks)));
			}
			rows.sort((a, b) -> Integer.parseInt(b.optString("MARKS")) - Integer.parseInt(a.optString("MARKS")));
			return new JSONArray(rows);
		});
		// Teachers registered from the user's phone (REGBY = CN); the leave screen asks it too.
		Backend.on("GH_REGISTEREDUSER/TCHLISTS", in -> {
			JSONArray out = new JSONArray();
			List<JSONObject> registrations = Store.table("registrations");
			synchronized (registrations) {
				for (JSONObject r : registrations) {
					JSONObject emp = StartApi.employeeByMobile(r.optString("MOBILENO"));
					if (emp != null && in.optString("CN").equals(r.optString("REGBY")) && !in.optString("CN").equals(r.optString("MOBILENO"))) {
						out.put(new JSONObject().put("TEACHER_CODE", emp.getString("EMPID")).put("EMP_NAME", emp.getString("EMP_NAME")));
					}
				}
			}
			return out;
		});
		// Attendance of the teacher whose mobile is CN: ATTF shift "F"/"S", ATT Present/Absent/Leave, LOC the address.
		Backend.on("GH_MARKTEACHERATT/MarkTeacherAtten", in -> {
			JSONObject emp = StartApi.employeeByMobile(in.optString("CN"));
			if (emp == null) {
				return new JSONArray();
			}
			Store.table("attendance").add(stored(in).put("EMPID", emp.getString("EMPID")).put("DATE", LocalDate.now().format(DAY)));
			return done();
		});
		Backend.on("GH_IRRAGULARSTUDENTSN/GHIRRAGULARSTUDENTSN", in -> {
			Store.table("irregular").add(stored(in));
			return done();
		});
	}

	/** The answer to a post whose reply the app reads no key of. */
	private static JSONArray done() {
		return StartApi.array(new JSONObject());
	}

	/** A copy of what the app posted, with the server time. */
	private static JSONObject stored(JSONObject in) throws Exception {
		return new JSONObject(in.toString()).put("POSTINGTIME",
				LocalDateTime.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm")));
	}

	private static String decode(String s) throws Exception {
		return URLDecoder.decode(s, "UTF-8");
	}

	/** A school by name, or null. */
	private static JSONObject school(String name) {
		return Store.find(Store.seedList("schools"), "SCHOOL_NAME", name);
	}

	/** The schools of a block given by name; all schools when none is given. */
	private static List<JSONObject> schoolsOf(String block) throws Exception {
		JSONObject b = Store.find(Store.seedList("blocks"), "BLOCK_NAME", block);
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject s : Store.seedList("schools")) {
			if (block == null || b != null && s.getString("BLOCK_CODE").equals(b.getString("BLOCK_CODE"))) {
				out.add(s);
			}
		}
		return out;
	}

	/** Today's status: "On Leave" under an approved leave, else today's last attendance, else "Not Marked". */
	private static String status(String empid) throws Exception {
		LocalDate today = LocalDate.now();
		for (JSONObject leave : Store.all("leaves", "EMPID", empid)) {
			if ("A".equals(leave.optString("STATUS")) && !today.isBefore(LocalDate.parse(leave.getString("FROM"), DAY))
					&& !today.isAfter(LocalDate.parse(leave.getString("TO"), DAY))) {
				return "On Leave";
			}
		}
		String status = "Not Marked";
		for (JSONObject att : Store.all("attendance", "EMPID", empid)) {
			status = today.format(DAY).equals(att.optString("DATE")) ? att.getString("ATT") : status;
		}
		return status;
	}

	/** The days of this month up to today under an approved leave or marked Absent or Leave. */
	private static int absentDays(String empid) throws Exception {
		LocalDate today = LocalDate.now();
		LocalDate first = today.withDayOfMonth(1);
		Set<LocalDate> days = new HashSet<>();
		for (JSONObject leave : Store.all("leaves", "EMPID", empid)) {
			if ("A".equals(leave.optString("STATUS"))) {
				LocalDate to = LocalDate.parse(leave.getString("TO"), DAY);
				for (LocalDate d = LocalDate.parse(leave.getString("FROM"), DAY); !d.isAfter(to) && !d.isAfter(today); d = d.plusDays(1)) {
					if (!d.isBefore(first)) {
						days.add(d);
					}
				}
			}
		}
		for (JSONObject att : Store.all("attendance", "EMPID", empid)) {
			LocalDate d = LocalDate.parse(att.getString("DATE"), DAY);
			if (!"Present".equals(att.optString("ATT")) && !d.isBefore(first) && !d.isAfter(today)) {
				days.add(d);
			}
		}
		return days.size();
	}
}
