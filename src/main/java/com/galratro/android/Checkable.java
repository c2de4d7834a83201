package com.galratro.android;

/**
 * A portal page that may handle a back press itself.
 */
public interface Checkable {
    /**
     * @return true when the page consumed the back press
     */
    boolean check();
}
