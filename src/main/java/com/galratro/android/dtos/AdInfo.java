/*
 * Plain data holder for an advert: id, title, image path and link.
 */
package com.galratro.android.dtos;

public class AdInfo {

    public int Id;

    public String Title;

    public String ImagePath;

    public String Linkurl;
}
