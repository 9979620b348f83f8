/*
 * Replacement for the app's backend (the JSON API, the SOAP image service, the error-log page and
 * the geocoder), for tests and the start command. It listens on port 80 of the address that stubs/hosts
 * maps the app's host names to (127.0.0.1). Data lives in memory (Store), seeded from stubs/backend/seed.json.
 * Each area of the app registers its endpoints from its own class (StartApi, HomeApi, ...).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class Backend {

	/** One JSON endpoint: the posted object in, a JSON array out. */
	public interface Api {
		JSONArray handle(JSONObject in) throws Exception;
	}

	static final Map<String, Api> apis = new HashMap<>();
	private static HttpServer server;

	/** Registers the endpoint "CONTROLLER/ACTION" of /NDRblApis/API/. */
	public static void on(String path, Api api) {
		apis.put(path.toUpperCase(), api);
	}

	/**
	 * Registers every area's endpoints (again on each call, so an endpoint that a test replaced is
	 * restored) and starts the server once per JVM.
	 */
	public static synchronized void start() throws IOException {
		if (server == null) {
			Store.reset();
		}
		StartApi.register();
		HomeApi.register();
		ActivityApi.register();
		LeaveApi.register();
		InspectionApi.register();
		ReadingApi.register();
		ColleagueApi.register();
		if (server != null) {
			return;
		}
		// Listens where the hosts file sends the app's backend host (127.0.0.1 in stubs/hosts).
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("backend.example"), 80), 50);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.createContext("/", Backend::serve);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("Backend replacement on " + server.getAddress());
	}

	private static void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
		int code = 200;
		String reply;
		String type = "application/json; charset=utf-8";
		try {
			if (path.startsWith("/NDRblApis/API/")) {
				Api api = apis.get(path.substring("/NDRblApis/API/".length()).toUpperCase());
				if (api == null) {
					code = 404;
					reply = "[]";
				} else {
					JSONObject in = body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
					Store.log(path, in);
					reply = api.handle(in).toString();
				}
			} else if (path.endsWith("/Service.asmx")) {
				type = "text/xml; charset=utf-8";
				reply = Soap.handle(body);
			} else if (path.endsWith("ActivityErrorLog.aspx")) {
				String query = ex.getRequestURI().getRawQuery();
				String line = query == null ? "" : URLDecoder.decode(query.replaceFirst("^LD=", ""), "UTF-8");
				Store.table("errorlog").add(new JSONObject().put("LD", line));
				type = "text/plain";
				reply = "OK";
			} else if (path.equals("/maps/api/geocode/json")) {
				reply = Geocoder.answer(ex.getRequestURI().getQuery());
			} else {
				code = 404;
				reply = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			reply = String.valueOf(e);
		}
		byte[] out = reply.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		in.transferTo(buf);
		return buf.toByteArray();
	}
}
