package com.ixdevo.android.lepos;

import android.util.Base64;

/**
 * Standard Base64 (RFC 4648, with padding, no line breaks), the text form the platform uses for
 * photos, packets and the proxy replies.
 */
public class Base64Encoder {

	public static String encode(byte[] data, int offset, int length) {
		return Base64.encodeToString(data, offset, length, Base64.NO_WRAP);
	}

	/**
	 * Line breaks and other whitespace in the text are skipped.
	 */
	public static byte[] decode(String text) {
		return Base64.decode(text.trim(), Base64.DEFAULT);
	}
}
