/*
 * Paged question-list call on "/qa/getQuestions", which by default asks for page 1 with 20 items
 * per page.
 */
package com.galratro.android.api.getQuestions;

import com.galratro.android.api.common.BaseRequest;

// 获取答疑
public class Request extends BaseRequest {
    public Request() {
        super("/qa/getQuestions");
    }

    public int TargetId; // 标的ID，获取某个标的问答传此参数
    public int PageSize = 20; // 每页数量
    public int PageIndex = 1; // 第几页
}
