/*
 * A plain stand-in for the geocoder that Teacher_Attedance asks: the address it gives is made
 * from the coordinates it was sent.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

class Geocoder {

	static String answer(String query) throws Exception {
		String latlng = "";
		for (String part : String.valueOf(query).split("&")) {
			if (part.startsWith("latlng=")) {
				latlng = part.substring("latlng=".length());
			}
		}
		JSONObject result = new JSONObject().put("formatted_address", "Near " + latlng + ", Raebareli, Uttar Pradesh, India");
		return new JSONObject().put("results", new JSONArray().put(result)).put("status", "OK").toString();
	}
}
