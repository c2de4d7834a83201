/*
 * Failure event for the avatar change, which keeps its VolleyError through the ResponseErrorEvent
 * constructor.
 */
package com.galratro.android.api.modifyAvatar;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class ModifyAvatarErrorEvent extends ResponseErrorEvent {
    public ModifyAvatarErrorEvent(VolleyError error) {
        super(error);
    }
}
