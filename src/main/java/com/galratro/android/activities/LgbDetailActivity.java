/*
 * Shows one LstLgb entry taken from the launching intent: the name becomes the title, the
 * background and a rounded avatar load through the secondary Volley queue with loading and failure
 * placeholders, and the text fields are filled with labelled values. A BackEvent finishes the
 * screen while it is still active.
 */
package com.galratro.android.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrevio.framework.commonlib.util.ActivityChecker;
import com.dorrevio.framework.commonlib.util.ImageHelper;
import com.galratro.android.BaseActivity;
import com.galratro.android.R;
import com.galratro.android.VolleyQueues;
import com.galratro.android.dtos.LstLgb;
import com.galratro.android.events.BackEvent;
import com.squareup.otto.Subscribe;

/**
 * One entry of the drawer list in GxsActivity, passed whole as the LstLgb "data" extra: its
 * background picture and avatar, and its fields.
 */
public class LgbDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lgb_detail);
        setupToolbar();

        // The caller must supply this extra, because lgb is used without a null check.
        LstLgb lgb = (LstLgb) getIntent().getSerializableExtra("data");
        setTitle(lgb.Name);

        ImageView background = (ImageView) findViewById(R.id.background);
        ImageHelper.loadImage(VolleyQueues.secondaryRequestQueue, lgb.Background, background,
                R.mipmap.loading_1, R.mipmap.loadfail_1);
        ImageView head = (ImageView) findViewById(R.id.head);
        // The avatar is requested at twice the thread head width.
        int width = getResources().getDimensionPixelSize(R.dimen.thread_head_width) * 2;
        ImageHelper.loadRoundedImage(VolleyQueues.secondaryRequestQueue, lgb.Head, head,
                R.mipmap.defaultavatar, R.mipmap.defaultavatar, width);

        ((TextView) findViewById(R.id.name)).setText(lgb.Name);
        ((TextView) findViewById(R.id.nikename)).setText("昵称：" + lgb.Nikename);
        ((TextView) findViewById(R.id.gameid)).setText("游戏ID：" + lgb.GameId);
        ((TextView) findViewById(R.id.hero)).setText("英雄：" + lgb.Hero);
        ((TextView) findViewById(R.id.position)).setText("位置：" + lgb.Position);
        ((TextView) findViewById(R.id.intro)).setText(lgb.Intro);
    }

    @Subscribe
    public void onBack(BackEvent event) {
        // A BackEvent that arrives after the activity is finishing or destroyed is ignored.
        if (ActivityChecker.isActivityActive(this)) {
            finish();
        }
    }
}
