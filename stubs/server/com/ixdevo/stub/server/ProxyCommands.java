package com.ixdevo.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * STAND-IN for the platform's command proxy (/cgi-bin/*.cgi): the commands of
 * com.ixdevo.android.lepos.Device, each under the name of the Device method that sends it, with
 * the argument names that method gives. Reply shapes: KV = key-value text, OACMD = JSON with
 * C/M, JSON = JSON with error_code/error_msg (see StandInServer).
 *
 * <pre>
 * checkVersion(user_name)                        KV   0 current, -2 optional update, -1 forced
 *                                                     (app_version below app.version.min);
 *                                                     updateTip, update_url
 * login(package, old_client)                     KV   registers the terminal (sim_serial):
 *                                                     terminal_id; -1000 unknown app package
 * getCommunicationPara()                         OACMD query_result (reader settings),
 *                                                     show_renew_pos, renew_pos_url,
 *                                                     card_data_encrypted
 * userLogin(user_name, password)                 KV   password = MD5 hex; 0: session_id,
 *                                                     merchant_id, user_name, mobile,
 *                                                     login_mach_id + the merchant's login data;
 *                                                     -4015 unknown account, -1036 no password
 *                                                     set, -4016 wrong password, -1 agent
 *                                                     account, -1003 account kind not served
 * userLoginByVerifyCode(user_name, verify_code)  KV   as userLogin with a sent "login" code;
 *                                                     -4018 wrong or expired code
 * userLogout()                                   KV   ends the session
 * merchantBaseInfo(merchant_no, mach_id)         OACMD D: the session merchant's base data and
 *                                                     its merchant data (store_name, audit levels),
 *                                                     isOpenFastpay of its quick-pay settings
 * queryO2OAdInfo(merchant_id, user_name, session_id)    JSON version, pic_url_android, jump_url;
 *                                                     -3001 no advertisement
 * queryO2OShopInfo(merchant_id, user_name, session_id)  JSON shop_name, shop_ico_url,
 *                                                     shop_mobile, shop_address; -3002 no shop
 * queryLedData(user_name, session_id, merchant_id)      JSON query_result: the LED ads,
 *                                                     down_row_version: their version
 * createStoreOrder(application_id, account, amount)    KV   a store order (top-up, repayment)
 *                                                     of amount fen for account, unpaid:
 *                                                     mach_order_id, pay_order_id, amount,
 *                                                     pay_amount, goods_name; -1 bad input
 * submitPayParams(order_id, amount, card | track2 | pinpad_id, pin, t0, ...)
 *                                                JSON PayResultBean: pays the store order whose
 *                                                     mach_order_id is order_id (amount must
 *                                                     match) or makes a card order; pay_order_id,
 *                                                     card_id (masked), reference_number,
 *                                                     authorize_code, transaction_time ...;
 *                                                     -1 no card / bad amount / paid already
 * sendTransactionSign(merchant_id, pay_order_id, signature)   KV   stores the signature of a
 *                                                     paid order; -1 unknown order, no signature
 * sendResign(merchant_id, pay_order_id, transaction_id, signature)  KV  replaces it
 * sendWuHaoLingTransactionSign()                 KV   signs the merchant up for zero-fee
 *                                                     transactions; -1 already signed up
 * upLoadDownCardResult(device_model, terminal_no, pin_code, result_data)  KV  the IC card's
 *                                                     second authorization, kept on the
 *                                                     merchant's last paid card order
 * queryO2OOrderCount(merchant_no, org_code, bank_account_no)  JSON deal_merchant_paying_num,
 *                                                     deal_merchant_paying_num_flag (1: some)
 modifyMerchantBaseInfo(user_name, mobile, email | is_verify, verify_code)  OACMD changes the
 *                                                     session merchant's email or, with the code
 *                                                     requestVerifyCode sent, confirms its bank
 *                                                     data (is_verify 1); D: its base data now;
 *                                                     -1 not an email address, wrong code
 requestVerifyCode(user_name, mobile, type)      KV   sends a 6-digit code (5 minutes) for the
 *                                                     check of type to the account's phone
 queryBank()                                    OACMD D: bank_info (the banks a settlement
 *                                                     account may be at, seed bank.*) and
 *                                                     bank_province_city (their regions and cities,
 *                                                     seed bank_area.*)
 * queryBranchBank(bank_name_code, bank_name, bank_province_code, bank_province, bank_city_code,
 *                 bank_city)                     OACMD D: branck_bank_info, the branches of that
 *                                                     bank in that city (seed branch.*); -1 no bank
 uploadPictureInfo(user_name, mobile, pic_count, pic_list, pic_data)  OACMD the merchant's
 *                                                     picture (pic_list JSON [{pic_id, pic_name,
 *                                                     pic_type}], one; pic_data Base64 JPEG/PNG) of
 *                                                     type shb_pic (the LED terminal held) goes to
 *                                                     review: base shb_pic, shb_verify 1,
 *                                                     lb305_state 0; D: the base data; -1 bad picture
 * </pre>
 * Commands on a session answer -4010 without a valid session_id (and matching user_name).
 */
final class ProxyCommands {

	static final String NO_SESSION = "-4010";

	private final Platform platform;
	private final Map<String, Function<Map<String, String>, byte[]>> commands = new HashMap<>();

	ProxyCommands(Platform platform) {
		this.platform = platform;
		commands.put("checkVersion", this::checkVersion);
		commands.put("login", this::login);
		commands.put("getCommunicationPara", this::getCommunicationPara);
		commands.put("userLogin", this::userLogin);
		commands.put("userLoginByVerifyCode", this::userLoginByVerifyCode);
		commands.put("userLogout", this::userLogout);
		commands.put("merchantBaseInfo", this::merchantBaseInfo);
		commands.put("queryO2OAdInfo", this::queryO2OAdInfo);
		commands.put("queryO2OShopInfo", this::queryO2OShopInfo);
		commands.put("queryLedData", this::queryLedData);
		commands.put("createStoreOrder", this::createStoreOrder);
		commands.put("submitPayParams", this::submitPayParams);
		commands.put("sendTransactionSign", this::sendTransactionSign);
		commands.put("sendResign", this::sendResign);
		commands.put("sendWuHaoLingTransactionSign", this::sendWuHaoLingTransactionSign);
		commands.put("upLoadDownCardResult", this::upLoadDownCardResult);
		commands.put("queryO2OOrderCount", this::queryO2OOrderCount);
		// merchant data, certification and limits
		commands.put("modifyMerchantBaseInfo", this::modifyMerchantBaseInfo);
		commands.put("queryBank", this::queryBank);
		commands.put("queryBranchBank", this::queryBranchBank);
		commands.put("uploadPictureInfo", this::uploadPictureInfo);
		commands.put("requestVerifyCode", this::requestVerifyCode);
	}

	/** Runs the packet's command and returns the reply bytes. */
	byte[] handle(Map<String, String> packet) {
		Function<Map<String, String>, byte[]> command = commands.get(packet.getOrDefault("cmd", ""));
		if (command == null) {
			return kv(error("-1", "unknown command " + packet.get("cmd")));
		}
		return command.apply(packet);
	}

	// ---------------- start-up ----------------

	private byte[] checkVersion(Map<String, String> p) {
		int version = parseInt(p.get("app_version"));
		int latest = parseInt(platform.setting("app.version.latest", "0"));
		int min = parseInt(platform.setting("app.version.min", "0"));
		Map<String, String> r;
		if (version < min) {
			r = error("-1", "当前版本已停止使用，请更新");
		} else if (version < latest) {
			r = error("-2", "有新版本可用");
		} else {
			return kv(ok());
		}
		r.put("updateTip", platform.setting("app.update_tip", ""));
		r.put("update_url", platform.setting("app.update_url", ""));
		return kv(r);
	}

	private byte[] login(Map<String, String> p) {
		String pkg = p.getOrDefault("package", "");
		boolean known = false;
		for (String allowed : platform.setting("app.packages", "").split(",")) {
			known |= allowed.trim().equals(pkg);
		}
		if (!known) {
			return kv(error("-1000", "应用校验失败"));
		}
		Platform.Terminal t = platform.registerTerminal(p.getOrDefault("sim_serial", ""),
				p.getOrDefault("app_type", ""), "1".equals(p.get("old_client")));
		Map<String, String> r = ok();
		r.put("terminal_id", t.terminalId);
		return kv(r);
	}

	private byte[] getCommunicationPara(Map<String, String> p) {
		Map<String, String> config = platform.settings("config.");
		JsonObject reply = oacmd("0", "");
		JsonObject query = new JsonObject();
		for (String key : new String[] { "volume_value", "noise_value", "phase_x", "phase_y", "algorithm" }) {
			query.addProperty(key, config.getOrDefault(key, ""));
		}
		reply.add("query_result", query);
		for (String key : new String[] { "show_renew_pos", "renew_pos_url", "card_data_encrypted" }) {
			reply.addProperty(key, config.getOrDefault(key, ""));
		}
		return json(reply);
	}

	// ---------------- login ----------------

	private byte[] userLogin(Map<String, String> p) {
		Platform.Account account = platform.account(p.get("user_name"));
		if (account == null) {
			return kv(error("-4015", "帐号不存在"));
		}
		if (!platform.hasPassword(account)) {
			return kv(error("-1036", "该帐号未设置密码"));
		}
		if (!platform.passwordMatches(account, p.get("password"))) {
			return kv(error("-4016", "密码错误"));
		}
		return kv(openSession(account, p));
	}

	private byte[] userLoginByVerifyCode(Map<String, String> p) {
		Platform.Account account = platform.account(p.get("user_name"));
		if (account == null) {
			return kv(error("-4015", "帐号不存在"));
		}
		if (!platform.useCode("login", account, p.get("verify_code"))) {
			return kv(error("-4018", "验证码错误或已过期"));
		}
		return kv(openSession(account, p));
	}

	/** The reply of a checked login: the kind of account decides, then a session opens. */
	private Map<String, String> openSession(Platform.Account account, Map<String, String> p) {
		if ("agent".equals(account.type)) {
			return error("-1", "代理商帐号请在网页登录");
		}
		if (!"merchant".equals(account.type)) {
			return error("-1003", "该帐号类型不能登录本应用");
		}
		Platform.Session s = platform.openSession(account, p.get("terminal_id"));
		Map<String, String> r = ok();
		r.putAll(account.merchant.login);
		r.put("session_id", s.sessionId);
		r.put("merchant_id", account.merchant.merchantId);
		r.put("user_name", account.userName);
		r.put("mobile", account.mobile);
		r.put("login_mach_id", s.terminalId);
		return r;
	}

	private byte[] userLogout(Map<String, String> p) {
		if (platform.session(p.get("session_id"), p.get("user_name")) == null) {
			return kv(error(NO_SESSION, "登录已失效，请重新登录"));
		}
		platform.closeSession(p.get("session_id"));
		return kv(ok());
	}

	// ---------------- merchant data ----------------

	private byte[] merchantBaseInfo(Map<String, String> p) {
		Platform.Session s = platform.session(p.get("session_id"), p.get("user_name"));
		if (s == null) {
			return json(oacmd(NO_SESSION, "登录已失效，请重新登录"));
		}
		JsonObject reply = oacmd("0", "");
		JsonObject d = new JsonObject();
		d.addProperty("user_name", s.account.userName);
		d.addProperty("mobile", s.account.mobile);
		for (Map.Entry<String, String> e : s.account.merchant.data.entrySet()) {
			d.addProperty(e.getKey(), e.getValue());
		}
		for (Map.Entry<String, String> e : s.account.merchant.base.entrySet()) {
			d.addProperty(e.getKey(), e.getValue());
		}
		d.addProperty("isOpenFastpay", s.account.merchant.qpay.getOrDefault("isOpenFastpay", "0"));
		reply.add("D", d);
		return json(reply);
	}

	private byte[] queryO2OAdInfo(Map<String, String> p) {
		Platform.Session s = platform.session(p.get("session_id"), p.get("user_name"));
		if (s == null) {
			return json(baseBean(NO_SESSION, "登录已失效，请重新登录"));
		}
		Map<String, String> ad = s.account.merchant.o2oAd;
		if (ad.isEmpty()) {
			return json(baseBean("-3001", "暂无广告"));
		}
		return json(withFields(baseBean("0", ""), ad));
	}

	private byte[] queryO2OShopInfo(Map<String, String> p) {
		Platform.Session s = platform.session(p.get("session_id"), p.get("user_name"));
		if (s == null) {
			return json(baseBean(NO_SESSION, "登录已失效，请重新登录"));
		}
		Map<String, String> shop = s.account.merchant.o2oShop;
		if (shop.isEmpty()) {
			return json(baseBean("-3002", "未开通O2O店铺"));
		}
		return json(withFields(baseBean("0", ""), shop));
	}

	private byte[] queryLedData(Map<String, String> p) {
		Platform.Session s = platform.session(p.get("session_id"), p.get("user_name"));
		if (s == null) {
			return json(baseBean(NO_SESSION, "登录已失效，请重新登录"));
		}
		JsonObject reply = baseBean("0", "");
		JsonArray list = new JsonArray();
		synchronized (s.account.merchant.ledAds) {
			for (Map<String, String> ad : s.account.merchant.ledAds) {
				list.add(withFields(new JsonObject(), ad));
			}
		}
		reply.add("query_result", list);
		reply.addProperty("down_row_version", String.valueOf(s.account.merchant.ledVersion));
		return json(reply);
	}

	// ---------------- payment ----------------

	private static final Map<String, String> STORE_GOODS = new HashMap<>();
	static {
		STORE_GOODS.put("14", "支付宝充值");
		STORE_GOODS.put("15", "短信充值");
		STORE_GOODS.put("16", "手机充值");
		STORE_GOODS.put("18", "信用卡还款");
		STORE_GOODS.put("19", "财付通充值");
		STORE_GOODS.put("21", "转账汇款");
	}

	private byte[] createStoreOrder(Map<String, String> p) {
		Platform.Session s = platform.session(p.get("session_id"), p.get("user_name"));
		if (s == null) {
			return kv(error(NO_SESSION, "登录已失效，请重新登录"));
		}
		int amount = parseInt(p.get("amount"));
		String account = p.getOrDefault("account", "").trim();
		String goods = STORE_GOODS.get(p.getOrDefault("application_id", ""));
		if (goods == null || account.isEmpty() || amount <= 0) {
			return kv(error("-1", "订单信息有误"));
		}
		Platform.Order o = platform.newOrder(s.account.merchant.merchantId, "store", amount);
		o.applicationId = p.get("application_id");
		o.account = account;
		o.machOrderId = "M" + o.payOrderId;
		Map<String, String> r = ok();
		r.put("mach_order_id", o.machOrderId);
		r.put("pay_order_id", o.payOrderId);
		r.put("amount", String.valueOf(amount));
		r.put("pay_amount", String.valueOf(amount));
		r.put("goods_name", goods);
		return kv(r);
	}

	private byte[] submitPayParams(Map<String, String> p) {
		Platform.Session s = platform.session(p.get("session_id"), p.get("user_name"));
		if (s == null) {
			return json(baseBean(NO_SESSION, "登录已失效，请重新登录"));
		}
		String merchantId = s.account.merchant.merchantId;
		int amount = parseInt(p.get("amount"));
		if (amount <= 0) {
			return json(baseBean("-1", "交易金额有误"));
		}
		String pan = pan(p);
		if (pan.isEmpty() && p.getOrDefault("pinpad_id", "").isEmpty()) {
			return json(baseBean("-1", "读卡数据不完整，请重新刷卡"));
		}
		String machOrderId = p.getOrDefault("order_id", "");
		Platform.Order o = machOrderId.isEmpty() ? null : platform.unpaidOrderByMachOrderId(merchantId, machOrderId);
		if (o != null && o.amount != amount) {
			return json(baseBean("-1", "交易金额与订单不符"));
		}
		if (o == null) {
			for (String kind : new String[] { "card", "store" }) {
				for (Platform.Order paid : platform.orders(merchantId, kind, "paid")) {
					if (!machOrderId.isEmpty() && paid.machOrderId.equals(machOrderId)) {
						return json(baseBean("-1", "该订单已支付"));
					}
				}
			}
			o = platform.newOrder(merchantId, "card", amount);
			o.machOrderId = machOrderId;
		}
		o.maskedCard = pan.length() > 10 ? pan.substring(0, 6) + "******" + pan.substring(pan.length() - 4) : "******";
		o.referenceNumber = platform.digits(12);
		o.authorizeCode = platform.digits(6);
		o.t0Flag = "1".equals(p.get("t0")) ? "1" : "0";
		o.status = "paid";
		JsonObject r = baseBean("0", "");
		r.addProperty("pay_order_id", o.payOrderId);
		r.addProperty("transaction_id", o.payOrderId);
		r.addProperty("merchant_id", merchantId);
		r.addProperty("transaction_amount", String.valueOf(amount));
		r.addProperty("transaction_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(o.createdAt)));
		r.addProperty("card_id", o.maskedCard);
		r.addProperty("card_type", "0");
		r.addProperty("card_bank", "");
		r.addProperty("reference_number", o.referenceNumber);
		r.addProperty("authorize_code", o.authorizeCode);
		r.addProperty("trans_seq", o.payOrderId.substring(o.payOrderId.length() - 6));
		r.addProperty("pinpad_id", p.getOrDefault("pinpad_id", ""));
		r.addProperty("pinpad_uuid", s.terminalId);
		r.addProperty("t0_flag", o.t0Flag);
		r.addProperty("pan_type", "0");
		r.addProperty("pan_overseas", "0");
		r.addProperty("merchant_number", merchantId);
		return json(r);
	}

	/** The card number: the card field, else track 2 up to its separator ('=' or 'D'). */
	private static String pan(Map<String, String> p) {
		String card = p.getOrDefault("card", "");
		if (card.isEmpty()) {
			String track2 = p.getOrDefault("track2", "").toUpperCase();
			int end = 0;
			while (end < track2.length() && Character.isDigit(track2.charAt(end))) {
				end++;
			}
			card = track2.substring(0, end);
		}
		return card.matches("\\d{12,19}") ? card : "";
	}

	private byte[] sendTransactionSign(Map<String, String> p) {
		return sign(p, false);
	}

	private byte[] sendResign(Map<String, String> p) {
		return sign(p, true);
	}

	private byte[] sign(Map<String, String> p, boolean again) {
		Platform.Session s = platform.session(p.get("session_id"), p.get("user_name"));
		if (s == null) {
			return kv(error(NO_SESSION, "登录已失效，请重新登录"));
		}
		Platform.Order o = platform.order(s.account.merchant.merchantId, p.get("pay_order_id"));
		if (o == null || !"paid".equals(o.status)) {
			return kv(error("-1", "订单不存在"));
		}
		if (p.getOrDefault("signature", "").isEmpty()) {
			return kv(error("-1", "签名为空"));
		}
		if (!again && o.signature != null) {
			return kv(error("-1", "该订单已签名"));
		}
		o.signature = p.get("signature");
		o.signCount++;
		return kv(ok());
	}

	private byte[] sendWuHaoLingTransactionSign(Map<String, String> p) {
		Platform.Session s = platform.session(p.get("session_id"), p.get("user_name"));
		if (s == null) {
			return kv(error(NO_SESSION, "登录已失效，请重新登录"));
		}
		if (!platform.signUpWuHaoLing(s.account.merchant.merchantId)) {
			return kv(error("-1", "您已报名，无需重复提交"));
		}
		return kv(ok());
	}

	private byte[] upLoadDownCardResult(Map<String, String> p) {
		Platform.Session s = platform.session(p.get("session_id"), p.get("user_name"));
		if (s == null) {
			return kv(error(NO_SESSION, "登录已失效，请重新登录"));
		}
		Platform.Order last = null;
		for (Platform.Order o : platform.orders(s.account.merchant.merchantId, "card", "paid")) {
			if (last == null || o.payOrderId.compareTo(last.payOrderId) > 0) {
				last = o;
			}
		}
		if (last == null || p.getOrDefault("result_data", "").isEmpty()) {
			return kv(error("-1", "无可上报的交易"));
		}
		last.cardResult = p.get("result_data");
		return kv(ok());
	}

	private byte[] queryO2OOrderCount(Map<String, String> p) {
		Platform.Session s = platform.session(p.get("session_id"), p.get("user_name"));
		if (s == null) {
			return json(baseBean(NO_SESSION, "登录已失效，请重新登录"));
		}
		int n = platform.orders(s.account.merchant.merchantId, "o2o", "paying").size();
		JsonObject r = baseBean("0", "");
		r.addProperty("deal_merchant_paying_num", String.valueOf(n));
		r.addProperty("deal_merchant_paying_num_flag", n > 0 ? "1" : "0");
		return json(r);
	}

	// ---------------- reply shapes ----------------

	private static Map<String, String> ok() {
		return error("0", "");
	}

	private static Map<String, String> error(String code, String message) {
		Map<String, String> r = new LinkedHashMap<>();
		r.put("error_code", code);
		r.put("error_msg", message);
		return r;
	}

	private static JsonObject oacmd(String code, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("C", code);
		o.addProperty("M", message);
		return o;
	}

	private static JsonObject baseBean(String code, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("error_code", code);
		o.addProperty("error_msg", message);
		return o;
	}

	private static JsonObject withFields(JsonObject o, Map<String, String> fields) {
		for (Map.Entry<String, String> e : fields.entrySet()) {
			o.addProperty(e.getKey(), e.getValue());
		}
		return o;
	}

	static byte[] kv(Map<String, String> values) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : values.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	static byte[] json(JsonObject o) {
		return new Gson().toJson(o).getBytes(StandardCharsets.UTF_8);
	}

	private static int parseInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	// ---- merchant data, certification and limits ----

	private byte[] modifyMerchantBaseInfo(Map<String, String> p) {
		Platform.Session s = platform.session(p.get("session_id"), p.get("user_name"));
		if (s == null) {
			return json(oacmd(NO_SESSION, "登录已失效，请重新登录"));
		}
		if ("1".equals(p.get("is_verify"))) {
			if (!platform.useCode("verify1", s.account, p.get("verify_code"))) {
				return json(oacmd("-1", "验证码错误或已过期"));
			}
			s.account.merchant.base.put("is_verify", "1");
		}
		String email = p.get("email");
		if (email != null && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			return json(oacmd("-1", "邮箱格式不正确"));
		}
		if (email != null) {
			s.account.merchant.base.put("email", email);
		}
		JsonObject reply = oacmd("0", "");
		reply.add("D", withFields(new JsonObject(), s.account.merchant.base));
		return json(reply);
	}

	private byte[] queryBank(Map<String, String> p) {
		if (platform.session(p.get("session_id"), p.get("user_name")) == null) {
			return json(oacmd(NO_SESSION, "登录已失效，请重新登录"));
		}
		JsonArray banks = new JsonArray();
		for (Map<String, String> bank : platform.seedList("bank.")) {
			banks.add(withFields(new JsonObject(), bank));
		}
		JsonArray areas = new JsonArray();
		for (Map<String, String> area : platform.seedList("bank_area.")) {
			JsonObject a = new JsonObject();
			a.addProperty("bank_area", area.get("bank_area"));
			a.addProperty("bank_area_code", area.get("bank_area_code"));
			JsonArray cities = new JsonArray();
			for (String city : area.getOrDefault("cities", "").split(",")) {
				JsonObject c = new JsonObject();
				c.addProperty("bank_city_code", city.substring(0, city.indexOf(':')).trim());
				c.addProperty("bank_city", city.substring(city.indexOf(':') + 1).trim());
				cities.add(c);
			}
			a.add("city_list", cities);
			areas.add(a);
		}
		JsonObject d = new JsonObject();
		d.add("bank_info", banks);
		d.add("bank_province_city", areas);
		JsonObject reply = oacmd("0", "");
		reply.add("D", d);
		return json(reply);
	}

	private byte[] queryBranchBank(Map<String, String> p) {
		if (platform.session(p.get("session_id"), p.get("user_name")) == null) {
			return json(oacmd(NO_SESSION, "登录已失效，请重新登录"));
		}
		String bank = p.getOrDefault("bank_name_code", "");
		boolean known = false;
		for (Map<String, String> b : platform.seedList("bank.")) {
			known |= bank.equals(b.get("bank_name_code"));
		}
		if (!known) {
			return json(oacmd("-1", "不支持该银行"));
		}
		JsonArray branches = new JsonArray();
		for (Map<String, String> branch : platform.seedList("branch.")) {
			if (bank.equals(branch.get("bank_name_code")) && p.getOrDefault("bank_city_code", "").equals(branch.get("bank_city_code"))) {
				JsonObject b = new JsonObject();
				b.addProperty("branch_name", branch.get("branch_name"));
				b.addProperty("branch_no", branch.get("branch_no"));
				branches.add(b);
			}
		}
		JsonObject d = new JsonObject();
		d.add("branck_bank_info", branches);
		JsonObject reply = oacmd("0", "");
		reply.add("D", d);
		return json(reply);
	}

	private byte[] uploadPictureInfo(Map<String, String> p) {
		Platform.Session s = platform.session(p.get("session_id"), p.get("user_name"));
		if (s == null) {
			return json(oacmd(NO_SESSION, "登录已失效，请重新登录"));
		}
		JsonArray list;
		byte[] picture;
		try {
			list = com.google.gson.JsonParser.parseString(p.getOrDefault("pic_list", "[]")).getAsJsonArray();
			picture = java.util.Base64.getMimeDecoder().decode(p.getOrDefault("pic_data", ""));
		} catch (RuntimeException e) {
			return json(oacmd("-1", "图片信息有误"));
		}
		boolean image = picture.length > 3 && (((picture[0] & 0xff) == 0xff && (picture[1] & 0xff) == 0xd8)
				|| ((picture[0] & 0xff) == 0x89 && picture[1] == 'P'));
		if (list.size() != 1 || !String.valueOf(list.size()).equals(p.get("pic_count")) || !image
				|| !"shb_pic".equals(list.get(0).getAsJsonObject().get("pic_type").getAsString())) {
			return json(oacmd("-1", "图片信息有误"));
		}
		Platform.Merchant m = s.account.merchant;
		platform.photos.put(m.merchantId + "/shb_pic", picture);
		m.base.put("shb_pic", "photo/" + m.merchantId + "/shb_pic.jpg");
		m.base.put("shb_verify", "1");
		m.base.put("lb305_state", "0");
		m.base.remove("lb305_remark");
		JsonObject reply = oacmd("0", "");
		reply.add("D", withFields(new JsonObject(), m.base));
		return json(reply);
	}

	private byte[] requestVerifyCode(Map<String, String> p) {
		Platform.Session s = platform.session(p.get("session_id"), p.get("user_name"));
		if (s == null) {
			return kv(error(NO_SESSION, "登录已失效，请重新登录"));
		}
		platform.sendCode("verify" + p.getOrDefault("type", "1"), s.account);
		return kv(ok());
	}
}
