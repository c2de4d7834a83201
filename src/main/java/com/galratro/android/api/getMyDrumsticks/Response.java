/*
 * Holds the drumsticks reply as three int counts: TotalSend, Surplus and TodaySend.
 */
package com.galratro.android.api.getMyDrumsticks;

import com.galratro.android.api.common.BaseResponse;

public class Response extends BaseResponse {
    public int TotalSend;
    public int Surplus;
    public int TodaySend;
}
