/*
 * Sizes and places zmwarp as fixed fractions of the screen width and of the height left after the
 * action bar, then calls setScrolled(true) on it. Back events simply close the screen while it is
 * active.
 */
package com.galratro.android.activities;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrevio.framework.commonlib.util.ActivityChecker;
import com.dorrevio.framework.commonlib.util.ScreenUtils;
import com.dorrevio.framework.commonlib.views.AutoScrollView;
import com.galratro.android.BaseActivity;
import com.galratro.android.R;
import com.galratro.android.events.BackEvent;
import com.squareup.otto.Subscribe;

public class JdActivity extends BaseActivity {

    @Bind(R.id.zm) TextView zm;
    @Bind(R.id.zmwarp) AutoScrollView zmwarp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jd);
        ButterKnife.bind(this);
        setupToolbar();

        int screenWidth = ScreenUtils.getScreenWidth(getBaseContext());
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        TypedArray attrs = getBaseContext().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        // Usable height subtracts 1.4 times the theme's actionBarSize. If that attribute is
        // missing, getDimension returns 0 and the full height is used.
        double actionBarHeight = attrs.getDimension(0, 0f)*1.4;
        attrs.recycle();


        screenHeight = (int)(screenHeight-actionBarHeight);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)zmwarp.getLayoutParams();
        // On a 1080x1920 screen with a 168px action bar: 1920 - 235.2 = 1684 after truncation,
        // width 407, height 213, right margin 72, bottom margin 460.
        lp.width = (int)(screenWidth*0.377);
        lp.height = (int)(screenHeight*0.12666);
        lp.setMargins(0, 0, (int)(screenWidth*0.066667), (int)(screenHeight*0.2733));

        zmwarp.setScrolled(true);
    }

    @Subscribe
    public void onBack(BackEvent e) {
        // An activity that is not active ignores the shared back event.
        if (!ActivityChecker.isActivityActive(this))
            return;

        finish();
    }
}
