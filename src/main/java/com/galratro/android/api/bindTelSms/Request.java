/*
 * Request to /profile/bindtelsms carrying the phone number in tel.
 */
package com.galratro.android.api.bindTelSms;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {

    public String tel;

    public Request() {
        super("/profile/bindtelsms");
    }
}
