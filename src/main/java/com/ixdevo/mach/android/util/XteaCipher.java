/*
 * Encrypts the first 16 bytes of data with a 16-byte key. encrypt reverses each 4-byte group and
 * reads the groups as ints. It then runs xteaCycle for 16 rounds on each 8-byte half separately
 * with the same key, and writes the results low byte first. xteaCycle also decrypts when given
 * negative rounds.
 */
package com.ixdevo.mach.android.util;

public class XteaCipher {

	public static byte[] encrypt(byte[] bytesKey, byte[] rawBytes) {

		int[] key = new int[] { 0, 0, 0, 0 }; // 秘钥，128位
		int[] left = new int[] { 0, 0 };// 待加密数据的前64位
		int[] right = new int[] { 0, 0 }; // 待加密数据的后64位
		byte[] returnBytes = new byte[16]; // 返回值

		// 每4个字节为一组，翻转字节序
		for (int i = 0; i < 4; i++) {
			// Swaps in place, so the caller's key and data arrays hold reversed groups afterwards;
			// both arrays need at least 16 bytes.
			byte itemp = rawBytes[i * 4];
			rawBytes[i * 4] = rawBytes[i * 4 + 3];
			rawBytes[i * 4 + 3] = itemp;
			itemp = rawBytes[i * 4 + 1];
			rawBytes[i * 4 + 1] = rawBytes[i * 4 + 2];
			rawBytes[i * 4 + 2] = itemp;
			itemp = bytesKey[i * 4];
			bytesKey[i * 4] = bytesKey[i * 4 + 3];
			bytesKey[i * 4 + 3] = itemp;
			itemp = bytesKey[i * 4 + 1];
			bytesKey[i * 4 + 1] = bytesKey[i * 4 + 2];
			bytesKey[i * 4 + 2] = itemp;
		}

		// 将秘钥和数据各分为4组，每一组为4位，int类型，
		for (int i = 0; i < 4; i++) {
			// Reversing and then reading high byte first equals reading the original low byte
			// first: bytes 01 02 03 04 give 0x04030201.
			key[i] = bytesToInt(bytesKey, i * 4);

			if (i < 2) {
				left[i] = bytesToInt(rawBytes, i * 4);
			} else {
				right[i - 2] = bytesToInt(rawBytes, i * 4);
			}

		}
		int[] cipherLeft = null;
		int[] cipherRight = null;
		// 进行加密
		cipherLeft = xteaCycle(key, left, 16);
		cipherRight = xteaCycle(key, right, 16);

		byte[] bOne = intToBytes(cipherLeft[0]);
		byte[] bTwo = intToBytes(cipherLeft[1]);
		byte[] bThree = intToBytes(cipherRight[0]);
		byte[] bForth = intToBytes(cipherRight[1]);

		System.arraycopy(bOne, 0, returnBytes, 0, 4);
		System.arraycopy(bTwo, 0, returnBytes, 4, 4);
		System.arraycopy(bThree, 0, returnBytes, 8, 4);
		System.arraycopy(bForth, 0, returnBytes, 12, 4);

		return returnBytes;
	}

	/*
	 * 一个int转4个byte（低位在前）
	 */
	public static byte[] intToBytes(int value) {
		byte[] src = new byte[4];
		src[3] = (byte) ((value >> 24) & 0xFF);
		src[2] = (byte) ((value >> 16) & 0xFF);
		src[1] = (byte) ((value >> 8) & 0xFF);
		src[0] = (byte) (value & 0xFF);
		return src;
	}

	/*
	 * 4个byte转一个int
	 */
	public static int bytesToInt(byte[] bytesEncrypt, int start) {
		int ui32 = 0;
		for (int i = 0; i < 4; i++) {
			ui32 += (int) ((bytesEncrypt[i + start] & 0xff) << ((3 - i) * 8));
		}
		return ui32;
	}

	/*
	 * 加密过程，如果传入的rond参数为负值，表示为解密过程。输入的t[]，即为秘钥长度为128位(4组)，
	 * 
	 * 传入的v，就是待加密的数据，为长度为64位的两个int，加密后计算后的数据也会存放在v[]里面，所以接口直接返回v[]
	 */
	private static int[] xteaCycle(int[] t, int[] v, int rond) {
		// 临时量
		int y = v[0];
		int z = v[1];
		int sum;
		// XTEA 常数 delta
		final int delta = (int) 0x9e3779b9;
		if (rond > 0) {
			sum = 0;
			// 计算周期
			int limit = delta * rond;
			// Runs exactly rond times: sum wraps in int arithmetic, and since delta is odd its
			// multiples stay distinct until rond reaches 2^32.
			while (sum != limit) {
				y = y
						+ ((z << 4 ^ ((z >>> 5) & 0x07FFFFFF)) + (z ^ sum) + t[sum & 3]);
				sum += delta;
				z = z
						+ ((y << 4 ^ ((y >>> 5) & 0x07FFFFFF)) + (y ^ sum) + t[(sum >>> 11) & 3]);
			}
		} else {
			// Decryption starts sum at |rond| times delta and undoes the rounds in reverse until
			// sum is back to 0.
			sum = rond * (-delta);
			while (sum != 0) {
				z = z
						- ((y << 4 ^ ((y >>> 5) & 0x07FFFFFF)) + (y ^ sum) + t[(sum >>> 11) & 3]);
				sum -= delta;
				y = y
						- ((z << 4 ^ ((z >>> 5) & 0x07FFFFFF)) + (z ^ sum) + t[sum & 3]);
			}
		}
		// The result overwrites v, so encrypt's left and right arrays are changed too.
		v[0] = y;
		v[1] = z;
		return v;
	}
}
