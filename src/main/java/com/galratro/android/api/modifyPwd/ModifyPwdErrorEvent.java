/*
 * Failure event for the password change, which passes its VolleyError to ResponseErrorEvent with
 * nothing added.
 */
package com.galratro.android.api.modifyPwd;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class ModifyPwdErrorEvent extends ResponseErrorEvent {
    public ModifyPwdErrorEvent(VolleyError error) {
        super(error);
    }
}
