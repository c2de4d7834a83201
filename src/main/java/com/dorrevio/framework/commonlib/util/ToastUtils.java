/*
 * Shows a toast with a given or short duration. Calls need a thread with a Looper, usually the
 * main thread.
 */
package com.dorrevio.framework.commonlib.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
	public static void showToast(final Context context, final CharSequence message) {
		showToast(context, message, Toast.LENGTH_SHORT);
	}
	
	public static void showToast(final Context context, final CharSequence message, int duration) {
		Toast.makeText(context, message, duration).show();
	}
}
