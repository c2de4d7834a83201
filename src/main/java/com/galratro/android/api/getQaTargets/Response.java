/*
 * Holds the QA targets reply as a list of LstQatarget entries in Targets, with no paging fields.
 */
package com.galratro.android.api.getQaTargets;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.dtos.LstQatarget;

import java.util.List;

public class Response extends BaseResponse {

    public List<LstQatarget> Targets;
}
