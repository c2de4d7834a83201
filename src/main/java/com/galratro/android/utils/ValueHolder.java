/*
 * Mutable holder pairing a text with an integer code, both as public fields.
 */
package com.galratro.android.utils;

public class ValueHolder {
    public String text;

    public int code;
}
