package com.ixvalix.common.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric cipher of the API payloads and of the data kept on the device.
 * AES/CBC/PKCS5Padding with a 128-bit key taken from the SHA-256 of the key string; a random IV
 * leads the cipher text, and the whole is returned as Base64 text.
 * decrypt(encrypt(text, key), key) gives text back.
 */
public class ApiCipher {
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;
	private static final SecureRandom RANDOM = new SecureRandom();

	public static String encrypt(String text, String key) throws Exception {
		byte[] iv = new byte[IV_LENGTH];
		// A fresh IV each call makes equal text and key encrypt to different output.
		RANDOM.nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
		byte[] body = cipher.doFinal(text.getBytes(UTF8));
		// Output is the 16-byte IV, then the cipher text. Example: 5 bytes of text pad to 16,
		// giving 32 bytes, which is 44 Base64 characters.
		byte[] out = new byte[IV_LENGTH + body.length];
		System.arraycopy(iv, 0, out, 0, IV_LENGTH);
		System.arraycopy(body, 0, out, IV_LENGTH, body.length);
		return java.util.Base64.getEncoder().encodeToString(out);
	}

	public static String decrypt(String text, String key) throws Exception {
		// trim drops surrounding whitespace and line breaks, which the basic Base64 decoder
		// rejects.
		byte[] in = java.util.Base64.getDecoder().decode(text.trim());
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, secretKey(key),
				new IvParameterSpec(in, 0, IV_LENGTH));
		// Input shorter than the IV throws. A wrong key usually fails the padding check and throws
		// too.
		byte[] body = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
		return new String(body, UTF8);
	}

	private static SecretKeySpec secretKey(String key) throws Exception {
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(UTF8));
		// The key is the first 16 of the 32 hash bytes, giving AES-128; encrypt and decrypt must
		// derive it the same way.
		return new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
	}
}
