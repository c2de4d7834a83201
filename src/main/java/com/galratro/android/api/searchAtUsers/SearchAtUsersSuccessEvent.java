/*
 * Types ResponseSuccessEvent to this package's Response and passes the data straight to it.
 */
package com.galratro.android.api.searchAtUsers;

import com.galratro.android.api.common.ResponseSuccessEvent;

public class SearchAtUsersSuccessEvent extends ResponseSuccessEvent<Response> {
    public SearchAtUsersSuccessEvent(Response data) {
        super(data);
    }
}
