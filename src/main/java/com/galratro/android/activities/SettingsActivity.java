/*
 * Shows account settings: a feedback entry, a password-change entry, a cache row whose label shows
 * the value from FileUtils.getCachePath, and a logout button. Logout takes two steps: the tap
 * sends a request tagged "Logout", and only the later LogoutSuccessEvent clears the stored ticket,
 * announces LogoutEvent on the bus and closes the screen.
 */
package com.galratro.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrevio.framework.commonlib.util.ActivityChecker;
import com.dorrevio.framework.commonlib.util.FileUtils;
import com.galratro.android.BaseActivity;
import com.galratro.android.EventBus;
import com.galratro.android.R;
import com.galratro.android.VolleyQueues;
import com.galratro.android.api.ApiAdapter;
import com.galratro.android.api.logout.LogoutSuccessEvent;
import com.galratro.android.api.logout.Request;
import com.galratro.android.events.BackEvent;
import com.galratro.android.events.LogoutEvent;
import com.galratro.android.models.AuthTicket;
import com.squareup.otto.Subscribe;

public class SettingsActivity extends BaseActivity {

    @Bind(R.id.item_pwd)
    RelativeLayout itemPwd;
    @Bind(R.id.cachesize)
    TextView cachesize;
    @Bind(R.id.item_cache)
    RelativeLayout itemCache;
    @Bind(R.id.logout)
    TextView logout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        ButterKnife.bind(this);
        // Wired before the login check, so feedback stays reachable even when
        // redirectIfNotLogined() returns true and the rest of setup is skipped.
        findViewById(R.id.item_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this, FeedbackActivity.class));
            }
        });
        if (!redirectIfNotLogined()) {
            setupToolbar();
            // A failure reading the cache path is only logged, and the label keeps its layout
            // text.
            try {
                cachesize.setText(FileUtils.getCachePath(this));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Subscribe
    public void onBack(BackEvent event) {
        if (ActivityChecker.isActivityActive(this)) finish();

    }

    @OnClick({R.id.item_pwd, R.id.item_cache, R.id.logout})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.item_pwd:
                startActivity(new Intent(this, ModifyPwdActivity.class));
                break;
            case R.id.item_cache:
                // ensureCacheDir runs before the label is re-read, so the path shown reflects its
                // effect.
                FileUtils.ensureCacheDir(this);
                try {
                    cachesize.setText(FileUtils.getCachePath(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.logout:
                VolleyQueues.requestQueue.add(ApiAdapter.Logout("Logout", new Request()));
                break;
        }
    }

    @Subscribe
    public void onLogoutSuccess(LogoutSuccessEvent event) {
        // The ticket is cleared before LogoutEvent is posted, so handlers of that event run after
        // the clear.
        AuthTicket.clear(this);
        EventBus.bus.post(new LogoutEvent());
        finish();
    }

}
