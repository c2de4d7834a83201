/*
 * Base failure event: it keeps the VolleyError given at construction and an optional sender tag.
 */
package com.galratro.android.api.common;

import com.android.volley.VolleyError;

public class ResponseErrorEvent {

    private VolleyError error;

    public ResponseErrorEvent(VolleyError error) {
        this.error = error;
    }


    public VolleyError getError() {
        return error;
    }

    /**
     * Null until setSender is called, because the constructor never sets it.
     */
    private String sender;

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }
}
