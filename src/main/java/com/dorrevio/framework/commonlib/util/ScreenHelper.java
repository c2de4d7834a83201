/*
 * Reads the screen width in pixels from the context's current display metrics.
 */
package com.dorrevio.framework.commonlib.util;

import android.content.Context;

/**
 * Screen width from the context's display metrics.
 */
public class ScreenHelper {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
