/*
 * Serializable comment record with author details, like state and an optional reply-to author; all
 * fields are reference types, so any of them may be null.
 */
package com.galratro.android.dtos;

import java.io.Serializable;
import java.util.Date;

public class LstAppCommentInfo implements Serializable {
    public Integer CommentId;

    public String Content;

    public Date PubDate;

    public Integer Floor;

    public Integer AuthorId;

    public String Author;

    public String Head;

    public Boolean IsVerify;

    public Integer Gender;

    public Boolean IwasLike;

    public Integer LikeCount;

    public Integer ReplyAuthorId;
    public String ReplyAuthorName;
}
