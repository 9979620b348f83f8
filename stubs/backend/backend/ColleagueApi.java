/*
 * Endpoints of the backend replacement for colleague registration and teacher profiles (see Backend):
 * the teacher list (by the user's mobile: the unregistered colleagues of the user's school; by block
 * and school: their teachers), one teacher's details (by TCODE or EID) and the profile update, kept
 * in the "profiles" table over the seed employee. Registering a colleague itself goes through
 * StartApi's registration and OTP endpoints.
 */
package backend;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class ColleagueApi {

	static void register() {
		// Collge_registration sends {"CN": the user's mobile} and reads TEACHER_CODE (the EMPID) and
		// EMP_NAME; Teacher_profile sends {"BC","SC"} (the user's block and school names) and reads
		// EMPID and EMP_NAME.
		Backend.on("GH_TEACHERLIST/TCHLIST", in -> {
			JSONArray out = new JSONArray();
			if (in.has("CN")) {
				JSONObject user = StartApi.employeeByMobile(in.optString("CN"));
				for (JSONObject emp : employees()) {
					if (user != null && emp.getString("SCHOOL_CODE").equals(user.getString("SCHOOL_CODE"))
							&& !StartApi.isRegistered(emp.getString("CONTACTNO"))) {
						out.put(new JSONObject().put("TEACHER_CODE", emp.getString("EMPID"))
								.put("EMP_NAME", emp.getString("EMP_NAME")));
					}
				}
				return out;
			}
			for (JSONObject emp : employees()) {
				JSONObject school = StartApi.school(emp.getString("SCHOOL_CODE"));
				JSONObject block = StartApi.block(school.getString("BLOCK_CODE"));
				if (in.optString("BC").equalsIgnoreCase(block.getString("BLOCK_NAME"))
						&& in.optString("SC").equalsIgnoreCase(school.getString("SCHOOL_NAME"))) {
					out.put(new JSONObject().put("EMPID", emp.getString("EMPID")).put("EMP_NAME", emp.getString("EMP_NAME")));
				}
			}
			return out;
		});
		// Collge_registration, Teacher_Attedance and Leave_Apply send {"TCODE"} (a TEACHER_CODE: the
		// EMPID) and read the contact keys; Teacher_profile sends {"EID"}
		// and reads the profile keys.
		Backend.on("OTHERDETAILS/OTHDETAILS", in -> {
			JSONArray out = new JSONArray();
			if (in.has("EID")) {
				JSONObject emp = employee(in.optString("EID"));
				if (emp != null) {
					out.put(new JSONObject().put("EMPID", emp.getString("EMPID"))
							.put("EMP_NAME", emp.getString("EMP_NAME")).put("BLOCK_NAME", emp.getString("BLOCK_NAME"))
							.put("SCHOOL_NAME", emp.getString("SCHOOL_NAME")).put("TRAINING", emp.getString("TRAINING"))
							.put("DSG_NAME", emp.getString("DSG_NAME")).put("DOB", emp.getString("DOB"))
							.put("DOJ", emp.getString("DOJ")).put("GRADEPAY", emp.getString("SALARY"))
							.put("GENDER", emp.getString("GENDER")));
				}
				return out;
			}
			JSONObject emp = employee(in.optString("TCODE"));
			if (emp != null) {
				out.put(new JSONObject().put("EMP_NAME", emp.getString("EMP_NAME"))
						.put("BLOCK_NAME", emp.getString("BLOCK_NAME")).put("SCHOOL_NAME", emp.getString("SCHOOL_NAME"))
						.put("CONTACTNO", emp.getString("CONTACTNO")).put("DSG_NAME", emp.getString("DSG_NAME")));
			}
			return out;
		});
		// Teacher_profile sends {"EID","EN","DSG","DOB","DOJ","GENDER"} and only checks that the answer
		// is a JSON array: the edit is kept in "profiles" and the answer is empty.
		Backend.on("TR_UPDATEEMP/UPDATERECORD", in -> {
			String empid = in.optString("EID");
			if (StartApi.employeeById(empid) != null) {
				List<JSONObject> profiles = Store.table("profiles");
				synchronized (profiles) {
					JSONObject kept = Store.find(profiles, "EMPID", empid);
					if (kept == null) {
						kept = new JSONObject().put("EMPID", empid);
						profiles.add(kept);
					}
					kept.put("EMP_NAME", in.optString("EN")).put("DSG_NAME", in.optString("DSG"))
							.put("DOB", in.optString("DOB")).put("DOJ", in.optString("DOJ"))
							.put("GENDER", in.optString("GENDER"));
				}
			}
			return new JSONArray();
		});
	}

	/** The employee with this EMPID as it stands now (the seed with any kept edit over it), with block and school names; or null. */
	static JSONObject employee(String empid) throws Exception {
		JSONObject seed = StartApi.employeeById(empid);
		if (seed == null) {
			return null;
		}
		JSONObject emp = new JSONObject(seed.toString());
		JSONObject kept = Store.find(Store.table("profiles"), "EMPID", empid);
		if (kept != null) {
			for (Iterator<String> keys = kept.keys(); keys.hasNext();) {
				String key = keys.next();
				emp.put(key, kept.get(key));
			}
		}
		JSONObject school = StartApi.school(emp.getString("SCHOOL_CODE"));
		emp.put("SCHOOL_NAME", school.getString("SCHOOL_NAME"));
		emp.put("BLOCK_NAME", StartApi.block(school.getString("BLOCK_CODE")).getString("BLOCK_NAME"));
		return emp;
	}

	/** Every employee as it stands now, in seed order. */
	static List<JSONObject> employees() throws Exception {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject seed : Store.seedList("employees")) {
			list.add(employee(seed.getString("EMPID")));
		}
		return list;
	}
}
