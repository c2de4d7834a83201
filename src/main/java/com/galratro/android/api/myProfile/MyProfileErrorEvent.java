/*
 * Failure event for the profile fetch, which hands its VolleyError to ResponseErrorEvent
 * unchanged.
 */
package com.galratro.android.api.myProfile;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class MyProfileErrorEvent extends ResponseErrorEvent {
    public MyProfileErrorEvent(VolleyError error) {
        super(error);
    }
}
