/*
 * Base for the API requests: it stores the relative endpoint path and returns it unchanged, with
 * an empty query string unless a subclass overrides it.
 */
package com.galratro.android.api.common;

public class BaseRequest {

    /**
     * Marked transient so the path stays out of the serialized request fields.
     */
    private transient String url;

    public BaseRequest(String url) {
        setUrl(url);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFomatedUrl() {
        return url;
    }

    public String toQueryString() {
        return "";
    }


}
