/*
 * Shows the signed-in user's profile header, a list of rows that open other screens, and an
 * options menu whose resource depends on a message count. onCreateView binds the views, sets up
 * the toolbar, fills the header from the cached CurrUser, queues a profile request and a
 * message-count request, and registers on the event bus; onDestroyView unregisters and unbinds. A
 * profile reply saves the new user info and refills the header. A message-count reply picks the
 * menu. It inflates the menu at once if onCreateOptionsMenu has already handed over the menu and
 * inflater, or stores it in pendingMenu for that method to inflate.
 */
package com.galratro.android.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.dorrevio.framework.commonlib.util.DateFormatter;
import com.dorrevio.framework.commonlib.util.ImageHelper;
import com.dorrevio.framework.commonlib.util.ScreenUtils;
import com.dorrevio.framework.commonlib.util.ToastUtils;
import com.galratro.android.BaseActivity;
import com.galratro.android.Checkable;
import com.galratro.android.EventBus;
import com.galratro.android.R;
import com.galratro.android.VolleyQueues;
import com.galratro.android.api.ApiAdapter;
import com.galratro.android.api.getMsgCount.GetMsgCountErrorEvent;
import com.galratro.android.api.getMsgCount.GetMsgCountSuccessEvent;
import com.galratro.android.api.myProfile.MyProfileSuccessEvent;
import com.galratro.android.api.myProfile.Request;
import com.galratro.android.models.CurrUser;
import com.galratro.android.utils.AuthErrorHandler;
import com.squareup.otto.Subscribe;

public class MyInfoFragment extends Fragment implements Checkable {

    @Bind(R.id.imgv)
    ImageView imgv;
    @Bind(R.id.head)
    ImageView head;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.star)
    TextView star;
    @Bind(R.id.sex)
    TextView sex;
    @Bind(R.id.gold)
    TextView gold;
    @Bind(R.id.verifyinfo)
    TextView verifyinfo;
    @Bind(R.id.topLayout)
    LinearLayout topLayout;
    @Bind(R.id.item_profile)
    RelativeLayout itemProfile;
    @Bind(R.id.item_mygz)
    RelativeLayout itemMygz;
    @Bind(R.id.item_fans)
    RelativeLayout itemFans;
    @Bind(R.id.spliter_fans)
    View spliterFans;
    @Bind(R.id.item_xqb)
    RelativeLayout itemXqb;
    @Bind(R.id.item_setting)
    RelativeLayout itemSetting;
    @Bind(R.id.item_about)
    RelativeLayout itemAbout;

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called; that call supplies the menu and inflater
        // the count replies use.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_info, container, false);
        ButterKnife.bind(this, v);
        // Setting up the toolbar needs the bound views, so this follows ButterKnife.bind.
        initActivity((BaseActivity) getActivity());
        refreshUserInfo();
        Request r = new Request();
        // Both requests are tagged with the host activity's local class name.
        VolleyQueues.requestQueue.add(ApiAdapter.GetMyProfile(getActivity().getLocalClassName(),r));
        VolleyQueues.requestQueue.add(ApiAdapter.GetMsgCount(getActivity().getLocalClassName(),new com.galratro.android.api.getMsgCount.Request()));
        // Registered only after the views are bound, since the handlers write to them;
        // onDestroyView unregisters.
        EventBus.bus.register(this);
        return v;
    }

    public void refreshUserInfo(){
        CurrUser user = CurrUser.getCurrUser();
        // The avatar side is a quarter of the screen width. On a 1080-pixel-wide screen it is 270
        // pixels square, the same size handed to the image loader.
        int width = ScreenUtils.getScreenWidth(getActivity())/4;
        LinearLayout.LayoutParams cParams = (LinearLayout.LayoutParams) head.getLayoutParams();
        cParams.width = width;
        cParams.height = width;
        ImageHelper.loadRoundedImage(VolleyQueues.secondaryRequestQueue,user.Head,head,R.mipmap.avatarloading,R.mipmap.avatarloadfail,width);
        // When the user is not verified, imgv and verifyinfo are left as the layout set them.
        if(user.IsVerify){
            imgv.setVisibility(View.VISIBLE);
            verifyinfo.setText("认证：" + user.VerifyInfo);
        }
        name.setText(user.UserName);
        // A missing birthday or gender hides its badge entirely.
        if(user.Birthday!=null) {
            star.setVisibility(View.VISIBLE);
            star.setText(DateFormatter.getConstellation(user.Birthday));
        }else {
            star.setVisibility(View.GONE);
        }
        if(user.Gender!=null) {
            //1:男，0:女
            sex.setVisibility(View.VISIBLE);
            // A Gender other than 1 or 0 leaves the badge visible with its earlier text and
            // background.
            if(user.Gender == 1) {
                sex.setText("♂");
                sex.setBackgroundResource(R.drawable.bg_sex_male);
            }
            else if(user.Gender == 0){
                sex.setText("♀");
                sex.setBackgroundResource(R.drawable.bg_sex_female);
            }
        }else {
            sex.setVisibility(View.GONE);
        }
        gold.setText("星球币：" + user.GoldValue);
    }
    public void attachActivity(BaseActivity activity){
    }
    @Subscribe
    public void onResponseSuccess(MyProfileSuccessEvent e) {
        // Replies that arrive after the fragment has been detached are ignored.
        if(!isDetached())
            if (e.getResponse().StatusCode != 1) {
                // A status other than 1 shows the server message and passes the response to
                // AuthErrorHandler.
                ToastUtils.showToast(getContext(), e.getResponse().StatusMessage);
                AuthErrorHandler authErrorHandler = new AuthErrorHandler((BaseActivity) getActivity());
                authErrorHandler.handleResponse(e.getResponse());
            } else {
                if (e.getResponse().UserInfo != null) {
                    // Saved first because refreshUserInfo reads CurrUser, so the header then shows
                    // the new values.
                    CurrUser.saveLoginUserInfo(e.getResponse().UserInfo);
                    refreshUserInfo();
                }
            }
    }

    @Subscribe
    public void onGetMsgCountResponseSuccess(GetMsgCountSuccessEvent e) {
        if(!isDetached())
            try {
                if (e.getResponse().StatusCode != 1) {
                    ToastUtils.showToast(getContext(), e.getResponse().StatusMessage);
                    AuthErrorHandler authErrorHandler = new AuthErrorHandler((BaseActivity) getActivity());
                    authErrorHandler.handleResponse(e.getResponse());
                } else if (menuInflater == null) {
                    // The count came before the menu was made: onCreateOptionsMenu inflates it.
                    pendingMenu = e.getResponse().All > 0 ? R.menu.myinfo_1 : R.menu.myinfo;
                } else {
                    // An All count above zero picks myinfo_1; zero or less picks myinfo.
                    if (e.getResponse().All > 0) {
                        menuInflater.inflate(R.menu.myinfo_1,menu);
                    }else {
                        menuInflater.inflate(R.menu.myinfo,menu);
                    }
                }
            }catch (Exception ex){}
    }

    @Subscribe
    public void onGetMsgCountResponseError(GetMsgCountErrorEvent e){
        // On error, the plain myinfo menu is used, by onCreateOptionsMenu when it was not made yet.
        if(!isDetached())
            if (menuInflater == null)
                pendingMenu = R.menu.myinfo;
            else
                menuInflater.inflate(R.menu.myinfo,menu);
    }


    /**
     * Checks login on the host activity as soon as the fragment is attached, before any view is
     * made.
     */
    @Override
    @TargetApi(21)
    public void onAttach(Context context) {
        super.onAttach(context);
        BaseActivity activity = (BaseActivity) getActivity();
        activity.redirectIfNotLogined();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean check() {
        return false;
    }

    /**
     * Only sets up the toolbar.
     */
    public void initActivity(BaseActivity activity) {
        initToolbar();
    }

    /**
     * Hands the toolbar to the host activity as its action bar, gives it a back icon that finishes
     * the host activity, and shows the screen title in toolbarTitle.
     */
    public void initToolbar() {
        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        toolbarTitle.setText(getResources().getText(R.string.activity_myinfo));
        // Both the toolbar title and the action bar title are blanked, so only toolbarTitle shows
        // text.
        toolbar.setTitle("");
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle("");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onCreateView, so no bus event reaches the fragment after its
        // views are unbound.
        EventBus.bus.unregister(this);
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.item_profile, R.id.item_mygz, R.id.item_fans, R.id.item_xqb, R.id.item_setting, R.id.item_about})
    public void onClick(View v) {
        Intent i = null;
        // Each row opens its own activity through the host; an id not listed here does nothing.
        switch (v.getId()) {
            case R.id.item_profile:
                i = new Intent(getActivity(), MyProfileActivity.class);
                getActivity().startActivity(i);
                break;
            case R.id.item_mygz:
                i = new Intent(getActivity(), MyAttentionsActivity.class);
                getActivity().startActivity(i);
                break;
            case R.id.item_fans:
                i = new Intent(getActivity(), MyFansActivity.class);
                getActivity().startActivity(i);
                break;
            case R.id.item_xqb:
                i = new Intent(getActivity(), MyGoldsActivity.class);
                getActivity().startActivity(i);
                break;
            case R.id.item_setting:
                i = new Intent(getActivity(), SettingsActivity.class);
                getActivity().startActivity(i);
                break;
            case R.id.item_about:
                i = new Intent(getActivity(), AboutActivity.class);
                getActivity().startActivity(i);
                break;
        }
    }

    /**
     * The menu and inflater are kept from onCreateOptionsMenu and stay null until then, which the
     * count handlers test.
     */
    Menu menu = null;
    private boolean loaded = false;
    MenuInflater menuInflater;
    /**
     * The menu a message-count reply chose before onCreateOptionsMenu ran; 0 when none waits.
     */
    int pendingMenu = 0;
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        this.menu = menu;
        menuInflater = inflater;
        // Example: a count reply with All 3 that came first set pendingMenu to myinfo_1, and it is
        // inflated here. Resetting to 0 keeps it from being inflated again.
        if (pendingMenu != 0) {
            inflater.inflate(pendingMenu, menu);
            pendingMenu = 0;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opening messages swaps the shown menu back to myinfo, the one used for a zero count.
        if (item.getItemId() == R.id.action_msg) {
            menu.clear();
            if(menuInflater != null)
                menuInflater.inflate(R.menu.myinfo,menu);
            Intent i = new Intent(getActivity(),MyMsgsActivity.class);
            startActivity(i);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are paired in onResume and onPause, so the stats service times this
        // page only while it is visible.
        StatService.onPageStart(getActivity(), "我的主页");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(getActivity(), "我的主页");
    }
}
