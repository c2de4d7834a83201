/*
 * Names the QA targets call by path only and declares no fields of its own.
 */
package com.galratro.android.api.getQaTargets;

import com.galratro.android.api.common.BaseRequest;

public class Request extends BaseRequest {

    public Request() {
        super("/qa/GetTargets");
    }
}
