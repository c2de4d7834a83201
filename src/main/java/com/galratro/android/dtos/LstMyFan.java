/*
 * Fan entry holding only a user id, user name and head.
 */
package com.galratro.android.dtos;

public class LstMyFan {

    public int UserId;
    public String UserName;
    public String Head;
}
