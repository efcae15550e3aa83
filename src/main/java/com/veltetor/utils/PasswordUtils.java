/*
 * Turns a string into the lowercase hex MD5 digest of its UTF-8 bytes, always 32 characters long.
 */
package com.veltetor.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码加密：MD5 摘要，32位小写十六进制
 */
public class PasswordUtils {
	public static String encrypt(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(bytes.length * 2);
			for (byte b : bytes) {
				int v = b & 0xff;
				// Masking gives 0..255; values under 16 get a leading zero so each byte takes two
				// digits, e.g. 0x0a gives "0a", not "a".
				if (v < 16) {
					sb.append('0');
				}
				sb.append(Integer.toHexString(v));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
