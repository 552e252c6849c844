package com.ixdevo.mach.android.util;

/**
 * A command's reply as the older screens (MyActivity) read it: the command name, the code
 * (resultCode and result hold the same value, 0 is success), the server's message and detail,
 * the key-value pairs, the decoded JSON body and the raw reply bytes.
 */
public class ServerResponse {

	private final String command;
	private final ApiResult apiResult;

	public int resultCode;
	public int result;
	public String resultMessage;
	public String resultDetail;

	public ServerResponse(String command, ApiResult apiResult) {
		this.command = command;
		this.apiResult = apiResult;
		this.resultCode = apiResult.getCode();
		this.result = resultCode;
		this.resultMessage = apiResult.message;
		this.resultDetail = apiResult.tip;
	}

	/** A reply made on the spot (no command) with this code. */
	public ServerResponse(int code) {
		this(null, new ApiResult(code));
	}

	public boolean isCommand(String name) {
		return name.equals(command);
	}

	public boolean isSuccess() {
		return resultCode == 0;
	}

	/** "" for a missing key. */
	public String getValue(String key) {
		return apiResult.getString(key);
	}

	public String getString(String key) {
		return apiResult.getString(key);
	}

	/** Throws NumberFormatException for a missing or non-numeric value. */
	public int getInt(String key) {
		return Integer.parseInt(apiResult.getString(key));
	}

	public void putValue(String key, String value) {
		apiResult.putValue(key, value);
	}

	public Object getData() {
		return apiResult.getBody();
	}

	public Object getBean() {
		return apiResult.getBody();
	}

	public Object getResultBean() {
		return apiResult.getBody();
	}

	public Object getResultObject() {
		return apiResult.getBody();
	}

	/** The reply's bytes as the server sent them (null when the reply was decoded as text). */
	public byte[] getContent() {
		return apiResult.getRawBytes();
	}
}
