/*
 * Serializable question record holding text or audio through AudioUrl and AudioLength, asker
 * details, answer state and counts. IsAudio and TargetIstMe are primitive booleans that read false
 * when unset, while IwasLike, IsAnwsered and AskMemberIsVerify are boxed and may be null.
 */
package com.galratro.android.dtos;

import java.io.Serializable;
import java.util.Date;

public class LstQaQuestion implements Serializable {
    public int QuestionId;
    public String Question;
    public Integer AudioLength;
    public String AudioUrl;

    public int AskMemberId;

    public String AskMemberUsername;

    public String AskMemberHead;

    public Boolean AskMemberIsVerify;

    /**
     * 提问时间
     */
    public Date AskDate;

    /**
     * 是否点赞
     */
    public Boolean IwasLike;

    /**
     * 被提问者是否是我
     */
    public boolean TargetIstMe;

    /**
     * 是否是语音提问
     */
    public boolean IsAudio;

    /**
     * 被提问者是否已经回答
     */
    public Boolean IsAnwsered;

    public String Anwser;

    public int CommentCount;

    public int LikeCount;


}
