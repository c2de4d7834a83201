/*
 * Serializable media entry; LstAppThreadInfo reads Type 0 as image, 1 as video, 2 as voice.
 */
package com.galratro.android.dtos;

import java.io.Serializable;

public class MediaItem implements Serializable {
    public int MediaItemId;
    public String Title;
    public int Type;
    public String Url;
    public String Face;
    public Integer Length;
}
