/*
 * Hashes a string with MD5 and returns 32 lowercase hex digits, which BitmapCache uses as its disk
 * key.
 */
package com.dorrevio.framework.commonlib.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

	public static String md5(String value) {
		byte[] digest;
		try {
			MessageDigest md = MessageDigest.getInstance("md5");
			// getBytes uses the platform default charset.
			digest = md.digest(value.getBytes());
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("没有md5这个算法！");
		}
		// Signum 1 keeps the digest positive. toString(16) drops leading zeros, so a digest whose
		// first byte is 0x0f gives 31 digits, and the loop below adds one zero.
		BigInteger bi = new BigInteger(1, digest);
		String hex = bi.toString(16);
		// left-pad with zeros to 32 hex digits
		for (int i = 0, padding = 32 - hex.length(); i < padding; i++) {
			hex = "0" + hex;
		}
		return hex;
	}
}
