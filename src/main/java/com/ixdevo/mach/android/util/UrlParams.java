package com.ixdevo.mach.android.util;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;

public class UrlParams {

	HashMap<String, String> params;
	private String logTag = "RequestParam";

	/**
	 * Splits the URL first and then decodes each key and value, so an encoded '&', '=' or '?'
	 * stays inside its value. A null or empty URL is caught below and leaves params empty.
	 */
	public UrlParams(String url) {
		params = new HashMap<String, String>();

		try {
			if (TextUtils.isEmpty(url))
				throw new IllegalArgumentException("url must not be null");

			if (url.contains("?")) {
				String[] urlArray = url.split("\\?");
				LogUtil2.logInfo(logTag, "urlArray="
						+ Arrays.toString(urlArray));
				if (urlArray.length >= 2) {
					// Only the text between the first and second '?' is read. Anything after a
					// second '?' is ignored.
					String[] paramsArray = urlArray[1].split("&");
					LogUtil2.logInfo(logTag, "params len="
							+ paramsArray.length);
					for (String param : paramsArray) {
						String[] itemArray = param.split("=", 2);
						// A bare key or "a=" has no value and is dropped. For "a=b=c"
						// the value is "b=c". A repeated key keeps its last value.
						if (itemArray.length > 1 && itemArray[1].length() > 0) {
							params.put(URLDecoder.decode(itemArray[0]),
									URLDecoder.decode(itemArray[1]));
						}
						LogUtil2.logInfo(logTag, "param="
								+ Arrays.toString(itemArray));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getParam(String key) {
		return this.params.get(key);
	}

	public boolean hasParam(String key) {
		return this.params.containsKey(key);
	}

	/**
	 * The URL must be non-null when the key is non-empty. The value is appended as given, without
	 * encoding.
	 */
	public String appendParam(String url, String key, String value) {
		return addParam(url, key, value);
	}

	public String addParam(String url, String key, String value) {
		if (TextUtils.isEmpty(key)) {
			LogUtil2.logInfo(logTag, "returning because key is null");
		} else {
			LogUtil2.logInfo(logTag, "r url left to add=" + url);
			// Skips when the query of the given URL already has the key with a value.
			if (!new UrlParams(url).hasParam(key)) {
				LogUtil2.logInfo(logTag, "r not containing key=" + key + "url="
						+ url);

				StringBuilder paramStr = new StringBuilder();
				paramStr.append(key).append("=").append(value);

				StringBuilder urlBuilder = new StringBuilder(url);
				if (!url.contains("?")) { // 无参数列，新增参数符和第一个键值对
					urlBuilder.append("?").append(paramStr);
				} else if (url.endsWith("&") || url.endsWith("?")) { // 存在“?”、“&”连接符
					urlBuilder.append(paramStr);
				} else { // 新增连接符“&”和键值对
					urlBuilder.append("&");
					urlBuilder.append(paramStr);
				}
				url = urlBuilder.toString();
			} else {
				LogUtil2.logInfo(logTag, "r containing key=" + key);
			}
			LogUtil2.logInfo(logTag, "r returning url=" + url);
		}
		return url;
	}

}
