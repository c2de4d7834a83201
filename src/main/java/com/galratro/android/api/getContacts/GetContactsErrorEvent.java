/*
 * Event for a failed getContacts call; it passes the VolleyError unchanged to ResponseErrorEvent.
 */
package com.galratro.android.api.getContacts;

import com.android.volley.VolleyError;
import com.galratro.android.api.common.ResponseErrorEvent;

/**
 * 获取联系人失败返回对象
 */
public class GetContactsErrorEvent extends ResponseErrorEvent {
    public GetContactsErrorEvent(VolleyError error) {
        super(error);
    }
}
