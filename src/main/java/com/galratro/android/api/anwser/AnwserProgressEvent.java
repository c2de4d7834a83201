/*
 * Plain event holding one integer progress value for the answer call.
 */
package com.galratro.android.api.anwser;

public class AnwserProgressEvent {

    public int Progress;

}
