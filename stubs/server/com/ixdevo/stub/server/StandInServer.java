package com.ixdevo.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * STAND-IN for the merchant platform behind com.ixdevo.android.lepos.Device and the Retrofit APIs
 * (util/c LeposApi, util/net ApiService and QpayRequestApi): a small working server, in memory,
 * that does the real work from what the app sends. It starts with an empty platform plus what the
 * seed file holds.
 *
 * <h2>Protocol</h2>
 *
 * The app reaches every host through one setting, the system property "openpos.server" (read
 * once, when com.ixdevo.android.lepos.Device loads), e.g. http://127.0.0.1:8765: every host the
 * app names is then this one server.
 *
 * <h3>1. Commands (Device, run by ReflectInvokeThread / CommandTask): /cgi-bin/*.cgi</h3>
 * Request: POST (or GET) to a path under /cgi-bin/ ending in ".cgi" (but the frame path of 1b)
 * with the form field p = Base64(packet) (a .cgi path without p that RestEndpoints serves is
 * REST). The packet is UTF-8 form-encoded text, "cmd=NAME&amp;key=value&amp;...". The command
 * names itself in cmd (the Device method's name);
 * its arguments follow under the names the Device method gives them. Every packet also carries
 * the terminal (app_type, app_version, sim_serial, terminal_id, local_device_id, local_mobile,
 * local_ip, wifi) and the session (user_name, session_id, merchant_id).
 * Reply: HTTP 200, body Base64(reply). The reply is, per command, either key-value text
 * ("error_code=0&amp;error_msg=&amp;key=value...", form-encoded) or JSON: "OACMD" JSON carries
 * {"C": code, "M": message, ...}, the other JSON {"error_code", "error_msg", ...}. Code "0" is
 * success. An unknown command gives -1 "unknown command". A command that needs a session and
 * gets no valid one gives -4010.
 * Commands: see {@link ProxyCommands}.
 *
 * <h3>1b. Request frames (util/net QpayRequestApi): /cgi-bin/lepos_proxy.cgi</h3>
 * Request: GET with p = Base64(frame), a binary frame whose head names the request. Reply: HTTP
 * 200, body Base64(JSON). Frame layout and requests: see {@link FrameCommands}.
 *
 * <h3>2. REST (Retrofit 1 and 2): every other path</h3>
 * Request: the HTTP method, path and query string (and form or JSON body) the Retrofit
 * interface declares. The logged-in session travels as the query parameters username and
 * sessionid (both SessionInterceptors add them).
 * Reply: JSON in the shape of the bean the interface declares (BaseBean: error_code, error_msg,
 * plus the bean's own fields). A path ending in .apk: the package the platform offers there
 * (Platform.publishPackage). Unknown path: HTTP 404.
 * Endpoints: see {@link RestEndpoints}.
 *
 * <h3>3. Online chat (im.baida HttpRequest): /index.php and /socket.io/</h3>
 * POST /index.php?mod=mySDKIM&amp;act=NAME with form fields, reply JSON {retCode, retMsg, data};
 * /socket.io/ is the chat's socket.io socket (long-polling). See {@link ChatServer}.
 *
 * <h3>Adding to it</h3>
 * A new command: a method in ProxyCommands registered under the Device method's name. A new
 * frame request: a method in FrameCommands registered under its head. A new endpoint: a method in
 * RestEndpoints registered under its method and path. The state they share (accounts, merchants,
 * terminals, sessions, sent codes) lives in {@link Platform}; seed data in seed.properties.
 *
 * <h2>Starting it</h2>
 * {@code main(port [seed file])} serves on 127.0.0.1:port (0 = any free port) with the seed
 * (default stubs/server/seed.properties, relative to the project folder). Tests call
 * {@link #startShared()}: one server per JVM on a free loopback port, which also sets
 * "openpos.server" before any Device class loads. Tests see the platform's state the way the app
 * does, through its replies.
 */
public final class StandInServer {

	static final String SERVER_PROPERTY = "openpos.server";
	public static final String DEFAULT_SEED = "stubs/server/seed.properties";
	/** the request frames of QpayRequestApi; every other /cgi-bin/*.cgi takes command packets */
	static final String FRAME_PATH = "/cgi-bin/lepos_proxy.cgi";

	private static StandInServer shared;
	private static final AtomicInteger inHand = new AtomicInteger();

	private final HttpServer http;
	private final ProxyCommands commands;
	private final FrameCommands frames;
	private final RestEndpoints endpoints;
	private final ChatServer chat;

	private final Platform platform;

	private StandInServer(HttpServer http, Platform platform) throws IOException {
		this.http = http;
		this.platform = platform;
		this.commands = new ProxyCommands(platform);
		this.frames = new FrameCommands(platform);
		this.endpoints = new RestEndpoints(platform);
		this.chat = new ChatServer(platform);
	}

	/** The platform of the server startShared started in this class loader (null before), for tests acting as its operator. */
	public static Platform sharedPlatform() {
		return shared == null ? null : shared.platform;
	}

	/** The requests the servers of this class loader are answering now (tests wait on the app by it). */
	public static int requestsInHand() {
		return inHand.get();
	}

	/** Starts a server on 127.0.0.1:port (0 = a free port) with the given platform. */
	public static StandInServer start(int port, Platform platform) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		StandInServer server = new StandInServer(http, platform);
		platform.serverUrl = server.baseUrl();
		http.createContext("/", exchange -> {
			if (exchange.getRequestURI().getPath().startsWith(ChatServer.SOCKET_PATH)) {
				server.handle(exchange); // a poll of the chat's socket waits for news: not a request in hand
				return;
			}
			inHand.incrementAndGet();
			try {
				server.handle(exchange);
			} finally {
				inHand.decrementAndGet();
			}
		});
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stand-in-server");
			t.setDaemon(true);
			return t;
		}));
		http.start();
		return server;
	}

	/**
	 * Starts the one server of this JVM with the seed, on a free loopback port, and points
	 * "openpos.server" at it; returns that base URL. Call it before any Device class loads (Device
	 * reads the setting once). When the setting is already made (by an earlier call, from any
	 * class loader, or on the command line), nothing starts and the setting's URL is returned.
	 */
	public static String startShared() throws IOException {
		synchronized (System.getProperties()) {
			String url = System.getProperty(SERVER_PROPERTY);
			if (url != null && !url.isEmpty()) {
				return url;
			}
			shared = start(0, Platform.fromSeed(new File(DEFAULT_SEED)));
			System.setProperty(SERVER_PROPERTY, shared.baseUrl());
			return shared.baseUrl();
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		File seed = new File(args.length > 1 ? args[1] : DEFAULT_SEED);
		StandInServer server = start(port, Platform.fromSeed(seed));
		System.out.println("Stand-in server at " + server.baseUrl() + " (seed " + seed + ")");
		System.out.println("Start the app with -D" + SERVER_PROPERTY + "=" + server.baseUrl());
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	// ---------------- HTTP ----------------

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.startsWith(ChatServer.SOCKET_PATH)) {
				chat.forward(exchange);
				return;
			}
			Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
			byte[] body = readAll(exchange.getRequestBody());
			String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
			boolean form = contentType != null && contentType.startsWith("application/x-www-form-urlencoded");
			if (form) {
				params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
			}
			if (path.startsWith("/cgi-bin/") && path.endsWith(".cgi") && (params.containsKey("p") || !endpoints.serves(exchange.getRequestMethod(), path))) {
				String p = params.get("p");
				if (p == null) {
					send(exchange, 400, "text/plain", "missing p");
					return;
				}
				byte[] data = Base64.getMimeDecoder().decode(p);
				byte[] reply = path.equals(FRAME_PATH) ? frames.handle(data).getBytes(StandardCharsets.UTF_8)
						: commands.handle(parseForm(new String(data, StandardCharsets.UTF_8)));
				send(exchange, 200, "text/plain", Base64.getEncoder().encodeToString(reply));
				return;
			}
			if (path.equals(ChatServer.ACT_PATH)) {
				send(exchange, 200, "application/json; charset=UTF-8", chat.handle(params));
				return;
			}
			byte[] file = path.endsWith(".apk") ? platform.appPackage(path) : endpoints.receiptQr(path, params);
			if (file != null) {
				exchange.getResponseHeaders().set("Content-Type", path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png");
				exchange.sendResponseHeaders(200, file.length);
				OutputStream out = exchange.getResponseBody();
				out.write(file);
				out.close();
				return;
			}
			// a multipart body as one char a byte (ISO-8859-1), so its file parts keep their bytes
			boolean multipart = contentType != null && contentType.startsWith("multipart/");
			String json = endpoints.handle(exchange.getRequestMethod(), path, params,
					form ? "" : new String(body, multipart ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8));
			if (json == null) {
				send(exchange, 404, "text/plain", "no such endpoint: " + path);
			} else {
				send(exchange, 200, "application/json; charset=UTF-8", json);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e));
		}
	}

	private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
		byte[] data = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, data.length);
		OutputStream out = exchange.getResponseBody();
		out.write(data);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		int n;
		while ((n = in.read(chunk)) > 0) {
			buffer.write(chunk, 0, n);
		}
		return buffer.toByteArray();
	}

	/** "a=1&b=x%20y" to a map (UTF-8, later keys win); null or "" gives an empty map. */
	static Map<String, String> parseForm(String text) {
		Map<String, String> map = new LinkedHashMap<>();
		if (text == null) {
			return map;
		}
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			map.put(decode(eq < 0 ? pair : pair.substring(0, eq)), decode(eq < 0 ? "" : pair.substring(eq + 1)));
		}
		return map;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
