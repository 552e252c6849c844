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
 *                                               the merchant's system messages and activity
 *                                               notices (none are sent: empty lists)
 * GET /leposweb/app/has_new_reply.do           ApiService.queryHasNewReply: count of the
 *                                               replies to the merchant's feedback it has not
 *                                               read (Platform.replyToFeedback); -4010 no session
 * GET /leposweb/app/read_feedback.do?id        ApiService.markSuggestionRead: the merchant
 *                                               read a reply (one unread less); -4010 no session
 * GET /leposweb/activity/skj_task_list.do      LeposApi.getSwipeCouponTasks: result "0", list
 *                                               of swipe-coupon tasks (none: empty)
 * GET /cgi-bin/check_card_certification.cgi     ApiService.swipeCardCheck (no p: not a command):
 *                                               the check of the card read (track2) before a
 *                                               payment of the order orderID: need_certification
 *                                               (the card's: 0 none, 3 four-factor, 4 manual),
 *                                               card_id, t0_info (t0 1: result 0 when the merchant
 *                                               settles T+0, its limits); -2101 unknown card,
 *                                               -4010 no session
 * GET /leposweb/delay_insure/isShow.do          ApiService.getDelayInsureConfig: data = when the
 *                                               delayed-settlement insurance is offered (seed
 *                                               insure.*: startTime, endTime, isShow, select)
 * GET /leposweb/level/submit_four_factor_authentication.do   ApiService.cardAuth: the real-name
 *                                               check of a card (cardid) by its holder's name,
 *                                               mobile and identityid; passed: the card needs no
 *                                               check before a swipe any more; -1 with
 *                                               error_count (failures so far) when they do not
 *                                               match, -2101 unknown card, -4010 no session
 * GET /leposweb/t0_manager/getT0TxTime.do       ApiService.queryT0StartStopTime: data = the T+0
 *                                               windows {FTxStartTime, FTxEndTime} of swipe,
 *                                               cardNight, scanPay, quickPay, realNamePay,
 *                                               unionQrCode (seed t0time.KIND=start-end)
 * GET /leposweb/activity/getT0AtNightInfo.do    ApiService.getNightT0Config: isOpen, fee (yuan),
 *                                               rate (percent) of night-time T+0 (seed night_t0.*)
 * GET /leposweb/deduct/pay_notify.do?FOrderId&payStatus   ApiService.notifyDeductResult: the
 *                                               callback the platform's deduction page gives the
 *                                               app; records how the swipe of the deduction order
 *                                               FOrderId ended (5 paid, 1 failed); -1 no such order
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
		endpoints.put("GET /leposweb/activity/isShow.do", this::generalAd);
		endpoints.put("GET /leshua/adv/advInfoList.do", this::advertiseList);
		endpoints.put("GET /leposweb/adv/ad_view.do", this::advertiseView);
		endpoints.put("GET /leposweb/activity/msg_list.do", this::noticeAndSysNews);
		endpoints.put("GET /leposweb/app/has_new_reply.do", this::hasNewReply);
		endpoints.put("GET /leposweb/app/read_feedback.do", this::readFeedback);
		endpoints.put("GET /leposweb/activity/skj_task_list.do", this::swipeCouponTasks);
		// ---- card reader and card payment ----
		endpoints.put("GET /cgi-bin/check_card_certification.cgi", this::swipeCardCheck);
		endpoints.put("GET /leposweb/delay_insure/isShow.do", this::delayInsureConfig);
		endpoints.put("GET /leposweb/level/submit_four_factor_authentication.do", this::cardAuth);
		endpoints.put("GET /leposweb/t0_manager/getT0TxTime.do", this::t0Times);
		endpoints.put("GET /leposweb/activity/getT0AtNightInfo.do", this::nightT0Config);
		endpoints.put("GET /leposweb/deduct/pay_notify.do", this::deductResult);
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
		reply.add("systemMsgList", new JsonArray());
		reply.add("activityMsgList", new JsonArray());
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
		reply.add("list", new JsonArray());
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

	private JsonObject delayInsureConfig(Map<String, String> params, String body) {
		Map<String, String> insure = platform.settings("insure.");
		JsonObject data = new JsonObject();
		data.addProperty("startTime", insure.getOrDefault("startTime", ""));
		data.addProperty("endTime", insure.getOrDefault("endTime", ""));
		data.addProperty("isShow", Integer.parseInt(insure.getOrDefault("isShow", "0").trim()));
		data.addProperty("select", Integer.parseInt(insure.getOrDefault("select", "0").trim()));
		JsonObject reply = baseBean("0", "");
		reply.add("data", data);
		return reply;
	}

	private JsonObject cardAuth(Map<String, String> params, String body) {
		if (platform.session(params.get("sessionid"), params.get("username")) == null) {
			return baseBean(ProxyCommands.NO_SESSION, "登录已失效，请重新登录");
		}
		Platform.Card card = platform.card(params.get("cardid"));
		if (card == null) {
			return baseBean("-2101", "无效卡号，请换卡重试");
		}
		synchronized (card) {
			if (card.holderName.equals(params.get("name")) && card.holderMobile.equals(params.get("mobile"))
					&& card.holderIdCard.equalsIgnoreCase(params.getOrDefault("identityid", ""))) {
				card.certification = "0";
				return baseBean("0", "");
			}
			card.authFailures++;
			JsonObject reply = baseBean("-1", "银行卡信息认证未通过");
			reply.addProperty("error_count", card.authFailures);
			return reply;
		}
	}

	private JsonObject t0Times(Map<String, String> params, String body) {
		JsonObject data = new JsonObject();
		for (Map.Entry<String, String> e : platform.settings("t0time.").entrySet()) {
			String[] window = (e.getValue() + "-").split("-", -1);
			JsonObject item = new JsonObject();
			item.addProperty("FTxStartTime", window[0].trim());
			item.addProperty("FTxEndTime", window[1].trim());
			data.add(e.getKey(), item);
		}
		JsonObject reply = baseBean("0", "");
		reply.addProperty("code", "0");
		reply.add("data", data);
		return reply;
	}

	private JsonObject nightT0Config(Map<String, String> params, String body) {
		JsonObject reply = baseBean("0", "");
		for (Map.Entry<String, String> e : platform.settings("night_t0.").entrySet()) {
			reply.addProperty(e.getKey(), e.getValue());
		}
		return reply;
	}

	private JsonObject deductResult(Map<String, String> params, String body) {
		if (!platform.recordDeductResult(params.get("FOrderId"), params.getOrDefault("payStatus", ""))) {
			return baseBean("-1", "扣款订单不存在");
		}
		return baseBean("0", "");
	}
}
