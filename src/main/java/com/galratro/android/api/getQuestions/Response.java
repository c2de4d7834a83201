/*
 * Question-list result holding the paging fields, a total count and the list of question entries
 * for one page.
 */
package com.galratro.android.api.getQuestions;

import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.dtos.LstQaQuestion;

import java.util.List;

public class Response extends BaseResponse {
    public int PageSize;
    public int PageIndex;
    public int Total; // 总数量
    public List<LstQaQuestion> Questions; // 问题集合
}
