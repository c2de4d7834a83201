/*
 * Passes /passport/registersms to BaseRequest and carries a single lowercase tel field.
 */
package com.galratro.android.api.registerSms;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest{
    public String tel;

    public Request() {
        super("/passport/registersms");
    }
}
