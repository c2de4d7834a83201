/*
 * Comment record with the commenter's id, name, head and verify flag, plus IsReply and two
 * ReComment fields for a reply.
 */
package com.galratro.android.dtos;

import java.util.Date;

public class LstQaComment {

    public int CommentId;

    public Date CommentDate;

    public String CommentContent;

    public String CommentMemberHead;

    public int CommentMemberId;

    public String CommentMemberUsername;

    public Boolean CommentMemberIsVerify;

    public Boolean IsReply;

    public String ReCommentContent;

    public String ReCommentMemberUsername;

}
