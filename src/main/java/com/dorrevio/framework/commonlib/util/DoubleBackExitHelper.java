/*
 * Keeps one static timestamp of the last counted back press, shared by every activity that calls
 * it, and compares it with the monotonic elapsedRealtime clock.
 */
package com.dorrevio.framework.commonlib.util;

import android.app.Activity;
import android.os.SystemClock;

/**
 * The first back press shows a toast; a second one within EXIT_INTERVAL ms finishes the activity.
 * A press that reaches an activity which is not in front (ActivityChecker) is ignored.
 */
public class DoubleBackExitHelper {
	private static final long EXIT_INTERVAL = 2000;
	private static long lastBackPress = 0;

	public static void handleBackPress(Activity activity) {
		if (!ActivityChecker.isActivityActive(activity)) {
			return;
		}
		long now = SystemClock.elapsedRealtime();
		// A value of 0 means no press is pending. Presses at 10000 and 11500 ms finish the
		// activity; presses at 10000 and 12500 ms only show the toast again.
		if (lastBackPress != 0 && now - lastBackPress < EXIT_INTERVAL) {
			// The reset makes the next press start a new pair instead of closing again at once.
			lastBackPress = 0;
			activity.finish();
		} else {
			lastBackPress = now;
			ToastUtils.showToast(activity, "再按一次退出程序");
		}
	}
}
