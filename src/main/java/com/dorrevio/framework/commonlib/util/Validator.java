/*
 * Checks for empty text and for 11-digit numbers that start with 1.
 */
package com.dorrevio.framework.commonlib.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validator {
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	public static boolean isPhoneNumber(final String phone) {
		boolean isPhoneNumber = false;
		try {
			Pattern p = Pattern
					.compile("^1\\d{10}$");
			// A null phone throws here, and the catch turns it into false.
			Matcher m = p.matcher(phone);
			isPhoneNumber = m.matches();
		} catch (Exception e) {

		}
		return isPhoneNumber;
	}
}
