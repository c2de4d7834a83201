/*
 * Success event for the unattention call; its payload type is the Response class from the login
 * package.
 */
package com.galratro.android.api.unattention;

import com.galratro.android.api.common.ResponseSuccessEvent;
import com.galratro.android.api.login.Response;

public class UnAttentionSuccessEvent extends ResponseSuccessEvent<Response> {
    public UnAttentionSuccessEvent(Response data) {
        super(data);
    }
}
