/*
 * The backend replacement's data: the seed (stubs/backend/seed.json) and tables of what the app
 * sent, all in memory. reset() starts again from the seed.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Store {

	/** The seed data; tests may change it after reset(). */
	public static JSONObject seed;
	private static final Map<String, List<JSONObject>> tables = new HashMap<>();
	private static int next = 1000;

	public static synchronized void reset() {
		try {
			seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException("seed data", e);
		}
		tables.clear();
		next = 1000;
	}

	/** A table of records by name, created empty on first use. */
	public static synchronized List<JSONObject> table(String name) {
		return tables.computeIfAbsent(name, k -> Collections.synchronizedList(new ArrayList<>()));
	}

	/** A seed list as Java objects, e.g. seedList("employees"). */
	public static List<JSONObject> seedList(String name) {
		List<JSONObject> list = new ArrayList<>();
		JSONArray array = seed.optJSONArray(name);
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(array.optJSONObject(i));
		}
		return list;
	}

	/** The first record of a seed list or table whose key has the value, or null. */
	public static JSONObject find(List<JSONObject> list, String key, String value) {
		synchronized (list) {
			for (JSONObject o : list) {
				if (value != null && value.equals(o.optString(key, null))) {
					return o;
				}
			}
		}
		return null;
	}

	/** The records of a table whose key has the value, oldest first (a copy). */
	public static List<JSONObject> all(String table, String key, String value) {
		List<JSONObject> list = table(table);
		List<JSONObject> out = new ArrayList<>();
		synchronized (list) {
			for (JSONObject o : list) {
				if (value.equals(o.optString(key))) {
					out.add(o);
				}
			}
		}
		return out;
	}

	/** The next transaction number, counting up from 1000. */
	public static synchronized int nextNumber() {
		return ++next;
	}

	/** Keeps every request, so tests can see what the app sent. */
	static void log(String path, JSONObject in) throws Exception {
		table("requests").add(new JSONObject().put("path", path).put("body", in));
	}

	/** The last request posted to a path ending with the given text, or null. */
	public static JSONObject lastRequest(String pathEnd) throws Exception {
		List<JSONObject> requests = table("requests");
		synchronized (requests) {
			for (int i = requests.size() - 1; i >= 0; i--) {
				if (requests.get(i).getString("path").endsWith(pathEnd)) {
					return requests.get(i).getJSONObject("body");
				}
			}
		}
		return null;
	}
}
