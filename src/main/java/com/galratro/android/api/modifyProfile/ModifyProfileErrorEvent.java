/*
 * Failure event for the profile edit, which forwards its VolleyError unchanged to the
 * ResponseErrorEvent constructor.
 */
package com.galratro.android.api.modifyProfile;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class ModifyProfileErrorEvent extends ResponseErrorEvent {
    public ModifyProfileErrorEvent(VolleyError error) {
        super(error);
    }
}
