package com.belrivik.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

/**
 * Stand-in for the RecruitOnboarding boarding service, which cannot be had here: a small HTTP
 * server on 127.0.0.1 over a JSON data file (stubs/boarding-data.json), serving the five paths of
 * connect.Constants. The file's "app_codes" maps each app code to its "user" record (by
 * UserLoginData's keys) and its "messages", each with a "read" flag. Paths are
 * /RecruitOnboarding/{tenant_id}/{method}; every method but VerifyAppCode answers 404 for an
 * unknown app code or a tenant id that is not the code's. State (read flags, device
 * registrations) lives in memory; load() reads the file again and forgets it.
 */
public class BoardingServer implements HttpHandler {
	private final File dataFile;
	private JSONObject codes;
	private final Map<String, Map<String, String>> registrations = new LinkedHashMap<String, Map<String, String>>();

	public BoardingServer(File dataFile) throws IOException, JSONException {
		this.dataFile = dataFile;
		load();
	}

	public synchronized void load() throws IOException, JSONException {
		codes = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), "UTF-8")).getJSONObject("app_codes");
		registrations.clear();
	}

	/**
	 * Starts on the given port of 127.0.0.1 (0: any free one) and returns the port.
	 */
	public int start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/RecruitOnboarding/", this);
		server.start();
		return server.getAddress().getPort();
	}

	/**
	 * The registered devices: device_id to the fields AddNotification posted.
	 */
	public synchronized Map<String, Map<String, String>> registrations() {
		return new LinkedHashMap<String, Map<String, String>>(registrations);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String body;
		try {
			Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
			if ("POST".equals(exchange.getRequestMethod())) {
				params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), "UTF-8")));
			}
			String[] path = exchange.getRequestURI().getPath().split("/");
			synchronized (this) {
				body = path.length == 4 ? answer(exchange.getRequestMethod(), path[2], path[3], params) : null;
			}
			if (body == null) {
				status = 404;
				body = "not found";
			}
		} catch (JSONException | RuntimeException e) {
			status = 400;
			body = "bad request: " + e.getMessage();
		}
		byte[] bytes = body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/**
	 * The reply's body, or null for 404.
	 */
	private String answer(String method, String tenantId, String name, Map<String, String> params) throws JSONException {
		JSONObject code = codes.optJSONObject(String.valueOf(params.get("app_code")));
		if ("GET".equals(method) && "VerifyAppCode".equals(name)) {
			return code == null ? "false" : code.getJSONObject("user").toString();
		}
		if (code == null || !tenantId.equals(code.getJSONObject("user").getString("tenant_id"))) {
			return null;
		}
		JSONArray messages = code.getJSONArray("messages");
		switch (method + " " + name) {
		case "GET IsHaveUnReadAppMessage":
			for (int i = 0; i < messages.length(); i++) {
				if (!messages.getJSONObject(i).getBoolean("read")) {
					return "true";
				}
			}
			return "false";
		case "GET GetAppMessages":
			int size = Integer.parseInt(params.get("page_size"));
			int from = (Integer.parseInt(params.get("page_number")) - 1) * size;
			JSONArray page = new JSONArray();
			for (int i = Math.max(from, 0); i < Math.min(from + size, messages.length()); i++) {
				page.put(messages.getJSONObject(i));
			}
			String reply = page.toString();
			for (int i = 0; i < page.length(); i++) {
				page.getJSONObject(i).put("read", true);
			}
			return reply;
		case "POST AddNotification":
			registrations.put(params.get("device_id"), params);
			return "true";
		case "DELETE DeleteNotification":
			return String.valueOf(registrations.remove(params.get("device_id")) != null);
		default:
			return null;
		}
	}

	private static Map<String, String> parse(String query) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		if (query != null && !query.isEmpty()) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			}
		}
		return params;
	}
}
