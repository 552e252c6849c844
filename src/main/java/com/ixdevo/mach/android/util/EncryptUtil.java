/*
 * Static pass-through returning PasswordEncryptor.encrypt for the given text.
 */
package com.ixdevo.mach.android.util;

/**
 * 旧名称：同 {@link PasswordEncryptor#encrypt(String)}
 */
public class EncryptUtil {

    public static String encrypt(String text) {
        return PasswordEncryptor.encrypt(text);
    }
}
