/*
 * Stand-in server: a local replacement for the remote services the app reads (nav data and icons,
 * news lists, the video index, the game list, feedback, ad-block rules, the video hook script,
 * images and downloads). It serves HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443; the test and
 * start runs map every host the app names to 127.0.0.1 (-Djdk.net.hosts.file=src/test/hosts).
 * Every answer comes from the data folder given to start(); nothing is fixed in code:
 *   any path P                          -> the file <data>/P (404 if missing), e.g. nav data, icons,
 *                                          the hook script, update/latest.json, files to download
 *   /app/get_app_news.php  type, dir, newsid -> <data>/news/<type>.json (array, newest first), 20 a page:
 *                                         dir 0 the newest above newsid, dir 1 those below it
 *   api.php?ctl=index                   -> <data>/video/index.json
 *   index.php?c=ard&d=dhGameList  page  -> a page of 20 from <data>/game/list.json {"banner":[..],"list":[..]}
 *   /feedback/list, /feedback/add       -> feedback kept in <data>/feedback.json ("post" is Base64 JSON)
 *   adblock.php?task=android            -> newer files among <data>/adblock/<name> (+ <name>.version)
 * The HTTPS key pair is made at the first start (keytool) in the file named by the JVM's
 * javax.net.ssl.trustStore setting, and the run's HTTPS connections are set to trust it.
 */
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

public class StandInServer {
	static final int PAGE = 20;
	private final File data;
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private HttpServer http;
	private HttpsServer https;
	private ExecutorService executor;

	private StandInServer(File data) {
		this.data = data;
	}

	public static StandInServer start(File dataDir) throws Exception {
		StandInServer s = new StandInServer(dataDir);
		s.executor = Executors.newCachedThreadPool();
		s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		s.http.createContext("/", s::handle);
		s.http.setExecutor(s.executor);
		s.https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		s.https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		s.https.createContext("/", s::handle);
		s.https.setExecutor(s.executor);
		s.http.start();
		s.https.start();
		return s;
	}

	public void stop() {
		http.stop(0);
		https.stop(0);
		executor.shutdownNow();
	}

	/** The request lines seen so far, as "GET /path?query" ("GET https /path?query" over HTTPS). */
	public List<String> requests() {
		return new ArrayList<String>(requests);
	}

	private static SSLContext sslContext() throws Exception {
		String path = System.getProperty("javax.net.ssl.trustStore", "target/standin-keystore.jks");
		String pass = System.getProperty("javax.net.ssl.trustStorePassword", "changeit");
		File store = new File(path);
		if (!store.exists()) {
			if (store.getParentFile() != null) store.getParentFile().mkdirs();
			String keytool = System.getProperty("java.home") + "/bin/keytool";
			Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA",
					"-keysize", "2048", "-validity", "3650", "-dname", "CN=apps.example",
					"-ext", "SAN=dns:apps.example,dns:img3.portal.example,dns:localhost,ip:127.0.0.1",
					"-keystore", path, "-storetype", "JKS", "-storepass", pass, "-keypass", pass)
					.redirectErrorStream(true).start();
			p.getInputStream().readAllBytes();
			if (p.waitFor() != 0) throw new IOException("keytool failed for " + path);
		}
		KeyStore ks = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(store)) {
			ks.load(in, pass.toCharArray());
		}
		// An HTTPS request made before the first start read the store while it was missing.
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(ks);
		SSLContext client = SSLContext.getInstance("TLS");
		client.init(null, tmf.getTrustManagers(), null);
		HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass.toCharArray());
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String query = ex.getRequestURI().getRawQuery();
			requests.add(ex.getRequestMethod() + (ex instanceof HttpsExchange ? " https " : " ") + path + (query == null ? "" : "?" + query));
			Map<String, String> params = parse(query);
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (body.length > 0 && (type == null || type.contains("form-urlencoded"))) {
				params.putAll(parse(new String(body, StandardCharsets.UTF_8)));
			}
			if (path.endsWith("/get_app_news.php")) {
				news(ex, params);
			} else if (path.endsWith("api.php") && "index".equals(params.get("ctl"))) {
				sendFile(ex, new File(data, "video/index.json"));
			} else if (path.endsWith("index.php") && "dhGameList".equals(params.get("d"))) {
				games(ex, params);
			} else if (path.endsWith("adblock.php")) {
				adRules(ex, params);
			} else if (path.equals("/feedback/list") || path.equals("/feedback/add")) {
				feedback(ex, path, params);
			} else {
				sendFile(ex, new File(data, path));
			}
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static Map<String, String> parse(String s) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (s == null || s.isEmpty()) return map;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return map;
	}

	/** News: no newsid gives the newest page; dir 0 the newest items above newsid; dir 1 the older ones. */
	private void news(HttpExchange ex, Map<String, String> p) throws IOException {
		File f = new File(data, "news/" + p.get("type") + ".json");
		if (!f.isFile()) {
			send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		JSONArray all = JSON.parseArray(read(f));
		int from = 0, to = all.size();
		String anchor = p.get("newsid");
		if (anchor != null && !anchor.isEmpty()) {
			int at = 0;
			while (at < all.size() && !anchor.equals(all.getJSONObject(at).getString("id"))) at++;
			if ("0".equals(p.get("dir"))) {
				to = at;
			} else {
				from = Math.min(at + 1, all.size());
			}
		}
		int end = Math.min(to, from + PAGE);
		JSONObject out = new JSONObject(true);
		out.put("stat", 1);
		out.put("next", end < all.size() ? 1 : 0);
		out.put("data", new JSONArray(all.subList(from, end)));
		sendJson(ex, out);
	}

	private void games(HttpExchange ex, Map<String, String> p) throws IOException {
		File f = new File(data, "game/list.json");
		if (!f.isFile()) {
			send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		JSONObject src = JSON.parseObject(read(f));
		JSONArray list = src.getJSONArray("list");
		int page = p.containsKey("page") ? Integer.parseInt(p.get("page")) : 1;
		int from = Math.min((page - 1) * PAGE, list.size()), end = Math.min(from + PAGE, list.size());
		JSONObject out = new JSONObject(true);
		out.put("code", 0);
		out.put("page", page);
		out.put("next", end < list.size() ? page + 1 : 0);
		out.put("msg", "");
		out.put("banner", src.getJSONArray("banner"));
		out.put("list", new JSONArray(list.subList(from, end)));
		sendJson(ex, out);
	}

	/** Lists each rule file whose version is newer than the <name>_version the app sent. */
	private void adRules(HttpExchange ex, Map<String, String> p) throws IOException {
		JSONArray more = new JSONArray();
		File[] files = new File(data, "adblock").listFiles();
		if (files != null) {
			for (File f : files) {
				String name = f.getName();
				if (name.endsWith(".version")) continue;
				File v = new File(f.getPath() + ".version");
				String version = v.isFile() ? read(v).trim() : "0";
				if (newer(version, p.get(name + "_version"))) {
					JSONObject rule = new JSONObject(true);
					rule.put("name", name);
					rule.put("url", "http://" + ex.getRequestHeaders().getFirst("Host") + "/adblock/" + name);
					rule.put("version", version);
					more.add(rule);
				}
			}
		}
		JSONObject out = new JSONObject(true);
		out.put("status", "SUCCESS");
		out.put("more", more);
		sendJson(ex, out);
	}

	private static boolean newer(String server, String held) {
		if (held == null || held.isEmpty()) return true;
		try {
			return Long.parseLong(server) > Long.parseLong(held);
		} catch (NumberFormatException e) {
			return server.compareTo(held) > 0;
		}
	}

	/** The "post" field is JSON in Base64, as FeedBackActivity.encode sends it. */
	private synchronized void feedback(HttpExchange ex, String path, Map<String, String> p) throws IOException {
		JSONObject req = JSON.parseObject(new String(Base64.getDecoder().decode(p.get("post")), StandardCharsets.UTF_8));
		File store = new File(data, "feedback.json");
		JSONArray list = store.isFile() ? JSON.parseArray(read(store)) : new JSONArray();
		JSONObject out = new JSONObject(true);
		out.put("ret", 200);
		if (path.endsWith("/add")) {
			JSONObject item = new JSONObject(true);
			item.put("feedback", req.getString("feedback"));
			item.put("feedback_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
			item.put("area", "本地");
			item.put("mobileid", req.getString("mobileid"));
			list.add(0, item);
			Files.write(store.toPath(), list.toJSONString().getBytes(StandardCharsets.UTF_8));
			out.put("area", "本地");
		} else {
			JSONArray mine = new JSONArray();
			for (int i = 0; i < list.size(); i++) {
				String id = list.getJSONObject(i).getString("mobileid");
				if (id == null || id.equals(req.getString("mobileid"))) mine.add(list.get(i));
			}
			int start = Math.min(req.getIntValue("startindex"), mine.size());
			int end = Math.min(start + req.getIntValue("reqnum"), mine.size());
			out.put("nextindex", end < mine.size() ? end : 0);
			out.put("list", new JSONArray(mine.subList(start, end)));
		}
		sendJson(ex, out);
	}

	private static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	private void sendFile(HttpExchange ex, File f) throws IOException {
		if (!f.isFile() || !f.getCanonicalPath().startsWith(data.getCanonicalPath())) {
			send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		String name = f.getName().toLowerCase();
		String type = name.endsWith(".json") ? "application/json; charset=utf-8"
				: name.endsWith(".js") ? "application/javascript; charset=utf-8"
				: name.endsWith(".png") ? "image/png"
				: name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
				: name.endsWith(".html") ? "text/html; charset=utf-8"
				: name.endsWith(".txt") ? "text/plain; charset=utf-8" : "application/octet-stream";
		send(ex, 200, type, Files.readAllBytes(f.toPath()));
	}

	private static void sendJson(HttpExchange ex, JSONObject json) throws IOException {
		send(ex, 200, "application/json; charset=utf-8", json.toJSONString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
	}
}
