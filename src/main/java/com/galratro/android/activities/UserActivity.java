/*
 * Shows another user's profile: onCreate sends a user-info request tagged with a sender string,
 * and the bus handlers act only on replies carrying that tag. A successful reply fills userInfo,
 * which showUserInfo renders into the header, the details tab, the optional posts tab and the
 * follow button; failures show a toast and close the screen. The follow button's listeners,
 * installed by updateAttentionButton, flip userInfo.IwasAttentioned, queue the matching request,
 * redraw the button and post a bus event. The posts controller is built only on the first switch
 * to its tab, and onDestroy unregisters it if it exists.
 */
package com.galratro.android.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshLoadMoreListView;
import com.dorrevio.framework.commonlib.util.ActivityChecker;
import com.dorrevio.framework.commonlib.util.DateFormatter;
import com.dorrevio.framework.commonlib.util.ImageHelper;
import com.dorrevio.framework.commonlib.util.ScreenUtils;
import com.dorrevio.framework.commonlib.util.ToastUtils;
import com.galratro.android.BaseActivity;
import com.galratro.android.EventBus;
import com.galratro.android.R;
import com.galratro.android.VolleyQueues;
import com.galratro.android.api.ApiAdapter;
import com.galratro.android.api.getUserInfo.GetUserinfoErrorEvent;
import com.galratro.android.api.getUserInfo.GetUserinfoSuccessEvent;
import com.galratro.android.api.getUserInfo.Request;
import com.galratro.android.api.getUserInfo.Response;
import com.galratro.android.dtos.FullUserInfo;
import com.galratro.android.dtos.LstMyAttention;
import com.galratro.android.events.AddAttentionEvent;
import com.galratro.android.events.BackEvent;
import com.galratro.android.events.RemoveAttentionEvent;
import com.galratro.android.models.AuthTicket;
import com.galratro.android.models.CurrUser;
import com.galratro.android.utils.PlaybackManager;
import com.squareup.otto.Subscribe;

public class UserActivity extends BaseActivity {
    @Bind(R.id.imgv) ImageView imgv;
    @Bind(R.id.head) ImageView head;
    @Bind(R.id.name) TextView name;
    @Bind(R.id.star) TextView star;
    @Bind(R.id.sex) TextView sex;
    @Bind(R.id.gold) TextView gold;
    @Bind(R.id.verifyinfo) TextView verifyinfo;
    @Bind(R.id.topLayout) LinearLayout topLayout;
    @Bind(R.id.warper) LinearLayout warper;
    @Bind(R.id.midtext) TextView midtext;
    @Bind(R.id.midbar) LinearLayout midbar;
    @Bind(android.R.id.tabs) TabWidget tabs;
    @Bind(android.R.id.tabcontent) FrameLayout tabcontent;
    @Bind(R.id.tabHost) TabHost tabHost;
    @Bind(R.id.txt_id) TextView txtId;
    @Bind(R.id.item_id) LinearLayout itemId;
    @Bind(R.id.txt_star) TextView txtStar;
    @Bind(R.id.item_star) LinearLayout itemStar;
    @Bind(R.id.txt_birthday) TextView txtBirthday;
    @Bind(R.id.item_birthday) LinearLayout itemBirthday;
    @Bind(R.id.txt_sign) TextView txtSign;
    @Bind(R.id.item_sign) LinearLayout itemSign;
    @Bind(R.id.txt_intres) TextView txtIntres;
    @Bind(R.id.item_intres) LinearLayout itemIntres;
    @Bind(R.id.txt_gameids) TextView txtGameids;
    @Bind(R.id.item_gameids) LinearLayout itemGameids;
    @Bind(R.id.gz) Button gz;
    @Bind(R.id.scrollView) ScrollView scrollView;
    @Bind(R.id.listview) PullToRefreshLoadMoreListView listview;

    /**
     * Stays null until a successful reply arrives; showUserInfo and the follow listeners read it,
     * so they must only run after that point.
     */
    FullUserInfo userInfo = null;
    /**
     * Built lazily on the first switch to the posts tab; null means that tab was never opened.
     */
    UserThreadsController postsLoader = null;
    /**
     * Joins this class's local name and the viewed username, so for username alice it ends in
     * "_alice" and screens open on different users ignore each other's replies.
     */
    String requestSender = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);

        ButterKnife.bind(this);
        setupToolbar();

        // Hiding the follow button here keeps it off screen for guests while the request is in
        // flight; showUserInfo repeats the check once data arrives.
        if (!AuthTicket.isLogined()) {
            gz.setVisibility(View.GONE);
        }
        // A missing "username" extra leaves request.UserName null and makes the sender end in
        // "_null".
        String username= getIntent().getStringExtra("username");
        Request request = new Request();
        request.UserName = username;
        requestSender = this.getLocalClassName() + "_" + username;
        // The request is only queued here; its reply comes back later as one of the bus events
        // handled below.
        VolleyQueues.requestQueue.add(ApiAdapter.GetUserInfo(requestSender, request));
    }

    @Subscribe
    public void onResponseSuccess(GetUserinfoSuccessEvent event) {
        // Replies meant for other senders are ignored, since every subscriber on the bus receives
        // the same event.
        if (event.getSender().equals(requestSender)) {
            // Only StatusCode 1 counts as success; any other code shows the server's StatusMessage
            // and closes the screen.
            if (event.getResponse().StatusCode != 1) {
                ToastUtils.showToast(this, event.getResponse().StatusMessage);
                finish();
            } else {
                // A success code with no user also closes the screen, so showUserInfo never runs
                // with a null userInfo.
                if (event.getResponse().UserInfo == null) {
                    ToastUtils.showToast(this, "用户不存在");
                    finish();
                } else {
                    userInfo = event.getResponse().UserInfo;
                    showUserInfo();
                }
            }
        }
    }

    @Subscribe
    public void onResponseError(GetUserinfoErrorEvent event) {
        // A failed request for this screen closes it after a toast; nothing is retried.
        if (event.getSender().equals(requestSender)) {
            ToastUtils.showToast(this, "获取用户信息失败");
            finish();
        }
    }

    @Override
    protected void onPause() {
        // Released before the superclass call, so playback held by PlaybackManager is released
        // every time this screen is paused.
        PlaybackManager.release();
        super.onPause();
    }

    public void showUserInfo() {
        // The avatar becomes a square one quarter of the screen width, e.g. a 1080 px wide screen
        // gives 270 px, and the same size is passed to the image loader.
        int size = ScreenUtils.getScreenWidth(this) / 4;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)head.getLayoutParams();
        layoutParams.width = size;
        layoutParams.height = size;
        ImageHelper.loadRoundedImage(VolleyQueues.secondaryRequestQueue,
                userInfo.Head,
                head,
                R.mipmap.defaultavatar,
                R.mipmap.defaultavatar,
                size);

        // The verified badge and its label are only changed for verified users; otherwise they
        // keep what the layout sets.
        if (userInfo.IsVerify) {
            imgv.setVisibility(View.VISIBLE);
            verifyinfo.setText("认证："+userInfo.VerifyInfo);
        }
        name.setText(userInfo.UserName);
        // Without a birthday the zodiac label in the header is hidden; otherwise its text comes
        // from DateFormatter.getConstellation.
        if (userInfo.Birthday != null) {
            star.setVisibility(View.VISIBLE);
            star.setText(DateFormatter.getConstellation(userInfo.Birthday));
        } else {
            star.setVisibility(View.GONE);
        }
        if (userInfo.Gender != null) {
            sex.setVisibility(View.VISIBLE);
            // Gender 1 and 0 pick the symbol and background; any other non-null value leaves the
            // label visible with the layout's own text and background.
            if (userInfo.Gender == 1) {
                sex.setText("♂");
                sex.setBackgroundResource(R.drawable.bg_sex_male);
            } else if (userInfo.Gender == 0) {
                sex.setText("♀");
                sex.setBackgroundResource(R.drawable.bg_sex_female);
            }
        } else {
            sex.setVisibility(View.GONE);
        }
        gold.setText("星球币："+userInfo.GoldValue);
        // When MoreinfoAble is false the stats bar is hidden, and further down the posts tab and
        // follow button are left out as well.
        if (userInfo.MoreinfoAble) {
            midtext.setText("粉丝 : " + userInfo.FansCount + "   丨   关注 : " + userInfo.AttentionCount + "   丨   贴子数 : " + userInfo.ThreadCount);
        } else {
            midbar.setVisibility(View.GONE);
        }

        // Prefixing "" turns the numeric id into a String; passing a plain int to setText would be
        // read as a string resource id.
        txtId.setText("" + userInfo.UserId);
        // Both birthday-derived detail rows keep their layout text when Birthday is null.
        if (userInfo.Birthday != null) {
            txtStar.setText(DateFormatter.getConstellation(userInfo.Birthday));
            txtBirthday.setText(DateFormatter.format(userInfo.Birthday.getTime(), DateFormatter.dateFormat));
        }
        txtSign.setText(userInfo.Signtrue);
        txtIntres.setText(userInfo.Interests);
        txtGameids.setText( userInfo.GameIds);

        // Logged-in users get a button matching the current follow state; guests never see it.
        if (AuthTicket.isLogined()) {
            updateAttentionButton();
        } else {
            gz.setVisibility(View.GONE);
        }

        // Inflated without a parent so it can be handed to the tab as its indicator view.
        RelativeLayout infoIndicator = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.widget_tab, null);
        TextView infoLabel = (TextView) infoIndicator.findViewById(R.id.tab_label);
        infoLabel.setText("资料");
        // setup() must run before addTab because this TabHost is looked up by id rather than
        // created by a TabActivity.
        tabHost.setup();
        // The tag doubles as the tab id passed to the change listener, so each tag must be unique
        // and must match the check in onTabChanged.
        TabHost.TabSpec infoSpec = tabHost.newTabSpec("资料")
                .setIndicator(infoIndicator)
                .setContent(R.id.linearLayout1);
        tabHost.addTab(infoSpec);

        if (userInfo.MoreinfoAble) {
            RelativeLayout postsIndicator = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.widget_tab, null);
            TextView postsLabel = (TextView) postsIndicator.findViewById(R.id.tab_label);
            postsLabel.setText("SAO话");
            TabHost.TabSpec postsSpec = tabHost.newTabSpec("SAO话")
                    .setIndicator(postsIndicator)
                    .setContent(R.id.linearLayout2);
            tabHost.addTab(postsSpec);
            // Set only after both tabs exist, so adding the tabs does not fire it; the posts
            // controller is built only when the user actually selects that tab.
            tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @Override
                public void onTabChanged(String tabId) {
                    // The tag compared here must equal the one given to postsSpec; the null check
                    // ensures the controller is built and registered once, however often the user
                    // switches tabs.
                    if (tabId.equals("SAO话") && postsLoader == null) {
                        postsLoader = new UserThreadsController(listview, userInfo.UserId, UserActivity.this);
                        postsLoader.register();
                        listview.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                Log.d(localClassName, "LSIT ON TOUCH");
                                // While a finger is on the list, the parent is asked not to
                                // intercept, so vertical drags scroll the list instead of the
                                // enclosing ScrollView; ACTION_UP hands control back. Returning
                                // false lets the list still handle the touch itself.
                                v.getParent().requestDisallowInterceptTouchEvent(true);
                                switch (event.getActionMasked()) {
                                    case MotionEvent.ACTION_UP:
                                        v.getParent().requestDisallowInterceptTouchEvent(false);
                                        break;
                                }
                                return false;
                            }
                        });
                    }
                }
            });
        } else {
            // Users without extra info get neither a posts tab nor a follow button, even when the
            // viewer is logged in.
            midbar.setVisibility(View.GONE);
            gz.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws gz from userInfo.IwasAttentioned and installs the listener for the opposite action;
     * each follow or unfollow click flips the flag and then calls this method again, so the label,
     * color and listener stay in step with the flag.
     */
    public void updateAttentionButton() {
        if (userInfo.IwasAttentioned) {
            gz.setText("取消关注");
            gz.setBackgroundColor(getResources().getColor(R.color.lightRed));
            gz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag flips at once, without waiting for the unfollow reply.
                    userInfo.IwasAttentioned = false;
                    com.galratro.android.api.unattention.Request request = new com.galratro.android.api.unattention.Request();
                    request.id = userInfo.UserId;
                    // Queued with the class name as sender, not requestSender.
                    VolleyQueues.requestQueue.add(ApiAdapter.UnAttention(getLocalClassName(), request));
                    updateAttentionButton();
                    // Other screens learn of the unfollow through this bus event, which carries
                    // only the user id.
                    RemoveAttentionEvent removeAttentionEvent = new RemoveAttentionEvent();
                    removeAttentionEvent.UserId = userInfo.UserId;
                    EventBus.bus.post(removeAttentionEvent);
                }
            });
        } else {
            gz.setText("关注");
            gz.setBackgroundColor(getResources().getColor(R.color.colorGreen));
            gz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compares with the logged-in user's id so a user cannot follow themself; in
                    // that case neither the flag nor the button changes.
                    if (userInfo.UserId == CurrUser.getCurrUser().UserId) {
                        ToastUtils.showToast(getBaseContext(), "不能关注自己");
                    } else {
                        userInfo.IwasAttentioned = true;
                        com.galratro.android.api.attention.Request request = new com.galratro.android.api.attention.Request();
                        request.id = userInfo.UserId;
                        VolleyQueues.requestQueue.add(ApiAdapter.Attention(getLocalClassName(), request));
                        updateAttentionButton();
                        AddAttentionEvent addAttentionEvent = new AddAttentionEvent();
                        // The posted entry copies the id, name, avatar and fan count from userInfo
                        // as loaded, with LikeCount starting at 0.
                        addAttentionEvent.Attention = new LstMyAttention();
                        addAttentionEvent.Attention.UserId = userInfo.UserId;
                        addAttentionEvent.Attention.LikeCount = 0;
                        addAttentionEvent.Attention.FasCount = userInfo.FansCount;
                        addAttentionEvent.Attention.Head = userInfo.Head;
                        addAttentionEvent.Attention.UserName = userInfo.UserName;
                        EventBus.bus.post(addAttentionEvent);
                    }
                }
            });
        }
    }

    @Subscribe
    public void onBack(BackEvent e) {
        // Finishes only when ActivityChecker.isActivityActive reports true for this screen;
        // otherwise the BackEvent is ignored.
        if (ActivityChecker.isActivityActive(this))
            finish();
    }

    @Override
    protected void onDestroy() {
        // The controller exists only if the posts tab was opened; it was registered when built, so
        // it is unregistered here before the activity is destroyed.
        if (postsLoader != null) {
            postsLoader.unregister();
        }
        super.onDestroy();
    }
}
