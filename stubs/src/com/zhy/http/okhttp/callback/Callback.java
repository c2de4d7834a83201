/*
 * Stand-in for okhttputils' Callback: the body is parsed on OkHttp's thread, the rest runs on
 * the main looper.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response) throws Exception;

    public void inProgress(float progress) {
    }

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);
}
