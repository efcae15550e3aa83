package com.zalritix.stats;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class ReportUtils {
	
	public static long getTimeIn10Ms() {
		return System.currentTimeMillis() / 10L;
	}

	public static String digestHex(String message) {
		try {
			MessageDigest md = MessageDigest.getInstance("");
			md.update(message.getBytes());
			byte[] byteData = md.digest();
			// convert the byte to hex format
			StringBuffer sb = new StringBuffer("");
			for (int i = 0; i < byteData.length; i++) {
				int c = byteData[i];
				if (c < 0)
					c += 256;
				if (c < 16)
					sb.append("0");
				sb.append(Integer.toHexString(c));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String xorEncode(String key, String data) {
		key = digestHex(key);
		String out = null;
		byte[] src = data.getBytes();
		int keylen = key.length();
		int srclen = src.length;
		byte[] des = new byte[src.length];

		for (int i = 0; i < srclen; i++) {
			des[i] = (byte) (src[i] ^ key.charAt(i % keylen));
		}

		try {
			out = new String(Base64.encode(des, Base64.NO_WRAP), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return out;
	}
}
