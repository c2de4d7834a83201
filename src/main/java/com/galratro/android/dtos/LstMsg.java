/*
 * Message entry whose Type code selects its kind; ThreadInfo holds the linked thread summary as a
 * LstMsgThreadInfo.
 */
package com.galratro.android.dtos;

import java.util.Date;

public class LstMsg {
    public int MsgId;
    public Date MsgDate;
    public String Content;
    /**
     * 1.关注 2回复 3.点赞 4.文章更新 5.系统通知 6 版本解析
     */
    public int Type;
    public int FromMemberId;
    public String FromMemberHead;
    public String FromMemberName;
    public LstMsgThreadInfo ThreadInfo;

}
