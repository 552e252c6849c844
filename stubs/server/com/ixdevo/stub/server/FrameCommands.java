package com.ixdevo.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * STAND-IN for the platform's request-frame proxy (/cgi-bin/lepos_proxy.cgi), which the quick-pay
 * helpers (util/net QpayRequestApi) reach through LeposApi.sendRequest / sendQpayRequest.
 *
 * Request: p = Base64(frame); frame = 2-byte head length (big-endian), head (UTF-8, names the
 * request), 4-byte body length (little-endian), body (form-encoded fields, with the session and
 * terminal as in a command packet), then optional extra bytes. Reply: Base64 of the JSON of the
 * bean the caller's JsonCallback names (error_code, error_msg, ...).
 *
 * <pre>
 * requestLoginSmsCode(user_name)   sends a 6-digit "login" code, valid 5 minutes, to the
 *                                  account's phone: bind_phone_no (masked); -4015 unknown account
 * getMachOrderId(amount)          opens an unpaid card order of the session's merchant for
 *                                  amount fen (0: the payment fixes it): pay_order_id,
 *                                  mach_order_id (GetOrderIdBean); -4010 no session
 * </pre>
 * The phone's inbox is GET /stand-in/sms?mobile= (see RestEndpoints); the server also prints
 * each code it sends.
 */
final class FrameCommands {

	private final Platform platform;
	private final Map<String, Function<Map<String, String>, JsonObject>> requests = new HashMap<>();

	FrameCommands(Platform platform) {
		this.platform = platform;
		requests.put("requestLoginSmsCode", this::requestLoginSmsCode);
		// ---- card reader and card payment ----
		requests.put("getMachOrderId", this::getMachOrderId);
	}

	/** Runs the frame's request and returns the reply JSON text. */
	String handle(byte[] frame) {
		ByteBuffer in = ByteBuffer.wrap(frame);
		byte[] head = new byte[in.getShort() & 0xFFFF];
		in.get(head);
		byte[] body = new byte[in.order(ByteOrder.LITTLE_ENDIAN).getInt()];
		in.get(body);
		String name = new String(head, StandardCharsets.UTF_8);
		Function<Map<String, String>, JsonObject> request = requests.get(name);
		JsonObject reply = request == null ? RestEndpoints.baseBean("-1", "unknown request " + name)
				: request.apply(StandInServer.parseForm(new String(body, StandardCharsets.UTF_8)));
		return new Gson().toJson(reply);
	}

	private JsonObject requestLoginSmsCode(Map<String, String> p) {
		Platform.Account account = platform.account(p.get("user_name"));
		if (account == null) {
			return RestEndpoints.baseBean("-4015", "帐号不存在");
		}
		Platform.SentCode sent = platform.sendCode("login", account);
		System.out.println("stand-in SMS to " + sent.mobile + ": " + sent.code);
		JsonObject reply = RestEndpoints.baseBean("0", "");
		String m = account.mobile;
		reply.addProperty("bind_phone_no", m.length() >= 7 ? m.substring(0, 3) + "****" + m.substring(m.length() - 4) : m);
		return reply;
	}

	// ---------------- card reader and card payment ----------------

	private JsonObject getMachOrderId(Map<String, String> p) {
		Platform.Session s = platform.session(p.get("session_id"), p.get("user_name"));
		if (s == null) {
			return RestEndpoints.baseBean(ProxyCommands.NO_SESSION, "登录已失效，请重新登录");
		}
		int amount;
		try {
			amount = Integer.parseInt(p.getOrDefault("amount", "0").trim());
		} catch (NumberFormatException e) {
			amount = -1;
		}
		JsonObject reply = new JsonObject();
		for (Map.Entry<String, String> e : ProxyCommands.openCardOrder(platform, s, amount).entrySet()) {
			reply.addProperty(e.getKey(), e.getValue());
		}
		return reply;
	}
}
