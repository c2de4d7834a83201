/*
 * Sign-days call on "/profile/GetSignDays", which takes its parameters from a month field and a
 * year field.
 */
package com.galratro.android.api.getSignDays;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {
    public Request() {
        super("/profile/GetSignDays");
    }

    public int month;
    public int year;

}
