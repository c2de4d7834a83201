/*
 * Maps a URL to an in-app action by its path alone, ignoring scheme and host. /login and /register
 * open their activities, /back goes back inside a PortalActivity or finishes any other activity,
 * and other paths do nothing. The URL must have a non-null path. isStartupUrl is a case-sensitive
 * prefix test against a fixed scheme and host.
 */
package com.galratro.android.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.galratro.android.activities.LoginActivity;
import com.galratro.android.activities.PortalActivity;
import com.galratro.android.activities.RegisterActivity;

public class UrlRouter {

    public static void handleUrl(Activity ctx, String url) {
        String path = Uri.parse(url).getPath();
        Log.d("ProxyActivity", path);
        if (path.equals("/login")) {
            ctx.startActivity(new Intent(ctx, LoginActivity.class));
        } else if (path.equals("/register")) {
            ctx.startActivity(new Intent(ctx, RegisterActivity.class));
        } else if (path.equals("/back")) {
            // This is an exact class match, so a subclass of PortalActivity is finished instead of
            // going back.
            if (ctx.getClass().equals(PortalActivity.class)) {
                ((PortalActivity) ctx).goBack();
            } else {
                ctx.finish();
            }
        }
    }

    public static boolean isStartupUrl(String url) {
        return url.startsWith("startup://app.example");
    }
}
