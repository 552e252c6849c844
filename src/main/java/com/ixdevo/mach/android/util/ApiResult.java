/*
 * Carries the outcome of one server call: a numeric code, message, tip, a map of string fields
 * and, for JSON replies, a body built by Gson. Key-value bytes are parsed at once, a DTO class
 * makes Gson build the body, and a bare string is only stored until parseBody or parseRawResponse
 * reads it. The class sets -999 and -998 itself for missing input, failures and unreadable codes,
 * and getErrorText turns those two into fixed texts.
 */
package com.ixdevo.mach.android.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixdevo.android.lepos.KeyValueParser;
import com.ixdevo.mach.android.openpos.bean.BaseBean;
import com.ixdevo.mach.android.openpos.bean.OACMDBaseBean;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ApiResult {
	Map<String, String> values = new HashMap<String, String>();
	/**
	 * Stays null unless a parser sets it. The byte and raw-response parsers store "" for a missing
	 * error_code, so getErrorCode then returns "" and not the numeric code.
	 */
	String errorCode;
	public int code;
	public String message;
	public String tip;
	private String requestTag = null;
	Object[] args = null;

	/**
	 * Cleared to "" once parseBody or the DTO constructor has turned it into a body;
	 * parseRawResponse leaves it as is.
	 */
	private String rawResponse = null;
	private byte[] rawBytes = null;
	public boolean parsed;
	private Object body;
	private String logTag = "LEPOS";
	private Exception exception;

	public ApiResult() {
		this.values = new HashMap<String, String>();
		this.errorCode = null;
		this.code = 0;
		this.message = null;
		this.tip = null;
	}

	public ApiResult(byte[] rawBytes) {
		values = new HashMap<String, String>();
		if (rawBytes != null) {
			values = KeyValueParser.parse(rawBytes);
			errorCode = values.get("error_code") == null ? "" : values.get(
					"error_code").toString();
			message = values.get("error_msg") == null ? "" : values.get(
					"error_msg").toString();
			tip = values.get("error_tip") == null ? "" : values.get("error_tip")
					.toString();

			// Falls back in order. A numeric error_code wins; otherwise a numeric result is used.
			// Failing both, the code is -998 when result has text and 0 when it is missing or
			// blank. For example, error_code "" and result "ok" give -998, and neither key gives
			// 0, because parseInt throws on both "" and null.
			try {
				code = Integer.parseInt(errorCode);
			} catch (Exception e) {
				try {
					code = Integer.parseInt(values.get("result"));
				} catch (Exception e1) {
					if (values.get("result") != null
							&& !"".equals(values.get("result").trim()))
						code = -998;
					else
						code = 0;
				}
			}
		} else
			code = -999;
	}

	/**
	 * Only stores and logs the text; code stays 0 and values stays empty until parseBody or
	 * parseRawResponse is called.
	 */
	public ApiResult(String rawResponse) {
		this.rawResponse = rawResponse;
		LogUtil2.logDebug(logTag, "response " + rawResponse);
	}

	public ApiResult(byte[] rawBytes, int code) {
		this.code = code;
		this.rawBytes = rawBytes;
	}

	public ApiResult(int code) {
		this.code = code;
	}

	public ApiResult(int code, Exception exception) {
		this.code = code;
		this.exception = exception;
	}

	public ApiResult(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public Object getBody() {
		return this.body;
	}

	/**
	 * Decodes the bytes as UTF-8 and lets Gson build an instance of dto. Code and message are
	 * taken from it when it is an OACMDBaseBean; values stays empty here.
	 */
	public ApiResult(byte[] rawBytes, Class dto) {
		try {
			this.parsed = true;
			if (rawBytes != null) {
				this.rawResponse = new String(rawBytes, "UTF-8");
				LogUtil2.logDebug(logTag, this.rawResponse);

				Gson gson = new Gson();
				this.body = gson.fromJson(rawResponse, dto);
				rawResponse = "";

				try {
					// A body of any other type, or null (Gson gives null for empty text), yields
					// -998. An empty code yields -999, and a non-numeric one yields -998 through
					// the catch below.
					if (this.body instanceof OACMDBaseBean) {
						errorCode = ((OACMDBaseBean) this.body).getC();
						message = ((OACMDBaseBean) this.body).getM();

						if (!TextUtils.isEmpty(errorCode)) {
							code = Integer.parseInt(errorCode);
						} else {
							code = -999;
						}
					} else {
						code = -998;
					}
				} catch (Exception e) {
					code = -998;
				}
			} else
				code = -999;
		} catch (Exception e) {
			code = -999;
		}
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Needs rawResponse from the String constructor. Builds the body with Gson, takes code,
	 * message and tip from it when it is a BaseBean, then refills values from its String fields.
	 */
	public void parseBody(Class dto) {
		try {
			LogUtil2.logDebug(logTag, this.rawResponse);
			Gson gson = new Gson();
			this.body = gson.fromJson(rawResponse, dto);
			rawResponse = "";
			if (this.body instanceof BaseBean) {
				try {
					code = Integer
							.parseInt(((BaseBean) this.body).getError_code());
				} catch (Exception e) {
					code = -999;
				}
				message = ((BaseBean) this.body).getError_msg();
				tip = ((BaseBean) this.body).getError_tip();
			}

			// 通过各字段的 getter 把字符串类型的值存入 values
			Field[] fs = dto.getDeclaredFields();
			this.values.clear();
			for (int i = 0; i < fs.length; i++) {
				try {
					String n = fs[i].getName();
					// Builds the getter name from the field name, so field userName needs a public
					// getUserName. Only fields declared in dto itself are visited, fields without
					// such a getter are logged and skipped, and null or non-String values are left
					// out.
					Method m = dto.getMethod("get"
							+ n.substring(0, 1).toUpperCase() + n.substring(1));
					Object value = m.invoke(this.body);
					if (value instanceof String)
						values.put(n, "" + (String) value);

				} catch (Exception e) {
					LogUtil2.logInfo("ResultModel exception", "");
				}
			}
		} catch (Exception e) {
			code = -999;
		}
	}

	/**
	 * Applies the same code rules as the byte constructor to the stored text, which JsonHelper
	 * parses into a map; with no stored text the code is -999.
	 */
	public void parseRawResponse() {
		try {
			if (rawResponse == null)
				code = -999;
			else {
				byte[] rawBytes = rawResponse.getBytes("utf-8");
				if (rawBytes != null) {
					values = JsonHelper.parseMap(rawBytes);
					errorCode = values.get("error_code") == null ? "" : values
							.get("error_code");
					message = values.get("error_msg") == null ? "" : values
							.get("error_msg");
					tip = values.get("error_tip") == null ? "" : values
							.get("error_tip");
					try {
						code = Integer.parseInt(errorCode);
					} catch (Exception e) {
						try {
							code = Integer.parseInt(values.get("result"));
						} catch (Exception e1) {
							if (values.get("result") != null
									&& !"".equals(values.get("result").trim()))
								code = -998;
							else
								code = 0;
						}
					}
				} else
					code = -999;
			}
		} catch (Exception e) {
			code = -999;
		}
	}

	public ApiResult setTag(String tag) {
		requestTag = tag;
		return this;
	}

	public ApiResult setArgs(Object[] args) {
		this.args = args;
		return this;
	}

	public Object[] getArgs() {
		return this.args;
	}

	public String getTag() {
		return requestTag;
	}

	/** The tag is the name of the command that produced this result. */
	public ApiResult setCommand(String command) {
		return setTag(command);
	}

	public boolean isCommand(String command) {
		return matchesTag(command);
	}

	public boolean isMethod(String method) {
		return matchesTag(method);
	}

	public String getMethod() {
		return getTag();
	}

	/**
	 * Compares the argument with the stored tag, so an unset tag gives false while a null argument
	 * throws.
	 */
	public boolean matchesTag(String tag) {
		return tag.equals(getTag());
	}

	public Exception getException() {
		return exception;
	}

	public boolean isCode(int value) {
		return code == value;
	}

	public int getCode() {
		return code;
	}

	public int getResultCode() {
		return code;
	}

	public int getRetCode() {
		return code;
	}

	public boolean isReturnCode(int value) {
		return isCode(value);
	}

	/** The error code as the server sent it (the numeric code when it sent none). */
	public String getErrorCode() {
		return errorCode == null ? String.valueOf(code) : errorCode;
	}

	/** The server's message as sent (no default text). */
	public String getErrorMessage() {
		return message;
	}

	public Object getData() {
		return body;
	}

	public Object getResultObject() {
		return body;
	}

	@SuppressWarnings("unchecked")
	public <T> T getObj() {
		return (T) body;
	}

	/** The reply text of a command answered in JSON (before parseBody/parseRawResponse). */
	public String getJson() {
		return rawResponse;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setError(String tip, String msg) {
		this.tip = tip;
		this.message = msg;
	}

	/**
	 * Stores the default text into message when it is empty, so later getErrorMessage calls return
	 * that text too.
	 */
	public String getMessage() {
		if (TextUtils.isEmpty(message))
			message = "获取数据有点问题哦";
		return message;
	}
	
	public String getTip() {
		if(this.tip==null)
			this.tip = "";
		return this.tip;
	}

	/**
	 * For example, code 3 with message "bad" and tip null gives "bad", because getTip turns null
	 * into "".
	 */
	public String getErrorText() {
		String msg = "";
		if (this.getCode() == -999) {
			msg = "网络连接异常。";
		} else if (this.getCode() == -998) {
			msg = "系统繁忙，请稍后再试！";
		} else {
			msg = getMessage() + getTip();
			if (TextUtils.isEmpty(msg))
				msg = "操作失败,状态码(" + getCode() + ")";
		}
		return msg;
	}

	public int getInt(String key) throws Exception {
		return Integer.parseInt(getString(key));
	}

	public long getLong(String key) throws Exception {
		return Long.parseLong(getString(key));
	}

	/**
	 * Returns "" for a missing key, a null value or the text "null" in any case, so getInt and
	 * getLong throw NumberFormatException for all three.
	 */
	public String getString(String key) {
		String val;
		if (!values.containsKey(key))
			val = "";
		else {
			val = values.get(key);
			if (val == null || val.equalsIgnoreCase("null"))
				val = "";
		}
		return val;
	}

	public String getValue(String key) {
		return getString(key);
	}

	public String getField(String key) {
		return getString(key);
	}

	public Map<String, String> getValues() {
		return this.values;
	}

	public void putValue(String key, String value) {
		this.values.put(key, value);
	}

	public void putParam(String key, String value) {
		putValue(key, value);
	}

	public void setParam(String key, String value) {
		putValue(key, value);
	}

	public byte[] getRawBytes() {
		return this.rawBytes;
	}

	public String getRawResponse() {
		return this.rawResponse;
	}
}
