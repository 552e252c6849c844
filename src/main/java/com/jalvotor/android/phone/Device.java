/*
 * Builds request packets in a native library and sends them over HTTP to proxy endpoints, and also
 * forwards settings and reads to the same native state. A request method asks the library for a
 * head and a body. A sendPacket overload joins them with a four-byte little-endian length through
 * nativeFunction60 or nativeFunction61. sendRequest then encodes the result, sends it as a GET
 * query parameter and wraps the reply or failure in a ServerResponse. All native calls share the
 * one handle the constructor obtains, so the constructor must run before anything else; the
 * credential and terminal setters must also run before the requests that read them.
 */
package com.jalvotor.android.phone;

import android.net.Proxy;

import com.ixdevo.android.lepos.PacketCodec;
import com.ixdevo.mach.android.util.DialogUtil;
import com.ixdevo.mach.android.util.ServerResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * Holds one native handle plus plain public fields; only the credential, verify-code, customer,
 * card and proxy fields are read by the request methods below.
 */
public class Device {

	static {
		// Runs once when the class is initialised; without the loaded library every native method
		// below throws UnsatisfiedLinkError on first call.
		System.loadLibrary("openpos");
	}

	/**
	 * Returns the handle that the constructor stores; it is the only native method here that does
	 * not take a handle as its first argument.
	 */
	public static native int nativeFunction0(int mode);

	/**
	 * Every native method from here on takes the handle from nativeFunction0 first, and the
	 * instance methods below always pass their stored nativeHandle.
	 */
	public static native void nativeFunction10(int handle, String title);

	public static native byte[] nativeFunction101(int handle);

	public static native byte[] nativeFunction102(int handle);

	public static native String nativeFunction11(int handle);

	public static native byte[] nativeFunction117(int handle);

	public static native byte[] nativeFunction118(int handle, String name,
			String idCard, String bankCard, String phone, boolean flag);

	public static native void nativeFunction12(int handle, int mode);

	public static native byte[] nativeFunction121(int handle);

	public static native byte[] nativeFunction122(int handle, String name,
			String idCard);

	public static native byte[] nativeFunction125(int handle);

	public static native byte[] nativeFunction126(int handle, String code);

	public static native int nativeFunction13(int handle);

	public static native byte[] nativeFunction133(int handle);

	public static native byte[] nativeFunction134(int handle, int range);

	public static native void nativeFunction135(int handle, String account);

	public static native void nativeFunction136(int handle, String password);

	public static native void nativeFunction14(int handle, String name);

	public static native String nativeFunction15(int handle);

	public static native byte[] nativeFunction158(int handle);

	public static native void nativeFunction16(int handle, int value);

	public static native String nativeFunction18(int handle);

	public static native byte[] nativeFunction180(int handle);

	public static native byte[] nativeFunction181(int handle);

	public static native String nativeFunction19(int handle);

	public static native void nativeFunction20(int handle, String name);

	public static native byte[] nativeFunction2034(int handle);

	public static native byte[] nativeFunction2035(int handle);

	public static native byte[] nativeFunction2036(int handle);

	public static native byte[] nativeFunction2037(int handle);

	public static native byte[] nativeFunction2046(int handle);

	public static native byte[] nativeFunction2047(int handle, String bizType,
			int version, String mobileNo, int index, int flag);

	public static native byte[] nativeFunction2050(int handle);

	public static native byte[] nativeFunction2051(int handle,
			String mobileNo, String amount, String memo, int payId, int flag);

	public static native void nativeFunction21(int handle, int value);

	public static native byte[] nativeFunction2121(int handle);

	public static native byte[] nativeFunction2122(int handle, String bizType,
			int version, String merchantNo, int status, int flag);

	public static native byte[] nativeFunction2123(int handle);

	public static native byte[] nativeFunction2124(int handle, String bizType,
			int version, String text, int status);

	public static native byte[] nativeFunction2127(int handle);

	public static native byte[] nativeFunction2128(int handle);

	public static native byte[] nativeFunction2129(int handle);

	public static native byte[] nativeFunction2130(int handle);

	public static native byte[] nativeFunction2133(int handle);

	public static native byte[] nativeFunction2134(int handle, String key);

	public static native byte[] nativeFunction2147(int handle);

	public static native byte[] nativeFunction2148(int handle, String bizType,
			int version);

	public static native byte[] nativeFunction2151(int handle);

	public static native byte[] nativeFunction2152(int handle, String user,
			String pass);

	public static native byte[] nativeFunction2153(int handle);

	public static native byte[] nativeFunction2154(int handle, String user,
			String pass, String merchantName, String address,
			String businessScope, String code, String phone,
			String appVersion, String serial, String model, String version);

	public static native void nativeFunction22(int handle, String text);

	public static native void nativeFunction23(int handle, String addr);

	public static native void nativeFunction24(int handle, String title);

	public static native void nativeFunction25(int handle, String key);

	public static native void nativeFunction26(int handle, boolean flag);

	public static native void nativeFunction27(int handle, String text);

	public static native void nativeFunction28(int handle, String text1,
			String text2);

	public static native void nativeFunction29(int handle, String text);

	public static native String nativeFunction30(int handle);

	public static native void nativeFunction32(int handle, int timeout);

	public static native void nativeFunction33(int handle, int value);

	public static native int nativeFunction34(int handle);

	public static native void nativeFunction35(int handle, String key);

	public static native void nativeFunction38(int handle, String url);

	public static native String nativeFunction39(int handle);

	public static native void nativeFunction40(int handle, String text);

	public static native String nativeFunction41(int handle);

	public static native void nativeFunction42(int handle, String text);

	public static native String nativeFunction43(int handle);

	public static native void nativeFunction51(int handle, String text);

	public static native void nativeFunction52(int handle, String text);

	public static native String nativeFunction53(int handle);

	public static native void nativeFunction54(int handle, String text);

	public static native String nativeFunction55(int handle);

	public static native void nativeFunction56(int handle, String text);

	public static native String nativeFunction57(int handle);

	public static native void nativeFunction6(int handle, int value);

	/**
	 * sendPacket uses this to join a head, a four-byte length and a body into the final packet
	 * that sendRequest transmits.
	 */
	public static native byte[] nativeFunction60(int handle, byte[] pkg,
			byte[] length, byte[] payload);

	/**
	 * Same role as nativeFunction60 but with an extra array; every caller in this class passes a
	 * one-element zero byte array here.
	 */
	public static native byte[] nativeFunction61(int handle, byte[] pkg,
			byte[] length, byte[] payload, byte[] extra);

	/**
	 * Supplies the length value that many requests put in the packet, instead of the body's own
	 * length.
	 */
	public static native int nativeFunction66(int handle);

	public static native void nativeFunction7(int handle, int value);

	public static native byte[] nativeFunction71(int handle);

	public static native byte[] nativeFunction72(int handle);

	public static native void nativeFunction8(int handle, int value);

	public static native byte[] nativeFunction80(int handle);

	public static native byte[] nativeFunction81(int handle);

	public static native byte[] nativeFunction82(int handle);

	public static native byte[] nativeFunction83(int handle);

	public static native byte[] nativeFunction84(int handle);

	public static native byte[] nativeFunction85(int handle);

	public static native byte[] nativeFunction86(int handle);

	public static native int nativeFunction9(int handle);

	/* little-endian 4-byte encoding */
	private static byte[] toLittleEndian(int num) {
		byte[] targets = new byte[4];
		// Lowest byte first; for example 300 (0x12C) becomes {0x2C, 0x01, 0x00, 0x00}, and -1
		// becomes four 0xFF bytes because the shifts keep the sign bits before masking.
		targets[0] = (byte) (num & 255);
		targets[1] = (byte) ((num >> 8) & 255);
		targets[2] = (byte) ((num >> 16) & 255);
		targets[3] = (byte) ((num >> 24) & 255);
		return targets;
	}

	public int pageSize = 150;
	/**
	 * Read by submitVerifyCode; null or empty makes it return -6 without sending anything.
	 */
	public String verifyCode;
	/**
	 * Read by loginWithCredentials, syncTerminal and registerDevice; setUserAccount and
	 * setUserPassword keep these fields and the native copy in step.
	 */
	public String userAccount;
	public String userPassword;
	/**
	 * bankCardNo, customerName and idNumber are read by queryCardInfo, and the last two also by
	 * queryKeyStatus.
	 */
	public String bankCardNo;
	public String customerName;
	public String idNumber;
	public String[] cardNumbers;
	public String[] batchIds;
	public String[] orderIds;
	public String[] amounts;
	public String deviceModel;
	public boolean loggedIn;
	/**
	 * When true, sendRequest connects directly and ignores the system proxy settings.
	 */
	public boolean bypassProxy;
	public String serialNo;
	public String appVersion;
	public Map<String, String> headerMap;
	public String[] hostNames = null;
	public String[] portNames = null;
	public String[] tags = null;
	public String[] attributes = null;
	public String[] options = null;
	public String[] keys = null;
	public String[] values = null;
	public String[] labels = null;
	public Map<String, String> requestHeaders = null;
	public Map<String, String> requestParams = null;
	public int retryCount;
	public int retryInterval;
	public String phoneNumber;
	public Map<String, int[]> fieldRanges;
	public Map<String, int[]> fieldLimits;

	/**
	 * Set once in the constructor and passed to every native call, so all requests and settings of
	 * one instance share the same native state.
	 */
	private int nativeHandle;
	/**
	 * These three are read only by registerDevice, which passes them to native code as they are,
	 * null if their setters were never called.
	 */
	private String terminalSn;
	private String terminalModel;
	private String terminalVersion;

	/* type selects the proxy endpoint, the timeouts and how the reply is decoded */
	private ServerResponse sendRequest(int type, byte[] packet) {
		StringBuilder url = new StringBuilder();
		BasicHttpParams params = new BasicHttpParams();
		// Defaults of 20 s to connect and 60 s to read apply to type 0; types 1 to 7 replace them
		// with 60 s and 300 s.
		HttpConnectionParams.setConnectionTimeout(params, 20000);
		HttpConnectionParams.setSoTimeout(params, 60000);
		// Types 1 and 7 use the same endpoint and timeouts and differ only in how the reply is
		// decoded at the end.
		if (type == 0) {
			url.append("http://mobile.pos-gateway.example/cgi-bin/login_proxy.cgi");
			HttpConnectionParams.setConnectionTimeout(params, 20000);
			HttpConnectionParams.setSoTimeout(params, 60000);
		} else if (type == 1) {
			url.append("http://mobile.pos-gateway.example/cgi-bin/leshua_proxy.cgi");
			HttpConnectionParams.setConnectionTimeout(params, 60000);
			HttpConnectionParams.setSoTimeout(params, 300000);
		} else if (type == 2) {
			url.append("http://shopping.pos-gateway.example/cgi-bin/shopping_proxy.cgi");
			HttpConnectionParams.setConnectionTimeout(params, 60000);
			HttpConnectionParams.setSoTimeout(params, 300000);
		} else if (type == 3) {
			url.append("http://creditcard.pos-gateway.example/cgi-bin/creditcard_proxy.cgi");
			HttpConnectionParams.setConnectionTimeout(params, 60000);
			HttpConnectionParams.setSoTimeout(params, 300000);
		} else if (type == 4) {
			url.append("http://store.pos-gateway.example/cgi-bin/storing_proxy.cgi");
			HttpConnectionParams.setConnectionTimeout(params, 60000);
			HttpConnectionParams.setSoTimeout(params, 300000);
		} else if (type == 5) {
			url.append("http://shopping.pos-gateway.example/cgi-bin/sale_leshua_proxy.cgi");
			HttpConnectionParams.setConnectionTimeout(params, 60000);
			HttpConnectionParams.setSoTimeout(params, 300000);
		} else if (type == 6) {
			url.append("http://mobile.pos-gateway.example/cgi-bin/message_proxy.cgi");
			HttpConnectionParams.setConnectionTimeout(params, 60000);
			HttpConnectionParams.setSoTimeout(params, 300000);
		} else {
			// Any type outside 0 to 7 returns an empty-text response without touching the network.
			if (type != 7) {
				return new ServerResponse("");
			}
			url.append("http://mobile.pos-gateway.example/cgi-bin/leshua_proxy.cgi");
			HttpConnectionParams.setConnectionTimeout(params, 60000);
			HttpConnectionParams.setSoTimeout(params, 300000);
		}
		// The whole packet is encoded by PacketCodec and URL-encoded into the single query
		// parameter p; a null packet throws NullPointerException here, before the try block, so it
		// reaches the caller.
		url.append("?p=").append(URLEncoder.encode(PacketCodec.encode(packet, packet.length)));
		HttpClient client = new DefaultHttpClient(params);
		HttpGet get = new HttpGet(url.toString());
		// Unless bypassProxy is set, the Android default proxy is installed as HttpClient's
		// default route; a null or empty host leaves the request direct.
		if (!this.bypassProxy) {
			String defaultHost = Proxy.getDefaultHost();
			if (defaultHost != null && defaultHost.length() > 0) {
				int defaultPort = Proxy.getDefaultPort();
				get.getParams().setParameter("http.route.default-proxy", new HttpHost(defaultHost, defaultPort));
			}
		}
		ServerResponse result;
		try {
			HttpResponse response = client.execute(get);
			StringBuffer buffer = new StringBuffer();
			// Only status 200 reads the body; every other status falls through to the -999 result.
			if (response.getStatusLine().getStatusCode() == 200) {
				InputStream content = response.getEntity().getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(content));
				// Lines are appended without separators, so any line breaks in the reply are
				// dropped before decoding; the reader uses the platform default charset.
				while (true) {
					String line = reader.readLine();
					if (line == null) {
						break;
					}
					buffer.append(line);
				}
				reader.close();
				content.close();
				// Type 0 passes the decoded value to the one-argument constructor, and type 7
				// first converts it with new String. All other types use the two-argument
				// constructor with a zero byte.
				return type == 0 ? new ServerResponse(PacketCodec.decode(new String(buffer)))
						: type == 7 ? new ServerResponse(new String(PacketCodec.decode(new String(buffer))))
								: new ServerResponse(PacketCodec.decode(new String(buffer)), (byte) 0);
			}
			// A non-200 status is reported as the code -999 rather than as an exception.
			result = new ServerResponse(-999);
		} catch (HttpHostConnectException e) {
			result = new ServerResponse(e);
		} catch (SocketException e) {
			result = new ServerResponse(e);
		} catch (SocketTimeoutException e) {
			result = new ServerResponse(e);
		} catch (IOException e) {
			result = new ServerResponse(e);
		} catch (Exception e) {
			result = new ServerResponse(e);
		}
		return result;
	}

	/**
	 * Packet form without the extra array, built by nativeFunction60.
	 */
	private ServerResponse sendPacket(int type, byte[] head, byte[] length, byte[] body) {
		return sendRequest(type, nativeFunction60(this.nativeHandle, head, length, body));
	}

	/**
	 * Packet form with the extra array, built by nativeFunction61.
	 */
	private ServerResponse sendPacket(int type, byte[] head, byte[] length, byte[] body, byte[] extra) {
		return sendRequest(type, nativeFunction61(this.nativeHandle, head, length, body, extra));
	}

	/**
	 * Type 4 with a length chosen by the caller, usually nativeFunction66's value, not the body's
	 * size.
	 */
	private ServerResponse sendStoreRequest(byte[] head, int length, byte[] body) {
		byte[] extra = new byte[1];
		return sendPacket(4, head, toLittleEndian(length), body, extra);
	}

	/**
	 * Type 1 with the body's own length; for example a one-byte body gives the length bytes {1, 0,
	 * 0, 0}.
	 */
	private ServerResponse sendLeshuaDataRequest(byte[] head, byte[] body) {
		byte[] extra = new byte[1];
		return sendPacket(1, head, toLittleEndian(body.length), body, extra);
	}

	/**
	 * Type 1 with a caller-chosen length and no extra array.
	 */
	private ServerResponse sendLeshuaRequest(byte[] head, int length, byte[] body) {
		return sendPacket(1, head, toLittleEndian(length), body);
	}

	/**
	 * Type 7, so the reply takes the string-converting decode path; the length is the body's size.
	 */
	private ServerResponse sendLeshuaTextDataRequest(byte[] head, byte[] body) {
		byte[] extra = new byte[1];
		return sendPacket(7, head, toLittleEndian(body.length), body, extra);
	}

	/**
	 * Type 7 with a caller-chosen length and no extra array.
	 */
	private ServerResponse sendLeshuaTextRequest(byte[] head, int length, byte[] body) {
		return sendPacket(7, head, toLittleEndian(length), body);
	}

	/**
	 * Type 3 with the body's own length and the one-byte extra array.
	 */
	private ServerResponse sendCreditCardDataRequest(byte[] head, byte[] body) {
		byte[] extra = new byte[1];
		return sendPacket(3, head, toLittleEndian(body.length), body, extra);
	}

	/**
	 * productService goes to nativeFunction0, and the returned handle is kept for the lifetime of
	 * the instance.
	 */
	public Device(int productService) {
		this.nativeHandle = nativeFunction0(productService);
	}

	/**
	 * The body is built from the stored account and password, so setUserAccount and
	 * setUserPassword must be called first; the reply comes back through the type 7 path.
	 */
	public final ServerResponse loginWithCredentials() {
		byte[] body = nativeFunction2152(this.nativeHandle, this.userAccount, this.userPassword);
		return sendLeshuaTextRequest(nativeFunction2151(this.nativeHandle), nativeFunction66(this.nativeHandle), body);
	}

	public final ServerResponse syncTerminal() {
		// Pushes the current field values back into native state, because nativeFunction181 takes
		// only the handle; values assigned directly to the public fields reach the packet only
		// through this step.
		setUserAccount(this.userAccount);
		setUserPassword(this.userPassword);
		byte[] body = nativeFunction181(this.nativeHandle);
		return sendLeshuaRequest(nativeFunction180(this.nativeHandle), nativeFunction66(this.nativeHandle), body);
	}

	public final ServerResponse registerDevice(String merchantName, String address,
			String businessScope, String phone, String appVersion) {
		// Mixes call arguments with the stored credentials and the three terminal fields, plus the
		// fixed code "220"; the appVersion argument, not the public field, is used.
		byte[] body = nativeFunction2154(this.nativeHandle, this.userAccount, this.userPassword, merchantName, address, businessScope, "220", phone, appVersion, this.terminalSn, this.terminalModel, this.terminalVersion);
		return sendLeshuaTextRequest(nativeFunction2153(this.nativeHandle), nativeFunction66(this.nativeHandle), body);
	}

	public final ServerResponse checkUpdate() {
		// The body is the single byte of "1" in the default charset, so the length sent is 1.
		return sendLeshuaDataRequest(nativeFunction158(this.nativeHandle), "1".getBytes());
	}

	public final ServerResponse queryHeartbeat() {
		// Both head and body come from native code and the length is the body's size, sent as type
		// 7.
		return sendLeshuaTextDataRequest(nativeFunction2127(this.nativeHandle), nativeFunction2128(this.nativeHandle));
	}

	public final ServerResponse queryVersion() {
		// Same shape as queryHeartbeat with a different native head and body pair.
		return sendLeshuaTextDataRequest(nativeFunction2129(this.nativeHandle), nativeFunction2130(this.nativeHandle));
	}

	public final ServerResponse queryAccount() {
		// The body also carries the same values that readNetworkType and readStatusCode return,
		// read at call time.
		byte[] body = nativeFunction2124(this.nativeHandle, "0292000003", 2, nativeFunction41(this.nativeHandle), nativeFunction9(this.nativeHandle));
		return sendStoreRequest(nativeFunction2123(this.nativeHandle), nativeFunction66(this.nativeHandle), body);
	}

	public final ServerResponse queryBalanceDetail() {
		// Like sendStoreRequest, but the length is the body's size instead of nativeFunction66's
		// value.
		byte[] head = nativeFunction2147(this.nativeHandle);
		byte[] body = nativeFunction2148(this.nativeHandle, "0292000003", 2);
		byte[] extra = new byte[1];
		return sendPacket(4, head, toLittleEndian(body.length), body, extra);
	}

	public final ServerResponse queryKeyStatus() {
		// The length is fixed at 1 rather than taken from native code, and the body carries
		// customerName and idNumber.
		return sendLeshuaRequest(nativeFunction121(this.nativeHandle), 1, nativeFunction122(this.nativeHandle, this.customerName, this.idNumber));
	}

	public final ServerResponse queryTerminalStatus() {
		// The fixed argument 7 goes to native code when the body is built.
		byte[] body = nativeFunction134(this.nativeHandle, 7);
		return sendLeshuaRequest(nativeFunction133(this.nativeHandle), nativeFunction66(this.nativeHandle), body);
	}

	public final ServerResponse submitPayment(String mobileNo, String amount, String memo, Integer payId) {
		// payId is unboxed, so a null payId throws NullPointerException before anything is sent;
		// the body is built before the head.
		byte[] body = nativeFunction2051(this.nativeHandle, mobileNo, amount, memo, payId, 7);
		byte[] head = nativeFunction2050(this.nativeHandle);
		int length = nativeFunction66(this.nativeHandle);
		byte[] extra = new byte[1];
		return sendPacket(3, head, toLittleEndian(length), body, extra);
	}

	public final ServerResponse queryOrderStatus(String mobileNo, Integer index) {
		// index is unboxed, so null throws NullPointerException; the request goes out as type 4.
		byte[] body = nativeFunction2047(this.nativeHandle, "0804000004", 3, mobileNo, index, 7);
		return sendStoreRequest(nativeFunction2046(this.nativeHandle), nativeFunction66(this.nativeHandle), body);
	}

	public final ServerResponse queryTransferRecord(String merchantNo, Integer status) {
		// status is unboxed the same way; the request is sent as type 4 with nativeFunction66's
		// length.
		byte[] body = nativeFunction2122(this.nativeHandle, "0613000005", 2, merchantNo, status, 7);
		return sendStoreRequest(nativeFunction2121(this.nativeHandle), nativeFunction66(this.nativeHandle), body);
	}

	public final ServerResponse queryCardInfo(String input) {
		// The input argument fills the parameter after the card number, with the flag fixed to
		// true.
		byte[] body = nativeFunction118(this.nativeHandle, this.customerName, this.idNumber, this.bankCardNo, input, true);
		return sendLeshuaRequest(nativeFunction117(this.nativeHandle), nativeFunction66(this.nativeHandle), body);
	}

	/* waits before sending a non-empty verify code; -6 when there is none */
	public final ServerResponse submitVerifyCode() {
		ServerResponse response;
		if (this.verifyCode != null && this.verifyCode.length() != 0) {
			try {
				// Blocks the calling thread for five seconds; if interrupted, the trace is printed
				// and the request is still sent.
				Thread.sleep(5000L);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The length is fixed at 1, as in queryKeyStatus.
			response = sendLeshuaRequest(nativeFunction125(this.nativeHandle), 1, nativeFunction126(this.nativeHandle, this.verifyCode));
		} else {
			response = new ServerResponse(-6);
		}
		return response;
	}

	public final ServerResponse queryTransactionDetail() {
		// This and the next four queries take head and body from native pairs and send them as
		// type 1 with the body's length.
		return sendLeshuaDataRequest(nativeFunction71(this.nativeHandle), nativeFunction72(this.nativeHandle));
	}

	public final ServerResponse queryReceipt() {
		return sendLeshuaDataRequest(nativeFunction101(this.nativeHandle), nativeFunction102(this.nativeHandle));
	}

	public final ServerResponse queryNotice() {
		return sendLeshuaDataRequest(nativeFunction80(this.nativeHandle), nativeFunction81(this.nativeHandle));
	}

	public final ServerResponse queryStatement() {
		return sendLeshuaDataRequest(nativeFunction82(this.nativeHandle), nativeFunction83(this.nativeHandle));
	}

	public final ServerResponse queryPosInfo() {
		return sendLeshuaDataRequest(nativeFunction84(this.nativeHandle), nativeFunction85(this.nativeHandle));
	}

	public final ServerResponse queryRecord() {
		// Sent as type 3 with the body's length.
		return sendCreditCardDataRequest(nativeFunction2036(this.nativeHandle), nativeFunction2037(this.nativeHandle));
	}

	public final ServerResponse queryCustomData(String key) {
		// The key goes into the native body; the request is sent as type 4 with nativeFunction66's
		// length.
		byte[] body = nativeFunction2134(this.nativeHandle, key);
		return sendStoreRequest(nativeFunction2133(this.nativeHandle), nativeFunction66(this.nativeHandle), body);
	}

	public final ServerResponse sendRawCommand(String key) {
		// The key's bytes in the default charset form the body; a null key throws
		// NullPointerException.
		return sendLeshuaDataRequest(nativeFunction86(this.nativeHandle), key.getBytes());
	}

	/**
	 * The terminal setters only store fields; native code sees these values only when
	 * registerDevice passes them.
	 */
	public final void setTerminalSn(String sn) {
		this.terminalSn = sn;
	}

	public final void setTerminalModel(String model) {
		this.terminalModel = model;
	}

	public final void setTerminalVersion(String version) {
		this.terminalVersion = version;
	}

	public final void setConfigValue(String key, String value) {
		// Passes both strings to native code in one call.
		nativeFunction28(this.nativeHandle, key, value);
	}

	public final String readSerial() {
		return nativeFunction11(this.nativeHandle);
	}

	public final String readVersionName() {
		return nativeFunction15(this.nativeHandle);
	}

	public final void setMerchantName(String name) {
		nativeFunction14(this.nativeHandle, name);
	}

	public final void resetTimeout() {
		// Always sends the fixed value 150; this class has no way to pick another value.
		nativeFunction16(this.nativeHandle, 150);
	}

	public final void setMaxRetry(int retry) {
		nativeFunction21(this.nativeHandle, retry);
	}

	public final void setServerAddress(String address) {
		nativeFunction22(this.nativeHandle, address);
	}

	public final void setPrinterName(String name) {
		nativeFunction27(this.nativeHandle, name);
	}

	public final void setLogLevel(int level) {
		nativeFunction6(this.nativeHandle, level);
	}

	public final void setVolume(int volume) {
		nativeFunction7(this.nativeHandle, volume);
	}

	public final void setBrightness(int level) {
		nativeFunction8(this.nativeHandle, level);
	}

	public final void setDeviceTitle(String title) {
		nativeFunction10(this.nativeHandle, title);
	}

	public final void setDeviceName(String name) {
		nativeFunction20(this.nativeHandle, name);
	}

	public final void setSecretKey(String key) {
		nativeFunction25(this.nativeHandle, key);
	}

	public final void setTitle(String title) {
		nativeFunction24(this.nativeHandle, title);
	}

	public final void setUserTag(String tag) {
		nativeFunction35(this.nativeHandle, tag);
	}

	public final void setAddress(String address) {
		nativeFunction23(this.nativeHandle, address);
	}

	public final void setCallbackUrl(String url) {
		nativeFunction38(this.nativeHandle, url);
	}

	public final void setNetworkType(String type) {
		nativeFunction40(this.nativeHandle, type);
	}

	public final void setOperator(String operator) {
		nativeFunction42(this.nativeHandle, operator);
	}

	public final void setLanguage(String language) {
		nativeFunction29(this.nativeHandle, language);
	}

	public final void setDisplayText(String text) {
		// Every '|' becomes a space before the text reaches native code; a null text throws
		// NullPointerException.
		nativeFunction52(this.nativeHandle, text.replace('|', ' '));
	}

	public final void setPrintText(String text) {
		int length = 0;
		try {
			// Measures the text in GBK, where a Chinese character takes two bytes and ASCII one.
			// For example, 30 Chinese characters give 60 bytes and are kept, 31 give 62 and are
			// shortened, and 61 ASCII characters are also shortened.
			length = text.getBytes("GBK").length;
		} catch (UnsupportedEncodingException e) {
			// length stays 0, so the text is kept as is
		}
		String processedText = (length > 60) ? DialogUtil.shortenText(text) : text;
		// The shortened or original text has '|' replaced by spaces, as in setDisplayText.
		nativeFunction54(this.nativeHandle, processedText.replace('|', ' '));
	}

	public final void setPrintLine(String text) {
		nativeFunction56(this.nativeHandle, text.replace('|', ' '));
	}

	public final void setUserAccount(String account) {
		// Native state is updated before the field, so both hold the same account; syncTerminal
		// relies on this pair.
		nativeFunction135(this.nativeHandle, account);
		this.userAccount = account;
	}

	public final void setUserPassword(String password) {
		// Keeps the password field and native state in step, like setUserAccount.
		nativeFunction136(this.nativeHandle, password);
		this.userPassword = password;
	}

	public final void setSdkTag(String tag) {
		nativeFunction51(this.nativeHandle, tag);
	}

	public final void setMode(int mode) {
		nativeFunction12(this.nativeHandle, mode);
	}

	public final int readStatusCode() {
		return nativeFunction9(this.nativeHandle);
	}

	public final void setSpeed(int speed) {
		nativeFunction33(this.nativeHandle, speed);
	}

	public final int readBatteryLevel() {
		return nativeFunction13(this.nativeHandle);
	}

	public final String readFirmware() {
		return nativeFunction19(this.nativeHandle);
	}

	public final String readModel() {
		return nativeFunction18(this.nativeHandle);
	}

	public final void enableFeature() {
		// Always passes true; this class offers no call that passes false.
		nativeFunction26(this.nativeHandle, true);
	}

	public final void resetConnectTimeout() {
		// Always sends the fixed value 10000.
		nativeFunction32(this.nativeHandle, 10000);
	}

	public final String readDeviceId() {
		return nativeFunction30(this.nativeHandle);
	}

	public final int readConnectionState() {
		return nativeFunction34(this.nativeHandle);
	}

	public final String readCallbackUrl() {
		return nativeFunction39(this.nativeHandle);
	}

	public final String readNetworkType() {
		return nativeFunction41(this.nativeHandle);
	}

	public final String readSignal() {
		return nativeFunction43(this.nativeHandle);
	}

	public final String readDeviceModel() {
		return nativeFunction53(this.nativeHandle);
	}

	public final String readTerminalVersion() {
		return nativeFunction55(this.nativeHandle);
	}

	public final String readSdkVersion() {
		return nativeFunction57(this.nativeHandle);
	}

	public final ServerResponse queryKeyInfo() {
		// Sent as type 3 with the body's length, like queryRecord.
		return sendCreditCardDataRequest(nativeFunction2034(this.nativeHandle), nativeFunction2035(this.nativeHandle));
	}

}
