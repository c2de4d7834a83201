/*
 * Article comment with floor number and author fields, plus ReplyMemberId and ReplyMemberName for
 * the member being replied to.
 */
package com.galratro.android.dtos;

import java.util.Date;

public class LstGxsComment {

    public Integer GxsArticleCommetId;

    public Date Pubdate;

    public String Content;

    public Integer MemberId;

    public String MemberName;

    public Boolean IsVerify;

    public String Head;

    public Integer Floor;

    public Integer ReplyMemberId;

    public String ReplyMemberName;
}
