/*
 * Status code and message inherited by each API reply type.
 */
package com.galratro.android.api.common;

public class BaseResponse {

    public int StatusCode;
    public String StatusMessage;
}
