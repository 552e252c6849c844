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
 *                                  with card_id, reference_number, authorize_code, batch_id,
 *                                  card_bank, trans_seq: its voucher number); -1 no such order of
 *                                  the session merchant
 * requestSettlement(json)          json {merchant_id[, start_time, end_time]}: without a range
 *                                  the session merchant's T0 transactions paid today (data of
 *                                  order_id, amount, state, trans_time); with one, the sums it
 *                                  was settled per day in the range (data of day, amount), a T0
 *                                  transaction the day it was paid, any other the next day, days
 *                                  up to today; -1 other merchant or bad range
 * getWechatPayTdCode(mach_order_id, t0_flag, scan_type, longitude, latitude)
 *                                  the pay code of the unpaid order for a wallet (scan_type 0
 *                                  WeChat, 1 Alipay, 2 UnionPay, 3 QQ, other: aggregate): td_code;
 *                                  -1 unknown or paid order. A customer pays it through
 *                                  Platform.payByCode (a test's own call); nothing else pays it
 * queryQrCodePayResult(mach_order_id)   result "2" paid (pay_order_id, reference_number,
 *                                  authorize_code, transaction_time, t0_flag, wx_flag, card_bank:
 *                                  the wallet), "1" waiting; -1 unknown order
 * qpayT/1, qpayU/1 (json = session id + "|" + JSON; qpay_cmd of T, auth_center_cmd of U)
 *   U 1 bind a card (card_id, account_name, cert_id, phone_no, card_type, card_cvv, card_valid,
 *       model, auth_mode): its bank by card prefix (seed qpay.bin.*), the holder's ID the
 *       merchant's (data.idcard), a credit card with CVV and expiry; sends a code to phone_no:
 *       state "1", bind_id; -1 unsupported card, wrong ID, card bound already
 *   U 3 the bound cards of the model: query_result.card_list
 *   U 2 unbind (bind_id); -1 unknown card
 *   T 1 the banks whose cards may be bound: query_result.bank_list (bank_code, bank_name,
 *       card_type), from the seed's qpay.bin.*
 *   T 9 the bank of a card number (card_id): card_bank_code, card_bank_name, card_type; -2105
 *       with them for a bank that binds credit cards with four factors (seed 4F: the card is
 *       bound with auth_mode 2, model 400, listed among the quick-pay cards); -1 unsupported
 *   T 13 the security code and expiry of a bound four-factor card (card_id: its number or mask,
 *       card_cvv 3 digits, card_valid 4 digits): auth_mode becomes 3; -1 unknown card, bad input
 *   T 3 verify_type 0: the bind code (verify_id = bind_id, verify_code): the card, state "3";
 *       state "1" for a wrong code
 *   T 7 verify_type 0: sends the bind code again (verify_id = bind_id); verify_type 1: the
 *       pay code again (verify_id = transaction_id)
 *   T 6 quick pay (order_id of getMachOrderId, amount, bind_id of a bound card, good_name,
 *       t0_flag): the amount within the merchant's qpay.onceAmount; sends a code to the card's
 *       phone: state "2", transaction_id (the verify id), pay_order_id; for a bank paid through
 *       the UnionPay plugin (seed QCupSdk) no code: state "0", page_jump_type "QCupSdk",
 *       page_jump_data = the plugin's transaction number (Platform.payByUnionPay pays it);
 *       -1 unknown or paid order, other amount, card not bound, over the limit
 *   T 3 verify_type 1: the pay code (verify_id = transaction_id): the order paid, state "3",
 *       pay_order_id, amount, trans_time, goods_name, t0_flag; -1 wrong or expired code
 *   T 8 the state of the order (order_id; the session id: the session merchant's last quick
 *       payment): "3" paid, "0" waiting; -1 unknown order
 *   U 5 a bound card's credit data (bind_id, card_limit in fen, card_bill_day and
 *       card_repayment_day 1-31), kept and listed by U 3; -1 unknown card, bad value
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
		// ---- card reader and card payment ----
		requests.put("getMachOrderId", this::getMachOrderId);
		requests.put("queryTransactionOrders", this::queryTransactionOrders);
		requests.put("queryPayOrderDetail", this::queryPayOrderDetail);
		requests.put("requestSettlement", this::requestSettlement);
		// ---- QR, scan and quick payment ----
		requests.put("getWechatPayTdCode", this::getWechatPayTdCode);
		requests.put("queryQrCodePayResult", this::queryQrCodePayResult);
		requests.put("qpayT/1", this::qpay);
		requests.put("qpayU/1", this::qpay);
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

	// ---- QR, scan and quick payment ----

	private Platform.Session session(Map<String, String> p) {
		return platform.session(p.get("session_id"), p.get("user_name"));
	}

	private static JsonObject noSession() {
		return RestEndpoints.baseBean(ProxyCommands.NO_SESSION, "登录已失效，请重新登录");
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

	private JsonObject qpay(Map<String, String> p) {
		Platform.Session s = session(p);
		String json = p.getOrDefault("json", "");
		int bar = json.indexOf('|');
		if (s == null || bar < 0 || !json.substring(0, bar).equals(s.sessionId)) {
			return noSession();
		}
		JsonObject q = new Gson().fromJson(json.substring(bar + 1), JsonObject.class);
		String merchantId = s.account.merchant.merchantId;
		String cmd = q.has("auth_center_cmd") ? "U" + text(q, "auth_center_cmd") : "T" + text(q, "qpay_cmd");
		switch (cmd) {
		case "U1":
			return bindCard(s.account.merchant, q);
		case "U2":
			return platform.qpayCards(merchantId).remove(platform.qpayCard(merchantId, text(q, "bind_id")))
					? RestEndpoints.baseBean("0", "") : RestEndpoints.baseBean("-1", "银行卡不存在");
		case "U3":
			return boundCards(merchantId, text(q, "model"));
		case "U5":
			return modifyCard(merchantId, q);
		case "T9":
			return cardBank(text(q, "card_id"));
		case "T1":
			return supportedBanks();
		case "T13":
			return editCard(merchantId, q);
		case "T3":
			return "1".equals(text(q, "verify_type")) ? verifyPayCode(merchantId, q) : verifyCode(merchantId, q);
		case "T6":
			return quickPay(s.account.merchant, q);
		case "T8":
			Platform.Order order = platform.order(merchantId, text(q, "order_id"));
			if (order == null && s.sessionId.equals(text(q, "order_id")) && platform.lastQuickPayment(merchantId) != null) {
				order = platform.lastQuickPayment(merchantId).order;
			}
			return order == null ? RestEndpoints.baseBean("-1", "订单不存在") : orderState(order, "paid".equals(order.status) ? "3" : "0");
		case "T7":
			if ("1".equals(text(q, "verify_type"))) {
				Platform.QuickPayment pay = platform.quickPayment(merchantId, text(q, "verify_id"));
				if (pay == null) {
					return RestEndpoints.baseBean("-1", "验证信息不存在");
				}
				platform.sendCardCode(pay.card);
				return RestEndpoints.baseBean("0", "");
			}
			Map<String, String> card = platform.qpayCard(merchantId, text(q, "verify_id"));
			if (card == null) {
				return RestEndpoints.baseBean("-1", "验证信息不存在");
			}
			platform.sendCardCode(card);
			return RestEndpoints.baseBean("0", "");
		default:
			return RestEndpoints.baseBean("-1", "unknown request " + cmd);
		}
	}

	private static String text(JsonObject o, String name) {
		return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
	}

	private JsonObject cardBank(String cardId) {
		String[] bank = platform.cardBank(cardId);
		if (bank == null) {
			return RestEndpoints.baseBean("-1", "暂不支持该银行卡");
		}
		boolean fourFactors = bank.length > 3 && "4F".equals(bank[3]);
		JsonObject reply = fourFactors ? RestEndpoints.baseBean("-2105", "该卡可四要素绑定") : RestEndpoints.baseBean("0", "");
		reply.addProperty("card_bank_code", bank[0]);
		reply.addProperty("card_bank_name", bank[1]);
		reply.addProperty("card_type", bank[2]);
		return reply;
	}

	private JsonObject bindCard(Platform.Merchant merchant, JsonObject q) {
		String cardId = text(q, "card_id");
		String[] bank = platform.cardBank(cardId);
		if (bank == null) {
			return RestEndpoints.baseBean("-1", "暂不支持该银行卡");
		}
		if (!text(q, "cert_id").equals(merchant.data.getOrDefault("idcard", ""))) {
			return RestEndpoints.baseBean("-1", "持卡人身份信息与商户不符");
		}
		if ("2".equals(bank[2]) && !(bank.length > 3 && "4F".equals(bank[3]))
				&& (text(q, "card_cvv").length() != 3 || text(q, "card_valid").length() != 4)) {
			return RestEndpoints.baseBean("-1", "信用卡需提供安全码和有效期");
		}
		List<Map<String, String>> cards = platform.qpayCards(merchant.merchantId);
		for (Map<String, String> c : cards) {
			if (c.get("card_id").equals(cardId)) {
				if ("3".equals(c.get("state"))) {
					return RestEndpoints.baseBean("-1", "该卡已绑定");
				}
				cards.remove(c);
			}
		}
		Map<String, String> card = new java.util.concurrent.ConcurrentHashMap<>();
		card.put("bind_id", "B" + platform.digits(12));
		card.put("card_id", cardId);
		card.put("card_mask_id", cardId.substring(0, 6) + "******" + cardId.substring(cardId.length() - 4));
		card.put("bank_code", bank[0]);
		card.put("bank_name", bank[1]);
		card.put("card_type", bank[2]);
		card.put("phone_no", text(q, "phone_no"));
		card.put("model", text(q, "model"));
		card.put("auth_mode", text(q, "auth_mode"));
		card.put("support_trade_mode", "2");
		card.put("support_business", "200".equals(text(q, "model")) ? "4" : "2");
		card.put("belong_to", "0");
		card.put("state", "1");
		card.put("channel", bank.length > 3 ? bank[3] : "");
		cards.add(card);
		Platform.SentCode sent = platform.sendCardCode(card);
		System.out.println("stand-in SMS to " + sent.mobile + ": " + sent.code);
		return cardItem(card);
	}

	private JsonObject cardItem(Map<String, String> card) {
		JsonObject item = RestEndpoints.baseBean("0", "");
		for (Map.Entry<String, String> e : card.entrySet()) {
			if (!e.getKey().equals("card_id") && !e.getKey().equals("verify_code") && !e.getKey().equals("channel")) {
				item.addProperty(e.getKey(), e.getValue());
			}
		}
		return item;
	}

	private JsonObject boundCards(String merchantId, String model) {
		com.google.gson.JsonArray list = new com.google.gson.JsonArray();
		for (Map<String, String> card : platform.qpayCards(merchantId)) {
			String cardModel = card.get("model");
			if ("3".equals(card.get("state"))
					&& (model.isEmpty() || model.equals(cardModel) || "100".equals(model) && "400".equals(cardModel))) {
				list.add(cardItem(card));
			}
		}
		JsonObject result = new JsonObject();
		result.add("card_list", list);
		JsonObject reply = RestEndpoints.baseBean("0", "");
		reply.add("query_result", result);
		return reply;
	}

	private JsonObject verifyCode(String merchantId, JsonObject q) {
		Map<String, String> card = platform.qpayCard(merchantId, text(q, "verify_id"));
		if (!"0".equals(text(q, "verify_type")) || card == null) {
			return RestEndpoints.baseBean("-1", "验证信息不存在");
		}
		if (platform.useCardCode(card, text(q, "verify_code"))) {
			card.put("state", "3");
		}
		return cardItem(card);
	}

	private JsonObject quickPay(Platform.Merchant merchant, JsonObject q) {
		Platform.Order o = platform.unpaidOrderByMachOrderId(merchant.merchantId, text(q, "order_id"));
		if (o == null) {
			return RestEndpoints.baseBean("-1", "订单不存在或已支付");
		}
		if (!String.valueOf(o.amount).equals(text(q, "amount"))) {
			return RestEndpoints.baseBean("-1", "交易金额与订单不符");
		}
		Map<String, String> card = platform.qpayCard(merchant.merchantId, text(q, "bind_id"));
		if (card == null || !"3".equals(card.get("state"))) {
			return RestEndpoints.baseBean("-1", "银行卡未绑定");
		}
		if (o.amount > Integer.parseInt(merchant.qpay.getOrDefault("onceAmount", "0"))) {
			return RestEndpoints.baseBean("-1", "超出单笔限额");
		}
		Platform.QuickPayment pay = platform.startQuickPayment(o, card, text(q, "good_name"), text(q, "t0_flag"));
		if ("QCupSdk".equals(card.get("channel"))) {
			JsonObject reply = orderState(o, "0");
			reply.addProperty("page_jump_type", "QCupSdk");
			reply.addProperty("page_jump_data", pay.transactionId);
			return reply;
		}
		Platform.SentCode sent = platform.sendCardCode(card);
		System.out.println("stand-in SMS to " + sent.mobile + ": " + sent.code);
		JsonObject reply = orderState(o, "2");
		reply.addProperty("transaction_id", pay.transactionId);
		return reply;
	}

	private JsonObject verifyPayCode(String merchantId, JsonObject q) {
		Platform.QuickPayment pay = platform.quickPayment(merchantId, text(q, "verify_id"));
		if (pay == null || !"unpaid".equals(pay.order.status)) {
			return RestEndpoints.baseBean("-1", "订单不存在或已支付");
		}
		if (!platform.useCardCode(pay.card, text(q, "verify_code"))) {
			return RestEndpoints.baseBean("-1", "验证码错误或已过期");
		}
		platform.pay(pay.order, pay.t0Flag);
		return orderState(pay.order, "3");
	}

	private JsonObject orderState(Platform.Order o, String state) {
		JsonObject reply = RestEndpoints.baseBean("0", "");
		reply.addProperty("merchant_id", o.merchantId);
		reply.addProperty("pay_order_id", o.payOrderId);
		reply.addProperty("state", state);
		reply.addProperty("amount", String.valueOf(o.amount));
		reply.addProperty("goods_name", platform.goodsName(o));
		reply.addProperty("t0_flag", o.t0Flag);
		if ("3".equals(state)) {
			reply.addProperty("trans_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(platform.paidAt(o))));
		}
		return reply;
	}

	private JsonObject supportedBanks() {
		com.google.gson.JsonArray list = new com.google.gson.JsonArray();
		java.util.Set<String> seen = new java.util.HashSet<>();
		for (String bank : platform.settings("qpay.bin.").values()) {
			String[] b = bank.split(",");
			if (seen.add(bank)) {
				JsonObject item = new JsonObject();
				item.addProperty("bank_code", b[0]);
				item.addProperty("bank_name", b[1]);
				item.addProperty("card_type", b[2]);
				list.add(item);
			}
		}
		JsonObject result = new JsonObject();
		result.add("bank_list", list);
		JsonObject reply = RestEndpoints.baseBean("0", "");
		reply.add("query_result", result);
		return reply;
	}

	private JsonObject editCard(String merchantId, JsonObject q) {
		String cardId = text(q, "card_id");
		for (Map<String, String> card : platform.qpayCards(merchantId)) {
			if ("3".equals(card.get("state")) && (cardId.equals(card.get("card_id")) || cardId.equals(card.get("card_mask_id")))) {
				if (!text(q, "card_cvv").matches("\\d{3}") || !text(q, "card_valid").matches("\\d{4}")) {
					return RestEndpoints.baseBean("-1", "安全码或有效期有误");
				}
				card.put("auth_mode", "3");
				return RestEndpoints.baseBean("0", "");
			}
		}
		return RestEndpoints.baseBean("-1", "银行卡不存在");
	}

	// ---------------- loans, credit and finance ----------------

	private JsonObject modifyCard(String merchantId, JsonObject q) {
		Map<String, String> card = platform.qpayCard(merchantId, text(q, "bind_id"));
		if (card == null || !"3".equals(card.get("state"))) {
			return RestEndpoints.baseBean("-1", "银行卡不存在");
		}
		String limit = text(q, "card_limit");
		String bill = text(q, "card_bill_day");
		String repay = text(q, "card_repayment_day");
		if (!limit.matches("\\d{1,12}") || !bill.matches("\\d{1,2}") || !repay.matches("\\d{1,2}")
				|| Integer.parseInt(bill) < 1 || Integer.parseInt(bill) > 31
				|| Integer.parseInt(repay) < 1 || Integer.parseInt(repay) > 31) {
			return RestEndpoints.baseBean("-1", "卡额度或日期有误");
		}
		card.put("card_limit", limit);
		card.put("card_bill_day", bill);
		card.put("card_repayment_day", repay);
		return RestEndpoints.baseBean("0", "");
	}
}
