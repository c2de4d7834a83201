/*
 * Reads and writes string and boolean values in one private SharedPreferences file named by
 * prefsName.
 */
package com.dorrevio.framework.commonlib.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
	/**
	 * Public and mutable, so changing it moves every later read and write to another file.
	 */
	public static String prefsName = "HYBTCOMMON";

	public static boolean putString(Context context, String key, String value) {
		SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		// commit writes synchronously and returns whether the write reached storage, and that is
		// what the method returns.
		return editor.commit();
	}

	public static String getString(Context context, String key) {
		// A missing key gives null.
		return getStringOrDefault(context, key, null);
	}

	public static String getStringOrDefault(Context context, String key, String defaultValue) {
		SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return settings.getString(key, defaultValue);
	}

	public static boolean putBoolean(Context context, String key, boolean value) {
		SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(key, value);
		return editor.commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		return settings.getBoolean(key, defaultValue);
	}

}
