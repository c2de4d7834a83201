/*
 * Runs a bottom-tab screen that keeps one fragment per tab in a single container and hides the old
 * page instead of replacing it, so each page keeps its state. Tab taps and openBbsPage follow the
 * same steps: pushHistory records the current tab and its BBS URL, currentTab and pendingUrl are
 * set, and switchTab runs one transaction and highlights the icon. A back event first asks the
 * shown page through check(), then goBack pops the history stack. The index button finishes the
 * activity.
 */
package com.galratro.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrevio.framework.commonlib.util.ActivityChecker;
import com.dorrevio.framework.commonlib.util.ScreenHelper;
import com.galratro.android.BaseActivity;
import com.galratro.android.R;
import com.galratro.android.Checkable;
import com.galratro.android.events.BackEvent;
import com.galratro.android.events.LogoutEvent;
import com.galratro.android.models.AuthTicket;
import com.galratro.android.utils.ValueHolder;
import com.squareup.otto.Subscribe;

import java.util.Stack;

public class PortalActivity extends BaseActivity
{
    /**
     * Tab codes kept in currentTab, in history entries and in the SUBPAGE_EXTRA extra; a value
     * outside these matches no branch of switchTab.
     */
    public static int TAB_JD = 1;
    public static int TAB_BBS = 2;
    public static int TAB_GAME = 3;
    public static int TAB_ME = 4;

    public static String SUBPAGE_EXTRA = "subpage";

    private int currentTab = TAB_JD;
    private int defaultTab = TAB_JD;
    /**
     * The page now shown; switchTab hides it first, and onBack asks it through check() whether it
     * handles the back event.
     */
    private Checkable currentPage = null;
    /**
     * URL for the next switchTab; only the BBS branch reads it, and switchTab clears it afterward,
     * so a URL meant for another tab is dropped.
     */
    private String pendingUrl = null;
    /** URL last handed to the BBS page; a history entry of the BBS tab records it. */
    private String bbsUrl = null;

    int tabIconWidth = 0;

    JdFragment jdFragment = null;
    BbsFragment bbsFragment = null;
    GameFragment gameFragment = null;
    MyInfoFragment myInfoFragment = null;

    /**
     * Each entry holds a tab code and, for BBS, its URL at that moment; goBack pops them last in,
     * first out.
     */
    Stack<ValueHolder> history = new Stack<>();

    @Bind(R.id.jd)
    LinearLayout jd;
    @Bind(R.id.bbs)
    LinearLayout bbs;
    @Bind(R.id.index)
    LinearLayout index;
    @Bind(R.id.game)
    LinearLayout game;
    @Bind(R.id.me)
    LinearLayout me;

    @Bind(R.id.img_jd)
    ImageView imgJd;

    @Bind(R.id.img_bbs)
    ImageView imgBbs;

    @Bind(R.id.img_index)
    ImageView imgIndex;

    @Bind(R.id.img_game)
    ImageView imgGame;

    @Bind(R.id.img_me)
    ImageView imgMe;

    /**
     * Takes an image view id, not a TAB_ code. Marks that icon selected and the rest unselected,
     * then makes every icon square at a fifth of the screen width: 1080 px wide gives 216 by 216
     * px, by integer division.
     */
    private void highlightTab(int tabId) {
        if(tabId == R.id.img_jd) {
            imgJd.setSelected(true);
        } else {
            imgJd.setSelected(false);
        }

        if(tabId == R.id.img_bbs) {
            imgBbs.setSelected(true);
        } else {
            imgBbs.setSelected(false);
        }

        if(tabId == R.id.img_index) {
            imgIndex.setSelected(true);
        } else {
            imgIndex.setSelected(false);
        }

        if(tabId == R.id.img_game) {
            imgGame.setSelected(true);
        } else {
            imgGame.setSelected(false);
        }

        if(tabId == R.id.img_me) {
            imgMe.setSelected(true);
        } else {
            imgMe.setSelected(false);
        }

        tabIconWidth = ScreenHelper.getScreenWidth(this) / 5;
        imgBbs.getLayoutParams().width = tabIconWidth;
        imgMe.getLayoutParams().width = tabIconWidth;
        imgGame.getLayoutParams().width = tabIconWidth;
        imgIndex.getLayoutParams().width = tabIconWidth;
        imgJd.getLayoutParams().width = tabIconWidth;

        imgBbs.getLayoutParams().height = tabIconWidth;
        imgMe.getLayoutParams().height = tabIconWidth;
        imgGame.getLayoutParams().height = tabIconWidth;
        imgIndex.getLayoutParams().height = tabIconWidth;
        imgJd.getLayoutParams().height = tabIconWidth;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portal);

        ButterKnife.bind(this);

        // Recreated, the activity gets its pages back under their tags, the one shown not hidden.
        FragmentManager mng = getSupportFragmentManager();
        jdFragment = (JdFragment) mng.findFragmentByTag("jd");
        bbsFragment = (BbsFragment) mng.findFragmentByTag("bbs");
        gameFragment = (GameFragment) mng.findFragmentByTag("game");
        myInfoFragment = (MyInfoFragment) mng.findFragmentByTag("myinfo");
        // Each fragment in the manager must implement Checkable for this cast; if several are
        // visible, the last one listed becomes currentPage.
        for(Fragment page : mng.getFragments()) {
            if(!page.isHidden()) {
                currentPage = (Checkable) page;
            }
        }

        Intent data = getIntent();
        // Without the extra (default -1) no tab is switched here; the url extra reaches the BBS
        // page only when the extra picks TAB_BBS.
        int pageId = data.getIntExtra(PortalActivity.SUBPAGE_EXTRA, -1);
        this.pendingUrl = data.getStringExtra("url");
        if(pageId != -1) {
            this.currentTab = pageId;
            this.switchTab();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Subscribe
    public void onLogout(LogoutEvent evt) {
        // destroyed is inherited from BaseActivity; the check keeps finish from running on an
        // activity already torn down.
        if(!destroyed) {
            this.finish();
        }
    }

    @Subscribe
    public void onBack(BackEvent evt) {
        // A page whose check() returns false leaves the back to goBack, so true means the page
        // handled it; nothing happens while no page is shown.
        if(ActivityChecker.isActivityActive(this)) {
            if( currentPage != null ) {
                if(!currentPage.check()) {
                    goBack();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Only the cached references are dropped; onCreate finds the pages again by tag.
        if(jdFragment != null) {
            jdFragment = null;
        }

        if(bbsFragment != null) {
            bbsFragment = null;
        }

        if(gameFragment != null) {
            gameFragment = null;
        }

        if(myInfoFragment != null) {
            myInfoFragment = null;
        }

        super.onDestroy();
    }

    /**
     * Each getter creates its page once and returns the cached one afterward; the tag lookup in
     * switchTab decides whether the page is added.
     */
    private JdFragment getJdFragment() {
        if(jdFragment == null) {
            jdFragment = new JdFragment();
        }

        return jdFragment;
    }

    private BbsFragment getBbsFragment() {
        if(bbsFragment == null) {
            bbsFragment = new BbsFragment();
        }

        return bbsFragment;
    }

    private GameFragment getGameFragment() {
        if(gameFragment == null) {
            gameFragment = new GameFragment();
        }

        return gameFragment;
    }

    private MyInfoFragment getMyInfoFragment() {
        if(myInfoFragment == null) {
            myInfoFragment = new MyInfoFragment();
        }

        return myInfoFragment;
    }

    private void switchTab() {
        FragmentManager mng = getSupportFragmentManager();

        Fragment pageToHide = ((Fragment)currentPage);

        FragmentTransaction trans = mng.beginTransaction();

        // The Me tab without a login shows no page, so the current one stays while the login opens.
        if(pageToHide != null && (currentTab != PortalActivity.TAB_ME || AuthTicket.isLogined())) {
            trans.hide(pageToHide);
        }

        if (currentTab == PortalActivity.TAB_JD) {
            JdFragment fragment = getJdFragment();
            // Added only when no fragment has the tag yet, so a page already added is just shown
            // again, and attachActivity runs only on that first add.
            if (mng.findFragmentByTag("jd") == null) {
                jdFragment.attachActivity(this);
                trans.add(R.id.fragment, fragment, "jd");
            }

            trans.show(fragment);

            currentPage = fragment;

            highlightTab(R.id.img_jd);
        } else if(currentTab == PortalActivity.TAB_BBS) {
            BbsFragment fragment = getBbsFragment();
            if (mng.findFragmentByTag("bbs") == null) {
                bbsFragment.attachActivity(this);
                trans.add(R.id.fragment, fragment, "bbs");
            }

            // Every switch to BBS calls setUrl, with null after a plain tab tap; bbsUrl mirrors
            // the value for pushHistory.
            bbsFragment.setUrl(pendingUrl);
            bbsUrl = pendingUrl;

            trans.show(fragment);

            currentPage = fragment;

            highlightTab(R.id.img_bbs);
        } else if(currentTab == PortalActivity.TAB_GAME) {
            GameFragment fragment = getGameFragment();
            if (mng.findFragmentByTag("game") == null) {
                gameFragment.attachActivity(this);
                trans.add(R.id.fragment, fragment, "game");
            }

            trans.show(fragment);

            currentPage = fragment;

            highlightTab(R.id.img_game);
        } else if(currentTab == PortalActivity.TAB_ME) {
            // If still not logged in after redirectIfNotLogined, nothing is hidden, added or
            // shown, and currentPage and the icons stay as they were.
            redirectIfNotLogined();

            if(AuthTicket.isLogined()) {
                MyInfoFragment fragment = getMyInfoFragment();
                if (mng.findFragmentByTag("myinfo") == null) {
                    myInfoFragment.attachActivity(this);
                    trans.add(R.id.fragment, fragment, "myinfo");
                }

                trans.show(fragment);

                currentPage = fragment;

                highlightTab(R.id.img_me);
            }
        }

        pendingUrl = null;

        // This lets the commit run after the activity state is saved, for example from a bus
        // event, at the cost that the change may be lost if the activity is recreated.
        trans.commitAllowingStateLoss();
    }

    @OnClick({R.id.index, R.id.jd, R.id.me, R.id.bbs, R.id.game})
    public void onClick(View view) {
        // Each tab tap records where the user was first, so tapping the tab already shown still
        // adds an entry, and back returns to that same tab once.
        switch (view.getId()) {
            case R.id.jd:
                pushHistory();

                currentTab = PortalActivity.TAB_JD;
                switchTab();
                break;
            case R.id.index:
                finish();
                break;
            case R.id.game:
                pushHistory();

                currentTab = PortalActivity.TAB_GAME;
                switchTab();
                break;
            case R.id.me:
                pushHistory();

                currentTab = PortalActivity.TAB_ME;
                switchTab();
                break;
            case R.id.bbs:
                pushHistory();

                currentTab = PortalActivity.TAB_BBS;
                switchTab();
                break;
        }
    }

    /**
     * Example: from JD, openBbsPage("u") pushes {TAB_JD, no URL}, shows BBS with u and sets bbsUrl
     * to u; a later back pops that entry and returns to JD.
     */
    public void openBbsPage(String url) {
        pushHistory();

        currentTab = PortalActivity.TAB_BBS;
        this.pendingUrl = url;
        switchTab();
    }

    /**
     * Example: on BBS with URL u, tapping Game pushes {TAB_BBS, u}; goBack then restores
     * pendingUrl u, so BBS gets u again. goBack pushes nothing, so repeated backs walk the stack
     * down until it is empty and the activity finishes.
     */
    public void goBack() {
        if(history.isEmpty()) {
            finish();
        } else {
            ValueHolder vh = history.pop();
            currentTab = vh.code;
            pendingUrl = vh.text;
            switchTab();
        }
    }

    void pushHistory() {
        ValueHolder vh = new ValueHolder();
        vh.code = currentTab;
        // Only BBS entries carry a URL; the other tabs ignore text when restored.
        if(currentTab == PortalActivity.TAB_BBS) {
            vh.text = this.bbsUrl;
        }

        this.history.push(vh);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the BBS page only while BBS is the current tab.
        if(currentTab == PortalActivity.TAB_BBS){
            BbsFragment frag = getBbsFragment();
            frag.onActivityResult(requestCode, resultCode,data);
        }
    }
}
