package com.ixdevo.stub.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * STAND-IN for the merchant platform's data: accounts, merchants, terminals, sessions and
 * one-time codes, in memory, plus the platform settings (app versions, reader settings). All of
 * it starts from the seed file; the commands and endpoints change it.
 *
 * Passwords travel as the app's PasswordEncryptor sends them: the 32 hex digits of the MD5 of the
 * plain text (either case). The seed holds plain text and the platform keeps only its MD5.
 */
public final class Platform {

	/** A login name with its password, kind and merchant. */
	public static final class Account {
		public final String userName;
		/** MD5 hex (lower case) of the password, or null when none was set */
		volatile String passwordMd5;
		/** "merchant", "agent" (logs in on the web) or another kind this app does not serve */
		public final String type;
		public final String mobile;
		public final Merchant merchant;

		Account(String userName, String passwordMd5, String type, String mobile, Merchant merchant) {
			this.userName = userName;
			this.passwordMd5 = passwordMd5;
			this.type = type;
			this.mobile = mobile;
			this.merchant = merchant;
		}
	}

	/** A merchant and the data the platform keeps about it, by group. */
	public static final class Merchant {
		public final String merchantId;
		/** merchant data returned at login (merchant_myself_name, merchant_type, ...) */
		public final Map<String, String> login = new ConcurrentHashMap<>();
		/** base data (user_name, mobile, email, is_verify) */
		public final Map<String, String> base = new ConcurrentHashMap<>();
		/** O2O shop (shop_name, shop_ico_url, shop_mobile, shop_address); empty: no shop */
		public final Map<String, String> o2oShop = new ConcurrentHashMap<>();
		/** O2O advertisement (version, pic_url_android, jump_url); empty: none */
		public final Map<String, String> o2oAd = new ConcurrentHashMap<>();
		/** LED terminal advertisements (ad_id, ad_text, ad_status, ad_from) */
		public final List<Map<String, String>> ledAds = new ArrayList<>();
		/** version of the LED advertisements; a change makes terminals download them */
		volatile int ledVersion = 1;
		/** quick-pay settings (isOpenFastpay, onceAmount, dayAmount, ...) */
		public final Map<String, String> qpay = new ConcurrentHashMap<>();
		/** merchant data of the certification screens (audit_pass_level, store_name, bank_account, ...) */
		public final Map<String, String> data = new ConcurrentHashMap<>();
		/** replies of the platform's staff to the merchant's feedback that it has not read yet */
		final AtomicInteger unreadReplies = new AtomicInteger();

		Merchant(String merchantId) {
			this.merchantId = merchantId;
		}
	}

	/** A terminal (one installation of the app), known from its sim_serial. */
	public static final class Terminal {
		public final String terminalId;
		public final String simSerial;
		volatile String appType;
		volatile boolean oldClient;

		Terminal(String terminalId, String simSerial) {
			this.terminalId = terminalId;
			this.simSerial = simSerial;
		}
	}

	/** A logged-in user on a terminal. */
	public static final class Session {
		public final String sessionId;
		public final Account account;
		public final String terminalId;

		Session(String sessionId, Account account, String terminalId) {
			this.sessionId = sessionId;
			this.account = account;
			this.terminalId = terminalId;
		}
	}

	/** A one-time code sent to a phone, for a purpose (e.g. "login"). */
	public static final class SentCode {
		public final String mobile;
		public final String code;
		public final long expiresAt;

		SentCode(String mobile, String code, long expiresAt) {
			this.mobile = mobile;
			this.code = code;
			this.expiresAt = expiresAt;
		}
	}

	/** An order of a merchant: a card payment, or a store order (top-up, repayment) waiting for one. */
	public static final class Order {
		public final String payOrderId;
		public final String merchantId;
		/** "card" a card payment, "store" a store application's order, "o2o" an O2O shop order */
		public final String kind;
		/** fen */
		public final int amount;
		public final long createdAt;
		/** the app's order id (mach order id) */
		volatile String machOrderId = "";
		/** "unpaid", "paid", "paying" (O2O, waiting for the merchant) */
		volatile String status = "unpaid";
		volatile String maskedCard = "";
		volatile String referenceNumber = "";
		volatile String authorizeCode = "";
		volatile String t0Flag = "0";
		/** Base64 image of the cardholder's signature, or null */
		volatile String signature;
		volatile int signCount;
		/** store order: application id and the account it tops up */
		volatile String applicationId = "";
		volatile String account = "";
		/** IC card second-authorization report of the reader */
		volatile String cardResult;

		Order(String payOrderId, String merchantId, String kind, int amount) {
			this.payOrderId = payOrderId;
			this.merchantId = merchantId;
			this.kind = kind;
			this.amount = amount;
			this.createdAt = System.currentTimeMillis();
		}
	}

	private final Properties settings;
	private final Map<String, Account> accounts = new ConcurrentHashMap<>();
	private final Map<String, Merchant> merchants = new ConcurrentHashMap<>();
	private final Map<String, Terminal> terminals = new ConcurrentHashMap<>();
	private final Map<String, Session> sessions = new ConcurrentHashMap<>();
	/** key: purpose + ":" + user name */
	private final Map<String, SentCode> codes = new ConcurrentHashMap<>();
	/** the last code sent to each phone */
	private final Map<String, SentCode> inbox = new ConcurrentHashMap<>();
	/** channel reports: device id to channel id */
	private final Map<String, String> channels = new ConcurrentHashMap<>();
	private final Map<String, Order> orders = new ConcurrentHashMap<>();
	/** merchant ids signed up for the zero-fee transactions */
	private final Map<String, Boolean> wuHaoLing = new ConcurrentHashMap<>();
	/** the advertisements the platform runs (ad_id, ad_position, ad_able, ad_pic, ad_url, ...) */
	private final List<Map<String, String>> advertisements = new ArrayList<>();
	/** ad_id to the times the app reported it shown or clicked */
	private final Map<String, AtomicInteger> adViews = new ConcurrentHashMap<>();
	private final SecureRandom random = new SecureRandom();
	private int nextTerminal = 1;
	private long nextOrder = 1;

	private Platform(Properties settings) {
		this.settings = settings;
	}

	/** A platform holding what the seed file says (see stubs/server/seed.properties). */
	public static Platform fromSeed(File seed) throws IOException {
		Properties p = new Properties();
		try (Reader in = new InputStreamReader(new FileInputStream(seed), StandardCharsets.UTF_8)) {
			p.load(in);
		}
		Platform platform = new Platform(p);
		for (String n : indexes(p, "merchant.")) {
			String prefix = "merchant." + n + ".";
			Merchant m = new Merchant(p.getProperty(prefix + "merchant_id"));
			m.login.putAll(group(p, prefix + "login."));
			m.base.putAll(group(p, prefix + "base."));
			m.o2oShop.putAll(group(p, prefix + "o2o_shop."));
			m.o2oAd.putAll(group(p, prefix + "o2o_ad."));
			m.qpay.putAll(group(p, prefix + "qpay."));
			m.data.putAll(group(p, prefix + "data."));
			m.ledVersion = Integer.parseInt(p.getProperty(prefix + "led_version", "1").trim());
			m.unreadReplies.set(Integer.parseInt(p.getProperty(prefix + "unread_replies", "0").trim()));
			for (String a : indexes(p, prefix + "led_ad.")) {
				m.ledAds.add(group(p, prefix + "led_ad." + a + "."));
			}
			platform.merchants.put(m.merchantId, m);
			String password = p.getProperty(prefix + "password", "");
			Account account = new Account(p.getProperty(prefix + "user_name"),
					password.isEmpty() ? null : md5(password), p.getProperty(prefix + "account_type", "merchant"),
					p.getProperty(prefix + "mobile", ""), m);
			platform.accounts.put(account.userName, account);
		}
		for (String n : indexes(p, "ad.")) {
			platform.advertisements.add(group(p, "ad." + n + "."));
		}
		return platform;
	}

	// ---------------- settings ----------------

	public String setting(String key, String fallback) {
		return settings.getProperty(key, fallback);
	}

	/** Changes a platform setting, as its operator does (e.g. publishing a new app version). */
	public void putSetting(String key, String value) {
		settings.setProperty(key, value);
	}

	/** The group of settings under prefix (without it), e.g. "config." */
	public Map<String, String> settings(String prefix) {
		return group(settings, prefix);
	}

	// ---------------- accounts ----------------

	public Account account(String userName) {
		return userName == null ? null : accounts.get(userName);
	}

	/** The login names registered with this mobile number, sorted. */
	public List<String> userNamesOfMobile(String mobile) {
		TreeSet<String> names = new TreeSet<>();
		for (Account a : accounts.values()) {
			if (a.mobile.equals(mobile)) {
				names.add(a.userName);
			}
		}
		return new ArrayList<>(names);
	}

	/** Whether sent (the MD5 hex the app sends) is the account's password. */
	public boolean passwordMatches(Account account, String sent) {
		return account.passwordMd5 != null && sent != null && account.passwordMd5.equalsIgnoreCase(sent.trim());
	}

	public boolean hasPassword(Account account) {
		return account.passwordMd5 != null;
	}

	// ---------------- one-time codes ----------------

	/** Sends a 6-digit code to the account's phone for purpose, valid 5 minutes. */
	public SentCode sendCode(String purpose, Account account) {
		String code = String.format("%06d", random.nextInt(1000000));
		SentCode sent = new SentCode(account.mobile, code, System.currentTimeMillis() + 5 * 60 * 1000);
		codes.put(purpose + ":" + account.userName, sent);
		inbox.put(account.mobile, sent);
		return sent;
	}

	/** The last code sent to this phone, or null: the phone's inbox. */
	public SentCode lastSms(String mobile) {
		return inbox.get(mobile);
	}

	/** Checks and uses up the code: true once for the right, unexpired code. */
	public boolean useCode(String purpose, Account account, String code) {
		String key = purpose + ":" + account.userName;
		SentCode sent = codes.get(key);
		if (sent == null || code == null || !sent.code.equals(code.trim()) || System.currentTimeMillis() > sent.expiresAt) {
			return false;
		}
		return codes.remove(key, sent);
	}

	// ---------------- terminals ----------------

	/** The terminal with this sim_serial, registered on first sight (an empty serial always gets a new one). */
	public synchronized Terminal registerTerminal(String simSerial, String appType, boolean oldClient) {
		Terminal t = simSerial.isEmpty() ? null : terminals.get(simSerial);
		if (t == null) {
			t = new Terminal(String.format("T%08d", nextTerminal++), simSerial);
			if (!simSerial.isEmpty()) {
				terminals.put(simSerial, t);
			}
		}
		t.appType = appType;
		t.oldClient = oldClient;
		return t;
	}

	public void recordChannel(String deviceId, String channelId) {
		channels.put(deviceId == null ? "" : deviceId, channelId == null ? "" : channelId);
	}

	// ---------------- sessions ----------------

	public Session openSession(Account account, String terminalId) {
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder id = new StringBuilder();
		for (byte x : b) {
			id.append(String.format("%02x", x));
		}
		Session s = new Session(id.toString(), account, terminalId == null ? "" : terminalId);
		sessions.put(s.sessionId, s);
		return s;
	}

	/** The session with this id whose user is userName (an empty userName is not checked), or null. */
	public Session session(String sessionId, String userName) {
		Session s = sessionId == null ? null : sessions.get(sessionId);
		if (s == null || (userName != null && !userName.isEmpty() && !userName.equals(s.account.userName))) {
			return null;
		}
		return s;
	}

	public boolean closeSession(String sessionId) {
		return sessionId != null && sessions.remove(sessionId) != null;
	}

	// ---------------- orders ----------------

	/** A new order with the next pay order id. */
	public synchronized Order newOrder(String merchantId, String kind, int amount) {
		Order o = new Order(String.format("%s%010d", kind.equals("store") ? "S" : "P", nextOrder++), merchantId, kind, amount);
		orders.put(o.payOrderId, o);
		return o;
	}

	/** The order with this pay order id of this merchant, or null. */
	public Order order(String merchantId, String payOrderId) {
		Order o = payOrderId == null ? null : orders.get(payOrderId);
		return o == null || !o.merchantId.equals(merchantId) ? null : o;
	}

	/** The merchant's unpaid order with this mach order id, or null. */
	public Order unpaidOrderByMachOrderId(String merchantId, String machOrderId) {
		for (Order o : orders.values()) {
			if (o.merchantId.equals(merchantId) && "unpaid".equals(o.status) && o.machOrderId.equals(machOrderId)) {
				return o;
			}
		}
		return null;
	}

	/** The merchant's orders of a kind in a status. */
	public List<Order> orders(String merchantId, String kind, String status) {
		List<Order> list = new ArrayList<>();
		for (Order o : orders.values()) {
			if (o.merchantId.equals(merchantId) && o.kind.equals(kind) && o.status.equals(status)) {
				list.add(o);
			}
		}
		return list;
	}

	// ---------------- advertisements and feedback replies ----------------

	/** The advertisements the platform runs, in seed order. */
	public List<Map<String, String>> advertisements() {
		return advertisements;
	}

	/** The app reports an advertisement seen (clicked); false for an ad the platform does not run. */
	public boolean recordAdView(String adId) {
		for (Map<String, String> ad : advertisements) {
			if (adId.equals(ad.get("ad_id"))) {
				adViews.computeIfAbsent(adId, k -> new AtomicInteger()).incrementAndGet();
				return true;
			}
		}
		return false;
	}

	public int adViews(String adId) {
		AtomicInteger n = adViews.get(adId);
		return n == null ? 0 : n.get();
	}

	/** The platform's staff answer a feedback of the merchant: one more reply it has not read. */
	public void replyToFeedback(String merchantId) {
		Merchant m = merchants.get(merchantId);
		if (m != null) {
			m.unreadReplies.incrementAndGet();
		}
	}

	/** The merchant read a reply to its feedback; the unread count left. */
	public int readReply(Merchant merchant) {
		return merchant.unreadReplies.updateAndGet(n -> Math.max(0, n - 1));
	}

	public int unreadReplies(Merchant merchant) {
		return merchant.unreadReplies.get();
	}

	/** Signs the merchant up for zero-fee transactions; false when it already was. */
	public boolean signUpWuHaoLing(String merchantId) {
		return wuHaoLing.putIfAbsent(merchantId, Boolean.TRUE) == null;
	}

	/** n random decimal digits */
	public String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	// ---------------- helpers ----------------

	static String md5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The keys under prefix, without it. */
	private static Map<String, String> group(Properties p, String prefix) {
		Map<String, String> map = new LinkedHashMap<>();
		for (String k : new TreeSet<>(p.stringPropertyNames())) {
			if (k.startsWith(prefix) && k.indexOf('.', prefix.length()) < 0) {
				map.put(k.substring(prefix.length()), p.getProperty(k));
			}
		}
		return map;
	}

	/** The distinct N of keys "prefix" + N + ".", in order. */
	private static List<String> indexes(Properties p, String prefix) {
		TreeSet<String> set = new TreeSet<>();
		for (String k : p.stringPropertyNames()) {
			if (k.startsWith(prefix)) {
				int dot = k.indexOf('.', prefix.length());
				if (dot > 0) {
					set.add(k.substring(prefix.length(), dot));
				}
			}
		}
		return new ArrayList<>(set);
	}

	// ---- merchant data, certification and limits ----

	/** The merchant's seed group merchant.N.name.* (without the prefix), e.g. "card_commission"; empty when none. */
	public Map<String, String> merchantSeed(Merchant merchant, String name) {
		for (String n : indexes(settings, "merchant.")) {
			if (merchant.merchantId.equals(settings.getProperty("merchant." + n + ".merchant_id"))) {
				return group(settings, "merchant." + n + "." + name + ".");
			}
		}
		return new LinkedHashMap<>();
	}

	/** Every setting under prefix, nested keys included (without the prefix), sorted. */
	public Map<String, String> settingsTree(String prefix) {
		Map<String, String> map = new LinkedHashMap<>();
		for (String k : new TreeSet<>(settings.stringPropertyNames())) {
			if (k.startsWith(prefix)) {
				map.put(k.substring(prefix.length()), settings.getProperty(k));
			}
		}
		return map;
	}

	/** The seed's numbered groups prefix N.* (e.g. "bank."), in order of N. */
	public List<Map<String, String>> seedList(String prefix) {
		List<Map<String, String>> list = new ArrayList<>();
		for (String n : indexes(settings, prefix)) {
			list.add(group(settings, prefix + n + "."));
		}
		return list;
	}

	/** Sends a 6-digit code for purpose (e.g. a merchant's bank phone) to a phone, valid 5 minutes. */
	public SentCode sendCodeTo(String purpose, String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		SentCode sent = new SentCode(mobile, code, System.currentTimeMillis() + 5 * 60 * 1000);
		codes.put(purpose, sent);
		inbox.put(mobile, sent);
		return sent;
	}

	/** Checks and uses up a code sendCodeTo sent for purpose: true once for the right, unexpired code. */
	public boolean useCodeOf(String purpose, String code) {
		SentCode sent = codes.get(purpose);
		if (sent == null || code == null || !sent.code.equals(code.trim()) || System.currentTimeMillis() > sent.expiresAt) {
			return false;
		}
		return codes.remove(purpose, sent);
	}

	/** merchant id to the bank phone whose code it checked last (a new settlement account needs it) */
	public final Map<String, String> checkedBankPhones = new ConcurrentHashMap<>();
	/** merchant id to how often it changed its settlement account after the audit */
	public final Map<String, AtomicInteger> accountChanges = new ConcurrentHashMap<>();
	/** merchant id + "/" + photo name to the picture the merchant uploaded for its certification */
	public final Map<String, byte[]> photos = new ConcurrentHashMap<>();

	/**
	 * The platform's staff review the level waiting in the merchant's audit (audit_status 0): passed,
	 * it becomes the merchant's level; else the audit is returned with the reason.
	 */
	public void reviewAudit(Merchant merchant, boolean pass, String reason) {
		if (pass) {
			merchant.data.put("audit_pass_level", merchant.data.getOrDefault("auditting_level", "1"));
			merchant.data.put("audit_status", "1");
		} else {
			merchant.data.put("audit_status", "2");
			merchant.data.put("nopass_reason", reason);
		}
	}

	private final Map<String, Map<String, String>> vips = new ConcurrentHashMap<>();

	/** The merchant's VIP membership (isOpen: the VIP area runs, isVip, isOutDate, hasNewVoucher; "1" yes), from the seed's vip.*. */
	public Map<String, String> vip(Merchant merchant) {
		return vips.computeIfAbsent(merchant.merchantId, id -> new ConcurrentHashMap<>(merchantSeed(merchant, "vip")));
	}
}
