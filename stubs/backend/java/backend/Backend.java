// Small working replacement for the app's backend server, which can't be had here: it answers the
// paths that the app calls over http (port 80) and https (port 443) on 127.0.0.1 (or -Dbackend.address), whatever the host,
// keeps its state in memory and serves its catalogue from stubs/backend/data.json. The JVM reaches it
// through the setting in surefire's argLine (stubs/hosts and the trust store stubs/backend.jks).
package backend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class Backend {

	/** Base of every image path that the answers carry. */
	public static final String IMG_BASE = "http://m.healthapp.example/images/";

	public interface Endpoint {
		Object answer(Request request) throws Exception;
	}

	/** One call: its path, its query and form parameters merged, and the files of a multipart body. */
	public static class Request {
		public final String path;
		public final Map<String, String> params = new HashMap<>();
		public final Map<String, byte[]> files = new HashMap<>();
		public final Map<String, String> headers = new HashMap<>();

		Request(String path) {
			this.path = path;
		}

		public String get(String key) {
			return params.get(key);
		}

		public String get(String key, String fallback) {
			String value = params.get(key);
			return value == null ? fallback : value;
		}

		public int page() {
			return Integer.parseInt(get("page", "1"));
		}
	}

	/** An answer that is not JSON (images and other files). */
	public static class Raw {
		final int status;
		final String type;
		final byte[] body;

		public Raw(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	private static Backend instance;

	public final State state;
	public final JSONObject data;
	final Map<String, Endpoint> routes = new ConcurrentHashMap<>();

	private Backend(File dir) throws Exception {
		data = new JSONObject(new String(Files.readAllBytes(new File(dir, "data.json").toPath()), StandardCharsets.UTF_8));
		state = new State();
		Accounts.register(this);
		Family.register(this);
		Foods.register(this);
		Hospitals.register(this);
		Chat.register(this);
		// A plain page for each web address that the data names: the banners' targets and the hospitals' sites.
		for (String list : new String[] { "banners", "hospitals" }) {
			for (int i = 0; i < data.getJSONArray(list).length(); i++) {
				JSONObject item = data.getJSONArray(list).getJSONObject(i);
				String url = item.optString("redirectUrl", item.optString("website"));
				if (!url.isEmpty()) {
					byte[] page = ("<html><head><meta charset=\"utf-8\"><title>" + item.getString("name") + "</title></head><body><h1>"
							+ item.getString("name") + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
					String path = URI.create(url).getPath();
					route(path.isEmpty() ? "/" : path, r -> new Raw(200, "text/html; charset=utf-8", page));
				}
			}
		}
	}

	/** Starts the replacement once for this JVM and returns it. */
	public static synchronized Backend start() {
		if (instance != null) {
			return instance;
		}
		try {
			File dir = new File("stubs/backend");
			Backend backend = new Backend(dir);
			String address = System.getProperty("backend.address", "127.0.0.1");
			HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 50);
			HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 50);
			KeyStore keys = KeyStore.getInstance("JKS");
			try (InputStream in = new FileInputStream(new File(dir.getParentFile(), "backend.jks"))) {
				keys.load(in, "changeit".toCharArray());
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, "changeit".toCharArray());
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			for (HttpServer server : new HttpServer[] { http, https }) {
				server.createContext("/", backend::handle);
				server.setExecutor(Executors.newFixedThreadPool(4, r -> {
					Thread t = new Thread(r, "backend");
					t.setDaemon(true);
					return t;
				}));
				server.start();
			}
			instance = backend;
			return backend;
		} catch (Exception e) {
			throw new IllegalStateException("backend replacement could not start", e);
		}
	}

	public void route(String path, Endpoint endpoint) {
		routes.put(path, endpoint);
	}

	private void handle(HttpExchange exchange) {
		try {
			Request request = parse(exchange);
			Object answer;
			Endpoint endpoint = routes.get(request.path);
			if (endpoint != null) {
				answer = endpoint.answer(request);
			} else if (request.path.startsWith("/images/")) {
				answer = image(request.path.substring("/images/".length()));
			} else {
				answer = new Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
			Raw raw = answer instanceof Raw ? (Raw) answer
					: new Raw(200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
			exchange.getResponseHeaders().set("Content-Type", raw.type);
			exchange.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(raw.body);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				exchange.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			exchange.close();
		}
	}

	private static Request parse(HttpExchange exchange) throws Exception {
		Request request = new Request(exchange.getRequestURI().getPath());
		for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
			request.headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
		}
		decodeForm(exchange.getRequestURI().getRawQuery(), request.params);
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		exchange.getRequestBody().transferTo(buffer);
		byte[] body = buffer.toByteArray();
		String type = request.headers.getOrDefault("content-type", "");
		if (type.startsWith("multipart/form-data")) {
			// The boundary ends at the next parameter (Apache's MultipartEntity adds "; charset=...").
			decodeMultipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim(), request);
		} else if (body.length > 0) {
			decodeForm(new String(body, StandardCharsets.UTF_8), request.params);
		}
		return request;
	}

	private static void decodeForm(String form, Map<String, String> into) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			if (!key.isEmpty()) {
				into.put(key, value);
			}
		}
	}

	private static void decodeMultipart(byte[] body, String boundary, Request request) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String head = part.substring(0, split);
			String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
			int name = head.indexOf("name=\"");
			if (name < 0) {
				continue;
			}
			String key = head.substring(name + 6, head.indexOf('"', name + 6));
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (head.contains("filename=\"")) {
				request.files.put(key, bytes);
			} else {
				request.params.put(key, new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	/** An uploaded picture by its path, or else a plain placeholder picture. */
	private Raw image(String path) {
		byte[] uploaded = state.images.get(path);
		return new Raw(200, "image/png", uploaded != null ? uploaded : Placeholder.png(path));
	}

	// ---- the envelope: [status, payload] ----

	public static JSONArray ok(Object payload) throws JSONException {
		JSONArray reply = new JSONArray().put(status(true));
		return payload == null ? reply : reply.put(payload);
	}

	public static JSONArray okPage(JSONArray all, int page) throws JSONException {
		JSONArray items = new JSONArray();
		for (int i = (page - 1) * 10; i < Math.min(all.length(), page * 10); i++) {
			items.put(all.opt(i));
		}
		JSONArray reply = ok(items);
		reply.optJSONObject(0).put("hasnextpage", page * 10 < all.length());
		return reply;
	}

	public static JSONArray fail(String message) throws JSONException {
		JSONObject status = status(false);
		status.put("errorMessage", new JSONObject().put("errorMsg", message));
		return new JSONArray().put(status);
	}

	public static JSONArray loginFail() throws JSONException {
		JSONObject status = status(false);
		status.put("errorMessage", new JSONObject().put("loginMsg", "登录已失效，请重新登录"));
		return new JSONArray().put(status);
	}

	private static JSONObject status(boolean success) throws JSONException {
		return new JSONObject().put("issuccess", success).put("imgBaseUrl", IMG_BASE).put("hasnextpage", false);
	}
}
