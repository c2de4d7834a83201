/*
 * Response payload adding one AppVerionInfo field, AppInfo, to the BaseResponse fields.
 */
package com.galratro.android.api.getLastVersion;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.dtos.AppVerionInfo;

public class Response extends BaseResponse {
    public AppVerionInfo AppInfo;
}
