/*
 * Response payload adding a single LstGxsArticle, Article, to the BaseResponse fields.
 */
package com.galratro.android.api.getGxsArticle;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.dtos.LstGxsArticle;

public class Response extends BaseResponse {
    public LstGxsArticle Article;
}
