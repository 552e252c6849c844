package com.ixdevo.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * STAND-IN for the platform's REST endpoints that the Retrofit interfaces (util/c LeposApi,
 * util/net ApiService) call, each under its path. The session comes as the query parameters
 * username and sessionid.
 *
 * <pre>
 * GET /leposweb/level/query_all_data.do?merchant_id  LeposApi.queryMerchantDataLimit: code "0",
 *                                               data.info = the merchant's data (seed data.*),
 *                                               limit, mycommission; -4010 no session
 * GET /leposweb/fastpay/query_config_data.do   LeposApi.queryQpayConfig: data = the session
 *                                               merchant's quick-pay settings; -4010 no session
 * GET /leposweb/mobile/queryUsername.do?mobile  ApiService.lookupUserName: code "0", data = the
 *                                               login names registered with that mobile
 * GET /app/get_channel_info.do                 LeposApi.uploadApkChannelInfo /
 *                                               requestApkChannelInfo: records the install
 *                                               channel (channel_id) of a device (device_id)
 * GET /stand-in/sms?mobile                      not the platform's: the phone's inbox, i.e. the
 *                                               last code sent to it (code "" when none)
 * GET /financing/is-show.do                    LeposApi.requestFunctionSwitch: data = the
 *                                               platform's feature switches (seed switch.*)
 * GET /leposweb/activity/isShow.do?merchant_id  LeposApi.requestGeneralAd / getGeneralAd: the
 *                                               home switches of the merchant (seed
 *                                               general_ad.*); isTransaction "1" once it has a
 *                                               paid order; -4010 no session
 * GET /leshua/adv/advInfoList.do?position      LeposApi.fetchAdvertise: ad_list, the
 *                                               advertisements the platform runs (seed ad.*),
 *                                               those of one ad_position unless position is 0
 * GET /leposweb/adv/ad_view.do?FId             ApiService.reportView: the app showed (opened) the
 *                                               advertisement FId; -1 no such advertisement
 * GET /leposweb/activity/msg_list.do           LeposApi.requestNoticeAndSysNews: result "1",
 *                                               the platform's system messages and activity
 *                                               notices (seed msg.*), FIsRead "1" those the
 *                                               session merchant read
 * GET /leposweb/app/has_new_reply.do           ApiService.queryHasNewReply: count of the
 *                                               replies to the merchant's feedback it has not
 *                                               read (Platform.replyToFeedback); -4010 no session
 * GET /leposweb/app/read_feedback.do?id        ApiService.markSuggestionRead: the merchant
 *                                               read a reply (one unread less); -4010 no session
 * GET /leposweb/activity/skj_task_list.do      LeposApi.getSwipeCouponTasks: result "0", list
 *                                               of swipe-coupon tasks (none: empty)
 * GET /leposweb/mobile/send_phone_check_code.do?mobile   LeposApi.sendPhoneCheckCode: a code
 *                                               to the session's login phone, or to a new phone
 *                                               (msg the message); -4010 no session
 * GET /leposweb/mobile/oldMobileCheck.do?mobile&amp;valicode | &amp;password&amp;idcard
 *                                               ApiService.checkPhoneMsgCode /
 *                                               checkPasswordAndIdCard: proves the login phone by
 *                                               its code, or by the password and the owner's ID
 *                                               card; -1 wrong
 * GET /leposweb/mobile/newMobileSet.do?mobile&amp;valicode   ApiService.commitNewLoginPhone: the new
 *                                               phone's code; the login phone becomes it (after
 *                                               the old one was proved); -1 wrong
 * GET /cgi-bin/check_card_certification.cgi     ApiService.swipeCardCheck (no p: not a command):
 *                                               the check of the card read (track2) before a
 *                                               payment of the order orderID: need_certification
 *                                               (the card's: 0 none, 3 four-factor, 4 manual),
 *                                               card_id, t0_info (t0 1: result 0 when the merchant
 *                                               settles T+0, its limits); -2101 unknown card,
 *                                               -4010 no session
 * GET /o2o/pay/queryBitFlag.do?merchantId      LeposApi.queryBitFlag: flagStr_10, the merchant's
 *                                               flags as a decimal number (bit 0: payments are
 *                                               spoken; seed flags.*); merchantId is the login
 *                                               name (or merchant id) of the session; -4010 no
 *                                               session, -1 another merchant
 * GET /o2o/pay/updateBitFlag.do?merchantId&type&isDone  LeposApi.updateBitFlag: sets bit type
 *                                               of those flags to isDone ("1" on, "0" off);
 *                                               -4010, -1 as above, -1 bad type or isDone
 * GET /commonserver/pushMessageRead.do?orderId  LeposApi.reportPushClicked: the merchant opened
 *                                               the push whose f_id is orderId; -4010 no
 *                                               session, -1 no such push of the merchant
 * GET /leposweb/activity/msg_readed.do?msgtype&msgid  LeposApi.markRead / updateNoticeReadStatus:
 *                                               the session merchant read the system message
 *                                               (msgtype 0) or activity notice (1) msgid:
 *                                               result "1"; "0" no session or no such message
 * POST /leposweb/app/upload_log.do  (form type, data)  LogManager.LogUploadService: keeps the
 *                                               log rows of data (a JSON array of LogInfo) that
 *                                               type "app" uploads: code "0"; -1 another type or
 *                                               data that is no JSON array
 * GET /leposweb/activity/skj_task_list.do      (issue 16) the tasks of the platform (seed
 *                                               skj_task.*) as the merchant stands: step 0 not
 *                                               done (jtype 0: jurl its page), 1 done (jtype 4:
 *                                               jurl claims it), 2 claimed; curl reports a tap
 * GET /leposweb/activity/myskj.do?merchant_id&amp;platform   ApiService.getCouponList: result "1",
 *                                               balance (yuan) of the merchant's swipe coupon, tips
 *                                               (seed skj.tips), list: the coupons granted to it
 *                                               (seed skj_coupon.*, Platform.grantCoupon);
 *                                               merchant_id its login name or id; "0" no session
 *                                               or another one
 * GET /leposweb/activity/skj_task_click.do?task_id   ApiService.reportClick: counts a tap
 * GET /leposweb/activity/skj_task_money.do?task_id   ApiService.claimTaskMoney: a done task's
 *                                               reward (samount) into the swipe coupon: result "1";
 *                                               "0" not done, claimed already, no such task
 * GET /leposweb/activity/myskj_share_regist.do?merchant_id   LeposApi.querySwipeCouponProfit:
 *                                               result "0", recommendCount the accounts registered
 *                                               through the merchant's invitation
 *                                               (Platform.registerInvited), recommendAmount their
 *                                               reward (invite.reward each, whole yuan)
 * </pre>
 */
final class RestEndpoints {

	/** An endpoint: (query and form parameters, request body) to the reply JSON. */
	interface Endpoint {
		JsonObject handle(Map<String, String> params, String body);
	}

	/** the fields of an advertisement that are numbers */
	private static final Set<String> AD_NUMBERS = new HashSet<>(Arrays.asList(
			"ad_priority", "ad_position", "ad_jtype", "ad_appto", "pTime", "pNum"));

	private final Platform platform;
	private final Map<String, Endpoint> endpoints = new HashMap<>();

	RestEndpoints(Platform platform) {
		this.platform = platform;
		endpoints.put("GET /leposweb/fastpay/query_config_data.do", this::queryQpayConfig);
		endpoints.put("GET /leposweb/level/query_all_data.do", this::queryMerchantDataLimit);
		endpoints.put("GET /leposweb/mobile/queryUsername.do", this::lookupUserName);
		endpoints.put("GET /app/get_channel_info.do", this::channelInfo);
		endpoints.put("GET /stand-in/sms", this::sms);
		endpoints.put("GET /financing/is-show.do", this::functionSwitch);
		endpoints.put("GET /leposweb/mobile/send_phone_check_code.do", this::sendPhoneCheckCode);
		endpoints.put("GET /leposweb/mobile/oldMobileCheck.do", this::oldMobileCheck);
		endpoints.put("GET /leposweb/mobile/newMobileSet.do", this::newMobileSet);
		endpoints.put("GET /leposweb/activity/isShow.do", this::generalAd);
		endpoints.put("GET /leshua/adv/advInfoList.do", this::advertiseList);
		endpoints.put("GET /leposweb/adv/ad_view.do", this::advertiseView);
		endpoints.put("GET /leposweb/activity/msg_list.do", this::noticeAndSysNews);
		endpoints.put("GET /leposweb/app/has_new_reply.do", this::hasNewReply);
		endpoints.put("GET /leposweb/app/read_feedback.do", this::readFeedback);
		endpoints.put("GET /leposweb/activity/skj_task_list.do", this::swipeCouponTasks);
		// ---- card reader and card payment ----
		endpoints.put("GET /cgi-bin/check_card_certification.cgi", this::swipeCardCheck);
		endpoints.put("GET /o2o/pay/queryBitFlag.do", this::queryBitFlag);
		endpoints.put("GET /o2o/pay/updateBitFlag.do", this::updateBitFlag);
		endpoints.put("GET /commonserver/pushMessageRead.do", this::pushMessageRead);
		endpoints.put("GET /leposweb/activity/msg_readed.do", this::messageRead);
		endpoints.put("POST /leposweb/app/upload_log.do", this::uploadLog);
		// ---- marketing: swipe coupons, invites (issue 16) ----
		endpoints.put("GET /leposweb/activity/myskj.do", this::mySwipeCoupon);
		endpoints.put("GET /leposweb/activity/skj_task_click.do", this::swipeCouponTaskClick);
		endpoints.put("GET /leposweb/activity/skj_task_money.do", this::claimSwipeCouponTask);
		endpoints.put("GET /leposweb/activity/myskj_share_regist.do", this::inviteProfit);
	}

	/** The reply JSON, or null when no endpoint has this method and path. */
	String handle(String method, String path, Map<String, String> params, String body) {
		Endpoint endpoint = endpoints.get(method + " " + path);
		return endpoint == null ? null : new Gson().toJson(endpoint.handle(params, body));
	}

	private JsonObject queryQpayConfig(Map<String, String> params, String body) {
		Platform.Session s = platform.session(params.get("sessionid"), params.get("username"));
		if (s == null) {
			return baseBean(ProxyCommands.NO_SESSION, "登录已失效，请重新登录");
		}
		JsonObject reply = baseBean("0", "");
		JsonObject data = new JsonObject();
		for (Map.Entry<String, String> e : s.account.merchant.qpay.entrySet()) {
			data.addProperty(e.getKey(), e.getValue());
		}
		reply.add("data", data);
		return reply;
	}

	private JsonObject queryMerchantDataLimit(Map<String, String> params, String body) {
		Platform.Session s = platform.session(params.get("sessionid"), params.get("username"));
		JsonObject reply = new JsonObject();
		if (s == null || !s.account.merchant.merchantId.equals(params.get("merchant_id"))) {
			reply.addProperty("code", ProxyCommands.NO_SESSION);
			reply.addProperty("msg", "登录已失效，请重新登录");
			return reply;
		}
		JsonObject info = new JsonObject();
		info.addProperty("merchant_id", s.account.merchant.merchantId);
		for (Map.Entry<String, String> e : s.account.merchant.data.entrySet()) {
			info.addProperty(e.getKey(), e.getValue());
		}
		JsonObject data = new JsonObject();
		data.add("info", info);
		data.add("limit", new JsonObject());
		data.add("mycommission", new JsonObject());
		reply.addProperty("code", "0");
		reply.addProperty("msg", "");
		reply.add("data", data);
		return reply;
	}

	private JsonObject lookupUserName(Map<String, String> params, String body) {
		JsonObject reply = new JsonObject();
		reply.addProperty("code", "0");
		reply.addProperty("msg", "");
		JsonArray names = new JsonArray();
		for (String name : platform.userNamesOfMobile(params.getOrDefault("mobile", ""))) {
			names.add(name);
		}
		reply.add("data", names);
		return reply;
	}

	private JsonObject channelInfo(Map<String, String> params, String body) {
		platform.recordChannel(params.get("device_id"), params.get("channel_id"));
		return baseBean("0", "");
	}

	private JsonObject sms(Map<String, String> params, String body) {
		String mobile = params.getOrDefault("mobile", "");
		Platform.SentCode sent = platform.lastSms(mobile);
		JsonObject reply = new JsonObject();
		reply.addProperty("mobile", mobile);
		reply.addProperty("code", sent == null ? "" : sent.code);
		return reply;
	}

	private JsonObject functionSwitch(Map<String, String> params, String body) {
		JsonObject reply = baseBean("0", "");
		JsonObject data = new JsonObject();
		for (Map.Entry<String, String> e : platform.settings("switch.").entrySet()) {
			data.addProperty(e.getKey(), Integer.parseInt(e.getValue().trim()));
		}
		reply.add("data", data);
		return reply;
	}

	private JsonObject generalAd(Map<String, String> params, String body) {
		Platform.Session s = platform.session(params.get("sessionid"), params.get("username"));
		if (s == null) {
			return baseBean(ProxyCommands.NO_SESSION, "登录已失效，请重新登录");
		}
		Map<String, String> config = platform.settings("config.");
		Map<String, String> switches = platform.settings("general_ad.");
		JsonObject reply = baseBean("0", "");
		reply.addProperty("merchant_id", s.account.merchant.merchantId);
		reply.addProperty("showSKJ", switches.getOrDefault("showSKJ", "0"));
		reply.addProperty("isTransaction",
				platform.orders(s.account.merchant.merchantId, "card", "paid").isEmpty() ? "0" : "1");
		reply.addProperty("showRenewPos", config.getOrDefault("show_renew_pos", "0"));
		reply.addProperty("renewPosUrl", config.getOrDefault("renew_pos_url", ""));
		reply.addProperty("showReceive", switches.getOrDefault("showReceive", "1"));
		reply.addProperty("showGrowPop", switches.getOrDefault("showGrowPop", "0"));
		return reply;
	}

	private JsonObject advertiseList(Map<String, String> params, String body) {
		String position = params.getOrDefault("position", "0");
		JsonArray list = new JsonArray();
		for (Map<String, String> ad : platform.advertisements()) {
			if (position.equals("0") || position.equals(ad.get("ad_position"))) {
				JsonObject item = new JsonObject();
				for (Map.Entry<String, String> e : ad.entrySet()) {
					if (AD_NUMBERS.contains(e.getKey())) {
						item.addProperty(e.getKey(), Integer.parseInt(e.getValue().trim()));
					} else {
						item.addProperty(e.getKey(), e.getValue());
					}
				}
				list.add(item);
			}
		}
		JsonObject reply = baseBean("0", "");
		reply.add("ad_list", list);
		return reply;
	}

	private JsonObject advertiseView(Map<String, String> params, String body) {
		return platform.recordAdView(params.getOrDefault("FId", "")) ? baseBean("0", "") : baseBean("-1", "无此广告");
	}

	private JsonObject noticeAndSysNews(Map<String, String> params, String body) {
		JsonObject reply = new JsonObject();
		if (platform.session(params.get("sessionid"), params.get("username")) == null) {
			reply.addProperty("result", "0");
			reply.addProperty("msg", "登录已失效，请重新登录");
			return reply;
		}
		reply.addProperty("result", "1");
		reply.addProperty("msg", "");
		Platform.Merchant m = platform.session(params.get("sessionid"), params.get("username")).account.merchant;
		reply.add("systemMsgList", messages(m, "system"));
		reply.add("activityMsgList", messages(m, "activity"));
		return reply;
	}

	private JsonObject hasNewReply(Map<String, String> params, String body) {
		Platform.Session s = platform.session(params.get("sessionid"), params.get("username"));
		if (s == null) {
			return baseBean(ProxyCommands.NO_SESSION, "登录已失效，请重新登录");
		}
		JsonObject reply = baseBean("0", "");
		reply.addProperty("count", String.valueOf(platform.unreadReplies(s.account.merchant)));
		return reply;
	}

	private JsonObject readFeedback(Map<String, String> params, String body) {
		Platform.Session s = platform.session(params.get("sessionid"), params.get("username"));
		if (s == null) {
			return baseBean(ProxyCommands.NO_SESSION, "登录已失效，请重新登录");
		}
		platform.readReply(s.account.merchant);
		return baseBean("0", "");
	}

	private JsonObject swipeCouponTasks(Map<String, String> params, String body) {
		JsonObject reply = new JsonObject();
		if (platform.session(params.get("sessionid"), params.get("username")) == null) {
			reply.addProperty("result", "-4010");
			reply.addProperty("msg", "登录已失效，请重新登录");
			return reply;
		}
		reply.addProperty("result", "0");
		reply.addProperty("msg", "");
		reply.add("list", swipeCouponTaskList(platform.session(params.get("sessionid"), params.get("username")).account.merchant));
		return reply;
	}

	static JsonObject baseBean(String code, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("error_code", code);
		o.addProperty("error_msg", message);
		return o;
	}

	// ---------------- card reader and card payment ----------------

	/** Whether an endpoint has this method and path. */
	boolean serves(String method, String path) {
		return endpoints.containsKey(method + " " + path);
	}

	private JsonObject swipeCardCheck(Map<String, String> params, String body) {
		Platform.Session s = platform.session(params.get("sessionid"), params.get("username"));
		if (s == null) {
			return baseBean(ProxyCommands.NO_SESSION, "登录已失效，请重新登录");
		}
		String track2 = params.getOrDefault("track2", "");
		int end = 0;
		while (end < track2.length() && Character.isDigit(track2.charAt(end))) {
			end++;
		}
		Platform.Card card = platform.card(track2.substring(0, end));
		if (card == null) {
			return baseBean("-2101", "无效卡号，请换卡重试");
		}
		JsonObject reply = baseBean("0", "");
		reply.addProperty("merchant_id", s.account.merchant.merchantId);
		reply.addProperty("card_id", card.pan);
		reply.addProperty("amount", params.getOrDefault("amount", ""));
		reply.addProperty("order_id", params.getOrDefault("orderID", ""));
		reply.addProperty("need_certification", card.certification);
		Map<String, String> settings = platform.settings("t0.");
		JsonObject t0 = new JsonObject();
		boolean t0Merchant = "1".equals(s.account.merchant.login.get("t0_settle"));
		t0.addProperty("result", t0Merchant ? 0 : -1);
		t0.addProperty("error_msg", t0Merchant ? "" : "您暂未开通立即到账");
		for (String key : new String[] { "once_amount_by_merchant_class", "day_amount_by_merchant_class",
				"month_amount_by_merchant_class", "t0_min_amount_limit" }) {
			t0.addProperty(key, Integer.parseInt(settings.getOrDefault(key, "0").trim()));
		}
		reply.add("t0_info", t0);
		return reply;
	}

	// ---------------- the login phone ----------------

	private JsonObject sendPhoneCheckCode(Map<String, String> params, String body) {
		Platform.Session s = platform.session(params.get("sessionid"), params.get("username"));
		if (s == null) {
			return baseBean(ProxyCommands.NO_SESSION, "登录已失效，请重新登录");
		}
		String mobile = params.getOrDefault("mobile", "");
		if (!mobile.matches("1\\d{10}")) {
			return message(baseBean("-1", "请输入正确的手机号"));
		}
		if (!mobile.equals(s.account.mobile) && !platform.userNamesOfMobile(mobile).isEmpty()) {
			return message(baseBean("-1", "该手机号已注册"));
		}
		platform.sendCode(mobile.equals(s.account.mobile) ? "oldmobile" : "newmobile", mobile);
		return message(baseBean("0", "验证码已发送"));
	}

	private JsonObject oldMobileCheck(Map<String, String> params, String body) {
		Platform.Session s = platform.session(params.get("sessionid"), params.get("username"));
		if (s == null) {
			return baseBean(ProxyCommands.NO_SESSION, "登录已失效，请重新登录");
		}
		String mobile = params.getOrDefault("mobile", "");
		boolean proved = params.containsKey("valicode")
				? platform.useCode("oldmobile", mobile, params.get("valicode"))
				: mobile.equals(s.account.mobile) && platform.passwordMatches(s.account, params.get("password"))
						&& params.getOrDefault("idcard", "").equalsIgnoreCase(s.account.merchant.login.getOrDefault("id_card", "-"));
		if (!proved) {
			return baseBean("-1", params.containsKey("valicode") ? "验证码错误或已过期" : "手机号、密码或身份证号不正确");
		}
		platform.markOldPhoneChecked(s);
		return baseBean("0", "");
	}

	private JsonObject newMobileSet(Map<String, String> params, String body) {
		Platform.Session s = platform.session(params.get("sessionid"), params.get("username"));
		if (s == null) {
			return baseBean(ProxyCommands.NO_SESSION, "登录已失效，请重新登录");
		}
		String mobile = params.getOrDefault("mobile", "");
		if (!platform.useCode("newmobile", mobile, params.get("valicode"))) {
			return baseBean("-1", "验证码错误或已过期");
		}
		if (!platform.changeLoginPhone(s, mobile)) {
			return baseBean("-1", "请先验证原手机号");
		}
		return baseBean("0", "");
	}

	/** BankPhoneCheckCodeBean shows msg: the error_msg again. */
	private static JsonObject message(JsonObject reply) {
		reply.addProperty("msg", reply.get("error_msg").getAsString());
		return reply;
	}

	// ---- settings, push, notifications (issue 18) ----

	/** The session's merchant when merchantId names it (its login name or merchant id), else null. */
	private Platform.Merchant flagOwner(Platform.Session s, String merchantId) {
		return s != null && (s.account.userName.equals(merchantId) || s.account.merchant.merchantId.equals(merchantId))
				? s.account.merchant : null;
	}

	private JsonObject queryBitFlag(Map<String, String> params, String body) {
		Platform.Session s = platform.session(params.get("sessionid"), params.get("username"));
		if (s == null) {
			return baseBean(ProxyCommands.NO_SESSION, "登录已失效，请重新登录");
		}
		Platform.Merchant m = flagOwner(s, params.get("merchantId"));
		if (m == null) {
			return baseBean("-1", "商户不存在");
		}
		JsonObject reply = baseBean("0", "");
		reply.addProperty("flagStr_10", String.valueOf(platform.bitFlags(m)));
		return reply;
	}

	private JsonObject updateBitFlag(Map<String, String> params, String body) {
		Platform.Session s = platform.session(params.get("sessionid"), params.get("username"));
		if (s == null) {
			return baseBean(ProxyCommands.NO_SESSION, "登录已失效，请重新登录");
		}
		Platform.Merchant m = flagOwner(s, params.get("merchantId"));
		if (m == null) {
			return baseBean("-1", "商户不存在");
		}
		String isDone = params.getOrDefault("isDone", "");
		int bit;
		try {
			bit = Integer.parseInt(params.getOrDefault("type", "").trim());
		} catch (NumberFormatException e) {
			bit = -1;
		}
		if (bit < 0 || bit > 62 || !(isDone.equals("0") || isDone.equals("1"))) {
			return baseBean("-1", "参数错误");
		}
		platform.setBitFlag(m, bit, isDone.equals("1"));
		return baseBean("0", "");
	}

	private JsonObject pushMessageRead(Map<String, String> params, String body) {
		Platform.Session s = platform.session(params.get("sessionid"), params.get("username"));
		if (s == null) {
			return baseBean(ProxyCommands.NO_SESSION, "登录已失效，请重新登录");
		}
		return platform.markPushRead(s.account.merchant, params.getOrDefault("orderId", ""))
				? baseBean("0", "") : baseBean("-1", "无此推送");
	}

	/** The platform's messages of a kind as the merchant sees them (FIsRead "1" once read). */
	private JsonArray messages(Platform.Merchant merchant, String kind) {
		JsonArray list = new JsonArray();
		for (Map<String, String> m : platform.messages()) {
			if (kind.equals(m.get("kind"))) {
				JsonObject item = new JsonObject();
				for (Map.Entry<String, String> e : m.entrySet()) {
					if (!e.getKey().equals("kind")) {
						item.addProperty(e.getKey(), e.getValue());
					}
				}
				item.addProperty("FIsRead", platform.hasRead(merchant, m.get("FId")) ? "1" : "0");
				list.add(item);
			}
		}
		return list;
	}

	private JsonObject messageRead(Map<String, String> params, String body) {
		Platform.Session s = platform.session(params.get("sessionid"), params.get("username"));
		String kind = "1".equals(params.get("msgtype")) ? "activity" : "0".equals(params.get("msgtype")) ? "system" : "";
		JsonObject reply = new JsonObject();
		boolean read = s != null && platform.readMessage(s.account.merchant, kind, params.getOrDefault("msgid", ""));
		reply.addProperty("result", read ? "1" : "0");
		reply.addProperty("msg", s == null ? "登录已失效，请重新登录" : read ? "" : "无此消息");
		return reply;
	}

	private JsonObject uploadLog(Map<String, String> params, String body) {
		JsonArray rows;
		try {
			rows = com.google.gson.JsonParser.parseString(params.getOrDefault("data", "")).getAsJsonArray();
		} catch (RuntimeException e) {
			rows = null;
		}
		if (!"app".equals(params.get("type")) || rows == null) {
			return baseBean("-1", "日志格式错误");
		}
		for (com.google.gson.JsonElement row : rows) {
			Map<String, String> fields = new java.util.LinkedHashMap<>();
			for (Map.Entry<String, com.google.gson.JsonElement> e : row.getAsJsonObject().entrySet()) {
				fields.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString());
			}
			platform.receiveLog(fields);
		}
		return baseBean("0", "");
	}

	// ---- marketing: swipe coupons, invites (issue 16) ----

	private JsonArray swipeCouponTaskList(Platform.Merchant merchant) {
		JsonArray list = new JsonArray();
		for (Map<String, String> task : platform.swipeCouponTasks(merchant)) {
			JsonObject item = new JsonObject();
			String step = task.get("step");
			for (String key : new String[] { "id", "title", "desc", "samount", "stype" }) {
				item.addProperty(key, task.getOrDefault(key, ""));
			}
			item.addProperty("step", step);
			item.addProperty("disabled", "2".equals(step) ? "1" : "0");
			item.addProperty("button", "0".equals(step) ? "去完成" : "1".equals(step) ? "领取" : "已领取");
			item.addProperty("jtype", "1".equals(step) ? "4" : "0");
			item.addProperty("jurl", "1".equals(step) ? "/leposweb/activity/skj_task_money.do?task_id=" + task.get("id")
					: task.getOrDefault("url", ""));
			item.addProperty("refresh", "0".equals(step) ? "1" : "0");
			item.addProperty("curl", "/leposweb/activity/skj_task_click.do?task_id=" + task.get("id"));
			list.add(item);
		}
		return list;
	}

	private JsonObject mySwipeCoupon(Map<String, String> params, String body) {
		Platform.Merchant m = flagOwner(platform.session(params.get("sessionid"), params.get("username")),
				params.get("merchant_id"));
		JsonObject reply = new JsonObject();
		if (m == null) {
			reply.addProperty("result", "0");
			reply.addProperty("msg", "登录已失效，请重新登录");
			return reply;
		}
		reply.addProperty("result", "1");
		reply.addProperty("msg", "");
		reply.addProperty("merchant_id", m.merchantId);
		reply.addProperty("balance", Platform.couponYuan(platform.swipeCoupon(m)));
		reply.addProperty("frozenAmount", "0.00");
		reply.addProperty("tips", platform.setting("skj.tips", ""));
		JsonArray coupons = new JsonArray();
		for (Map<String, String> coupon : platform.coupons(m)) {
			JsonObject item = new JsonObject();
			for (Map.Entry<String, String> e : coupon.entrySet()) {
				if (e.getKey().equals("count")) {
					item.addProperty("count", Integer.parseInt(e.getValue().trim()));
				} else if (!e.getKey().equals("merchant")) {
					item.addProperty(e.getKey(), e.getValue());
				}
			}
			coupons.add(item);
		}
		reply.add("list", coupons);
		return reply;
	}

	private JsonObject swipeCouponTaskClick(Map<String, String> params, String body) {
		Platform.Session s = platform.session(params.get("sessionid"), params.get("username"));
		if (s == null) {
			return baseBean(ProxyCommands.NO_SESSION, "登录已失效，请重新登录");
		}
		platform.clickTask(s.account.merchant, params.getOrDefault("task_id", ""));
		return baseBean("0", "");
	}

	private JsonObject claimSwipeCouponTask(Map<String, String> params, String body) {
		Platform.Session s = platform.session(params.get("sessionid"), params.get("username"));
		String refused = s == null ? "登录已失效，请重新登录" : platform.claimTask(s.account.merchant, params.getOrDefault("task_id", ""));
		JsonObject reply = new JsonObject();
		reply.addProperty("result", refused == null ? "1" : "0");
		reply.addProperty("msg", refused == null ? "领取成功，奖励已存入刷卡金" : refused);
		return reply;
	}

	private JsonObject inviteProfit(Map<String, String> params, String body) {
		Platform.Merchant m = flagOwner(platform.session(params.get("sessionid"), params.get("username")),
				params.get("merchant_id"));
		JsonObject reply = new JsonObject();
		if (m == null) {
			reply.addProperty("result", ProxyCommands.NO_SESSION);
			reply.addProperty("msg", "登录已失效，请重新登录");
			return reply;
		}
		int count = platform.invitees(m).size();
		reply.addProperty("result", "0");
		reply.addProperty("msg", "");
		reply.addProperty("recommendCount", String.valueOf(count));
		reply.addProperty("recommendAmount",
				String.valueOf(Platform.couponFen(platform.setting("invite.reward", "0")) * count / 100));
		return reply;
	}
}
