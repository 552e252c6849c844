// Stand-in for the Tenpay plugin's vendor encryption class EncUtil: encrypt() encrypts the card-data text with
// AES/CBC/PKCS5 under a key derived from "tenpay-stand-in" (SHA-256, first 16 bytes) and a fresh IV;
// getEncryptPasswd() gives Base64(IV + cipher text).
package com.gardatec.input;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncUtil {

	private String encryptPasswd;

	public void encrypt(String text) {
		try {
			byte[] key = MessageDigest.getInstance("SHA-256").digest("tenpay-stand-in".getBytes("UTF-8"));
			byte[] iv = new byte[16];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(iv));
			byte[] sealed = cipher.doFinal(text.getBytes("UTF-8"));
			byte[] out = new byte[iv.length + sealed.length];
			System.arraycopy(iv, 0, out, 0, iv.length);
			System.arraycopy(sealed, 0, out, iv.length, sealed.length);
			encryptPasswd = Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			encryptPasswd = null;
		}
	}

	public String getEncryptPasswd() {
		return encryptPasswd;
	}
}
