package com.ixdevo.android.device;

/**
 * Hex text of reader data (track data, order ids, amounts) as the terminal and the server read it:
 * upper-case, two digits per byte.
 */
public class DeviceCrypto {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	public static String toHexString(byte[] data) {
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
		}
		return sb.toString();
	}

	/**
	 * Each element is one byte (its low 8 bits), as the readers report track data.
	 */
	public static String toHexString(int[] data) {
		byte[] bytes = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			bytes[i] = (byte) data[i];
		}
		return toHexString(bytes);
	}

	/** The bytes of hex text (either case, two digits per byte; an odd last digit is dropped). */
	public static byte[] hexStringToBytes(String hex) {
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return data;
	}

	public static String encodeBytes(byte[] data) {
		return toHexString(data);
	}

	/**
	 * The 4 bytes of value, high byte first: encodeInt(1000) is "000003E8".
	 */
	public static String encodeInt(int value) {
		return toHexString(new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value });
	}

	/**
	 * Left-pads with '0' to length; longer text keeps only its last length characters.
	 */
	public static String padToLength(String text, int length) {
		if (text.length() >= length) {
			return text.substring(text.length() - length);
		}
		StringBuilder sb = new StringBuilder(length);
		for (int i = text.length(); i < length; i++) {
			sb.append('0');
		}
		return sb.append(text).toString();
	}
}
