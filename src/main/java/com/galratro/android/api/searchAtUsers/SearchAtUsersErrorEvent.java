/*
 * Hands a VolleyError unchanged to the ResponseErrorEvent constructor, adding no state of its own.
 */
package com.galratro.android.api.searchAtUsers;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

public class SearchAtUsersErrorEvent extends ResponseErrorEvent {
    public SearchAtUsersErrorEvent(VolleyError e) {
        super(e);
    }
}
