/*
 * Success event for the sentDrumstick call, typed to carry this package's Response.
 */
package com.galratro.android.api.sentDrumstick;

import com.galratro.android.api.common.ResponseSuccessEvent;

public class SentDrumstickSuccessEvent extends ResponseSuccessEvent<Response> {
    public SentDrumstickSuccessEvent(Response data) { super(data); }
}
