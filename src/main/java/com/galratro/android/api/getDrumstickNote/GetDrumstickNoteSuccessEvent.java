/*
 * Success event typed to this package's getDrumstickNote Response, passed unchanged to
 * ResponseSuccessEvent.
 */
package com.galratro.android.api.getDrumstickNote;

import com.galratro.android.api.common.ResponseSuccessEvent;

public class GetDrumstickNoteSuccessEvent extends ResponseSuccessEvent<Response> {
    public GetDrumstickNoteSuccessEvent(Response response) {
        super(response);
    }
}
