/*
 * Returns the MD5 of the string's UTF-8 bytes as 32 lowercase hex digits, and rethrows checked
 * exceptions unchecked.
 */
package com.misanix.cloudcheckwork.util;

import java.security.MessageDigest;

/**
 * MD5加密，32位小写
 */
public class Md5Encode {
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking turns byte -1 into 255, which is printed as ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
