/*
 * Turns text into the lowercase hex MD5 digest of its UTF-8 bytes, returning null for null.
 */
package com.ixdevo.mach.android.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码摘要：UTF-8 字节的 MD5，32 位小写十六进制。服务器只保存和比较摘要。
 */
public class PasswordEncryptor {

    public static String encrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // Writes two hex digits per byte, high nibble first, 32 in all. The 0xf mask drops
                // sign extension, so byte -1 gives "ff".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
