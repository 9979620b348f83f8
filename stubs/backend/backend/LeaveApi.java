/*
 * Leave endpoints of the backend replacement (see Backend): leave types with the casual leave
 * availed, applying for leave, the block officer's pending list and decision, and today's leave
 * status by block. Leaves live in the "leaves" table: XXXT, EMPID, CN, LVCODE, FROM, TO
 * (dd/MM/yyyy), DAYS, STATUS "P"/"A"/"R", REMARKS (the applicant's, URL-decoded), APPROVERREMARKS.
 */
package backend;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class LeaveApi {

	static void register() {
		Backend.on("GH_LVTYPENEW/GHLVTYPENEW", in -> {
			JSONObject emp = StartApi.employeeByMobile(in.optString("CN"));
			String year = new SimpleDateFormat("yyyy").format(new Date());
			int availed = 0;
			for (JSONObject l : leaves(emp == null ? null : emp.getString("EMPID"), "A")) {
				availed += "CL".equals(l.getString("LVCODE")) && l.getString("FROM").endsWith(year) ? l.getInt("DAYS") : 0;
			}
			JSONArray out = new JSONArray();
			for (JSONObject t : Store.seedList("leaveTypes")) {
				JSONObject o = new JSONObject().put("LVCODE", t.getString("LVCODE")).put("LVDESC", t.getString("LVDESC"));
				out.put("CL".equals(t.getString("LVCODE")) ? o.put("CLCount", String.valueOf(availed)) : o);
			}
			return out;
		});
		Backend.on("GH_LEAVEAPPLY/LEAVEAPP", in -> {
			JSONObject emp = StartApi.employeeByMobile(in.optString("CN"));
			JSONObject type = Store.find(Store.seedList("leaveTypes"), "LVCODE", in.optString("LVCODE"));
			Date from = day(in.optString("FD")), to = day(in.optString("TD"));
			String msg;
			if (emp == null || type == null || from == null || to == null || to.before(from)) {
				msg = "Leave could not be applied: check the employee, leave type and dates.";
			} else {
				int xxxt = Store.nextNumber();
				SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
				Store.table("leaves").add(new JSONObject().put("XXXT", String.valueOf(xxxt))
						.put("EMPID", emp.getString("EMPID")).put("CN", emp.getString("CONTACTNO"))
						.put("LVCODE", type.getString("LVCODE")).put("FROM", f.format(from)).put("TO", f.format(to))
						.put("DAYS", (int) ((to.getTime() - from.getTime()) / 86400000L) + 1).put("STATUS", "P")
						.put("REMARKS", URLDecoder.decode(in.optString("REM"), "UTF-8")).put("UID", in.optString("UID")));
				msg = "Your " + type.getString("LVDESC") + " from " + f.format(from) + " to " + f.format(to)
						+ " has been sent for approval (Leave No. " + xxxt + ").";
			}
			return StartApi.array(new JSONObject().put("Msg", msg));
		});
		Backend.on("GH_PENDIGFORAPPROVAL/GHPENDIGFORAPPROVAL", in -> {
			JSONObject officer = StartApi.employeeById(in.optString("TCODE"));
			JSONArray out = new JSONArray();
			if (officer == null || !"BEO".equals(officer.getString("DSG_NAME"))) {
				return out;
			}
			String block = blockCode(officer);
			for (JSONObject l : leaves(null, "P")) {
				JSONObject emp = StartApi.employeeById(l.getString("EMPID"));
				if (!emp.getString("EMPID").equals(officer.getString("EMPID")) && block.equals(blockCode(emp))) {
					out.put(new JSONObject().put("XXXT", l.getString("XXXT")).put("CONTACTNO", emp.getString("CONTACTNO"))
							.put("EMP_NAME", emp.getString("EMP_NAME")).put("DESIGNATION", emp.getString("DSG_NAME"))
							.put("BLOCK_NAME", StartApi.block(block).getString("BLOCK_NAME")).put("LVTYPE", typeName(l))
							.put("LVDATE", l.getString("FROM") + " to " + l.getString("TO"))
							.put("REMARKS", l.getString("REMARKS")));
				}
			}
			return out;
		});
		Backend.on("GH_LEAVEAPPROVAL/GHLEAVEAPPROVAL", in -> {
			JSONObject l = Store.find(Store.table("leaves"), "XXXT", in.optString("XXXT"));
			String status = in.optString("STATUS");
			if (l == null || !"P".equals(l.getString("STATUS")) || !("A".equals(status) || "R".equals(status))) {
				return new JSONArray();
			}
			l.put("STATUS", status).put("APPROVERREMARKS", in.optString("REMARKS"));
			String decision = "A".equals(status) ? "approved" : "rejected";
			StartApi.notify(l.getString("CN"), "Leave " + decision, "Your " + typeName(l) + " from " + l.getString("FROM")
					+ " to " + l.getString("TO") + " has been " + decision + ". Remarks: " + in.optString("REMARKS"));
			return StartApi.array(new JSONObject());
		});
		Backend.on("GH_TODAYSLEAVE/TLEAVES", in -> {
			List<JSONObject> today = onLeaveToday(null);
			JSONArray out = new JSONArray();
			for (JSONObject b : Store.seedList("blocks")) {
				out.put(new JSONObject().put("TL", String.valueOf(today.size())).put("BLOCKNAME", b.getString("BLOCK_NAME"))
						.put("BLCOUNT", String.valueOf(onLeaveToday(b.getString("BLOCK_CODE")).size())));
			}
			return out;
		});
		Backend.on("GH_LEAVEDETAILS/LVDETAILS", in -> {
			// The screen sends the block name it shows.
			JSONObject block = Store.find(Store.seedList("blocks"), "BLOCK_NAME", in.optString("BLOCK"));
			JSONArray out = new JSONArray();
			for (JSONObject l : block == null ? new ArrayList<JSONObject>() : onLeaveToday(block.getString("BLOCK_CODE"))) {
				JSONObject emp = StartApi.employeeById(l.getString("EMPID"));
				out.put(new JSONObject().put("EMPNAME", emp.getString("EMP_NAME"))
						.put("SCHOOLNAME", StartApi.school(emp.getString("SCHOOL_CODE")).getString("SCHOOL_NAME"))
						.put("REMARKS", l.getString("REMARKS")).put("LVTYPE", typeName(l)));
			}
			return out;
		});
	}

	/** The leaves of an employee (any when null) with a status. */
	static List<JSONObject> leaves(String empid, String status) throws Exception {
		List<JSONObject> out = new ArrayList<>();
		synchronized (Store.table("leaves")) {
			for (JSONObject l : Store.table("leaves")) {
				if ((empid == null || empid.equals(l.getString("EMPID"))) && status.equals(l.getString("STATUS"))) {
					out.add(l);
				}
			}
		}
		return out;
	}

	/** Approved leaves covering today, one per teacher, of a block (all blocks when null). */
	static List<JSONObject> onLeaveToday(String blockCode) throws Exception {
		Date today = day(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
		List<JSONObject> out = new ArrayList<>();
		List<String> seen = new ArrayList<>();
		for (JSONObject l : leaves(null, "A")) {
			JSONObject emp = StartApi.employeeById(l.getString("EMPID"));
			if (!today.before(day(l.getString("FROM"))) && !today.after(day(l.getString("TO")))
					&& (blockCode == null || blockCode.equals(blockCode(emp))) && !seen.contains(l.getString("EMPID"))) {
				seen.add(l.getString("EMPID"));
				out.add(l);
			}
		}
		return out;
	}

	/** A d/M/yyyy or dd/MM/yyyy date, or null. */
	static Date day(String text) {
		try {
			SimpleDateFormat f = new SimpleDateFormat("d/M/yyyy");
			f.setLenient(false);
			return f.parse(text);
		} catch (Exception e) {
			return null;
		}
	}

	static String blockCode(JSONObject emp) throws Exception {
		return StartApi.school(emp.getString("SCHOOL_CODE")).getString("BLOCK_CODE");
	}

	static String typeName(JSONObject leave) throws Exception {
		return Store.find(Store.seedList("leaveTypes"), "LVCODE", leave.getString("LVCODE")).getString("LVDESC");
	}
}
