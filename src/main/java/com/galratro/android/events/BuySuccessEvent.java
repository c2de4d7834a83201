/*
 * Wraps one result string, passed to the constructor, in a public field.
 */
package com.galratro.android.events;

public class BuySuccessEvent {
    public String resultInfo;

    public BuySuccessEvent(String resultInfo) {
        this.resultInfo = resultInfo;
    }
}
