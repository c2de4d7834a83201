/*
 * Scrolls by reposting one Runnable on the view's handler. setScrolled sets the flag and reposts
 * the step, each step checks the flag, so clearing it ends the loop, and detaching removes the
 * pending step.
 */
package com.dorrevio.framework.commonlib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView whose content scrolls up by itself, one pixel every SCROLL_DELAY ms, and starts
 * again from the top once its end has been shown.
 */
public class AutoScrollView extends ScrollView {
	private static final long SCROLL_DELAY = 40;
	private boolean scrolled = false;

	private final Runnable scrollStep = new Runnable() {
		@Override
		public void run() {
			if (!scrolled) {
				return;
			}
			// range is how far the content can scroll. A 1000 px child in a 400 px view gives 600,
			// so after about 24 s at 40 ms per pixel the view jumps back to the top. With no
			// child, or content shorter than the view, range is 0 or less and the view stays at
			// the top.
			int range = getChildCount() == 0 ? 0 : getChildAt(0).getHeight() - getHeight();
			if (getScrollY() >= range) {
				scrollTo(0, 0);
			} else {
				scrollBy(0, 1);
			}
			postDelayed(this, SCROLL_DELAY);
		}
	};

	public AutoScrollView(Context context) {
		super(context);
	}

	public AutoScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Starts (true) or stops (false) the scrolling. */
	public void setScrolled(boolean scrolled) {
		this.scrolled = scrolled;
		// Removed first, so repeated calls never leave two steps posted, which would double the
		// speed.
		removeCallbacks(scrollStep);
		if (scrolled) {
			postDelayed(scrollStep, SCROLL_DELAY);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(scrollStep);
		super.onDetachedFromWindow();
	}
}
