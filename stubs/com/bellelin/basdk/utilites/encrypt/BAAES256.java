// Replacement for the IM SDK (com.bellelin.basdk): AES-256 encryption of the password handed to web pages.
package com.bellelin.basdk.utilites.encrypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BAAES256 {

	private static final String KEY_SEED = "com.bellelin.basdk";

	/**
	 * AES-256/CBC/PKCS5 of the UTF-8 password with a random IV; returns Base64 (no wrap) of IV + cipher
	 * text, or null when password is null.
	 */
	public static String encryptPwd(String password) throws Exception {
		if (password == null) {
			return null;
		}
		byte[] key = MessageDigest.getInstance("SHA-256").digest(KEY_SEED.getBytes(StandardCharsets.UTF_8));
		byte[] iv = new byte[16];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		byte[] data = cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
		byte[] out = new byte[iv.length + data.length];
		System.arraycopy(iv, 0, out, 0, iv.length);
		System.arraycopy(data, 0, out, iv.length, data.length);
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}
}
