/*
 * Reply to getDrumstickPlayers; its Players field holds a list of LstDrumstickPlayerInfo entries.
 */
package com.galratro.android.api.getDrumstickPlayers;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.dtos.LstDrumstickPlayerInfo;

import java.util.List;

public class Response extends BaseResponse {
    public List<LstDrumstickPlayerInfo> Players;
}
