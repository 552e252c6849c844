package com.ixdevo.stub.server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN for the online customer-service (chat) server that im.baida.core.http.HttpRequest
 * talks to: its requests, POST /index.php?mod=mySDKIM&amp;act=NAME (form appid, appkey, openid,
 * channelid, package, ...; reply JSON {retCode, retMsg, data}), and its socket.io socket, on which
 * it pushes the agent's messages as the event "new_msg" to the customer who sent "login" with the
 * token "6.appid.package_openid". The chat's state (each customer's messages) lives in Platform.
 *
 * The socket is a netty-socketio server on a free loopback port; StandInServer passes the
 * requests under /socket.io/ on to it (long-polling; a websocket upgrade is refused, the client
 * stays on polling), so the app reaches the chat through the one setting "openpos.server".
 *
 * <pre>
 * getConfig          data: sign (the agent's name), url, welcome_msg, frequency, end_id (the last
 *                    message id of the customer, 0 none)
 * sendMsg            content, type, msg_id: keeps the customer's message; the agent answers it
 *                    from what was sent, on the socket (or unread until the customer comes back);
 *                    -1 empty content
 * getChatDetaiList   largestid: data, the customer's messages below that id (at most 20, oldest
 *                    first); the agent's are read then
 * getUnreadMsgNum    data.unread_msg_num: the agent's messages the customer has not seen
 * autoReplyJudge     judge, original: keeps the customer's rating of an answer
 * </pre>
 */
final class ChatServer {

	static final String ACT_PATH = "/index.php";
	static final String SOCKET_PATH = "/socket.io/";

	private final Platform platform;
	private final SocketIOServer io;
	private final int port;
	/** openid to the socket the customer logged in on */
	private final Map<String, SocketIOClient> customers = new ConcurrentHashMap<>();

	ChatServer(Platform platform) throws IOException {
		this.platform = platform;
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = free.getLocalPort();
		}
		Configuration config = new Configuration();
		config.setHostname("127.0.0.1");
		config.setPort(port);
		io = new SocketIOServer(config);
		io.addEventListener("login", String.class, (client, token, ack) -> {
			String openid = token.substring(token.lastIndexOf('_') + 1);
			customers.put(openid, client);
		});
		io.addDisconnectListener(client -> customers.values().remove(client));
		io.start();
	}

	/** Passes a socket.io request on to the socket server and its answer back. */
	void forward(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null && query.contains("transport=websocket")) {
			exchange.sendResponseHeaders(400, -1);
			exchange.close();
			return;
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port
				+ exchange.getRequestURI().getRawPath() + (query == null ? "" : "?" + query)).openConnection();
		c.setRequestMethod(exchange.getRequestMethod());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null) {
			c.setRequestProperty("Content-Type", type);
		}
		byte[] body = readAll(exchange.getRequestBody());
		if ("POST".equals(exchange.getRequestMethod())) {
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body);
			}
		}
		int status = c.getResponseCode();
		byte[] reply = readAll(status < 400 ? c.getInputStream() : c.getErrorStream());
		if (c.getContentType() != null) {
			exchange.getResponseHeaders().set("Content-Type", c.getContentType());
		}
		exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
		if (reply.length > 0) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		}
		exchange.close();
	}

	/** The reply JSON of a chat request. */
	String handle(Map<String, String> params) {
		String openid = params.getOrDefault("openid", "");
		String act = params.getOrDefault("act", "");
		JsonObject reply = new JsonObject();
		reply.addProperty("retCode", 0);
		reply.addProperty("retMsg", "");
		if (openid.isEmpty()) {
			return result(reply, -1, "缺少用户");
		}
		List<Platform.ChatMessage> chat = platform.chat(openid);
		switch (act) {
			case "getConfig": {
				JsonObject data = new JsonObject();
				data.addProperty("sign", "在线客服");
				data.addProperty("url", "");
				data.addProperty("welcome_msg", "您好，请问有什么可以帮您？");
				data.addProperty("frequency", 0);
				data.addProperty("end_id", chat.isEmpty() ? 0 : chat.get(chat.size() - 1).id);
				reply.add("data", data);
				return new Gson().toJson(reply);
			}
			case "sendMsg": {
				String content = params.getOrDefault("content", "").trim();
				if (content.isEmpty()) {
					return result(reply, -1, "消息为空");
				}
				platform.addChatMessage(openid, 1, parseInt(params.get("type"), 1), content, params.getOrDefault("msg_id", ""));
				answer(openid, content);
				return result(reply, 0, "发送成功");
			}
			case "getChatDetaiList": {
				long largest = Long.parseLong(params.getOrDefault("largestid", "0"));
				JsonArray data = new JsonArray();
				int from = chat.size();
				while (from > 0 && chat.get(from - 1).id >= largest) {
					from--;
				}
				for (Platform.ChatMessage m : chat.subList(Math.max(0, from - 20), from)) {
					JsonObject item = new JsonObject();
					item.addProperty("id", String.valueOf(m.id));
					item.addProperty("sender", String.valueOf(m.sender));
					item.addProperty("type", String.valueOf(m.type));
					item.addProperty("content", m.content);
					item.addProperty("ref", "");
					item.addProperty("msg_id", m.msgId);
					item.addProperty("desk_id", m.sender == 1 ? 0 : 1);
					item.addProperty("createtime", String.valueOf(m.createTime));
					data.add(item);
					m.read = true;
				}
				reply.add("data", data);
				return new Gson().toJson(reply);
			}
			case "getUnreadMsgNum": {
				JsonObject data = new JsonObject();
				data.addProperty("unread_msg_num", platform.unreadChatMessages(openid));
				reply.add("data", data);
				return new Gson().toJson(reply);
			}
			case "autoReplyJudge":
				platform.rateChatAnswer(openid, params.getOrDefault("original", ""), params.getOrDefault("judge", ""));
				return result(reply, 0, "感谢您的评价");
			default:
				return result(reply, -1, "unknown act " + act);
		}
	}

	/** The agent answers the customer's message; the answer goes out on the customer's socket, or waits unread. */
	private void answer(String openid, String asked) {
		Platform.ChatMessage m = platform.addChatMessage(openid, 2, 1, "您好，关于“" + asked + "”，客服已收到，正在为您处理。", "");
		SocketIOClient client = customers.get(openid);
		if (client == null || !client.isChannelOpen()) {
			return;
		}
		JsonObject event = new JsonObject();
		event.addProperty("sender", 2);
		event.addProperty("type", m.type);
		event.addProperty("content", m.content);
		event.addProperty("ref", "");
		event.addProperty("msg_id", m.msgId);
		event.addProperty("desk_name", "客服");
		event.addProperty("desk_head", "");
		event.addProperty("desk_id", "1");
		event.addProperty("createtime", m.createTime);
		event.addProperty("original", asked);
		event.addProperty("RSF", 0);
		client.sendEvent("new_msg", new Gson().toJson(event));
		m.read = true;
	}

	private static String result(JsonObject reply, int code, String message) {
		reply.addProperty("retCode", code);
		reply.addProperty("retMsg", message);
		return new Gson().toJson(reply);
	}

	private static int parseInt(String s, int fallback) {
		try {
			return Integer.parseInt(s);
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		if (in == null) {
			return buffer.toByteArray();
		}
		byte[] chunk = new byte[4096];
		int n;
		while ((n = in.read(chunk)) > 0) {
			buffer.write(chunk, 0, n);
		}
		return buffer.toByteArray();
	}
}
