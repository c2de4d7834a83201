/*
 * Reply to getDrumstickNote; its Contributions field holds a list of LstLastContribution items.
 */
package com.galratro.android.api.getDrumstickNote;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.dtos.LstLastContribution;

import java.util.List;

public class Response extends BaseResponse {
    public List<LstLastContribution> Contributions;
}
