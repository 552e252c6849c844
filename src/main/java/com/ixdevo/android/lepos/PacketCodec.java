package com.ixdevo.android.lepos;

/**
 * Text form of a command packet on the proxy endpoints: the first length bytes of the packet in
 * Base64. Replies travel the same way.
 */
public class PacketCodec {

	public static String encode(byte[] packet, int length) {
		return Base64Encoder.encode(packet, 0, length);
	}

	public static byte[] decode(String text) {
		return Base64Encoder.decode(text);
	}
}
