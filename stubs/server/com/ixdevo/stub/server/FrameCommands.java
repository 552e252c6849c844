package com.ixdevo.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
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
 * queryTransactionOrders(page_size, page_no, start_time, end_time)   the session merchant's paid
 *                                  transactions made in [start_time, end_time] ("yyyy-MM-dd
 *                                  HH:mm:ss"), newest first, one page: query_result of
 *                                  pay_order_id, time, amount (fen), state "1", wx_flag, t0_flag;
 *                                  -1 bad time range, -4010 no session
 * queryPayOrderDetail(merchant_id, pay_order_id)   query_result: that order's record (as above,
 *                                  with card_id, reference_number, authorize_code); -1 no such
 *                                  order of the session merchant
 * requestSettlement(json)          json {merchant_id[, start_time, end_time]}: without a range
 *                                  the session merchant's T0 transactions paid today (data of
 *                                  order_id, amount, state, trans_time); with one, the sums it
 *                                  was settled per day in the range (data of day, amount), a T0
 *                                  transaction the day it was paid, any other the next day, days
 *                                  up to today; -1 other merchant or bad range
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
		requests.put("queryTransactionOrders", this::queryTransactionOrders);
		requests.put("queryPayOrderDetail", this::queryPayOrderDetail);
		requests.put("requestSettlement", this::requestSettlement);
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

	// ---------------- orders, transaction queries and settlement ----------------

	private static final String TIME = "yyyy-MM-dd HH:mm:ss";

	private JsonObject queryTransactionOrders(Map<String, String> p) {
		Platform.Session s = platform.session(p.get("session_id"), p.get("user_name"));
		if (s == null) {
			return RestEndpoints.baseBean(ProxyCommands.NO_SESSION, "登录已失效，请重新登录");
		}
		long[] range = range(p.get("start_time"), p.get("end_time"));
		if (range == null) {
			return RestEndpoints.baseBean("-1", "查询时间有误");
		}
		int size = Math.max(1, number(p.get("page_size")));
		int from = (Math.max(1, number(p.get("page_no"))) - 1) * size;
		List<Platform.Order> orders = platform.transactions(s.account.merchant.merchantId, range[0], range[1]);
		JsonArray list = new JsonArray();
		for (int i = from; i < orders.size() && i < from + size; i++) {
			list.add(transaction(orders.get(i), false));
		}
		JsonObject reply = RestEndpoints.baseBean("0", "");
		reply.add("query_result", list);
		return reply;
	}

	private JsonObject queryPayOrderDetail(Map<String, String> p) {
		Platform.Session s = platform.session(p.get("session_id"), p.get("user_name"));
		if (s == null) {
			return RestEndpoints.baseBean(ProxyCommands.NO_SESSION, "登录已失效，请重新登录");
		}
		String merchantId = s.account.merchant.merchantId;
		Platform.Order o = merchantId.equals(p.get("merchant_id")) ? platform.order(merchantId, p.get("pay_order_id")) : null;
		if (o == null || platform.transactionFlag(o) == null) {
			return RestEndpoints.baseBean("-1", "订单不存在");
		}
		JsonObject item = transaction(o, true);
		JsonArray list = new JsonArray();
		list.add(item);
		JsonObject reply = RestEndpoints.baseBean("0", "");
		reply.add("query_result", list);
		return reply;
	}

	private JsonObject requestSettlement(Map<String, String> p) {
		Platform.Session s = platform.session(p.get("session_id"), p.get("user_name"));
		if (s == null) {
			return RestEndpoints.baseBean(ProxyCommands.NO_SESSION, "登录已失效，请重新登录");
		}
		JsonObject req;
		try {
			req = JsonParser.parseString(p.getOrDefault("json", "")).getAsJsonObject();
		} catch (RuntimeException e) {
			req = new JsonObject();
		}
		String merchantId = s.account.merchant.merchantId;
		if (!req.has("merchant_id") || !merchantId.equals(req.get("merchant_id").getAsString())) {
			return RestEndpoints.baseBean("-1", "商户信息有误");
		}
		long today = startOfDay(System.currentTimeMillis());
		JsonArray data = new JsonArray();
		if (!req.has("start_time")) {
			for (Platform.Order o : platform.transactions(merchantId, today, Long.MAX_VALUE)) {
				if (platform.isT0(o)) {
					JsonObject item = new JsonObject();
					item.addProperty("order_id", o.payOrderId);
					item.addProperty("amount", String.valueOf(o.amount));
					item.addProperty("state", "已到账");
					item.addProperty("trans_time", format(o.createdAt, TIME));
					data.add(item);
				}
			}
		} else {
			long[] range = range(req.get("start_time").getAsString(),
					req.has("end_time") ? req.get("end_time").getAsString() : "");
			if (range == null) {
				return RestEndpoints.baseBean("-1", "查询时间有误");
			}
			// a T1 transaction paid the day before the range settles on its first day
			Map<Long, Integer> sums = new TreeMap<>();
			for (Platform.Order o : platform.transactions(merchantId, range[0] - 24L * 3600 * 1000, range[1])) {
				long day = platform.settlementDay(o);
				if (day >= startOfDay(range[0]) && day <= range[1] && day <= today) {
					sums.merge(day, o.amount, Integer::sum);
				}
			}
			for (Map.Entry<Long, Integer> e : sums.entrySet()) {
				JsonObject item = new JsonObject();
				item.addProperty("day", format(e.getKey(), "yyyy-MM-dd"));
				item.addProperty("amount", String.valueOf(e.getValue()));
				data.add(item);
			}
		}
		JsonObject reply = RestEndpoints.baseBean("0", "");
		reply.add("data", data);
		return reply;
	}

	private JsonObject transaction(Platform.Order o, boolean details) {
		JsonObject item = new JsonObject();
		for (Map.Entry<String, String> e : platform.transactionRecord(o, details).entrySet()) {
			item.addProperty(e.getKey(), e.getValue());
		}
		return item;
	}

	/** [start, end] in millis, or null when either is not a time or end is before start. */
	private static long[] range(String start, String end) {
		Long from = start == null ? null : Platform.parseTime(start, false);
		Long to = end == null ? null : Platform.parseTime(end, true);
		return from == null || to == null || from > to ? null : new long[] { from, to };
	}

	private static long startOfDay(long millis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	private static String format(long millis, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
