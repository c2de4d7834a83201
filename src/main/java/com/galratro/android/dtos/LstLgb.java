/*
 * Serializable profile record with id, string game id, hero, name, head, nickname, position,
 * background and intro.
 */
package com.galratro.android.dtos;

import java.io.Serializable;

public class LstLgb  implements Serializable {
    public int LgbId;

    public String GameId;

    public String Hero;

    public String Name;

    public String Head;

    public String Nikename;

    public String Position;

    public String Background;

    public String Intro;
}
