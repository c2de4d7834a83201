/*
 * Stand-in for the Weibo SDK's WeiboParameters (com.sina.weibo.sdk.net): the named values of a
 * Weibo API request.
 */
package com.sina.weibo.sdk.net;

import java.util.HashMap;
import java.util.Map;

public class WeiboParameters {
    private final String appKey;
    private final Map<String, String> values = new HashMap<>();

    public WeiboParameters(String appKey) {
        this.appKey = appKey;
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    public void put(String key, long value) {
        values.put(key, String.valueOf(value));
    }

    public String get(String key) {
        return values.get(key);
    }
}
