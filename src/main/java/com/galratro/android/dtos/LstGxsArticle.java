/*
 * Serializable article summary with id, content, face image, title, intro and an IsVideo flag.
 */
package com.galratro.android.dtos;

import java.io.Serializable;

public class LstGxsArticle implements Serializable {

    public int GxsArticleId;
    public String Content;
    public String FaceImage;
    public boolean IsVideo;
    public String Intro;
    public String Title;

}
