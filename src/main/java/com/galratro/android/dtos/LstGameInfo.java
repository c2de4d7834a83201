/*
 * Serializable game record with id, name, player count, two image paths, description, Dir and URL.
 */
package com.galratro.android.dtos;

import java.io.Serializable;

public class LstGameInfo implements Serializable {

    public Integer GameId;

    public String GameName;

    public Integer PlayerCount;

    public String ImagePath;

    public String ImagePath2;

    public String Description;

    public Integer Dir;

    public String Url;
}
