/*
 * Another encode name for PasswordEncryptor's MD5 hex digest; null gives null.
 */
package com.ixdevo.mach.android.util;

/**
 * 旧名称：同 {@link PasswordEncryptor#encrypt(String)}
 */
public class StringCodec {

    public static String encode(String text) {
        return PasswordEncryptor.encrypt(text);
    }
}
