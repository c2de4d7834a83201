/*
 * Hands a VolleyError unchanged to the ResponseErrorEvent constructor, adding no state of its own.
 */
package com.galratro.android.api.resetPwd;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class ResetPwdErrorEvent extends ResponseErrorEvent {
    public ResetPwdErrorEvent(VolleyError e) {
        super(e);
    }
}
