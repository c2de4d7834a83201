/*
 * Passes /app/searchAtUsers to BaseRequest and carries one lowercase keyword field.
 */
package com.galratro.android.api.searchAtUsers;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {
    public String keyword;
    public Request() {
        super("/app/searchAtUsers");
    }
}
