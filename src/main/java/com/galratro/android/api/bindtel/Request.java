/*
 * Request to /profile/bindtel carrying the phone number and its validation code.
 */
package com.galratro.android.api.bindtel;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {

    public String Tel;
    public String ValidCode;

    public Request() {
        super("/profile/bindtel");
    }
}
