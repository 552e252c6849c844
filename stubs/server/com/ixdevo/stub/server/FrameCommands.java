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
 * getMachOrderId(amount)          a new unpaid order of amount fen (> 0) of the session's
 *                                  merchant: pay_order_id (also its mach order id); -1 bad amount
 * getWechatPayTdCode(mach_order_id, t0_flag, scan_type, longitude, latitude)
 *                                  the pay code of the unpaid order for a wallet (scan_type 0
 *                                  WeChat, 1 Alipay, 2 UnionPay, 3 QQ, other: aggregate): td_code;
 *                                  -1 unknown or paid order. A customer pays it through
 *                                  Platform.payByCode (a test's own call); nothing else pays it
 * queryQrCodePayResult(mach_order_id)   result "2" paid (pay_order_id, reference_number,
 *                                  authorize_code, transaction_time, t0_flag, wx_flag, card_bank:
 *                                  the wallet), "1" waiting; -1 unknown order
 * </pre>
 * Requests but requestLoginSmsCode answer -4010 without a valid session.
 * The phone's inbox is GET /stand-in/sms?mobile= (see RestEndpoints); the server also prints
 * each code it sends.
 */
final class FrameCommands {

	private final Platform platform;
	private final Map<String, Function<Map<String, String>, JsonObject>> requests = new HashMap<>();

	FrameCommands(Platform platform) {
		this.platform = platform;
		requests.put("requestLoginSmsCode", this::requestLoginSmsCode);
		// ---- QR, scan and quick payment ----
		requests.put("getMachOrderId", this::getMachOrderId);
		requests.put("getWechatPayTdCode", this::getWechatPayTdCode);
		requests.put("queryQrCodePayResult", this::queryQrCodePayResult);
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

	// ---- QR, scan and quick payment ----

	private Platform.Session session(Map<String, String> p) {
		return platform.session(p.get("session_id"), p.get("user_name"));
	}

	private static JsonObject noSession() {
		return RestEndpoints.baseBean(ProxyCommands.NO_SESSION, "登录已失效，请重新登录");
	}

	private JsonObject getMachOrderId(Map<String, String> p) {
		Platform.Session s = session(p);
		if (s == null) {
			return noSession();
		}
		int amount;
		try {
			amount = Integer.parseInt(p.getOrDefault("amount", ""));
		} catch (NumberFormatException e) {
			amount = 0;
		}
		if (amount <= 0) {
			return RestEndpoints.baseBean("-1", "交易金额有误");
		}
		Platform.Order o = platform.newOrder(s.account.merchant.merchantId, "qr", amount);
		o.machOrderId = o.payOrderId;
		JsonObject reply = RestEndpoints.baseBean("0", "");
		reply.addProperty("pay_order_id", o.payOrderId);
		return reply;
	}

	private JsonObject getWechatPayTdCode(Map<String, String> p) {
		Platform.Session s = session(p);
		if (s == null) {
			return noSession();
		}
		Platform.Order o = platform.unpaidOrderByMachOrderId(s.account.merchant.merchantId, p.getOrDefault("mach_order_id", ""));
		if (o == null) {
			return RestEndpoints.baseBean("-1", "订单不存在或已支付");
		}
		JsonObject reply = RestEndpoints.baseBean("0", "");
		reply.addProperty("td_code", platform.payCode(o, p.getOrDefault("scan_type", ""), p.getOrDefault("t0_flag", "0")));
		return reply;
	}

	private JsonObject queryQrCodePayResult(Map<String, String> p) {
		Platform.Session s = session(p);
		if (s == null) {
			return noSession();
		}
		Platform.Order o = platform.order(s.account.merchant.merchantId, p.get("mach_order_id"));
		if (o == null) {
			return RestEndpoints.baseBean("-1", "订单不存在");
		}
		JsonObject reply = RestEndpoints.baseBean("0", "");
		boolean paid = "paid".equals(o.status);
		reply.addProperty("result", paid ? "2" : "1");
		if (paid) {
			reply.addProperty("pay_order_id", o.payOrderId);
			reply.addProperty("reference_number", o.referenceNumber);
			reply.addProperty("authorize_code", o.authorizeCode);
			reply.addProperty("transaction_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(platform.paidAt(o))));
			reply.addProperty("t0_flag", o.t0Flag);
			reply.addProperty("wx_flag", platform.wallet(o));
			reply.addProperty("card_bank", Platform.WALLETS.getOrDefault(platform.wallet(o), "聚合支付"));
			reply.addProperty("card_id", "");
			reply.addProperty("card_valid", "");
			reply.addProperty("pinpad_uuid", "");
		}
		return reply;
	}
}
