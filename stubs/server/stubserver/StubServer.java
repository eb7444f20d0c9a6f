package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's own backend (its mobile API): a small in-process HTTP server that
 * answers the transaction codes of request/*Request from its seed data (seed.json beside it) and
 * the state the requests build up. Wire format: README.md. Tests may read lastCaptcha() and
 * lastSmsCode() and move the clock with advance(minutes).
 * Paths: /mobile/index (API), /kaptcha.jpg (captcha), /images/** and /upload/** (pictures),
 * /pay/notify?orderNo=.. (payment notice of the billing service).
 */
public class StubServer {
	static final Gson G = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

	/** A failed answer: processId and message. */
	static class Fail extends RuntimeException {
		final int pid;

		Fail(int pid, String msg) {
			super(msg);
			this.pid = pid;
		}
	}

	/** One transaction code's work. */
	interface Api {
		void run(Ctx c) throws Exception;
	}

	static class Session {
		final String id = UUID.randomUUID().toString().replace("-", "");
		Integer uid;
		String captcha, phone, phoneCode;
	}

	/** One request: params, session, the answer's envelope. */
	static class Ctx {
		Store db;
		Session s;
		Map<String, String> p = new HashMap<String, String>();
		JsonObject out = new JsonObject();

		String str(String k) {
			String v = p.get(k);
			return v == null ? "" : v.trim();
		}

		int num(String k, int def) {
			try {
				return (int) Double.parseDouble(str(k));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		double dbl(String k, double def) {
			try {
				return Double.parseDouble(str(k));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** The logged-in user, or the "not logged in" failure. */
		Store.U user() {
			Store.U u = s.uid == null ? null : db.user(s.uid);
			if (u == null)
				throw new Fail(101, "请先登录");
			return u;
		}

		Store.U userOrNull() {
			return s.uid == null ? null : db.user(s.uid);
		}

		void put(String k, Object v) {
			out.add(k, v instanceof JsonElement ? (JsonElement) v : G.toJsonTree(v));
		}

		/** Page pageNo (size a page) of the list; sets totalPages and allCount. */
		<T> java.util.List<T> page(java.util.List<T> all, int size) {
			int no = Math.max(1, num("pageNo", 1)), n = all.size();
			out.addProperty("totalPages", (n + size - 1) / size);
			out.addProperty("allCount", n);
			int from = Math.min(n, (no - 1) * size);
			return new java.util.ArrayList<T>(all.subList(from, Math.min(n, from + size)));
		}
	}

	final Map<String, Api> codes = new HashMap<String, Api>();
	final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
	final Store db;
	private final HttpServer http;

	private StubServer(int port) throws IOException {
		db = new Store();
		UserApi.register(codes);
		TipApi.register(codes);
		MatchApi.register(codes);
		GameApi.register(codes);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", ex -> {
			try {
				serve(ex);
			} catch (Exception e) {
				e.printStackTrace();
				send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} finally {
				ex.close();
			}
		});
		http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stubserver");
			t.setDaemon(true);
			return t;
		}));
		db.port = http.getAddress().getPort();
		http.start();
	}

	public static StubServer start(int port) {
		try {
			return new StubServer(port);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void stop() {
		http.stop(0);
	}

	/** Moves the server's clock on (matches go live, finish, guesses settle). */
	public void advance(long minutes) {
		synchronized (db) {
			db.shift += minutes * 60000L;
		}
	}

	/** For tests: the code of the captcha image sent last, the phone code the SMS stand-in "sent" last. */
	public String lastCaptcha() {
		return db.lastCaptcha;
	}

	public String lastSmsCode() {
		return db.lastSms;
	}

	public static void main(String[] args) throws Exception {
		start(18080);
		System.out.println("stub server on http://127.0.0.1:18080/mobile/index");
		Thread.currentThread().join();
	}

	private void serve(HttpExchange ex) throws Exception {
		String path = ex.getRequestURI().getPath();
		Session s = session(ex);
		Map<String, String> p = new HashMap<String, String>();
		form(ex.getRequestURI().getRawQuery(), p);
		if ("POST".equalsIgnoreCase(ex.getRequestMethod()))
			form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
		if (path.startsWith("/mobile/index")) {
			api(ex, s, p);
		} else if (path.equals("/kaptcha.jpg")) {
			String code = String.valueOf(1000 + db.rnd.nextInt(9000));
			s.captcha = db.lastCaptcha = code;
			send(ex, 200, "image/png", Png.digits(code));
		} else if (path.startsWith("/images/") || path.startsWith("/upload/")) {
			send(ex, 200, "image/png", Png.placeholder());
		} else if (path.startsWith("/pay/notify")) {
			String r;
			synchronized (db) {
				r = db.payNotice(p.containsKey("orderNo") ? p.get("orderNo") : p.get("out_trade_no")) ? "success" : "fail";
			}
			send(ex, 200, "text/plain", r.getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	private void api(HttpExchange ex, Session s, Map<String, String> p) throws IOException {
		Ctx c = new Ctx();
		c.db = db;
		c.s = s;
		c.p = p;
		String code = p.containsKey("code") ? p.get("code") : "";
		if (code.contains("&")) { // a code that carries params ("701&matchType=jcKey")
			form(code.substring(code.indexOf('&') + 1), p);
			code = code.substring(0, code.indexOf('&'));
		}
		String dto = p.get("requestDto");
		if (dto != null && dto.startsWith("&"))
			form(dto.substring(1), p); // its values URL-encoded, as in a query
		Api a = codes.get(code);
		synchronized (db) {
			try {
				if (a == null)
					throw new Fail(999, "未知的交易码 " + code);
				db.settle();
				a.run(c);
				if (!c.out.has("processId"))
					c.out.addProperty("processId", 0);
			} catch (Fail f) {
				c.out = new JsonObject();
				c.out.addProperty("processId", f.pid);
				c.out.addProperty("msg", f.getMessage());
				c.out.addProperty("success", false);
			} catch (Exception e) {
				e.printStackTrace();
				c.out = new JsonObject();
				c.out.addProperty("processId", 999);
				c.out.addProperty("msg", "服务器繁忙，请稍后再试");
			}
			if (!c.out.has("date")) // 308 answers its day there
				c.out.addProperty("date", db.now());
			Store.U u = c.userOrNull();
			if (u != null)
				c.out.add("userInfo", db.userInfo(u));
		}
		send(ex, 200, "application/json;charset=UTF-8", G.toJson(c.out).getBytes(StandardCharsets.UTF_8));
	}

	private Session session(HttpExchange ex) {
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		if (cookie != null)
			for (String part : cookie.split(";")) {
				String[] kv = part.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals("JSESSIONID") && sessions.containsKey(kv[1]))
					return sessions.get(kv[1]);
			}
		Session s = new Session();
		sessions.put(s.id, s);
		ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + s.id + "; Path=/");
		return s;
	}

	static void form(String q, Map<String, String> p) {
		if (q == null || q.isEmpty())
			return;
		for (String kv : q.split("&")) {
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
			try {
				p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
			} catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
				p.put(k, v);
			}
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			b.write(buf, 0, n);
		return b.toByteArray();
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream o = ex.getResponseBody();
		o.write(body);
		o.close();
	}
}
