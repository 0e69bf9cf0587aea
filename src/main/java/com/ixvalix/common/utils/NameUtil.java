package com.ixvalix.common.utils;

import java.security.MessageDigest;

/**
 * MD5 of a string as 32 lower-case hex digits: used for passwords, request signs, device ids and
 * file names made from URLs. The several names are the ones the callers use.
 */
public class NameUtil {

	public static String encrypt(String text) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : hash) {
				// "%02x" of b & 0xff keeps leading zeros, e.g. 0x0a gives "0a", so the result is
				// always 32 digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// MD5 and UTF-8 are always present in Java, so this is unchecked.
			throw new IllegalStateException(e);
		}
	}
}
