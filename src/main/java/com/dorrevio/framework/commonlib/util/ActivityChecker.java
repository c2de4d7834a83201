/*
 * Decides whether an activity is the one the user sees now. It checks finishing first, then the
 * lifecycle state, then window focus, and event subscribers call it before they react.
 */
package com.dorrevio.framework.commonlib.util;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

/**
 * Screens stay registered on the event bus while another screen is in front of them; this tells
 * the one in front, so that only it answers an event such as a back press.
 */
public class ActivityChecker {

	/**
	 * Whether activity is resumed (in front) and not finishing. An activity without a lifecycle
	 * counts as in front while its window has the focus.
	 */
	public static boolean isActivityActive(Activity activity) {
		// Checked first, so an activity that is closing never answers, even while it is still
		// resumed.
		if (activity.isFinishing()) {
			return false;
		}
		if (activity instanceof LifecycleOwner) {
			return ((LifecycleOwner) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
		}
		return activity.hasWindowFocus();
	}
}
