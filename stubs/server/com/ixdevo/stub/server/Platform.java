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
		/** "merchant", "operator" (a cashier of the merchant), "agent" (logs in on the web) or another kind this app does not serve */
		public final String type;
		/** an operator's record: create_time, lastest_login_time, lastest_pay_time, operator_state, disable_time */
		public final Map<String, String> info = new ConcurrentHashMap<>();
		/** the login phone; the merchant may change it */
		public volatile String mobile;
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
		public volatile int amount;
		/** when it was made (the seed backdates its orders) */
		public volatile long createdAt;
		/** the app's order id (mach order id) */
		public volatile String machOrderId = "";
		/** "unpaid", "paid", "paying" (O2O, waiting for the merchant) */
		volatile String status = "unpaid";
		volatile String maskedCard = "";
		/** the bank of the card it was paid with ("" when the platform does not know it) */
		volatile String bank = "";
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
		/** the login name and terminal the order was taken with */
		volatile String operator = "";
		volatile String terminalId = "";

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
		platform.seedCards(p);
		platform.seedOrders(p);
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

	/** The merchant's unpaid order with this mach order id (or pay order id), or null. */
	public Order unpaidOrderByMachOrderId(String merchantId, String machOrderId) {
		for (Order o : orders.values()) {
			if (o.merchantId.equals(merchantId) && "unpaid".equals(o.status)
					&& (o.machOrderId.equals(machOrderId) || o.payOrderId.equals(machOrderId))) {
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

	// ---------------- registration and passwords ----------------

	/** Sends a 6-digit code to a phone for purpose (e.g. "register"), valid 5 minutes; checkCode reads it. */
	public SentCode sendCode(String purpose, String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		SentCode sent = new SentCode(mobile, code, System.currentTimeMillis() + 5 * 60 * 1000);
		codes.put(purpose + ":mobile:" + mobile, sent);
		inbox.put(mobile, sent);
		return sent;
	}

	/** The purpose ("register", "password") the right, unexpired code was sent to this phone for, or null. */
	public String checkCode(String mobile, String code) {
		for (Map.Entry<String, SentCode> e : codes.entrySet()) {
			SentCode sent = e.getValue();
			if (e.getKey().endsWith(":mobile:" + mobile) && code != null && sent.code.equals(code.trim())
					&& System.currentTimeMillis() <= sent.expiresAt) {
				return e.getKey().substring(0, e.getKey().indexOf(':'));
			}
		}
		return null;
	}

	/** Uses up the code sent to this phone for purpose: true once for the right, unexpired code. */
	public boolean useCode(String purpose, String mobile, String code) {
		return purpose.equals(checkCode(mobile, code)) && codes.remove(purpose + ":mobile:" + mobile) != null;
	}

	/** A new merchant with its login account (no password yet), its owner and region. */
	public synchronized Account registerMerchant(String userName, String mobile, String ownerName, Map<String, String> region) {
		long id = 1000000001L;
		while (merchants.containsKey(String.valueOf(id))) {
			id++;
		}
		Merchant m = new Merchant(String.valueOf(id));
		m.login.put("merchant_myself_name", ownerName);
		m.login.put("bank_holder", ownerName);
		m.login.put("phone_no", mobile);
		m.data.putAll(region);
		m.data.put("applicant", ownerName);
		m.data.put("audit_pass_level", "0");
		merchants.put(m.merchantId, m);
		Account account = new Account(userName, null, "merchant", mobile, m);
		accounts.put(userName, account);
		return account;
	}

	/** Sets the account's password to the MD5 hex the app sends. */
	public void setPassword(Account account, String md5) {
		account.passwordMd5 = md5.trim().toLowerCase();
	}

	/** sessions whose user proved the old login phone (code or password and ID card) */
	private final Map<String, Boolean> oldPhoneChecked = new ConcurrentHashMap<>();

	/** The session's user proved its login phone: the next step may set a new one. */
	public void markOldPhoneChecked(Session s) {
		oldPhoneChecked.put(s.sessionId, Boolean.TRUE);
	}

	/** Moves the session account's login to the new phone, once after the old one was proved. */
	public boolean changeLoginPhone(Session s, String mobile) {
		if (oldPhoneChecked.remove(s.sessionId) == null) {
			return false;
		}
		s.account.mobile = mobile;
		return true;
	}

	/** share-login tokens the platform gave partner apps: token to user name */
	private final Map<String, String> shareTokens = new ConcurrentHashMap<>();

	/** A token a partner app may log the user in with, once (authShareLoginToken). */
	public String issueShareToken(Account account) {
		String token = digits(16);
		shareTokens.put(token, account.userName);
		return token;
	}

	public boolean useShareToken(Account account, String token) {
		return token != null && shareTokens.remove(token, account.userName);
	}

	// ---------------- operators ----------------

	/** The login names of the merchant's operators, sorted. */
	public List<String> operators(Merchant merchant) {
		TreeSet<String> names = new TreeSet<>();
		for (Account a : accounts.values()) {
			if ("operator".equals(a.type) && a.merchant == merchant) {
				names.add(a.userName);
			}
		}
		return new ArrayList<>(names);
	}

	/** An operator of the manager's merchant that logs in with name and the password's MD5. */
	public synchronized Account addOperator(Account manager, String name, String passwordMd5) {
		Account o = new Account(name, passwordMd5.trim().toLowerCase(), "operator", manager.mobile, manager.merchant);
		o.info.put("create_time", now());
		o.info.put("lastest_login_time", "");
		o.info.put("lastest_pay_time", "");
		o.info.put("operator_state", "1");
		o.info.put("disable_time", "");
		accounts.put(name, o);
		return o;
	}

	public void removeOperator(Account operator) {
		accounts.remove(operator.userName, operator);
	}

	static String now() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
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

	// ---------------- card reader and card payment ----------------
	// The bank cards the platform's card network knows (seed card.N.*), the readers bound to each
	// merchant and the card orders that getMachOrderId opens.

	/** A bank card of the card network: number, PIN, kind and balance. */
	public static final class Card {
		public final String pan;
		final String pin;
		/** "1" debit, "2" credit */
		public final String type;
		public final String bank;
		/** fen */
		public volatile long balance;
		/** "0" none, "3" four-factor, "4" manual real-name check asked before a swipe */
		public volatile String certification = "0";
		/** the cardholder, as the bank knows them (the four-factor check) */
		volatile String holderName = "";
		volatile String holderMobile = "";
		volatile String holderIdCard = "";
		/** failed four-factor checks */
		volatile int authFailures;

		Card(String pan, String pin, String type, String bank, long balance) {
			this.pan = pan;
			this.pin = pin;
			this.type = type;
			this.bank = bank;
			this.balance = balance;
		}
	}

	private final Map<String, Card> cards = new ConcurrentHashMap<>();
	/** merchant id to the serial numbers (pinpad ids) of its bound readers, in bind order */
	private final Map<String, List<String>> boundReaders = new ConcurrentHashMap<>();

	private void seedCards(Properties p) {
		for (String n : indexes(p, "card.")) {
			Map<String, String> c = group(p, "card." + n + ".");
			Card card = new Card(c.get("pan"), c.getOrDefault("pin", ""), c.getOrDefault("type", "1"),
					c.getOrDefault("bank", ""), Long.parseLong(c.getOrDefault("balance", "0").trim()));
			card.certification = c.getOrDefault("certification", "0");
			card.holderName = c.getOrDefault("holder_name", "");
			card.holderMobile = c.getOrDefault("holder_mobile", "");
			card.holderIdCard = c.getOrDefault("holder_idcard", "");
			cards.put(card.pan, card);
		}
	}

	/** The card with this number, or null when the card network does not know it. */
	public Card card(String pan) {
		return pan == null ? null : cards.get(pan);
	}

	/**
	 * Whether pinBlock is the card's PIN in an ISO 9564 format-0 block (clear, hex): the PIN field
	 * "0" + length + PIN padded with F, XOR "0000" + the 12 digits of the number before its check digit.
	 */
	public boolean pinMatches(Card card, String pinBlock) {
		if (pinBlock == null || !pinBlock.matches("[0-9A-Fa-f]{16}") || card.pan.length() < 13) {
			return false;
		}
		String field = String.format("%02d", card.pin.length()) + card.pin;
		field = (field + "FFFFFFFFFFFFFFFF").substring(0, 16);
		String panField = "0000" + card.pan.substring(card.pan.length() - 13, card.pan.length() - 1);
		long expected = Long.parseUnsignedLong(field, 16) ^ Long.parseUnsignedLong(panField, 16);
		return expected == Long.parseUnsignedLong(pinBlock, 16);
	}

	/** Opens an unpaid card order of the merchant (amount 0: the payment fixes it). */
	public synchronized Order newCardOrder(String merchantId, int amount) {
		Order o = newOrder(merchantId, "card", amount);
		o.machOrderId = "M" + o.payOrderId;
		return o;
	}

	/** The merchant's order whose pay order id or mach order id is id, or null. */
	public Order orderById(String merchantId, String id) {
		Order o = order(merchantId, id);
		if (o != null || id == null || id.isEmpty()) {
			return o;
		}
		for (Order x : orders.values()) {
			if (x.merchantId.equals(merchantId) && x.machOrderId.equals(id)) {
				return x;
			}
		}
		return null;
	}

	/** Binds the reader to the merchant; false when a merchant has it already. */
	public synchronized boolean bindReader(String merchantId, String pinpadId) {
		for (List<String> list : boundReaders.values()) {
			if (list.contains(pinpadId)) {
				return false;
			}
		}
		boundReaders.computeIfAbsent(merchantId, k -> new ArrayList<>()).add(pinpadId);
		return true;
	}

	/** Unbinds the merchant's reader; false when the merchant has no such reader. */
	public synchronized boolean unbindReader(String merchantId, String pinpadId) {
		List<String> list = boundReaders.get(merchantId);
		return list != null && list.remove(pinpadId);
	}

	/** The merchant the reader is bound to, or null. */
	public synchronized String readerOwner(String pinpadId) {
		for (Map.Entry<String, List<String>> e : boundReaders.entrySet()) {
			if (e.getValue().contains(pinpadId)) {
				return e.getKey();
			}
		}
		return null;
	}

	/** The serial numbers of the merchant's bound readers, in bind order. */
	public synchronized List<String> boundReaders(String merchantId) {
		return new ArrayList<>(boundReaders.getOrDefault(merchantId, new ArrayList<>()));
	}

	// ---------------- orders, transaction queries and settlement ----------------

	/** the wx_flag (kind of payment) the order lists show for an order kind; kinds not listed are not transactions */
	private static final Map<String, String> TRANSACTION_FLAGS = new LinkedHashMap<>();
	static {
		TRANSACTION_FLAGS.put("card", "0");
	}

	/** Paid card orders of the seed: merchant.N.order.M.amount (fen), days_ago, t0, card. */
	private void seedOrders(Properties p) {
		for (String n : indexes(p, "merchant.")) {
			String prefix = "merchant." + n + ".";
			String merchantId = p.getProperty(prefix + "merchant_id");
			for (String m : indexes(p, prefix + "order.")) {
				Map<String, String> seed = group(p, prefix + "order." + m + ".");
				Order o = newOrder(merchantId, "card", Integer.parseInt(seed.get("amount").trim()));
				o.createdAt -= Long.parseLong(seed.getOrDefault("days_ago", "0").trim()) * 24L * 3600 * 1000;
				String pan = seed.getOrDefault("card", "");
				o.maskedCard = pan.length() > 10 ? pan.substring(0, 6) + "******" + pan.substring(pan.length() - 4) : "";
				o.bank = bankOf(pan);
				o.referenceNumber = digits(12);
				o.authorizeCode = digits(6);
				o.t0Flag = "1".equals(seed.get("t0")) ? "1" : "0";
				o.status = "paid";
			}
		}
	}

	/** The wx_flag of a paid order the transaction queries list, or null for one they do not. */
	public String transactionFlag(Order o) {
		return "paid".equals(o.status) ? TRANSACTION_FLAGS.get(o.kind) : null;
	}

	/** The merchant's paid transactions made from from to to (inclusive, millis), newest first. */
	public List<Order> transactions(String merchantId, long from, long to) {
		List<Order> list = new ArrayList<>();
		for (Order o : orders.values()) {
			if (o.merchantId.equals(merchantId) && transactionFlag(o) != null && o.createdAt >= from && o.createdAt <= to) {
				list.add(o);
			}
		}
		list.sort((a, b) -> a.createdAt != b.createdAt ? Long.compare(b.createdAt, a.createdAt) : b.payOrderId.compareTo(a.payOrderId));
		return list;
	}

	/**
	 * The record of a paid transaction the order queries give: pay_order_id, time, amount (fen),
	 * state "0" (paid), wx_flag, t0_flag; with details also card_id (masked), reference_number,
	 * authorize_code, batch_id (the day's batch, yyMMdd).
	 */
	public Map<String, String> transactionRecord(Order o, boolean details) {
		Map<String, String> r = new LinkedHashMap<>();
		r.put("pay_order_id", o.payOrderId);
		r.put("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(o.createdAt)));
		r.put("amount", String.valueOf(o.amount));
		r.put("state", "0");
		r.put("wx_flag", TRANSACTION_FLAGS.getOrDefault(o.kind, "0"));
		r.put("t0_flag", isT0(o) ? "1" : "0");
		if (details) {
			r.put("card_id", o.maskedCard);
			r.put("reference_number", o.referenceNumber);
			r.put("authorize_code", o.authorizeCode);
			r.put("batch_id", batchId(o));
			r.put("card_bank", o.bank);
			r.put("trans_seq", o.payOrderId.substring(o.payOrderId.length() - 6));
		}
		return r;
	}

	/** The batch an order was settled in: the day it was made, "yyMMdd". */
	public String batchId(Order o) {
		return new java.text.SimpleDateFormat("yyMMdd").format(new java.util.Date(o.createdAt));
	}

	/**
	 * A time "yyyy-MM-dd HH:mm:ss" (anything after it, e.g. ":999", ignored) in millis, the end of
	 * its second when end; null when it is not one.
	 */
	public static Long parseTime(String time, boolean end) {
		try {
			java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			f.setLenient(false);
			String t = time.trim();
			return f.parse(t.length() > 19 ? t.substring(0, 19) : t).getTime() + (end ? 999 : 0);
		} catch (java.text.ParseException | RuntimeException e) {
			return null;
		}
	}

	public boolean isT0(Order o) {
		return "1".equals(o.t0Flag);
	}

	/**
	 * When the platform settles the order to the merchant's bank account: a T0 order the day it was
	 * paid, any other the next day (millis of that day's start).
	 */
	public long settlementDay(Order o) {
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.setTimeInMillis(o.createdAt);
		c.set(java.util.Calendar.HOUR_OF_DAY, 0);
		c.set(java.util.Calendar.MINUTE, 0);
		c.set(java.util.Calendar.SECOND, 0);
		c.set(java.util.Calendar.MILLISECOND, 0);
		if (!isT0(o)) {
			c.add(java.util.Calendar.DAY_OF_MONTH, 1);
		}
		return c.getTimeInMillis();
	}

	// ---- settings, push, notifications ----

	/** merchant id to its flags (bit 0: payments are spoken), seeded from flags.&lt;merchant id&gt; */
	private final Map<String, Long> bitFlags = new ConcurrentHashMap<>();

	/** The merchant's flags (queryBitFlag). */
	public long bitFlags(Merchant merchant) {
		return bitFlags.computeIfAbsent(merchant.merchantId,
				id -> Long.parseLong(setting("flags." + id, "0").trim()));
	}

	/** Sets or clears one bit of the merchant's flags (updateBitFlag). */
	public synchronized void setBitFlag(Merchant merchant, int bit, boolean on) {
		long flags = bitFlags(merchant);
		bitFlags.put(merchant.merchantId, on ? flags | (1L << bit) : flags & ~(1L << bit));
	}

	/** A push the platform sent through the push service: the channel it goes to and the message (JSON text). */
	public static final class Push {
		public final String channelId;
		public final String merchantId;
		/** the push's id (f_id) for the pushes that carry one, else "" */
		public final String pushId;
		public final String message;
		/** 0 a message the service hands to the app, 1 a notification the service shows itself (title, description, custom_content) */
		public final int messageType;
		volatile boolean read;

		Push(String channelId, String merchantId, String pushId, String message, int messageType) {
			this.channelId = channelId;
			this.merchantId = merchantId;
			this.pushId = pushId;
			this.message = message;
			this.messageType = messageType;
		}
	}

	/** merchant id to the push channel its app bound (bindO2OUserOrderInfo) */
	private final Map<String, String> pushChannels = new ConcurrentHashMap<>();
	private final List<Push> pushes = new java.util.concurrent.CopyOnWriteArrayList<>();
	private final AtomicInteger nextPush = new AtomicInteger(1);

	public void bindPush(Merchant merchant, String channelId) {
		pushChannels.put(merchant.merchantId, channelId);
	}

	/** The channel the merchant's app bound, or null. */
	public String pushChannel(Merchant merchant) {
		return pushChannels.get(merchant.merchantId);
	}

	/**
	 * A payment to the merchant arrived by WeChat ("wechat", push type 3) or Alipay ("alipay", type
	 * 4): the platform pushes it to the merchant's channel, a message the app speaks while the
	 * merchant's flag bit 0 is set, else a notification the push service shows with the message
	 * as its custom content. Null when its app bound none.
	 */
	public Push pushPaymentArrived(Merchant merchant, String payType, int amountFen) {
		com.google.gson.JsonObject m = new com.google.gson.JsonObject();
		boolean wechat = payType.equals("wechat");
		m.addProperty("type", wechat ? 3 : 4);
		m.addProperty("amount", String.valueOf(amountFen));
		m.addProperty("title", "收款到账");
		m.addProperty("description", String.format("%s收款%d.%02d元", wechat ? "微信支付" : "支付宝", amountFen / 100, amountFen % 100));
		if ((bitFlags(merchant) & 1) == 0) {
			com.google.gson.JsonObject n = new com.google.gson.JsonObject();
			n.add("title", m.get("title"));
			n.add("description", m.get("description"));
			n.add("custom_content", m);
			return push(merchant, "", n, 1);
		}
		return push(merchant, "", m, 0);
	}

	/**
	 * A notice to the merchant (push type 5) that opens a place of the app when tapped: appAddress
	 * is an app number of the router or a web address. Null when its app bound no channel.
	 */
	public Push pushNotice(Merchant merchant, String title, String content, String appAddress) {
		String id = String.valueOf(nextPush.getAndIncrement());
		com.google.gson.JsonObject m = new com.google.gson.JsonObject();
		m.addProperty("type", 5);
		m.addProperty("f_id", id);
		m.addProperty("f_jump_type", "1");
		m.addProperty("title", title);
		m.addProperty("contant", content);
		m.addProperty("f_app_address", appAddress);
		return push(merchant, id, m, 0);
	}

	private Push push(Merchant merchant, String pushId, com.google.gson.JsonObject message, int messageType) {
		String channel = pushChannel(merchant);
		if (channel == null) {
			return null;
		}
		Push p = new Push(channel, merchant.merchantId, pushId, message.toString(), messageType);
		pushes.add(p);
		return p;
	}

	/** The merchant's app reports the push opened; false for no such push of the merchant. */
	public boolean markPushRead(Merchant merchant, String pushId) {
		for (Push p : pushes) {
			if (!p.pushId.isEmpty() && p.pushId.equals(pushId) && p.merchantId.equals(merchant.merchantId)) {
				p.read = true;
				return true;
			}
		}
		return false;
	}

	public boolean isRead(Push push) {
		return push.read;
	}

	/** the platform's messages: kind "activity" (notices) or "system" (news) and the fields the app shows (FId, FTitle, ...) */
	private List<Map<String, String>> messages;
	/** merchant id to the ids of the messages it read */
	private final Map<String, java.util.Set<String>> readMessages = new ConcurrentHashMap<>();

	/** The messages the platform sends, in seed then publishing order (seed msg.*). */
	public synchronized List<Map<String, String>> messages() {
		if (messages == null) {
			messages = new java.util.concurrent.CopyOnWriteArrayList<>();
			for (String n : indexes(settings, "msg.")) {
				messages.add(group(settings, "msg." + n + "."));
			}
		}
		return messages;
	}

	/** Publishes a message to every merchant, as its operator does; kind "activity" or "system". Returns its FId. */
	public String publishMessage(String kind, String title, String content, String startTime) {
		Map<String, String> m = new LinkedHashMap<>();
		m.put("kind", kind);
		m.put("FId", "M" + nextPush.getAndIncrement());
		m.put("FTitle", title);
		m.put(kind.equals("system") ? "FContent" : "FJumpUrl", content);
		m.put("FStartTime", startTime);
		if (kind.equals("system")) {
			m.put("FIcon", "0");
		}
		messages().add(m);
		return m.get("FId");
	}

	public boolean hasRead(Merchant merchant, String messageId) {
		return readMessages.getOrDefault(merchant.merchantId, java.util.Collections.emptySet()).contains(messageId);
	}

	/** The merchant read a message of this kind; false for no such message. */
	public boolean readMessage(Merchant merchant, String kind, String messageId) {
		for (Map<String, String> m : messages()) {
			if (kind.equals(m.get("kind")) && m.get("FId").equals(messageId)) {
				readMessages.computeIfAbsent(merchant.merchantId, k -> ConcurrentHashMap.newKeySet()).add(messageId);
				return true;
			}
		}
		return false;
	}

	/** How many of the platform's messages the merchant has not read. */
	public int unreadMessages(Merchant merchant) {
		int n = 0;
		for (Map<String, String> m : messages()) {
			n += hasRead(merchant, m.get("FId")) ? 0 : 1;
		}
		return n;
	}

	/** The install channel the app last reported for this device id ("" for none), or null. */
	public String channelOf(String deviceId) {
		return channels.get(deviceId == null ? "" : deviceId);
	}

	/** the usage and crash log rows the apps uploaded (LogInfo fields), in arrival order */
	private final List<Map<String, String>> logs = new java.util.concurrent.CopyOnWriteArrayList<>();

	public void receiveLog(Map<String, String> row) {
		logs.add(row);
	}

	/** The uploaded log rows of one event type. */
	public List<Map<String, String>> logs(String eventType) {
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> row : logs) {
			if (eventType.equals(row.get("event_type"))) {
				list.add(row);
			}
		}
		return list;
	}

	/** login name to the messages to that user not fetched yet (title, body, create_time, action) */
	private final Map<String, List<Map<String, String>>> userPushInfos = new ConcurrentHashMap<>();

	/** Sends a message to a user, as the platform's staff do; the app fetches it with queryUserPushInfo. */
	public void sendUserPushInfo(Account account, String title, String body, String createTime) {
		Map<String, String> info = new LinkedHashMap<>();
		info.put("title", title);
		info.put("body", body);
		info.put("create_time", createTime);
		info.put("action", "0");
		userPushInfos.computeIfAbsent(account.userName, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(info);
	}

	/** The user's messages not fetched yet, which are fetched now. */
	public synchronized List<Map<String, String>> fetchUserPushInfos(Account account) {
		List<Map<String, String>> list = userPushInfos.remove(account.userName);
		return list == null ? new ArrayList<>() : list;
	}

	/** pay order ids of the orders paid with the delayed-settlement insurance */
	private final Map<String, Boolean> insured = new ConcurrentHashMap<>();

	void insure(Order o, boolean withInsurance) {
		if (withInsurance) {
			insured.put(o.payOrderId, Boolean.TRUE);
		}
	}

	/** Whether the order was paid with the delayed-settlement insurance. */
	public boolean isInsured(Order o) {
		return insured.containsKey(o.payOrderId);
	}

	/** pay order ids of the orders settled by night-time T+0 */
	private final Map<String, Boolean> nightT0 = new ConcurrentHashMap<>();

	void markNightT0(Order o, boolean night) {
		if (night) {
			nightT0.put(o.payOrderId, Boolean.TRUE);
		}
	}

	/** Whether the order was paid for night-time T+0 settlement. */
	public boolean isNightT0(Order o) {
		return nightT0.containsKey(o.payOrderId);
	}

	/** merchant id to the files its terminals uploaded, by name */
	private final Map<String, Map<String, byte[]>> uploads = new ConcurrentHashMap<>();

	void keepUpload(String merchantId, String fileName, byte[] data) {
		uploads.computeIfAbsent(merchantId, k -> new ConcurrentHashMap<>()).put(fileName, data);
	}

	// ---- QR, scan and quick payment ----

	/** the wallets, by the scan_type (QR type) the app asks a pay code for */
	static final Map<String, String> WALLETS = new LinkedHashMap<>();
	static {
		WALLETS.put("0", "微信");
		WALLETS.put("1", "支付宝");
		WALLETS.put("2", "银联二维码");
		WALLETS.put("3", "QQ钱包");
	}

	/** pay code to the order it pays */
	private final Map<String, Order> payCodes = new ConcurrentHashMap<>();
	/** pay order id to the wallet (scan_type) of its last pay code */
	private final Map<String, String> orderWallets = new ConcurrentHashMap<>();
	/** pay order id to the time it was paid */
	private final Map<String, Long> paidTimes = new ConcurrentHashMap<>();

	/** A new pay code of the unpaid order, for the wallet (scan_type) and settlement (t0 flag) asked. */
	public String payCode(Order o, String wallet, String t0Flag) {
		String code = "qrpay:" + wallet + ":" + o.payOrderId + ":" + digits(12);
		o.t0Flag = "1".equals(t0Flag) ? "1" : "0";
		orderWallets.put(o.payOrderId, wallet);
		payCodes.put(code, o);
		return code;
	}

	/**
	 * A customer pays the order of the pay code (as a wallet app that scanned it would): the order,
	 * now paid; null when the code is unknown or its order was paid already.
	 */
	public synchronized Order payByCode(String code) {
		Order o = code == null ? null : payCodes.get(code);
		if (o == null || !"unpaid".equals(o.status)) {
			return null;
		}
		pay(o, o.t0Flag);
		return o;
	}

	/** Marks the order paid now (reference number, authorization code, settlement flag). */
	public synchronized void pay(Order o, String t0Flag) {
		o.referenceNumber = digits(12);
		o.authorizeCode = digits(6);
		o.t0Flag = "1".equals(t0Flag) ? "1" : "0";
		paidTimes.put(o.payOrderId, System.currentTimeMillis());
		o.status = "paid";
	}

	/** The wallet (scan_type) the order's last pay code was for, "" when none. */
	public String wallet(Order o) {
		return orderWallets.getOrDefault(o.payOrderId, "");
	}

	/** When the order was paid (ms), 0 when not. */
	public long paidAt(Order o) {
		return paidTimes.getOrDefault(o.payOrderId, 0L);
	}

	/** merchant id to its quick-pay cards (the fields of a bound card item, plus card_id and verify_code) */
	private final Map<String, List<Map<String, String>>> qpayCards = new ConcurrentHashMap<>();

	/** The bank of a card number by its prefix (seed qpay.bin.*): bank_code, bank_name, card_type; null when not supported. */
	public String[] cardBank(String cardId) {
		for (Map.Entry<String, String> e : settings("qpay.bin.").entrySet()) {
			if (cardId != null && cardId.startsWith(e.getKey())) {
				return e.getValue().split(",");
			}
		}
		return null;
	}

	/** The merchant's quick-pay cards, bound or waiting for their SMS code (live list). */
	public List<Map<String, String>> qpayCards(String merchantId) {
		return qpayCards.computeIfAbsent(merchantId, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
	}

	/** The merchant's card with this bind id, or null. */
	public Map<String, String> qpayCard(String merchantId, String bindId) {
		for (Map<String, String> card : qpayCards(merchantId)) {
			if (card.get("bind_id").equals(bindId)) {
				return card;
			}
		}
		return null;
	}

	/** Sends a new 6-digit code to the card's phone (its inbox, see lastSms), valid 5 minutes. */
	public SentCode sendCardCode(Map<String, String> card) {
		SentCode sent = new SentCode(card.get("phone_no"), String.format("%06d", random.nextInt(1000000)),
				System.currentTimeMillis() + 5 * 60 * 1000);
		card.put("verify_code", sent.code + "@" + sent.expiresAt);
		inbox.put(sent.mobile, sent);
		return sent;
	}

	/** Checks and uses up the code last sent for the card: true once for the right, unexpired code. */
	public boolean useCardCode(Map<String, String> card, String code) {
		String[] sent = card.getOrDefault("verify_code", "@0").split("@");
		if (code == null || !sent[0].equals(code.trim()) || System.currentTimeMillis() > Long.parseLong(sent[1])) {
			return false;
		}
		card.remove("verify_code");
		return true;
	}

	/** A quick payment of an order with a bound card, waiting for the code sent to the card's phone. */
	public static final class QuickPayment {
		public final String transactionId;
		public final Order order;
		final Map<String, String> card;
		final String goodsName;
		final String t0Flag;

		QuickPayment(String transactionId, Order order, Map<String, String> card, String goodsName, String t0Flag) {
			this.transactionId = transactionId;
			this.order = order;
			this.card = card;
			this.goodsName = goodsName;
			this.t0Flag = t0Flag;
		}
	}

	/** transaction id to the quick payment */
	private final Map<String, QuickPayment> quickPayments = new ConcurrentHashMap<>();
	/** merchant id to its last quick payment */
	private final Map<String, QuickPayment> lastQuickPayments = new ConcurrentHashMap<>();

	public QuickPayment startQuickPayment(Order o, Map<String, String> card, String goodsName, String t0Flag) {
		QuickPayment pay = new QuickPayment("T" + digits(14), o, card, goodsName, t0Flag);
		quickPayments.put(pay.transactionId, pay);
		lastQuickPayments.put(o.merchantId, pay);
		return pay;
	}

	/** The merchant's last quick payment, or null. */
	public QuickPayment lastQuickPayment(String merchantId) {
		return lastQuickPayments.get(merchantId);
	}

	/**
	 * The customer completes the quick payment with this transaction number in the UnionPay plugin
	 * (a test's own call; the plugin stand-in pays nothing): the order, now paid; null when unknown
	 * or paid already.
	 */
	public synchronized Order payByUnionPay(String transactionId) {
		QuickPayment pay = transactionId == null ? null : quickPayments.get(transactionId);
		if (pay == null || !"unpaid".equals(pay.order.status)) {
			return null;
		}
		pay(pay.order, pay.t0Flag);
		return pay.order;
	}

	/** The merchant's quick payment with this transaction id, or null. */
	public QuickPayment quickPayment(String merchantId, String transactionId) {
		QuickPayment pay = transactionId == null ? null : quickPayments.get(transactionId);
		return pay == null || !pay.order.merchantId.equals(merchantId) ? null : pay;
	}

	/** The goods name of the order's last quick payment, "" when none. */
	public String goodsName(Order o) {
		for (QuickPayment pay : quickPayments.values()) {
			if (pay.order == o) {
				return pay.goodsName;
			}
		}
		return "";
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

	/** The file the merchant's terminal uploaded under this name, or null. */
	public byte[] upload(String merchantId, String fileName) {
		Map<String, byte[]> files = uploads.get(merchantId);
		return files == null ? null : files.get(fileName);
	}

	/** pay order id of a deduction order to how its swipe ended, as the app reported it */
	private final Map<String, String> deductResults = new ConcurrentHashMap<>();

	/** Records the app's report of a deduction order's swipe; false for an unknown order. */
	boolean recordDeductResult(String payOrderId, String payStatus) {
		if (payOrderId == null || !orders.containsKey(payOrderId)) {
			return false;
		}
		deductResults.put(payOrderId, payStatus);
		return true;
	}

	/** How the app reported the deduction order's swipe ended ("5" paid, "1" failed), or null. */
	public String deductResult(Order o) {
		return deductResults.get(o.payOrderId);
	}

	// ---- transaction queries by card, machine settlement ----

	/**
	 * The merchant's paid card orders paid with the card of this number, by pay order id (the
	 * platform keeps a card masked: its first 6 and last 4 digits).
	 */
	public List<Order> cardTransactions(String merchantId, String pan) {
		String masked = pan.substring(0, 6) + "******" + pan.substring(pan.length() - 4);
		List<Order> list = new ArrayList<>();
		for (Order o : orders(merchantId, "card", "paid")) {
			if (masked.equals(o.maskedCard)) {
				list.add(o);
			}
		}
		list.sort((a, b) -> a.payOrderId.compareTo(b.payOrderId));
		return list;
	}

	/**
	 * The settlements the platform made to the merchant's account on the day that starts at day
	 * (millis; none after today): one of the T0 transactions paid that day, one of the others paid
	 * the day before, each with start_time and end_time (its first and last transaction) and
	 * settlement_amount (fen), by start.
	 */
	public List<Map<String, String>> settlementsOn(String merchantId, long day) {
		List<Map<String, String>> list = new ArrayList<>();
		java.text.SimpleDateFormat time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (boolean t0 : new boolean[] { false, true }) {
			long first = Long.MAX_VALUE;
			long last = Long.MIN_VALUE;
			int sum = 0;
			for (Order o : transactions(merchantId, day - 24L * 3600 * 1000, day + 24L * 3600 * 1000 - 1)) {
				if (isT0(o) == t0 && settlementDay(o) == day && day <= System.currentTimeMillis()) {
					first = Math.min(first, o.createdAt);
					last = Math.max(last, o.createdAt);
					sum += o.amount;
				}
			}
			if (first <= last) {
				Map<String, String> r = new LinkedHashMap<>();
				r.put("start_time", time.format(new java.util.Date(first)));
				r.put("end_time", time.format(new java.util.Date(last)));
				r.put("settlement_amount", String.valueOf(sum));
				list.add(r);
			}
		}
		list.sort((a, b) -> a.get("start_time").compareTo(b.get("start_time")));
		return list;
	}

	/** The card-transfer banks (seed cardtrans.bank.N): bn name, bv code, settle_time; in seed order. */
	public List<Map<String, String>> cardTransBanks() {
		List<Map<String, String>> list = new ArrayList<>();
		for (String n : indexes(settings, "cardtrans.bank.")) {
			list.add(group(settings, "cardtrans.bank." + n + "."));
		}
		return list;
	}

	/** The branch names of the card-transfer bank with code bv (none for an unknown bank). */
	public List<String> cardTransBranches(String bv) {
		for (String n : indexes(settings, "cardtrans.bank.")) {
			if (settings.getProperty("cardtrans.bank." + n + ".bv", "").equals(bv)) {
				return new ArrayList<>(group(settings, "cardtrans.bank." + n + ".branch.").values());
			}
		}
		return new ArrayList<>();
	}

	// ---------------- loans, credit and finance ----------------

	/** A card a merchant gave the bill loan (credit cards to borrow on, debit cards to repay from). */
	public static final class LoanCard {
		public final Map<String, String> fields = new ConcurrentHashMap<>();
	}

	/** A bill loan of a merchant; amounts in fen. */
	public static final class BillLoanOrder {
		public final String orderId;
		public final String merchantId;
		public final int amount;
		public final String cardMask;
		/** the bank of that card */
		volatile String bankName = "";
		volatile String bankCode = "";
		/** 0 applied, 2 under review, 4 lending, 6 repaying, 9 repaid (see BillLoanHelper) */
		public volatile String state = "0";
		volatile String contactName = "";
		volatile String contactMobile = "";
		final long appliedAt = System.currentTimeMillis();
		volatile long loanedAt;
		/** the fees charged on it (fen), from the rates when it was applied for */
		volatile int serviceFee;
		volatile int channelFee;
		public volatile int repaid;
		/** repayments made: repaid_amount, repaid_bank, repaid_time */
		public final List<Map<String, String>> records = new ArrayList<>();
		/** repayments asked for, by transaction id: amount, bank, phone, code, pay_result */
		final Map<String, Map<String, String>> repayments = new ConcurrentHashMap<>();

		BillLoanOrder(String orderId, String merchantId, int amount, String cardMask) {
			this.orderId = orderId;
			this.merchantId = merchantId;
			this.amount = amount;
			this.cardMask = cardMask;
		}

		/** what is still owed: the amount with its fees, less what was repaid */
		public int owed() {
			return amount + serviceFee + channelFee - repaid;
		}
	}

	/** What the platform's bill loan knows about a merchant. */
	public static final class BillLoanAccount {
		/** the merchant authorised the loan to read its identity (the web authorisation page) */
		public volatile boolean identityAuthorized;
		/** the phone whose operator data the merchant authorised, or null */
		public volatile String authorizedMobile;
		public final List<LoanCard> creditCards = new ArrayList<>();
		public final List<LoanCard> debitCards = new ArrayList<>();
		public final List<BillLoanOrder> orders = new ArrayList<>();
	}

	private final Map<String, BillLoanAccount> billLoans = new ConcurrentHashMap<>();
	private int nextLoan = 1;

	/** The bill loan of the merchant; its cards come from the seed (billloan.card.MERCHANT.N.*). */
	public synchronized BillLoanAccount billLoan(String merchantId) {
		BillLoanAccount loan = billLoans.get(merchantId);
		if (loan == null) {
			loan = new BillLoanAccount();
			String prefix = "billloan.card." + merchantId + ".";
			for (String n : indexes(settings, prefix)) {
				LoanCard card = new LoanCard();
				card.fields.putAll(group(settings, prefix + n + "."));
				("2".equals(card.fields.get("card_type")) ? loan.creditCards : loan.debitCards).add(card);
			}
			billLoans.put(merchantId, loan);
		}
		return loan;
	}

	/** The merchant completes the web authorisation page of the bill loan (a test's own call). */
	public void authorizeBillLoanIdentity(String merchantId) {
		billLoan(merchantId).identityAuthorized = true;
	}

	/** A new bill loan order of amount fen on the credit card. */
	public synchronized BillLoanOrder newBillLoan(String merchantId, int amount, String cardMask) {
		BillLoanOrder order = new BillLoanOrder(String.format("BL%08d", nextLoan++), merchantId, amount, cardMask);
		order.serviceFee = (int) ((long) amount * parseIntOr(setting("billloan.rate_service_fee", "0"), 0) / 1000000);
		order.channelFee = (int) ((long) amount * parseIntOr(setting("billloan.rate_channel_fee", "0"), 0) / 1000000);
		billLoan(merchantId).orders.add(order);
		return order;
	}

	public synchronized BillLoanOrder billLoanOrder(String merchantId, String orderId) {
		for (BillLoanOrder o : billLoan(merchantId).orders) {
			if (o.orderId.equals(orderId)) {
				return o;
			}
		}
		return null;
	}

	/** The platform's staff approve a loan under review and pay it out: it is then repaid. */
	public synchronized boolean lendBillLoan(String merchantId, String orderId) {
		BillLoanOrder o = billLoanOrder(merchantId, orderId);
		if (o == null || !"2".equals(o.state)) {
			return false;
		}
		o.loanedAt = System.currentTimeMillis();
		o.state = "6";
		return true;
	}

	/**
	 * A merchant's quick loan: the data its application screens saved and its status (1 none yet,
	 * 5 under review, 6 lent: its bill is owed, 7 repaid), the bill of the loan lent and the bills
	 * repaid.
	 */
	public static final class QuickLoan {
		public final Map<String, String> data = new ConcurrentHashMap<>();
		public volatile int status = 1;
		public volatile String billId;
		/** fen of the bill: capital and fee */
		public volatile int capital, fee;
		public volatile long appliedAt, loanedAt;
		/** the card order that repays the bill (see preordainOrder), null until asked for */
		public volatile Order repayOrder;
		/** the bills repaid: date, amount (fen), instruction */
		public final List<String[]> closedBills = new java.util.concurrent.CopyOnWriteArrayList<>();

		public int owed() {
			return capital + fee;
		}

		/** The day the bill is due, 30 days after the loan. */
		public long repayBy() {
			return loanedAt + 30L * 24 * 60 * 60 * 1000;
		}
	}

	/** The platform's staff lend a quick loan under review: the bill of capital and fee (fen) is owed. */
	public synchronized boolean lendQuickLoan(String merchantId, int capital, int fee) {
		QuickLoan loan = quickLoan(merchantId);
		if (loan.status != 5) {
			return false;
		}
		loan.billId = String.valueOf(1 + random.nextInt(9)) + digits(9);
		loan.capital = capital;
		loan.fee = fee;
		loan.appliedAt = loan.appliedAt == 0 ? System.currentTimeMillis() : loan.appliedAt;
		loan.loanedAt = System.currentTimeMillis();
		loan.repayOrder = null;
		loan.status = 6;
		return true;
	}

	/**
	 * The order a preordained id names for the merchant: for the bill of its quick loan, the unpaid
	 * card order of what is owed (made once); null for another id or a bill repaid.
	 */
	public synchronized Order preordainOrder(String merchantId, String id) {
		QuickLoan loan = settleQuickLoan(merchantId);
		if (loan.status != 6 || id == null || !id.equals(loan.billId)) {
			return null;
		}
		if (loan.repayOrder == null) {
			loan.repayOrder = newCardOrder(merchantId, loan.owed());
		}
		return loan.repayOrder;
	}

	/** The merchant's quick loan, its bill closed (status 7) once its repayment order is paid. */
	public synchronized QuickLoan settleQuickLoan(String merchantId) {
		QuickLoan loan = quickLoan(merchantId);
		if (loan.status == 6 && loan.repayOrder != null && "paid".equals(loan.repayOrder.status)) {
			loan.closedBills.add(new String[] { new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(paidAt(loan.repayOrder))),
					String.valueOf(loan.repayOrder.amount), "快捷贷款还款" });
			loan.status = 7;
		}
		return loan;
	}

	private final Map<String, QuickLoan> quickLoans = new ConcurrentHashMap<>();

	public QuickLoan quickLoan(String merchantId) {
		return quickLoans.computeIfAbsent(merchantId, id -> new QuickLoan());
	}

	// ---- app-center services ----

	/** A store order's application id and the account it serves, "application:account". */
	public String storeItem(Order o) {
		return o.applicationId + ":" + o.account;
	}

	/** merchant id + "/" + code of the card vouchers written off */
	private final java.util.Set<String> vouchersWrittenOff = ConcurrentHashMap.newKeySet();

	/** The title of the merchant's card voucher of this code (seed voucher.<merchant id>.<code>), or null. */
	public String voucher(String merchantId, String code) {
		return code.isEmpty() ? null : setting("voucher." + merchantId + "." + code, null);
	}

	/** Writes the voucher off: false when it was written off already. */
	public boolean writeOffVoucher(String merchantId, String code) {
		return vouchersWrittenOff.add(merchantId + "/" + code);
	}

	public boolean isWrittenOff(String merchantId, String code) {
		return vouchersWrittenOff.contains(merchantId + "/" + code);
	}

	private static int parseIntOr(String text, int fallback) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	// ---------------- help, feedback and online chat ----------------

	/** A feedback (suggestion) a merchant sent from the app, with the replies of the platform's staff. */
	public static final class Suggestion {
		public final String id;
		public final Merchant merchant;
		public final String content;
		public final String imgUrl;
		public final String contact;
		public final String createTime;
		/** the staff's replies, each {content, time} */
		public final List<String[]> replies = new java.util.concurrent.CopyOnWriteArrayList<>();
		/** a reply the merchant has not read yet */
		volatile boolean replyUnread;

		Suggestion(String id, Merchant merchant, String content, String imgUrl, String contact, String createTime) {
			this.id = id;
			this.merchant = merchant;
			this.content = content;
			this.imgUrl = imgUrl;
			this.contact = contact;
			this.createTime = createTime;
		}

		public boolean replyUnread() {
			return replyUnread;
		}
	}

	private final List<Suggestion> suggestions = new java.util.concurrent.CopyOnWriteArrayList<>();
	/** url path to the bytes of an image the app uploaded */
	private final Map<String, byte[]> images = new ConcurrentHashMap<>();

	/** The merchant sends a feedback. */
	public Suggestion submitSuggestion(Merchant merchant, String content, String imgUrl, String contact) {
		Suggestion s = new Suggestion(String.valueOf(suggestions.size() + 1), merchant, content, imgUrl, contact, now());
		suggestions.add(s);
		return s;
	}

	/** The merchant's feedback, newest first. */
	public List<Suggestion> suggestions(Merchant merchant) {
		List<Suggestion> list = new ArrayList<>();
		for (Suggestion s : suggestions) {
			if (s.merchant == merchant) {
				list.add(0, s);
			}
		}
		return list;
	}

	public Suggestion suggestion(String id) {
		for (Suggestion s : suggestions) {
			if (s.id.equals(id)) {
				return s;
			}
		}
		return null;
	}

	/** The platform's staff reply to a feedback: the merchant has one more unread reply unless it had one there. */
	public void replyToSuggestion(Suggestion s, String text) {
		s.replies.add(new String[] { text, now() });
		if (!s.replyUnread) {
			s.replyUnread = true;
			s.merchant.unreadReplies.incrementAndGet();
		}
	}

	/** The merchant read the feedback's reply; false when it had no unread one. */
	public boolean readSuggestion(Suggestion s) {
		if (!s.replyUnread) {
			return false;
		}
		s.replyUnread = false;
		readReply(s.merchant);
		return true;
	}

	/** Keeps an image the merchant uploaded; its url path on the platform. */
	public String keepImage(Merchant merchant, String name, String ext, byte[] data) {
		String path = "/leposweb/upload/" + merchant.merchantId + "/" + name + "_" + (images.size() + 1) + "." + ext;
		images.put(path, data);
		return path;
	}

	public byte[] image(String path) {
		return images.get(path);
	}

	/** A message of the online chat: sender 1 the customer (merchant), 2 the agent. */
	public static final class ChatMessage {
		public final long id;
		public final int sender;
		public final int type;
		public final String content;
		public final String msgId;
		public final long createTime;
		/** an agent's message the customer has seen */
		volatile boolean read;

		ChatMessage(long id, int sender, int type, String content, String msgId) {
			this.id = id;
			this.sender = sender;
			this.type = type;
			this.content = content;
			this.msgId = msgId;
			this.createTime = System.currentTimeMillis() / 1000;
		}
	}

	/** openid (the merchant id at the chat) to its messages, oldest first */
	private final Map<String, List<ChatMessage>> chats = new ConcurrentHashMap<>();
	private final AtomicInteger chatIds = new AtomicInteger();
	/** ratings of the agent's answers: {openid, answer, judge} */
	private final List<String[]> chatRatings = new java.util.concurrent.CopyOnWriteArrayList<>();

	public List<ChatMessage> chat(String openid) {
		return chats.computeIfAbsent(openid, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
	}

	/** A message of the customer (sender 1) or of the agent (2) to the customer. */
	public ChatMessage addChatMessage(String openid, int sender, int type, String content, String msgId) {
		int id = chatIds.incrementAndGet();
		ChatMessage m = new ChatMessage(id, sender, type, content, msgId.isEmpty() ? "agent" + id : msgId);
		chat(openid).add(m);
		return m;
	}

	public int unreadChatMessages(String openid) {
		int n = 0;
		for (ChatMessage m : chat(openid)) {
			if (m.sender == 2 && !m.read) {
				n++;
			}
		}
		return n;
	}

	void rateChatAnswer(String openid, String answer, String judge) {
		chatRatings.add(new String[] { openid, answer, judge });
	}

	// ---- after a payment: e-receipts ----

	/** the address the server answers on (set when it starts), for the addresses it hands out */
	volatile String serverUrl = "";

	/** A mail the platform sent: to, the order it is the receipt of, its text. */
	public static final class Mail {
		public final String to;
		public final String payOrderId;
		public final String text;

		Mail(String to, String payOrderId, String text) {
			this.to = to;
			this.payOrderId = payOrderId;
			this.text = text;
		}
	}

	private final List<Mail> mails = new java.util.concurrent.CopyOnWriteArrayList<>();

	/** The mails sent to that address, oldest first. */
	public List<Mail> mailsTo(String email) {
		List<Mail> list = new ArrayList<>();
		for (Mail m : mails) {
			if (m.to.equalsIgnoreCase(email)) {
				list.add(m);
			}
		}
		return list;
	}

	/**
	 * The merchant's paid order a receipt reference names: the order's id, or the address of its
	 * receipt QR code (orderId=...); null when there is none.
	 */
	Order receiptOrder(String merchantId, String ref) {
		String id = ref == null ? "" : ref.trim();
		int at = id.indexOf("orderId=");
		if (at >= 0) {
			id = id.substring(at + "orderId=".length());
			int end = id.indexOf('&');
			id = end < 0 ? id : id.substring(0, end);
		}
		Order o = id.isEmpty() ? null : orderById(merchantId, id);
		return o != null && "paid".equals(o.status) ? o : null;
	}

	/** The text of the order's e-receipt. */
	String receiptText(Order o) {
		Merchant m = merchants.get(o.merchantId);
		return "商户名称:" + (m == null ? "" : m.login.getOrDefault("merchant_myself_name", "")) + "\n"
				+ "商户编号:" + o.merchantId + "\n"
				+ "订单号:" + o.payOrderId + "\n"
				+ "卡号:" + o.maskedCard + "\n"
				+ "参考号:" + o.referenceNumber + "\n"
				+ "授权码:" + o.authorizeCode + "\n"
				+ String.format("金额:%d.%02d元", o.amount / 100, o.amount % 100) + "\n"
				+ "交易时间:" + new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(o.createdAt));
	}

	void mailReceipt(String email, Order o) {
		mails.add(new Mail(email, o.payOrderId, receiptText(o)));
	}

	/** The address of the order's receipt QR code image (the code holds the receipt's page address). */
	String receiptQrAddress(Order o) {
		return serverUrl + "/leposweb/home/receipt_qr.png?orderId=" + o.payOrderId;
	}

	/** The order of that id, of any merchant; null when there is none. */
	Order anyOrder(String payOrderId) {
		return payOrderId == null ? null : orders.get(payOrderId);
	}

	/** Whether the order's signature was given again after its first (sendResign). */
	public boolean resigned(Order o) {
		return o.signature != null && o.signCount > 1;
	}

	// ---- marketing: swipe coupons, invites, red envelopes, iBeacons ----

	/** merchant id to its swipe coupon (刷卡金) in fen; seed skj.balance.<merchant id> */
	private final Map<String, Long> swipeCoupons = new ConcurrentHashMap<>();
	/** merchant id to the ids of the swipe-coupon tasks whose reward it claimed */
	private final Map<String, java.util.Set<String>> claimedTasks = new ConcurrentHashMap<>();
	/** "merchant id:task id" to the times the merchant tapped the task */
	private final Map<String, AtomicInteger> taskClicks = new ConcurrentHashMap<>();
	/** inviting merchant id to the accounts registered through its invitation */
	private final Map<String, List<Account>> invitees = new ConcurrentHashMap<>();

	/** The merchant's swipe coupon in fen. */
	public synchronized long swipeCoupon(Merchant merchant) {
		return swipeCoupons.computeIfAbsent(merchant.merchantId,
				id -> Long.parseLong(setting("skj.balance." + id, "0").trim()));
	}

	synchronized void addSwipeCoupon(Merchant merchant, long fen) {
		swipeCoupons.put(merchant.merchantId, swipeCoupon(merchant) + fen);
	}

	/** "12.50" for 1250 fen. */
	static String couponYuan(long fen) {
		return String.format("%d.%02d", fen / 100, fen % 100);
	}

	/** 1250 for "12.50" or "12.5". */
	static long couponFen(String yuan) {
		return new java.math.BigDecimal(yuan.trim()).movePointRight(2).longValueExact();
	}

	/**
	 * The swipe-coupon tasks of the platform (seed skj_task.N: id, title, desc, samount, stype, swipes,
	 * url) as the merchant sees them: step 2 claimed, 1 done (the merchant has at least swipes paid
	 * card orders) and not claimed, 0 not done yet.
	 */
	public List<Map<String, String>> swipeCouponTasks(Merchant merchant) {
		List<Map<String, String>> list = new ArrayList<>();
		for (String n : indexes(settings, "skj_task.")) {
			Map<String, String> task = group(settings, "skj_task." + n + ".");
			task.put("step", taskStep(merchant, task));
			list.add(task);
		}
		return list;
	}

	private String taskStep(Merchant merchant, Map<String, String> task) {
		if (claimedTasks.getOrDefault(merchant.merchantId, java.util.Collections.emptySet()).contains(task.get("id"))) {
			return "2";
		}
		int swipes = Integer.parseInt(task.getOrDefault("swipes", "0").trim());
		return orders(merchant.merchantId, "card", "paid").size() >= swipes ? "1" : "0";
	}

	/** Claims the task's reward into the swipe coupon: null, or why it can't be claimed. */
	public synchronized String claimTask(Merchant merchant, String taskId) {
		for (Map<String, String> task : swipeCouponTasks(merchant)) {
			if (task.get("id").equals(taskId)) {
				if ("2".equals(task.get("step"))) {
					return "奖励已领取";
				}
				if ("0".equals(task.get("step"))) {
					return "任务尚未完成";
				}
				claimedTasks.computeIfAbsent(merchant.merchantId, k -> ConcurrentHashMap.newKeySet()).add(taskId);
				addSwipeCoupon(merchant, couponFen(task.get("samount")));
				return null;
			}
		}
		return "无此任务";
	}

	public void clickTask(Merchant merchant, String taskId) {
		taskClicks.computeIfAbsent(merchant.merchantId + ":" + taskId, k -> new AtomicInteger()).incrementAndGet();
	}

	/** The times the merchant tapped the task. */
	public int taskClicks(Merchant merchant, String taskId) {
		AtomicInteger n = taskClicks.get(merchant.merchantId + ":" + taskId);
		return n == null ? 0 : n.get();
	}

	/**
	 * A friend registers through the merchant's invitation link (the web page the app shares): a new
	 * merchant account, and the inviter's reward (setting invite.reward, yuan) in its swipe coupon.
	 */
	public Account registerInvited(Merchant inviter, String userName, String mobile, String ownerName) {
		Account account = registerMerchant(userName, mobile, ownerName, new LinkedHashMap<>());
		invitees.computeIfAbsent(inviter.merchantId, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(account);
		addSwipeCoupon(inviter, couponFen(setting("invite.reward", "0")));
		return account;
	}

	/** The accounts registered through the merchant's invitation. */
	public List<Account> invitees(Merchant inviter) {
		return invitees.getOrDefault(inviter.merchantId, new ArrayList<>());
	}

	/** An iBeacon ("1") or LED terminal ("2") the platform sold, bound to a merchant or not. */
	public static final class Beacon {
		public final String sn;
		public final String type;
		public final String uuid;
		/** the merchant it is bound to, or null */
		public volatile String merchantId;
		public volatile String nickName = "";
		/** 0 not activated (WeChat), 3 waiting to be paired, else active */
		public volatile String wxStatus = "1";

		Beacon(String sn, String type, String uuid) {
			this.sn = sn;
			this.type = type;
			this.uuid = uuid;
		}
	}

	/** A red envelope campaign of a merchant: amounts in fen, dates yyyy-MM-dd. */
	public static final class Envelope {
		public final String id;
		public final String merchantId;
		public final String name;
		public final String description;
		public final String phone;
		public final long amount;
		public final long useCondition;
		public final int totalCount;
		public final String startDate;
		public final String endDate;
		public final String createTime;
		/** 0 sending, 1 stopped, 2 deleted */
		public volatile String status = "0";
		public volatile int pubCount;
		/** the beacons it is sent through, as "type:sn" */
		public final java.util.Set<String> beacons = ConcurrentHashMap.newKeySet();

		Envelope(String id, String merchantId, String name, String description, String phone, long amount,
				long useCondition, int totalCount, String startDate, String endDate) {
			this.id = id;
			this.merchantId = merchantId;
			this.name = name;
			this.description = description;
			this.phone = phone;
			this.amount = amount;
			this.useCondition = useCondition;
			this.totalCount = totalCount;
			this.startDate = startDate;
			this.endDate = endDate;
			this.createTime = now();
		}
	}

	/** "type:sn" to the beacon; seed beacon.N (sn, type, uuid, merchant, nick_name) */
	private Map<String, Beacon> beacons;
	private final Map<String, Envelope> envelopes = new ConcurrentHashMap<>();
	private final AtomicInteger nextEnvelope = new AtomicInteger(1);

	private synchronized Map<String, Beacon> beacons() {
		if (beacons == null) {
			beacons = new ConcurrentHashMap<>();
			for (String n : indexes(settings, "beacon.")) {
				Map<String, String> b = group(settings, "beacon." + n + ".");
				Beacon beacon = new Beacon(b.get("sn"), b.getOrDefault("type", "1"), b.getOrDefault("uuid", ""));
				String owner = b.getOrDefault("merchant", "");
				beacon.merchantId = owner.isEmpty() ? null : owner;
				beacon.nickName = b.getOrDefault("nick_name", "");
				beacons.put(beacon.type + ":" + beacon.sn, beacon);
			}
		}
		return beacons;
	}

	/** The beacon of this type and SN, or null. */
	public Beacon beacon(String type, String sn) {
		return beacons().get(type + ":" + sn);
	}

	/** The beacons bound to the merchant, of a type ("0" or "": all), by SN. */
	public List<Beacon> boundBeacons(Merchant merchant, String type) {
		List<Beacon> list = new ArrayList<>();
		for (Beacon b : new java.util.TreeMap<>(beacons()).values()) {
			if (merchant.merchantId.equals(b.merchantId) && (type == null || type.isEmpty() || type.equals("0") || type.equals(b.type))) {
				list.add(b);
			}
		}
		return list;
	}

	/** Binds a beacon nobody has to the merchant under a name, or renames one of its own: null, or why not. */
	public synchronized String bindBeacon(Merchant merchant, String type, String sn, String nickName) {
		Beacon b = beacon(type, sn);
		if (b == null) {
			return "设备不存在";
		}
		if (b.merchantId != null && !b.merchantId.equals(merchant.merchantId)) {
			return "设备已被其他商户绑定";
		}
		b.merchantId = merchant.merchantId;
		b.nickName = nickName == null ? "" : nickName;
		return null;
	}

	/** A new envelope of the merchant sent through its beacons ("type:sn"): the envelope, or null when one is not the merchant's. */
	public synchronized Envelope addEnvelope(Merchant merchant, String name, String description, String phone, long amount,
			long useCondition, int count, String startDate, String endDate, List<String> beaconKeys) {
		for (String key : beaconKeys) {
			Beacon b = beacons().get(key);
			if (b == null || !merchant.merchantId.equals(b.merchantId)) {
				return null;
			}
		}
		Envelope e = new Envelope(String.valueOf(nextEnvelope.getAndIncrement()), merchant.merchantId, name, description,
				phone, amount, useCondition, count, startDate, endDate);
		e.beacons.addAll(beaconKeys);
		envelopes.put(e.id, e);
		return e;
	}

	/** The merchant's envelopes not deleted, newest first; with a beacon ("type:sn") those sent through it. */
	public List<Envelope> envelopes(Merchant merchant, String beaconKey) {
		List<Envelope> list = new ArrayList<>();
		for (Envelope e : envelopes.values()) {
			if (e.merchantId.equals(merchant.merchantId) && !"2".equals(e.status)
					&& (beaconKey == null || e.beacons.contains(beaconKey))) {
				list.add(e);
			}
		}
		list.sort((a, b) -> Integer.parseInt(b.id) - Integer.parseInt(a.id));
		return list;
	}

	/** The merchant's envelope with this id (deleted too), or null. */
	public Envelope envelope(Merchant merchant, String id) {
		Envelope e = id == null ? null : envelopes.get(id);
		return e == null || !e.merchantId.equals(merchant.merchantId) ? null : e;
	}

	/** A customer near a beacon opens one envelope of a sending campaign, as WeChat reports it: whether one was left. */
	public synchronized boolean openEnvelope(Envelope e) {
		if (!"0".equals(e.status) || e.pubCount >= e.totalCount) {
			return false;
		}
		e.pubCount++;
		return true;
	}

	/** A customer orders amount fen in the merchant's O2O shop: an order waiting for the merchant ("paying"). */
	public Order placeO2OOrder(Merchant merchant, int amount) {
		Order o = newOrder(merchant.merchantId, "o2o", amount);
		o.status = "paying";
		return o;
	}

	/** The page a merchant shows in WeChat's shake (摇一摇周边), as WeChat reviews it. */
	public static final class ShakePage {
		public volatile String mainTitle;
		public volatile String subTitle;
		public volatile String picUrl;
		public volatile byte[] picture;
		/** 0 waiting for review, 1 approved, 2 refused (failedReason) */
		public volatile String verifyStatus = "0";
		public volatile String failedReason = "";
	}

	private final Map<String, ShakePage> shakePages = new ConcurrentHashMap<>();
	/** merchant id to its shakes: {day yyyyMMdd, person, "1" when the person opened the page} */
	private final Map<String, List<String[]>> shakes = new ConcurrentHashMap<>();

	/** The merchant's shake page, or null before it submits one. */
	public ShakePage shakePage(Merchant merchant) {
		return shakePages.get(merchant.merchantId);
	}

	/** The merchant submits (again) its shake page, with a new picture or null to keep the one it has: it waits for review. */
	public ShakePage submitShakePage(Merchant merchant, String mainTitle, String subTitle, byte[] picture) {
		ShakePage old = shakePages.get(merchant.merchantId);
		ShakePage page = new ShakePage();
		page.mainTitle = mainTitle;
		page.subTitle = subTitle;
		page.picture = picture != null || old == null ? picture : old.picture;
		page.picUrl = page.picture == null ? "" : "shake/" + merchant.merchantId + ".jpg";
		shakePages.put(merchant.merchantId, page);
		return page;
	}

	/** WeChat reviews the merchant's shake page: approved, or refused for a reason. */
	public void reviewShakePage(Merchant merchant, boolean approved, String reason) {
		ShakePage page = shakePages.get(merchant.merchantId);
		page.verifyStatus = approved ? "1" : "2";
		page.failedReason = approved ? "" : reason;
	}

	/** A person shakes near the merchant's beacons on a day (yyyyMMdd), and opened the page or not, as WeChat reports it. */
	public void recordShake(Merchant merchant, String day, String person, boolean opened) {
		shakes.computeIfAbsent(merchant.merchantId, k -> new java.util.concurrent.CopyOnWriteArrayList<>())
				.add(new String[] { day, person, opened ? "1" : "0" });
	}

	/** The merchant's shakes: {day yyyyMMdd, person, "1" opened}. */
	public List<String[]> shakes(Merchant merchant) {
		return shakes.getOrDefault(merchant.merchantId, new ArrayList<>());
	}

	/** A page of the merchant's WeChat shake: type 1 coupons, 2 its own activity (a link), 3 cloud store; shown near its beacons. */
	public static final class H5Page {
		public final String id;
		public final String merchantId;
		public final String type;
		public volatile String mainTitle = "";
		public volatile String subTitle = "";
		/** the uploaded picture, or null */
		public volatile byte[] picture;
		public volatile String link = "";
		/** the beacons it shows near, as "type:sn" */
		public final java.util.Set<String> beacons = ConcurrentHashMap.newKeySet();

		H5Page(String id, String merchantId, String type) {
			this.id = id;
			this.merchantId = merchantId;
			this.type = type;
		}
	}

	private final Map<String, H5Page> h5Pages = new ConcurrentHashMap<>();
	private final AtomicInteger nextH5Page = new AtomicInteger(1);

	/** The merchant's pages of a type (null: all), by id. */
	public List<H5Page> h5Pages(Merchant merchant, String type) {
		List<H5Page> list = new ArrayList<>();
		for (H5Page page : h5Pages.values()) {
			if (page.merchantId.equals(merchant.merchantId) && (type == null || type.equals(page.type))) {
				list.add(page);
			}
		}
		list.sort((a, b) -> Integer.parseInt(a.id) - Integer.parseInt(b.id));
		return list;
	}

	/** The merchant's page with this id, or null. */
	public H5Page h5Page(Merchant merchant, String id) {
		H5Page page = id == null ? null : h5Pages.get(id);
		return page == null || !page.merchantId.equals(merchant.merchantId) ? null : page;
	}

	/** The merchant's page of the type, made when it has none (a merchant keeps one page of each type). */
	public synchronized H5Page h5PageOfType(Merchant merchant, String type) {
		List<H5Page> pages = h5Pages(merchant, type);
		if (!pages.isEmpty()) {
			return pages.get(0);
		}
		H5Page page = new H5Page(String.valueOf(nextH5Page.getAndIncrement()), merchant.merchantId, type);
		h5Pages.put(page.id, page);
		return page;
	}

	/** merchant id to the recommendation shares it started and cancelled */
	private final Map<String, AtomicInteger> cancelledShares = new ConcurrentHashMap<>();

	public void cancelRecommendShare(Merchant merchant) {
		cancelledShares.computeIfAbsent(merchant.merchantId, k -> new AtomicInteger()).incrementAndGet();
	}

	/** How many recommendation shares the merchant cancelled. */
	public int cancelledRecommendShares(Merchant merchant) {
		AtomicInteger n = cancelledShares.get(merchant.merchantId);
		return n == null ? 0 : n.get();
	}

	/** coupons the platform granted, each with its merchant id (id, amount fen, count, start_time, end_time, preferential_type, type, use_default, remark) */
	private final List<Map<String, String>> grantedCoupons = new java.util.concurrent.CopyOnWriteArrayList<>();

	/** The platform grants the merchant a coupon (count of them): seed skj_coupon.N with merchant, or a test as its operator. */
	public void grantCoupon(Merchant merchant, Map<String, String> coupon) {
		Map<String, String> c = new LinkedHashMap<>(coupon);
		c.put("merchant", merchant.merchantId);
		grantedCoupons.add(c);
	}

	/** The coupons granted to the merchant, the seed's first. */
	public List<Map<String, String>> coupons(Merchant merchant) {
		List<Map<String, String>> list = new ArrayList<>();
		List<Map<String, String>> all = new ArrayList<>();
		for (String n : indexes(settings, "skj_coupon.")) {
			all.add(group(settings, "skj_coupon." + n + "."));
		}
		all.addAll(grantedCoupons);
		for (Map<String, String> c : all) {
			if (merchant.merchantId.equals(c.get("merchant"))) {
				list.add(c);
			}
		}
		return list;
	}

	// ---- finance products ----

	/** A loan the merchants may invest in (seed finance.loan.N=type,title,rate,term,amount in fen). */
	public static final class FinanceLoan {
		public final String loanId, type, title, rate;
		public final int term;
		/** fen */
		public final long amount;
		/** the investments made: login name, fen, day */
		public final List<String[]> investments = new java.util.concurrent.CopyOnWriteArrayList<>();

		FinanceLoan(String loanId, String[] seed) {
			this.loanId = loanId;
			type = seed[0];
			title = seed[1];
			rate = seed[2];
			term = Integer.parseInt(seed[3].trim());
			amount = Long.parseLong(seed[4].trim());
		}

		/** fen still open to investment */
		public long remaining() {
			long left = amount;
			for (String[] i : investments) {
				left -= Long.parseLong(i[1]);
			}
			return left;
		}
	}

	private final Map<String, FinanceLoan> financeLoans = new java.util.concurrent.ConcurrentSkipListMap<>();
	/** merchant id to the fen of its finance account (seed merchant.N.finance.balance) */
	private final Map<String, Long> financeBalances = new ConcurrentHashMap<>();

	/** The loans of the seed, by id. */
	public synchronized Map<String, FinanceLoan> financeLoans() {
		if (financeLoans.isEmpty()) {
			for (Map.Entry<String, String> e : settings("finance.loan.").entrySet()) {
				financeLoans.put(e.getKey(), new FinanceLoan(e.getKey(), e.getValue().split(",")));
			}
		}
		return financeLoans;
	}

	/** The fen of the merchant's finance account. */
	public long financeBalance(Merchant merchant) {
		return financeBalances.computeIfAbsent(merchant.merchantId,
				id -> Long.parseLong(merchantSeed(merchant, "finance").getOrDefault("balance", "0").trim()));
	}

	/** Invests fen of the merchant's finance account in the loan; false when the loan or the account lacks it. */
	public synchronized boolean invest(Account account, FinanceLoan loan, long fen) {
		if (fen <= 0 || fen > loan.remaining() || fen > financeBalance(account.merchant)) {
			return false;
		}
		financeBalances.put(account.merchant.merchantId, financeBalance(account.merchant) - fen);
		loan.investments.add(new String[] { account.userName, String.valueOf(fen),
				new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()) });
		return true;
	}

	// ---- personal loan ----

	/**
	 * A merchant's personal loan (商户贷): its status (1 none applied for yet, 6 lent: its bill is
	 * owed, 7 repaid) and the bill of the loan lent: fen of capital and monthly fee, the day it is
	 * due and the bank card it is repaid from.
	 */
	public static final class PersonalLoan {
		public volatile int status = 1;
		public volatile String billId, bankCard;
		public volatile int capital, monthlyFee;
		public volatile long repayBy, repaidAt;

		public int owed() {
			return capital + monthlyFee;
		}
	}

	/** The platform's staff lend the merchant a personal loan: capital and fee (fen) due in days, repaid from the card. */
	public synchronized PersonalLoan lendPersonalLoan(String merchantId, int capital, int monthlyFee, int days, String bankCard) {
		PersonalLoan loan = personalLoan(merchantId);
		loan.billId = "PB" + digits(10);
		loan.capital = capital;
		loan.monthlyFee = monthlyFee;
		loan.repayBy = System.currentTimeMillis() + days * 24L * 60 * 60 * 1000;
		loan.bankCard = bankCard;
		loan.repaidAt = 0;
		loan.status = 6;
		return loan;
	}

	/** Repays the bill of the merchant's loan lent from its bank card: false for another bill or none owed. */
	public synchronized boolean repayPersonalLoan(String merchantId, String billId) {
		PersonalLoan loan = personalLoan(merchantId);
		if (loan.status != 6 || billId == null || !billId.equals(loan.billId)) {
			return false;
		}
		loan.repaidAt = System.currentTimeMillis();
		loan.status = 7;
		return true;
	}

	private final Map<String, PersonalLoan> personalLoans = new ConcurrentHashMap<>();

	public PersonalLoan personalLoan(String merchantId) {
		return personalLoans.computeIfAbsent(merchantId, id -> new PersonalLoan());
	}

	// ---- card-to-card transfers ----

	/** pay order id of a store order to the extra data it was made with (a transfer's payee) */
	private final Map<String, String> storeOrderExtras = new ConcurrentHashMap<>();

	public void storeExtra(Order o, String extra) {
		storeOrderExtras.put(o.payOrderId, extra == null ? "" : extra);
	}

	/** The extra data of a store order (a transfer's payee), "" when none. */
	public String storeExtra(Order o) {
		return storeOrderExtras.getOrDefault(o.payOrderId, "");
	}

	/** The account (a card number) a store order tops up or pays to. */
	public String storeAccount(Order o) {
		return o.account;
	}

	/** The bank of a card number: the card network's, else the quick-pay bank of its prefix, else "". */
	public String bankOf(String pan) {
		Card card = card(pan);
		String[] bank = cardBank(pan);
		return card != null ? card.bank : bank != null ? bank[1] : "";
	}

	// ---- LED terminal (商惠宝), my shop ----

	/** Whether the merchant signed up for the zero-fee transactions. */
	public boolean wuHaoLingSigned(String merchantId) {
		return wuHaoLing.containsKey(merchantId);
	}

	/**
	 * The platform's staff review the merchant's photo of its LED terminal (uploadPictureInfo): passed,
	 * the terminal is opened; else the merchant is asked for another photo, with the reason.
	 */
	public void reviewLedPhoto(Merchant merchant, boolean pass, String remark) {
		merchant.base.put("shb_verify", "0");
		merchant.base.put("lb305_state", pass ? "1" : "2");
		if (pass) {
			merchant.base.remove("lb305_remark");
		} else {
			merchant.base.put("lb305_remark", remark);
		}
	}

	/** A customer orders in the merchant's O2O shop: the order waits for the merchant (paying). */
	public Order orderInShop(Merchant merchant, int amount) {
		Order o = newOrder(merchant.merchantId, "o2o", amount);
		o.status = "paying";
		return o;
	}

	// ---- printing: O2O order slips, the GPRS printer ----

	/** pay order id of a shop order to what was ordered and where it goes (goods_info, buyer_name, buyer_phone, buyer_address) */
	private final Map<String, Map<String, String>> shopOrderDetails = new ConcurrentHashMap<>();
	/** merchant id to the GPRS printer bound to it */
	private final Map<String, com.ixdevo.stub.device.ReceiptPrinter> gprsPrinters = new ConcurrentHashMap<>();

	/** A customer orders goods (amount fen) in the merchant's O2O shop, to be delivered: the order waits for the merchant. */
	public Order orderInShop(Merchant merchant, int amount, String goods, String buyer, String phone, String address) {
		Order o = orderInShop(merchant, amount);
		Map<String, String> d = new LinkedHashMap<>();
		d.put("goods_info", goods);
		d.put("buyer_name", buyer);
		d.put("buyer_phone", phone);
		d.put("buyer_address", address);
		shopOrderDetails.put(o.payOrderId, d);
		return o;
	}

	/**
	 * The platform tells the merchant's app of a new shop order, to print its slip (push type 1,
	 * isPrint 1, isNew 3). Null when its app bound no channel.
	 */
	public Push pushShopOrder(Merchant merchant, Order order) {
		com.google.gson.JsonObject m = new com.google.gson.JsonObject();
		m.addProperty("type", 1);
		m.addProperty("merchantUid", merchant.merchantId);
		m.addProperty("dealId", order.payOrderId);
		m.addProperty("isPrint", "1");
		m.addProperty("isNew", "3");
		m.addProperty("title", "新订单");
		m.addProperty("description", String.format("您有一笔新订单，金额%d.%02d元", order.amount / 100, order.amount % 100));
		return push(merchant, "", m, 0);
	}

	/**
	 * The slip of a shop's O2O order (shop_name, order_id, order_time, goods_info, total_amount,
	 * buyer_name, buyer_phone, buyer_address), or null when the shop has no such order.
	 */
	public Map<String, String> shopOrderSlip(String shopId, String orderId) {
		Order o = order(shopId, orderId);
		Merchant m = merchants.get(shopId);
		if (o == null || m == null || !"o2o".equals(o.kind)) {
			return null;
		}
		Map<String, String> slip = new LinkedHashMap<>();
		slip.put("shop_name", m.o2oShop.getOrDefault("shop_name", ""));
		slip.put("order_id", o.payOrderId);
		slip.put("order_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(o.createdAt)));
		slip.put("total_amount", String.format("%d.%02d", o.amount / 100, o.amount % 100));
		slip.putAll(shopOrderDetails.getOrDefault(o.payOrderId, new LinkedHashMap<String, String>()));
		return slip;
	}

	/** The platform's staff bind a GPRS printer to the merchant: that printer. */
	public com.ixdevo.stub.device.ReceiptPrinter bindGprsPrinter(Merchant merchant) {
		return gprsPrinters.computeIfAbsent(merchant.merchantId, id -> new com.ixdevo.stub.device.ReceiptPrinter());
	}

	/** The GPRS printer bound to the merchant, or null. */
	public com.ixdevo.stub.device.ReceiptPrinter gprsPrinter(String merchantId) {
		return gprsPrinters.get(merchantId);
	}

	// ---- scan the customer's pay code, open WeChat pay ----

	/** a customer's pay code not used yet, to its wallet (scan_type, as WALLETS) */
	private final Map<String, String> customerCodes = new ConcurrentHashMap<>();

	/**
	 * A customer opens the pay code of the wallet (scan_type, as WALLETS) on the phone, as the
	 * wallet app shows it to a merchant's scanner: 18 digits, good for one payment.
	 */
	public String customerPayCode(String wallet) {
		String code = (wallet.equals("1") ? "28" : "13") + digits(16);
		customerCodes.put(code, wallet);
		return code;
	}

	/**
	 * The merchant scanned the customer's pay code for the unpaid order: the order is paid from that
	 * wallet; false for an unknown or used code (nothing paid).
	 */
	public synchronized boolean payWithCustomerCode(Order o, String code) {
		String wallet = code == null ? null : customerCodes.remove(code.trim());
		if (wallet == null) {
			return false;
		}
		orderWallets.put(o.payOrderId, wallet);
		pay(o, o.t0Flag);
		return true;
	}

	/** preordained id of an order to open WeChat pay, to its card order */
	private final Map<String, Order> wechatOpenOrders = new ConcurrentHashMap<>();

	/** The fee (fen) to open WeChat pay, seed wechat_open.fee. */
	public int wechatOpenFee() {
		return Integer.parseInt(setting("wechat_open.fee", "20000"));
	}

	/** A new order to open WeChat pay for the merchant: its preordained id; its card order is unpaid. */
	public synchronized String orderWechatOpen(String merchantId) {
		Order o = newOrder(merchantId, "store", wechatOpenFee());
		o.applicationId = "406";
		o.machOrderId = o.payOrderId;
		String id = "W" + digits(11);
		wechatOpenOrders.put(id, o);
		return id;
	}

	/** The card order of the merchant's preordained id to open WeChat pay, null for another id. */
	public Order wechatOpenOrder(String merchantId, String id) {
		Order o = id == null ? null : wechatOpenOrders.get(id);
		return o == null || !o.merchantId.equals(merchantId) ? null : o;
	}

	/** Whether the merchant has paid an order to open WeChat pay. */
	public boolean wechatPayOpened(String merchantId) {
		for (Order o : wechatOpenOrders.values()) {
			if (o.merchantId.equals(merchantId) && "paid".equals(o.status)) {
				return true;
			}
		}
		return false;
	}

	// ---- revoke and refund ----

	/** pay order id to the cardholder's signature of its revoke */
	private final Map<String, String> revokeSignatures = new ConcurrentHashMap<>();

	/** Keeps the signature of the revoke of a card payment of today; false for any other order. */
	public boolean signRevoke(Order o, String signature) {
		if (!"card".equals(o.kind) || !"paid".equals(o.status) || o.createdAt < startOfToday()) {
			return false;
		}
		revokeSignatures.put(o.payOrderId, signature);
		return true;
	}

	private static long startOfToday() {
		java.util.Calendar today = java.util.Calendar.getInstance();
		today.set(java.util.Calendar.HOUR_OF_DAY, 0);
		today.set(java.util.Calendar.MINUTE, 0);
		today.set(java.util.Calendar.SECOND, 0);
		today.set(java.util.Calendar.MILLISECOND, 0);
		return today.getTimeInMillis();
	}

	/** Whether the order was revoked (revokeTransRequest): it is then no longer a transaction of the merchant. */
	public boolean revoked(Order o) {
		return "revoked".equals(o.status);
	}

	/**
	 * Revokes the merchant's card payment payOrderId for the user (login password MD5 hex) with the
	 * card read again (its number): null when done, else why not. Only a payment of today is
	 * revoked, with the card it was paid with.
	 */
	public synchronized String revoke(Account user, String payOrderId, String passwordMd5, String pan) {
		Order o = order(user.merchant.merchantId, payOrderId);
		if (o == null || !"card".equals(o.kind) || !("paid".equals(o.status) || revoked(o))) {
			return "订单不存在";
		}
		if (revoked(o)) {
			return "该交易已撤销";
		}
		if (passwordMd5 == null || !passwordMd5.equalsIgnoreCase(user.passwordMd5)) {
			return "登录密码错误";
		}
		if (o.createdAt < startOfToday()) {
			return "非当日交易不能撤销，请做退货";
		}
		if (!revokeSignatures.containsKey(o.payOrderId)) {
			return "请持卡人签名";
		}
		String masked = pan == null || pan.length() <= 10 ? "" : pan.substring(0, 6) + "******" + pan.substring(pan.length() - 4);
		if (!masked.equals(o.maskedCard)) {
			return "请刷原交易卡";
		}
		o.status = "revoked";
		return null;
	}

	/** pay order id to the fen refunded of it */
	private final Map<String, Integer> refunds = new ConcurrentHashMap<>();

	/** Fen refunded of the order (annulGoodsRequest). */
	public int refunded(Order o) {
		return refunds.getOrDefault(o.payOrderId, 0);
	}

	/**
	 * Refunds amount fen of the merchant's paid card order to the card it was paid with (its
	 * number, read again): null when done, else why not. What is refunded in all stays within what
	 * was paid.
	 */
	public synchronized String refund(String merchantId, String payOrderId, int amount, String pan) {
		Order o = order(merchantId, payOrderId);
		if (o == null || !"card".equals(o.kind) || !"paid".equals(o.status)) {
			return "交易不存在";
		}
		if (amount <= 0 || refunded(o) + amount > o.amount) {
			return "退款金额不能大于实际支付金额";
		}
		String masked = pan == null || pan.length() <= 10 ? "" : pan.substring(0, 6) + "******" + pan.substring(pan.length() - 4);
		if (!masked.equals(o.maskedCard)) {
			return "请刷原交易卡";
		}
		refunds.merge(o.payOrderId, amount, Integer::sum);
		return null;
	}

	/** The state the older screens show of a card order: 1 paid, 2 revoked, 3 (partly) refunded, 0 not paid. */
	public String transactionState(Order o) {
		return revoked(o) ? "2" : !"paid".equals(o.status) ? "0" : refunded(o) > 0 ? "3" : "1";
	}

	// ---- the web pages' orders and uploads ----

	/** the id a page gives the app to an order it made: pay order id, product name, description */
	private final Map<String, String[]> pageOrders = new ConcurrentHashMap<>();
	/** merchant id and upload address to the paths of the pictures uploaded from pages */
	private final Map<String, List<String>> pageUploads = new ConcurrentHashMap<>();
	/** the upload address of the pictures of the merchant's ad page (upLoadFileToAdWebServer) */
	public static final String AD_PAGE_PICTURES = "ad";

	/**
	 * The platform's page (microfinance, VIP...) makes an order of amount fen for the merchant, which
	 * the page then asks the app to pay (queryNetPreordainOrder): the id the page gives the app.
	 */
	public synchronized String preordainPageOrder(Merchant merchant, int amount, String productName) {
		Order o = newCardOrder(merchant.merchantId, amount);
		String id = "W" + digits(12);
		pageOrders.put(id, new String[] { o.payOrderId, productName, productName + " " + id });
		return id;
	}

	/** The merchant's order of the id a page gave, or null. */
	public Order pageOrder(String merchantId, String id) {
		String[] made = id == null ? null : pageOrders.get(id);
		return made == null ? null : order(merchantId, made[0]);
	}

	/** The product name and description of the page's order of the id. */
	public String[] pageProduct(String id) {
		String[] made = pageOrders.get(id);
		return new String[] { made[1], made[2] };
	}

	/** Keeps a picture the merchant uploaded from a page to the upload address: its path. */
	public String keepPageUpload(Merchant merchant, String address, byte[] data) {
		String path = keepImage(merchant, "page", "jpg", data);
		pageUploads.computeIfAbsent(merchant.merchantId + " " + address, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(path);
		return path;
	}

	/** The paths of the pictures the merchant uploaded from pages to the address, oldest first. */
	public List<String> pageUploads(Merchant merchant, String address) {
		return pageUploads.getOrDefault(merchant.merchantId + " " + address, new ArrayList<>());
	}

	/** the installation packages the platform offers for download, by path (a page's .apk link) */
	private final Map<String, byte[]> packages = new ConcurrentHashMap<>();

	/** The platform offers the package under the path (e.g. /android_download/openpos.apk). */
	public void publishPackage(String path, byte[] data) {
		packages.put(path, data);
	}

	/** The package offered under the path, or null. */
	public byte[] appPackage(String path) {
		return packages.get(path);
	}

	// ---- quick loan repaid by real-name pay, an order's recharge code resent ----

	/**
	 * The merchant repays the bill billId of its quick loan from a card it bound by real-name pay
	 * (bindId, or null: the first one bound): the bill's repayment order is paid with that card and
	 * the bill closed. Null when done, else why not.
	 */
	public synchronized String repayQuickLoan(String merchantId, String billId, String bindId) {
		Order o = preordainOrder(merchantId, billId);
		if (o == null || !"unpaid".equals(o.status)) {
			return "账单不存在或已还清";
		}
		Map<String, String> card = null;
		for (Map<String, String> c : qpayCards(merchantId)) {
			if (card == null && "3".equals(c.get("state")) && (bindId == null || bindId.equals(c.get("bind_id")))) {
				card = c;
			}
		}
		if (card == null) {
			return bindId == null ? "请先绑定实名支付银行卡" : "银行卡不存在";
		}
		startQuickPayment(o, card, "快捷贷款还款", "0");
		o.maskedCard = card.get("card_mask_id");
		pay(o, "0");
		settleQuickLoan(merchantId);
		return null;
	}

	/** The masked number of the card the order was paid with, "" when none. */
	public String maskedCard(Order o) {
		return o.maskedCard;
	}

	/** pay order id of a paid Alipay recharge to its recharge code */
	private final Map<String, String> rechargeCodes = new ConcurrentHashMap<>();

	/** The recharge code of the merchant's paid Alipay recharge (store application 14), made once; null for another order. */
	public String rechargeCode(String merchantId, String payOrderId) {
		Order o = order(merchantId, payOrderId);
		if (o == null || !"store".equals(o.kind) || !"14".equals(o.applicationId) || !"paid".equals(o.status)) {
			return null;
		}
		return rechargeCodes.computeIfAbsent(o.payOrderId, id -> digits(16));
	}

	/** Sends the recharge code of the order to the account's login phone again (its inbox, lastSms); false for another order. */
	public boolean resendRechargeCode(Account account, String payOrderId) {
		String code = rechargeCode(account.merchant.merchantId, payOrderId);
		if (code == null) {
			return false;
		}
		inbox.put(account.mobile, new SentCode(account.mobile, code, Long.MAX_VALUE));
		return true;
	}

	// ---- KTV and goods orders ----

	/** pay order id to the KTV room its order is for */
	private final Map<String, String> ktvRooms = new ConcurrentHashMap<>();

	void setKtvRoom(String payOrderId, String room) {
		ktvRooms.put(payOrderId, room);
	}

	/** The KTV room of the order (getWinddorKTVOrderId), or null. */
	public String ktvRoomOf(Order o) {
		return ktvRooms.get(o.payOrderId);
	}

	// ---- personal loan application ----

	/** A merchant's personal-loan application as its pages save it, step by step. */
	public static final class PersonalLoanApplication {
		/** saveInfoLinkman: applyName, idCard, phone, province..., address, companyName, marry */
		public final Map<String, String> basic = new ConcurrentHashMap<>();
		/** saveLinkman: linkName, linkIdCard, linkPhone, relationship */
		public final Map<String, String> linkman = new ConcurrentHashMap<>();
		/** saveIdCard: headPath, backPath, handPath */
		public final Map<String, String> idCard = new ConcurrentHashMap<>();
		/** saveBankCard: accountNo, mobile, bankCode, bankName, branchCode */
		public final Map<String, String> bankCard = new ConcurrentHashMap<>();
		/** the phone whose operator data the applicant authorised (saveOperatorCode), or null */
		public volatile String operatorMobile;
		/** submitApply: its id, the amount asked (yuan) and term (days); the limit granted (fen) */
		public volatile String applyId;
		public volatile int amount, term, limit;
		/** saveVideo: the video (a file of fileUpload.do) the applicant recorded */
		public volatile String video;
	}

	private final Map<String, PersonalLoanApplication> personalLoanApplications = new ConcurrentHashMap<>();

	/** The merchant's application being filled in (an empty one when none yet). */
	public PersonalLoanApplication personalLoanApplication(String merchantId) {
		return personalLoanApplications.computeIfAbsent(merchantId, id -> new PersonalLoanApplication());
	}

	/**
	 * The platform's staff review the merchant's submitted application (status 2): passed, it
	 * waits for the merchant to confirm the limit granted (fen, status 3); else it is refused (8).
	 */
	public synchronized boolean reviewPersonalLoan(String merchantId, boolean pass, int limit) {
		PersonalLoan loan = personalLoan(merchantId);
		if (loan.status != 2) {
			return false;
		}
		personalLoanApplication(merchantId).limit = pass ? limit : 0;
		loan.status = pass ? 3 : 8;
		return true;
	}

	/** The platform's staff pass the video and lend the limit granted to the application's bank card (status 18 to 6). */
	public synchronized PersonalLoan lendPersonalLoanApplied(String merchantId, int monthlyFee, int days) {
		PersonalLoanApplication apply = personalLoanApplication(merchantId);
		if (personalLoan(merchantId).status != 18) {
			return null;
		}
		String card = apply.bankCard.getOrDefault("accountNo", "");
		return lendPersonalLoan(merchantId, apply.limit, monthlyFee, days,
				apply.bankCard.getOrDefault("bankName", "") + "(" + card.substring(Math.max(0, card.length() - 4)) + ")");
	}

	/** The platform forgets the merchant's application (a new one starts empty). */
	public void dropPersonalLoanApplication(String merchantId) {
		personalLoanApplications.remove(merchantId);
	}

	// ---- served calls ----

	/**
	 * A login to a phone's operator that a quick loan asks for to read the phone's data: the
	 * service password, then the picture code it shows, then the code it sends to the phone.
	 */
	public static final class TeleLogin {
		public final String loanId, mobile, hidden;
		/** the code the picture shows */
		public volatile String picCode;
		/** the picture code was typed right: the code to the phone was sent */
		public volatile boolean picPassed;
		/** the phone's data is authorised to the loan */
		public volatile boolean authorized;

		TeleLogin(String loanId, String mobile, String hidden) {
			this.loanId = loanId;
			this.mobile = mobile;
			this.hidden = hidden;
		}
	}

	/** merchant id to its latest operator login */
	private final Map<String, TeleLogin> teleLogins = new ConcurrentHashMap<>();

	/** Starts the merchant's operator login of the phone with its service password (seed billloan.service_pwd.MOBILE): null when wrong. */
	public TeleLogin startTeleLogin(String merchantId, String loanId, String mobile, String password) {
		String pwd = setting("billloan.service_pwd." + mobile, null);
		if (pwd == null || !pwd.equals(password)) {
			return null;
		}
		TeleLogin login = new TeleLogin(loanId, mobile, digits(12));
		login.picCode = digits(4);
		teleLogins.put(merchantId, login);
		return login;
	}

	/** The merchant's operator login that hidden names (of the phone, when hidden is null), or null. */
	public TeleLogin teleLogin(String merchantId, String hidden, String mobile) {
		TeleLogin login = teleLogins.get(merchantId);
		if (login == null || (hidden != null ? !login.hidden.equals(hidden) : !login.mobile.equals(mobile))) {
			return null;
		}
		return login;
	}

	/** A new picture code of the login. */
	public void refreshPicCode(TeleLogin login) {
		login.picCode = digits(4);
	}

	/** The picture code typed: when right, a code goes to the phone (lastSms). */
	public boolean passPicCode(TeleLogin login, String code) {
		if (login.picPassed || code == null || !login.picCode.equals(code.trim())) {
			return false;
		}
		login.picPassed = true;
		sendTeleCode(login);
		return true;
	}

	/** The code to the phone again, once the picture code passed. */
	public boolean sendTeleCode(TeleLogin login) {
		if (!login.picPassed || login.authorized) {
			return false;
		}
		sendCodeTo("tele:" + login.hidden, login.mobile);
		return true;
	}

	/** The code the phone received typed: the phone's data is authorised to the loan. */
	public boolean authorizeTeleData(TeleLogin login, String code) {
		if (!login.picPassed || !useCodeOf("tele:" + login.hidden, code)) {
			return false;
		}
		login.authorized = true;
		return true;
	}

	/** A manual real-name check of a card: the holder's data and photos a merchant sent, waiting for the platform's staff. */
	public static final class CardCheck {
		public final Card card;
		public final String merchantId, name, mobile, idCard, bankCardPhoto, idCardHandPhoto;
		/** "review", then "passed" or "refused" */
		public volatile String state = "review";

		CardCheck(Card card, String merchantId, String name, String mobile, String idCard, String bankCardPhoto, String idCardHandPhoto) {
			this.card = card;
			this.merchantId = merchantId;
			this.name = name;
			this.mobile = mobile;
			this.idCard = idCard;
			this.bankCardPhoto = bankCardPhoto;
			this.idCardHandPhoto = idCardHandPhoto;
		}
	}

	/** address of a card check photo to merchant id, photo name and the picture */
	private final Map<String, Object[]> cardCheckPhotos = new ConcurrentHashMap<>();
	/** card number to its latest manual check */
	private final Map<String, CardCheck> cardChecks = new ConcurrentHashMap<>();

	/** Keeps a photo of a card check that the merchant uploaded: its address. */
	public String keepCardCheckPhoto(String merchantId, String photoName, byte[] picture) {
		String address = serverUrl + "/leposweb/level/card_check/" + merchantId + "/" + digits(10) + "_" + photoName + ".jpg";
		cardCheckPhotos.put(address, new Object[] { merchantId, photoName, picture });
		return address;
	}

	/** The picture the merchant uploaded at that address as that photo, or null. */
	public byte[] cardCheckPhoto(String merchantId, String photoName, String address) {
		Object[] photo = address == null ? null : cardCheckPhotos.get(address);
		return photo == null || !photo[0].equals(merchantId) || !photo[1].equals(photoName) ? null : (byte[]) photo[2];
	}

	public CardCheck submitCardCheck(Card card, String merchantId, String name, String mobile, String idCard,
			String bankCardPhoto, String idCardHandPhoto) {
		CardCheck check = new CardCheck(card, merchantId, name, mobile, idCard, bankCardPhoto, idCardHandPhoto);
		cardChecks.put(card.pan, check);
		return check;
	}

	/** The card's latest manual check, or null. */
	public CardCheck cardCheck(String pan) {
		return cardChecks.get(pan);
	}

	/** The platform's staff decide a card's manual check: passed, the card is swiped without a check again. */
	public boolean reviewCardCheck(String pan, boolean pass) {
		CardCheck check = cardChecks.get(pan);
		if (check == null || !"review".equals(check.state)) {
			return false;
		}
		check.state = pass ? "passed" : "refused";
		if (pass) {
			check.card.certification = "0";
		}
		return true;
	}

	/** merchant id to the id of its quick loan application */
	private final Map<String, String> quickLoanApplyIds = new ConcurrentHashMap<>();

	/** The id of the merchant's quick loan application (its repayment plan's), made once. */
	public String quickLoanApplyId(String merchantId) {
		return quickLoanApplyIds.computeIfAbsent(merchantId, id -> "QA" + digits(10));
	}
}
