/*
 * Followed user entry with id, name, head and two int counts.
 */
package com.galratro.android.dtos;

public class LstMyAttention {

    public int UserId;
    public String UserName;
    public String Head;
    public int FasCount;
    public int LikeCount;
}
