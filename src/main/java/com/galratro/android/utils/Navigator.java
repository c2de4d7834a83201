/*
 * Opens the user, game-detail and thread-detail screens from a stored Context. It passes the
 * nickname under "username", the game object under "game" and the ID under "id", so the target
 * activities must read the same keys. No new-task flag is added, so the context should be an
 * Activity.
 */
package com.galratro.android.utils;

import android.content.Context;
import android.content.Intent;

import com.galratro.android.activities.GameDetailActivity;
import com.galratro.android.activities.ThreadDetailActivity;
import com.galratro.android.activities.UserActivity;
import com.galratro.android.dtos.LstGameInfo;

public class Navigator {
    Context context;

    public Navigator(Context context) {
        this.context = context;
    }

    public void openUserProfile(String nickname) {
        Intent i = new Intent(context, UserActivity.class);
        i.putExtra("username", nickname);
        context.startActivity(i);
    }

    public void openGameDetail(final LstGameInfo game) {
        Intent i = new Intent(context, GameDetailActivity.class);
        i.putExtra("game", game);
        context.startActivity(i);
    }

    public void openThreadDetail(int Id) {
        Intent i = new Intent(context, ThreadDetailActivity.class);
        i.putExtra("id", Id);
        context.startActivity(i);
    }
}
