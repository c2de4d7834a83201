/*
 * Gives each screen a ProgressHelper and a Navigator and keeps its @Subscribe methods on the
 * shared bus from onCreate to onDestroy. Back presses are posted instead of handled, so a subclass
 * must subscribe to BackEvent and check ActivityChecker to close. The class also wires the toolbar
 * and sends users who are not logged in to LoginActivity.
 */
package com.galratro.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.galratro.android.activities.LoginActivity;
import com.galratro.android.events.BackEvent;
import com.galratro.android.models.AuthTicket;
import com.galratro.android.utils.Navigator;
import com.galratro.android.utils.ProgressHelper;

/**
 * The base of every screen. It is on EventBus.bus from create to destroy, and turns the back key
 * and the toolbar's up arrow into a BackEvent, which the screen in front answers.
 */
public class BaseActivity extends AppCompatActivity {
    protected String localClassName;
    protected boolean destroyed = false;
    public ProgressHelper activityHelper;
    public Navigator navigator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        localClassName = getLocalClassName();
        activityHelper = new ProgressHelper(this);
        navigator = new Navigator(this);
        // The bus must already exist, so HybtApplication.onCreate has to run before any screen is
        // created.
        EventBus.bus.register(this);
    }

    @Override
    protected void onDestroy() {
        // Set first, so code that checks it during teardown already sees the screen as gone.
        destroyed = true;
        // Any progress dialog still showing is dismissed here.
        activityHelper.dismissProgress();
        // Unregistered here; a screen left on the bus would keep receiving events after it is
        // destroyed.
        EventBus.bus.unregister(this);
        super.onDestroy();
    }

    /**
     * The layout's Toolbar as the action bar, with the up arrow. A layout with its own
     * toolbar_title shows that one, without the action bar's title.
     */
    public void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (findViewById(R.id.toolbar_title) != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow behaves exactly like the back key.
            EventBus.bus.post(new BackEvent());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the screen closes only when a BackEvent subscriber
        // finishes it.
        EventBus.bus.post(new BackEvent());
    }

    public Bundle getIntentExtras() {
        return getIntent().getExtras();
    }

    /** Opens the login screen; after the login it simply closes. */
    public void goToLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * When nobody is logged in, opens the login screen, which comes back to this screen with the
     * same extras after the login, closes this one and returns true.
     */
    public boolean redirectIfNotLogined() {
        if (AuthTicket.isLogined()) {
            return false;
        }
        Intent intent = new Intent(this, LoginActivity.class);
        // The screen to restart is passed by class name, and its original extras go under
        // "bundle"; those extras are null when this screen had none.
        intent.putExtra("backactivity", getClass().getName());
        intent.putExtra("bundle", getIntentExtras());
        startActivity(intent);
        // Finished so that this screen does not stay on the back stack behind the login screen.
        finish();
        return true;
    }
}
