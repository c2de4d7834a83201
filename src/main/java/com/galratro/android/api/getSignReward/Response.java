/*
 * Sign-reward result whose reward value arrives as a single string.
 */
package com.galratro.android.api.getSignReward;

import com.galratro.android.api.common.BaseResponse;

public class Response extends BaseResponse {
    public String Reward;
}
