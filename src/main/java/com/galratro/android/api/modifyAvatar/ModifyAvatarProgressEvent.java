/*
 * Upload progress holder with one mutable int, set directly since there is no constructor.
 */
package com.galratro.android.api.modifyAvatar;

public class ModifyAvatarProgressEvent {
    //上传的进度
    public int Progress;
}
