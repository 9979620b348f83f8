/*
 * Endpoints of the backend replacement for the reading and sharing screens (see Backend): knowledge
 * bank and excellence (items from the seed), learning and initiative posts and thoughts of the day
 * (seed items plus what users posted), likes kept per user in the "likes" table (KIND, TID, CN) from
 * which the counts and liked-by-me flags are computed, knowledge comments, prayer image history
 * (prayer records joined with their SOAP images by TNO), book requests and miscellaneous photo reports.
 */
package backend;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class ReadingApi {

	static void register() {
		Backend.on("GH_KNOWLEDGEBANK/GHKNOWLEDGEBANK", in -> {
			JSONArray out = new JSONArray();
			for (JSONObject k : Store.seedList("knowledge")) {
				String tid = k.getString("iTranID");
				out.put(new JSONObject().put("iTranID", tid).put("dPosingTime", k.getString("dPosingTime"))
						.put("sTitle", k.getString("sTitle")).put("sKnowledgeText", k.getString("sKnowledgeText"))
						.put("iStatus", liked("knowledge", tid, in) ? "1" : "0")
						.put("TotalLiked", String.valueOf(likes("knowledge", tid))));
			}
			return out;
		});
		Backend.on("GH_KNOWLEDGELIKED/GHKNOWLEDGELIKED", in -> {
			if (Store.find(Store.seedList("knowledge"), "iTranID", in.optString("TID")) == null) {
				return msg("0");
			}
			String comment = in.optString("COMMENT", "NA");
			if ("NA".equals(comment)) {
				return like("knowledge", in.optString("TID"), in);
			}
			Store.table("comments").add(new JSONObject().put("KIND", "knowledge").put("TID", in.optString("TID"))
					.put("CN", in.optString("CN")).put("COMMENT", decode(comment)).put("DT", now()));
			return msg("1");
		});
		Backend.on("GH_EXCELLANCE/GHEXCELLANCE", in -> {
			JSONArray out = new JSONArray();
			for (JSONObject e : Store.seedList("excellence")) {
				String tid = e.getString("iTranID");
				out.put(new JSONObject().put("iTranID", tid).put("dPosingTime", e.getString("dPosingTime"))
						.put("CommentedBy", e.getString("CommentedBy")).put("CommentedText", e.getString("CommentedText"))
						.put("iStatus", liked("excellence", tid, in) ? "1" : "0")
						.put("TotalLiked", String.valueOf(likes("excellence", tid))));
			}
			return out;
		});
		Backend.on("GH_EXCELLENCELIKED/GHEXCELLENCELIKED", in -> {
			if (Store.find(Store.seedList("excellence"), "iTranID", in.optString("TID")) == null) {
				return msg("0");
			}
			return like("excellence", in.optString("TID"), in);
		});
		Backend.on("GH_LEANINGINITEXT/GHLEANINGINITEXT", in -> {
			JSONArray out = new JSONArray();
			for (JSONObject p : posts("learning")) {
				String tid = p.getString("iTranId");
				JSONObject emp = StartApi.employeeByMobile(p.getString("CN"));
				JSONObject school = emp == null ? null : StartApi.school(emp.getString("SCHOOL_CODE"));
				out.put(new JSONObject().put("iTranId", tid).put("dPostingTime", p.getString("DT"))
						.put("sTitle", p.getString("TITLE")).put("sText", p.getString("TEXT"))
						.put("EMP_NAME", emp == null ? "NA" : emp.getString("EMP_NAME"))
						.put("SCHOOL_NAME", school == null ? "NA" : school.getString("SCHOOL_NAME"))
						.put("Status", liked("learning", tid, in) ? "1" : "0")
						.put("TotalLiked", String.valueOf(likes("learning", tid))));
			}
			return out;
		});
		Backend.on("GH_INSERT_LEARNINGINITIVTE/GHINSERTLEARNINGINITIVTE", in -> {
			Store.table("learning").add(new JSONObject().put("iTranId", String.valueOf(Store.nextNumber()))
					.put("CN", in.optString("CN")).put("TITLE", decode(in.optString("TITLE")))
					.put("TEXT", decode(in.optString("TEXT"))).put("DT", now()));
			return msg("1");
		});
		Backend.on("GH_LEANLIKED/GHLEANLIKED", in -> {
			if (Store.find(posts("learning"), "iTranId", in.optString("TID")) == null) {
				return msg("0");
			}
			return like("learning", in.optString("TID"), in);
		});
		Backend.on("GH_DISPLAYTHOUGHTUID/GHDISPLAYTHOUGHTUID", in -> {
			JSONArray out = new JSONArray();
			for (JSONObject q : posts("quotes")) {
				String tid = q.getString("iTranID");
				out.put(new JSONObject().put("iTranID", tid).put("sContactNo", q.getString("CN"))
						.put("sThoughOfDay", q.getString("THOUGHT")).put("sTeacherName", name(q.getString("CN")))
						.put("dEntryTime", q.getString("DT"))
						.put("IsVisible", liked("quote", tid, in) ? "1" : "-1")
						.put("TotalLiked", String.valueOf(likes("quote", tid))));
			}
			return out;
		});
		Backend.on("GH_THOUGHTOFDAY/THOUGHTDAY", in -> {
			Store.table("quotes").add(new JSONObject().put("iTranID", String.valueOf(Store.nextNumber()))
					.put("CN", in.optString("CN")).put("THOUGHT", decode(in.optString("THOUGHT"))).put("DT", now()));
			return msg("1");
		});
		Backend.on("GH_LIKETHOUGHT/GHLIKETHOUGHT", in -> {
			if (Store.find(posts("quotes"), "iTranID", in.optString("QID")) == null) {
				return msg("0");
			}
			return like("quote", in.optString("QID"), in);
		});
		Backend.on("GH_PRAYERIMAGES/GHPRAYERIMAGES", in -> {
			// The user's prayer records, newest first, each with the photos the image service
			// received under its TNO (the app sends the TNO as the image's PhoneNo).
			JSONArray out = new JSONArray();
			List<JSONObject> prayers = new ArrayList<>(Store.table("prayers"));
			Collections.reverse(prayers);
			List<JSONObject> images = new ArrayList<>(Store.table("images"));
			for (JSONObject p : prayers) {
				if (!p.optString("CN").equals(in.optString("CN")) || p.optString("TNO").isEmpty()) {
					continue;
				}
				for (JSONObject image : images) {
					if (p.getString("TNO").equals(image.optString("PhoneNo"))) {
						out.put(new JSONObject().put("IMPHOTO", image.getString("fileData"))
								.put("dPostingTime", p.optString("DT")));
					}
				}
			}
			return out;
		});
		Backend.on("GH_SUBJECTS/GetSubjects", in -> {
			JSONArray out = new JSONArray();
			for (JSONObject s : Store.seedList("subjects")) {
				out.put(new JSONObject().put("Subject_Name", s.getString("SUBJECT_NAME")));
			}
			return out;
		});
		Backend.on("GH_LIBREARYBOOKS/BooksDetails", in -> {
			Store.table("books").add(new JSONObject(in.toString()));
			return msg("1");
		});
		Backend.on("GH_MISCELLANEOUS/GHMISCELLANEOUS", in -> {
			JSONObject report = new JSONObject(in.toString()).put("TITLE", decode(in.optString("TITLE")))
					.put("DESC", decode(in.optString("DESC")));
			Store.table("miscellaneous").add(report);
			return msg("1");
		});
	}

	/** Adds the user's like once; a second like of the same item changes nothing. */
	private static JSONArray like(String kind, String tid, JSONObject in) throws Exception {
		if (liked(kind, tid, in)) {
			return msg("0");
		}
		Store.table("likes").add(new JSONObject().put("KIND", kind).put("TID", tid)
				.put("CN", in.optString("CN")));
		return msg("1");
	}

	private static boolean liked(String kind, String tid, JSONObject in) {
		synchronized (Store.table("likes")) {
			for (JSONObject l : Store.table("likes")) {
				if (kind.equals(l.optString("KIND")) && tid.equals(l.optString("TID"))
						&& in.optString("CN").equals(l.optString("CN"))) {
					return true;
				}
			}
		}
		return false;
	}

	private static int likes(String kind, String tid) {
		int n = 0;
		synchronized (Store.table("likes")) {
			for (JSONObject l : Store.table("likes")) {
				n += kind.equals(l.optString("KIND")) && tid.equals(l.optString("TID")) ? 1 : 0;
			}
		}
		return n;
	}

	/** What users posted (newest first), then the seed's items of the same kind. */
	private static List<JSONObject> posts(String name) {
		List<JSONObject> list = new ArrayList<>(Store.table(name));
		Collections.reverse(list);
		list.addAll(Store.seedList(name));
		return list;
	}

	/** The poster's name: an employee by mobile number, or an admin by the IMEI an admin posts with. */
	private static String name(String cn) throws Exception {
		JSONObject emp = StartApi.employeeByMobile(cn);
		JSONObject admin = Store.find(Store.seedList("admins"), "IMEI", cn);
		return emp != null ? emp.getString("EMP_NAME") : admin != null ? admin.getString("sUserName") : "NA";
	}

	private static JSONArray msg(String m) throws Exception {
		return StartApi.array(new JSONObject().put("Msg", m));
	}

	/** The app URL-encodes typed texts before it puts them in the JSON body. */
	private static String decode(String s) throws Exception {
		return URLDecoder.decode(s, "UTF-8");
	}

	private static String now() {
		return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date());
	}
}
