/*
 * Minimal user reference pairing a member id with a user name.
 */
package com.galratro.android.dtos;

public class AtUserInfo {
    public int MemberId;
    public String UserName;
}
