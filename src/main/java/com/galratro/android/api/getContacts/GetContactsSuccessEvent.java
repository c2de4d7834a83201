/*
 * Success event typed to this package's getContacts Response, passed unchanged to
 * ResponseSuccessEvent.
 */
package com.galratro.android.api.getContacts;

import com.galratro.android.api.common.ResponseSuccessEvent;

public class GetContactsSuccessEvent extends ResponseSuccessEvent<Response> {
    public GetContactsSuccessEvent(Response response) {
        super(response);
    }
}
