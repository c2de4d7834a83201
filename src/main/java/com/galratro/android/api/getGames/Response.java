/*
 * Response payload adding Games, a list of LstGameInfo entries, to BaseResponse.
 */
package com.galratro.android.api.getGames;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.dtos.LstGameInfo;

import java.util.List;

public class Response extends BaseResponse {
    public List<LstGameInfo> Games;
}
