/*
 * Short thread summary embedded in a message: id, content, face image, video flag.
 */
package com.galratro.android.dtos;

public class LstMsgThreadInfo {
    public int ThreadId;
    public String Content;
    public String FaceImage;
    public boolean IsVideo;
}
