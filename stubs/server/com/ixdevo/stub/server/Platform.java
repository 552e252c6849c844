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
		public volatile int amount;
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
		platform.seedCards(p);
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

	/** Whether the order was paid for T+0 (immediate) settlement. */
	public boolean isT0(Order o) {
		return "1".equals(o.t0Flag);
	}

	/** merchant id to the files its terminals uploaded, by name */
	private final Map<String, Map<String, byte[]>> uploads = new ConcurrentHashMap<>();

	void keepUpload(String merchantId, String fileName, byte[] data) {
		uploads.computeIfAbsent(merchantId, k -> new ConcurrentHashMap<>()).put(fileName, data);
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
}
