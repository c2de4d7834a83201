/*
 * Response payload adding Articles, a list of LstGxsArticle entries, to the BaseResponse fields.
 */
package com.galratro.android.api.getGxsArticleList;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.dtos.LstGxsArticle;

import java.util.List;

public class Response extends BaseResponse {
    public List<LstGxsArticle> Articles;
}
