package com.ixdevo.android.lepos;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads a key-value reply: UTF-8 text of "key=value" pairs joined by '&', each key and value
 * URL-encoded (application/x-www-form-urlencoded). A pair without '=' gets the value "", and a
 * later pair with the same key wins.
 */
public class KeyValueParser {

	public static Map<String, String> parse(byte[] data) {
		Map<String, String> values = new HashMap<String, String>();
		String text;
		try {
			text = new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		for (String pair : text.trim().split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			values.put(decode(key), decode(value));
		}
		return values;
	}

	private static String decode(String text) {
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		} catch (IllegalArgumentException e) {
			// a stray '%' is kept as it is
			return text;
		}
	}
}
