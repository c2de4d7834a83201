/*
 * Shows the current user's profile, read from CurrUser, and keeps it current as other screens
 * change it. refreshProfile copies the cached user into the bound views, both on create and again
 * whenever a fresh profile arrives. The edit menu item and the head and phone rows open other
 * activities. When an avatar, phone-binding or profile-change success event arrives with
 * StatusCode 1, a profile request tagged with this activity's local class name is queued. Only a
 * MyProfileSuccessEvent carrying that tag is saved to CurrUser and shown.
 */
package com.galratro.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrevio.framework.commonlib.util.ActivityChecker;
import com.dorrevio.framework.commonlib.util.DateFormatter;
import com.dorrevio.framework.commonlib.util.ImageHelper;
import com.dorrevio.framework.commonlib.util.ScreenHelper;
import com.galratro.android.BaseActivity;
import com.galratro.android.R;
import com.galratro.android.VolleyQueues;
import com.galratro.android.api.ApiAdapter;
import com.galratro.android.api.bindtel.BindTelSuccessEvent;
import com.galratro.android.api.modifyAvatar.ModifyAvatarSuccessEvent;
import com.galratro.android.api.modifyProfile.ModifyProfileSuccessEvent;
import com.galratro.android.api.myProfile.MyProfileSuccessEvent;
import com.galratro.android.api.myProfile.Request;
import com.galratro.android.events.BackEvent;
import com.galratro.android.models.CurrUser;
import com.squareup.otto.Subscribe;

public class MyProfileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup and the first refreshProfile run only when redirectIfNotLogined returns false, so
        // the bound views exist before refreshProfile touches them.
        if (!redirectIfNotLogined()) {
            setContentView(R.layout.activity_my_profile);
            ButterKnife.bind(this);
            setupToolbar();

            refreshProfile();
        }
    }

    public void refreshProfile() {
        CurrUser currUser = CurrUser.getCurrUser();

        // The avatar is an eighth of the screen width; for example, 1080 px gives a 135 px square,
        // and the same size goes to the rounded-image loader.
        int headSize = ScreenHelper.getScreenWidth(this) / 8;

        // The existing layout params are changed in place, and the cast requires head to sit
        // inside a LinearLayout.
        LinearLayout.LayoutParams headLayout = (LinearLayout.LayoutParams) head.getLayoutParams();
        headLayout.width = headSize;
        headLayout.height = headSize;

        ImageHelper.loadRoundedImage(VolleyQueues.secondaryRequestQueue, currUser.Head, head, R.mipmap.defaultavatar,
                R.mipmap.defaultavatar, headSize);
        txtUsrename.setText(currUser.UserName);
        // A null Birthday leaves both the constellation and birthday text unchanged.
        if (currUser.Birthday != null) {
            txtStar.setText(DateFormatter.getConstellation(currUser.Birthday));
            txtBirthday.setText(DateFormatter.format(currUser.Birthday.getTime(), DateFormatter.dateFormat));
        }

        // Only 1 and 0 map to a gender label; null or any other value leaves txtGender unchanged.
        if (currUser.Gender != null) {
            if (currUser.Gender == 1) {
                txtGender.setText("男");
            } else if (currUser.Gender == 0) {
                txtGender.setText("女");
            }
        }

        // Appending "" turns the id into a String before it is passed to setText.
        txtId.setText(currUser.UserId + "");

        if (currUser.Birthday != null) {
            txtStar.setText(DateFormatter.getConstellation(currUser.Birthday));
            txtBirthday.setText(DateFormatter.format(currUser.Birthday.getTime(), DateFormatter.dateFormat));
        }

        txtSign.setText(currUser.Signature);
        txtIntres.setText(currUser.Interests);
        txtGameids.setText(currUser.GameIds);

        // An empty or null Tel shows the unbound label. Otherwise the number is shown, with a
        // verified suffix when TelIsValid is set.
        if (TextUtils.isEmpty(currUser.Tel)) {
            txtTel.setText("未绑定");
        } else if (currUser.TelIsValid) {
            txtTel.setText(currUser.Tel + "（已验证）");
        } else {
            txtTel.setText(currUser.Tel);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.myprofile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_edit) {
            openModifyProfile();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    void openModifyProfile() {
        Intent modifyProfileIntent = new Intent(getBaseContext(), ModifyProfileActivity.class);
        startActivity(modifyProfileIntent);
    }

    @Subscribe
    public void onBack(BackEvent onBackEvent) {
        if (ActivityChecker.isActivityActive(this)) {
            finish();
        }
    }

    /**
     * Reached through the debounced listeners on item_head and item_tel; any other id falls
     * through the switch and does nothing.
     */
    @OnClick({R.id.item_head, R.id.item_tel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_head:
                Intent modifyHeadIntent = new Intent(getBaseContext(), ModifyHeadActivity.class);
                startActivity(modifyHeadIntent);
                break;
            case R.id.item_tel:
                Intent bindTelIntent = new Intent(getBaseContext(), BindTelActivity.class);
                startActivity(bindTelIntent);
                break;
        }

    }

    @Bind(R.id.head)
    ImageView head;
    @Bind(R.id.item_head)
    LinearLayout itemHead;
    @Bind(R.id.txt_usrename)
    TextView txtUsrename;
    @Bind(R.id.item_username)
    LinearLayout itemUsername;
    @Bind(R.id.txt_id)
    TextView txtId;
    @Bind(R.id.item_id)
    LinearLayout itemId;
    @Bind(R.id.txt_birthday)
    TextView txtBirthday;
    @Bind(R.id.item_birthday)
    LinearLayout itemBirthday;
    @Bind(R.id.txt_star)
    TextView txtStar;
    @Bind(R.id.item_star)
    LinearLayout itemStar;
    @Bind(R.id.txt_gender)
    TextView txtGender;
    @Bind(R.id.item_gender)
    LinearLayout itemGender;
    @Bind(R.id.txt_sign)
    TextView txtSign;
    @Bind(R.id.item_sign)
    LinearLayout itemSign;
    @Bind(R.id.txt_intres)
    TextView txtIntres;
    @Bind(R.id.item_intres)
    LinearLayout itemIntres;
    @Bind(R.id.txt_gameids)
    TextView txtGameids;
    @Bind(R.id.item_gameids)
    LinearLayout itemGameids;
    @Bind(R.id.txt_tel)
    TextView txtTel;
    @Bind(R.id.item_tel)
    LinearLayout itemTel;

    /**
     * Each of these three handlers re-fetches the profile only when the change succeeded with
     * StatusCode 1. The request is tagged with getLocalClassName so the MyProfileSuccessEvent
     * handler can pick out its own reply.
     */
    @Subscribe
    public void onResponseSuccess(ModifyAvatarSuccessEvent responseEvent) {
        if (responseEvent.getResponse().StatusCode == 1) {
            Request request = new Request();
            VolleyQueues.requestQueue.add(ApiAdapter.GetMyProfile(this.getLocalClassName(), request));
        }
    }

    @Subscribe
    public void onBindTelResponseSuccess(BindTelSuccessEvent responseEvent) {
        if (responseEvent.getResponse().StatusCode == 1) {
            Request request = new Request();
            VolleyQueues.requestQueue.add(ApiAdapter.GetMyProfile(this.getLocalClassName(), request));
        }
    }

    @Subscribe
    public void onResponseSuccess(ModifyProfileSuccessEvent responseEvent) {
        if (responseEvent.getResponse().StatusCode == 1) {
            Request request = new Request();
            VolleyQueues.requestQueue.add(ApiAdapter.GetMyProfile(this.getLocalClassName(), request));
        }
    }

    @Subscribe
    public void onResponseSuccess(MyProfileSuccessEvent responseEvent) {
        // Profile responses tagged by any other sender are ignored here.
        if (!responseEvent.getSender().equals(this.getLocalClassName())) {
            return;
        }
        if (responseEvent.getResponse().StatusCode == 1) {
            // CurrUser is updated before refreshProfile runs, because refreshProfile reads from
            // CurrUser, not from the response.
            if (responseEvent.getResponse().UserInfo != null) {
                CurrUser.saveLoginUserInfo(responseEvent.getResponse().UserInfo);
                refreshProfile();
            }
        }
    }
}
