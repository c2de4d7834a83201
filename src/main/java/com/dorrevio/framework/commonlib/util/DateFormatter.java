/*
 * Date helpers over four shared fixed-pattern formatters: format and parse with a chosen pattern,
 * a relative-time label, and a zodiac-sign lookup by month and day.
 */
package com.dorrevio.framework.commonlib.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateFormatter {
	public final static SimpleDateFormat fullFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	public final static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");
	public final static SimpleDateFormat shortFormat = new SimpleDateFormat(
			"MM-dd HH:mm");
	public final static SimpleDateFormat minuteFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");

	public static String format(long value, SimpleDateFormat format) {
		return format.format(new Date(value));
	}

	/**
	 * Returns null instead of throwing when the text does not match the pattern.
	 */
	public static Date parse(String value, SimpleDateFormat format) {
		Date result = null;
		try {
			result = format.parse(value);
		} catch (Exception e) {

		}
		return result;
	}

	public static String format(long value) {
		return format(value, fullFormat);
	}

	public static String formatRelative(final Date date) {
		Date now = new Date();
		// Whole seconds elapsed; a date in the future gives a negative value and lands in the
		// first branch.
		long secondDiff = (now.getTime() - date.getTime()) / 1000;
		String result = "";
		if (secondDiff < 60) {
			result = " 刚刚";
		} else if (secondDiff / 60 < 30) {
			result = (int) secondDiff / 60 + " 分钟前";
		} else if (secondDiff / 60 < 40) {
			result = "半小时前";
		} else if (secondDiff / 60 < 60) {
			result = (int) secondDiff / 60 + " 分钟前";
		} else {
			// Past one hour, the year is left out of the output only when it matches the current
			// year.
			if (date.getYear() == now.getYear()) {
				result = shortFormat.format(date);
			} else {
				result = minuteFormat.format(date);
			}
		}

		return result;
	}

	// first day of the next sign for each month
	private static final int days[] = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24,
			23, 22 };
	private static final String names[] = { "摩羯", "水瓶", "双鱼", "白羊", "金牛", "双子",
			"巨蟹", "狮子", "处女", "天秤", "天蝎", "射手", "摩羯" };

	/**
	 * month is 1-based. A day before that month's cutoff gives names[month-1], and any later day
	 * gives names[month]. names has 13 entries, so December 22 (days[11] is 22) reads names[12].
	 */
	public static String getConstellation(int month, int day) {
		if (day < days[month - 1]) {
			return names[month - 1];
		} else {
			return names[month];
		}
	}

	public static String getConstellation(Date date) {
		return date == null ? "" : getConstellation(date.getMonth() + 1,
				date.getDate());
	}
}
