/*
 * Generic success event that holds a typed response, fixed at construction, and an optional sender
 * tag.
 */
package com.galratro.android.api.common;

public class ResponseSuccessEvent<T> {
    private T response;

    public ResponseSuccessEvent(T response) {
        this.response = response;
    }


    public T getResponse() {
        return response;
    }

    /**
     * Stays null unless setSender is called.
     */
    private String sender;

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }
}
