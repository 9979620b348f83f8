/*
 * Start-up and sign-in endpoints of the backend replacement: version check, admin devices by IMEI,
 * profile lookup, registration by mobile with an OTP (kept in the "sms" table as an SMS would carry
 * it) and the OTP check, for the user's own number (sign-in) or a colleague's (Collge_registration:
 * no IMEI, REGBY = the user). Also the profile helpers that other areas share.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class StartApi {

	private static final Random random = new Random();

	static void register() {
		Backend.on("OD_CHECKVERSION/ODCHKVER", in -> array(new JSONObject()
				.put("sAppVersion", Store.seed.getString("version").equals(in.optString("VER")) ? "1" : "0")));
		Backend.on("GH_IMEIAUTH/IMEIAUTH", in -> {
			JSONObject admin = Store.find(Store.seedList("admins"), "IMEI", in.optString("IMEI"));
			return array(new JSONObject()
					.put("sUserName", admin == null ? "NA" : admin.getString("sUserName"))
					.put("sDesignation", admin == null ? "NA" : admin.getString("sDesignation")));
		});
		Backend.on("GH_CDETAILSWITHVERSIONNV/CDETAILSVERSIONNV", in -> {
			JSONObject emp = employeeByMobile(in.optString("CN"));
			if (emp == null || !isRegistered(emp.getString("CONTACTNO"))) {
				return array(new JSONObject().put("Valid", "0").put("EMPID", "0"));
			}
			return array(profile(emp).put("Valid", "1"));
		});
		Backend.on("GH_CONTACTDETAILSNV/CONTDETAILSNV", in -> {
			JSONObject emp = employeeByMobile(in.optString("CN"));
			if (emp == null) {
				return array(new JSONObject().put("EMPID", "0"));
			}
			String mobile = emp.getString("CONTACTNO");
			JSONObject reg = Store.find(Store.table("registrations"), "MOBILENO", mobile);
			String otp;
			if (reg != null && reg.optString("IMEI").equals(in.optString("IMEI"))) {
				// This device is registered for the number already: no code is needed.
				otp = "0";
			} else {
				otp = String.valueOf(1000 + random.nextInt(9000));
				Store.table("otps").add(new JSONObject().put("MOBILENO", mobile).put("OTP", otp)
						.put("IMEI", in.optString("IMEI")));
				Store.table("sms").add(new JSONObject().put("MOBILENO", mobile)
						.put("TEXT", otp + " is your verification code for Nai Disha Raebareli."));
			}
			return array(profile(emp).put("OTP", otp));
		});
		Backend.on("TR_CHEKCOTP/TROTPCHECK", in -> {
			String mobile = in.optString("MOBILENO");
			JSONObject issued = last(Store.table("otps"), "MOBILENO", mobile);
			if (issued == null || !issued.getString("OTP").equals(in.optString("OTP"))) {
				return array(new JSONObject().put("Msg", "0"));
			}
			Store.table("otps").remove(issued);
			JSONObject reg = Store.find(Store.table("registrations"), "MOBILENO", mobile);
			if (reg == null) {
				Store.table("registrations").add(new JSONObject().put("MOBILENO", mobile)
						.put("IMEI", issued.optString("IMEI")).put("REGBY", in.optString("REGBY")));
			} else {
				reg.put("IMEI", issued.optString("IMEI"));
			}
			// Collge_registration sends REGBY = the user who registers a colleague; sign-in sends the number itself.
			JSONObject registrar = mobile.equals(in.optString("REGBY")) ? null : employeeByMobile(in.optString("REGBY"));
			notify(mobile, "Registration", registrar == null ? "Your registration is completed."
					: "You have been registered by your colleague " + registrar.getString("EMP_NAME") + ".");
			return array(new JSONObject().put("Msg", "1"));
		});
	}

	static JSONArray array(JSONObject o) {
		return new JSONArray().put(o);
	}

	/** The employee whose mobile number this is, or null. */
	public static JSONObject employeeByMobile(String mobile) {
		return Store.find(Store.seedList("employees"), "CONTACTNO", mobile);
	}

	public static JSONObject employeeById(String empid) {
		return Store.find(Store.seedList("employees"), "EMPID", empid);
	}

	public static boolean isRegistered(String mobile) {
		return Store.find(Store.table("registrations"), "MOBILENO", mobile) != null;
	}

	public static JSONObject school(String code) {
		return Store.find(Store.seedList("schools"), "SCHOOL_CODE", code);
	}

	public static JSONObject block(String code) {
		return Store.find(Store.seedList("blocks"), "BLOCK_CODE", code);
	}

	/** The keys the sign-in screens read for an employee. */
	public static JSONObject profile(JSONObject emp) throws Exception {
		JSONObject school = school(emp.getString("SCHOOL_CODE"));
		JSONObject block = block(school.getString("BLOCK_CODE"));
		int posted = 0;
		synchronized (Store.table("activities")) {
			for (JSONObject a : Store.table("activities")) {
				posted += emp.getString("CONTACTNO").equals(a.optString("CN")) ? 1 : 0;
			}
		}
		return new JSONObject().put("EMPID", emp.getString("EMPID")).put("EMP_NAME", emp.getString("EMP_NAME"))
				.put("BLOCK_NAME", block.getString("BLOCK_NAME")).put("SCHOOL_NAME", school.getString("SCHOOL_NAME"))
				.put("CONTACTNO", emp.getString("CONTACTNO")).put("DSG_NAME", emp.getString("DSG_NAME"))
				.put("GENDER", emp.getString("GENDER")).put("LstOrdr", String.valueOf(posted));
	}

	/** Adds an unread notification for the user with this mobile number. */
	public static void notify(String mobile, String title, String text) throws Exception {
		Store.table("notifications").add(new JSONObject().put("CN", mobile).put("sTitle", title)
				.put("sNotification", text).put("read", false)
				.put("sCreatedOn", new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date())));
	}

	/** The last record of a table whose key has the value, or null. */
	public static JSONObject last(List<JSONObject> list, String key, String value) {
		synchronized (list) {
			for (int i = list.size() - 1; i >= 0; i--) {
				if (value.equals(list.get(i).optString(key))) {
					return list.get(i);
				}
			}
		}
		return null;
	}
}
