/*
 * Sign-reward call on "/app/GetSignReward"; it declares no parameters of its own.
 */
package com.galratro.android.api.getSignReward;

import com.galratro.android.api.common.BaseRequest;

/**
 * 获取签到红利
 */
public class Request extends BaseRequest {
    public Request() {
        super("/app/GetSignReward");
    }

}
