/*
 * Hosts a segmented control that switches between two fragments stacked in one container, showing
 * one and hiding the other. It also toggles a publish action in the toolbar menu. onCreate binds
 * the views, recovers or creates the fragments, installs the switch listener, and on a fresh start
 * adds both. onCreateOptionsMenu inflates the publish action only for permitted users and stores
 * the menu that the listener later edits. pubThreadEnabled drives the segment's right padding.
 */
package com.galratro.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrevio.framework.commonlib.util.ActivityChecker;
import com.dorrevio.framework.commonlib.util.DisplayUtils;
import com.galratro.android.BaseActivity;
import com.galratro.android.R;
import com.galratro.android.events.BackEvent;
import com.galratro.android.models.AuthTicket;
import com.galratro.android.models.CurrUser;
import com.galratro.android.utils.PlaybackManager;
import com.squareup.otto.Subscribe;

import info.hoang8f.android.segmented.SegmentedGroup;

public class SaohuaActivity extends BaseActivity {

    @Bind(R.id.segmented2)
    SegmentedGroup segment;

    @Bind(R.id.fragment)
    FrameLayout fragment;

    SaohuaFragment saohuaFragment;
    QaFragment qaFragment;
    /**
     * Null until onCreateOptionsMenu runs, so the listener checks it before touching the publish
     * item.
     */
    Menu menu;
    /**
     * Set true by menu inflation or by picking the first tab, and false by picking the other tab.
     * Only updateSegmentPadding reads it.
     */
    boolean pubThreadEnabled = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saohua);
        ButterKnife.bind(this);
        setupToolbar();
        getSupportActionBar().setTitle("");

        // Recreated, the activity gets its pair back from the saved state, already added.
        saohuaFragment = (SaohuaFragment) getSupportFragmentManager().findFragmentByTag("sao");
        qaFragment = (QaFragment) getSupportFragmentManager().findFragmentByTag("qa");
        // The saved pair is reused only when both tags are found; otherwise both fragments are new
        // instances.
        boolean restored = saohuaFragment != null && qaFragment != null;
        if (!restored) {
            saohuaFragment = new SaohuaFragment();
            qaFragment = new QaFragment();
        }

        // Installed before the restored early return, so a recreated activity can still switch
        // tabs.
        segment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                if (checkedId == R.id.buttonSaohua) {
                    trans.hide(qaFragment);
                    trans.show(saohuaFragment);

                    // If the menu does not exist yet, pubThreadEnabled keeps its old value and the
                    // padding is unchanged.
                    if (menu != null) {
                        MenuItem menuItem = menu.findItem(R.id.action_pubthread);
                        if (menuItem != null) {
                            menuItem.setVisible(true);
                            pubThreadEnabled = true;
                        }
                    }

                } else {
                    trans.show(qaFragment);
                    trans.hide(saohuaFragment);

                    if (menu != null) {
                        MenuItem menuItem = menu.findItem(R.id.action_pubthread);
                        if (menuItem != null) {
                            menuItem.setVisible(false);
                            pubThreadEnabled = false;
                        }
                    }
                }

                updateSegmentPadding();

                // Allowing state loss lets a switch commit even after state was saved, though that
                // change may not survive a restore.
                trans.commitAllowingStateLoss();
            }
        });

        // Restored fragments are already attached with their hidden or shown state, so adding them
        // again is skipped.
        if (restored) {
            return;
        }
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.add(R.id.fragment, qaFragment, "qa");
        trans.add(R.id.fragment, saohuaFragment, "sao");
        // Both fragments share one container, and hiding the second leaves only the first visible.
        trans.hide(qaFragment);
        trans.show(saohuaFragment);
        trans.commitAllowingStateLoss();
    }

    @Subscribe
    public void onBack(BackEvent event) {
        if (ActivityChecker.isActivityActive(this))
            finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The action is inflated only when logged in and the current user's PubThreadAble is true.
        // Otherwise the menu stays empty and the flag keeps its prior value.
        if (AuthTicket.isLogined()) {
            if (CurrUser.getCurrUser().PubThreadAble) {
                getMenuInflater().inflate(R.menu.saohua, menu);
                pubThreadEnabled = true;
            }
        }
        // Runs here because inflation may have just turned the flag on.
        updateSegmentPadding();
        this.menu = menu;
        return true;
    }

    // Without the publish action, pad the right side of the segment by 48dp.
    private void updateSegmentPadding() {
        if (pubThreadEnabled) {
            segment.setPadding(0, 0, 0, 0);
        } else
            segment.setPadding(0, 0, DisplayUtils.dpToPx(this, 48.0F), 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_pubthread) {
            // Opens the publish screen and returns true to consume the selection; other items go
            // to the superclass.
            Intent intent = new Intent(getBaseContext(), PubThreadActivity.class);
            startActivity(intent);
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        // Playback is released on every pause, before the superclass handles it.
        PlaybackManager.release();
        super.onPause();
    }
}
