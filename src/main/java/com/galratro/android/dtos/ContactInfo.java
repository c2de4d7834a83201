/*
 * Contact entry holding a name, a user id and a head string.
 */
package com.galratro.android.dtos;

public class ContactInfo {
    public String Name;
    public int UserId;
    public String Head;
}
