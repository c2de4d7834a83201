/*
 * Converts dp to whole pixels and reports the screen width in pixels, both from the context's
 * display metrics.
 */
package com.dorrevio.framework.commonlib.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Screen width and dp conversion from the context's display metrics.
 */
public class DisplayUtils {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int dpToPx(Context context, float dp) {
		// The result is rounded, not truncated: 1.5 dp at density 3 is 4.5, which becomes 5.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics()));
	}
}
