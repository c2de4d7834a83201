/*
 * Builds the JD page inside a fragment: onCreateView inflates the layout, finds the toolbar and
 * the auto-scrolling box, and only then calls setupToolbar, which needs the toolbar field already
 * set. It also sizes and places the scrolling box as fractions of the screen before returning the
 * view, and turns its scrolling on.
 */
package com.galratro.android.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dorrevio.framework.commonlib.util.ScreenUtils;
import com.dorrevio.framework.commonlib.views.AutoScrollView;
import com.galratro.android.BaseActivity;
import com.galratro.android.Checkable;
import com.galratro.android.R;

/**
 * PortalActivity's JD tab: the page JdActivity shows, as a fragment. check() always returns
 * false, so back goes to the previous tab.
 */
public class JdFragment extends Fragment implements Checkable {

    Toolbar toolbar;
    AutoScrollView zmwarp;

    public void attachActivity(BaseActivity activity) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_jd, container, false);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        zmwarp = (AutoScrollView) rootView.findViewById(R.id.zmwarp);
        setupToolbar();

        // The scrolling text box is placed and sized in proportion to the screen, as in JdActivity.
        int screenWidth = ScreenUtils.getScreenWidth(getActivity());
        // The usable height is the display height minus 1.4 action bars; for example, 1920 px with
        // a 168 px action bar gives 1920 - 235.2, truncated to 1684.
        int screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        double actionBarHeight = getActivity().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize}).getDimension(0, 0f) * 1.4;
        screenHeight = (int) (screenHeight - actionBarHeight);
        // The cast assumes the box sits in a RelativeLayout; the fields are changed in place
        // before the first layout, so the new size applies when the view is laid out.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) zmwarp.getLayoutParams();
        // With a 1080 px width the box is 407 px wide, and its right margin is 72 px.
        lp.width = (int) (screenWidth * 0.377);
        lp.height = (int) (screenHeight * 0.12666);
        lp.setMargins(0, 0, (int) (screenWidth * 0.066667), (int) (screenHeight * 0.2733));

        zmwarp.setScrolled(true);
        return rootView;
    }

    /**
     * Makes the page's toolbar the activity's action bar; its back arrow finishes the whole
     * activity, as on the other portal pages.
     */
    public void setupToolbar() {
        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JdFragment.this.getActivity().finish();
            }
        });
    }

    @Override
    public boolean check() {
        return false;
    }
}
