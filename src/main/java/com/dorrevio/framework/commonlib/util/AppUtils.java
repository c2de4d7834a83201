/*
 * Reads the running package's PackageInfo from the PackageManager and returns its version code or
 * name. getAppVersion returns the same value as getVersionCode.
 */
package com.dorrevio.framework.commonlib.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Version code and name of the running package.
 */
public class AppUtils {

	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// The app looks up its own package name here, so the checked exception is rethrown
			// unchecked instead of being declared by every caller.
			throw new IllegalStateException(e);
		}
	}

	public static int getVersionCode(Context context) {
		return packageInfo(context).versionCode;
	}

	public static String getVersionName(Context context) {
		return packageInfo(context).versionName;
	}

	public static int getAppVersion(Context context) {
		return getVersionCode(context);
	}
}
