/*
 * Shows a month calendar that marks the dates the server reports as signed, and lets a logged-in
 * user pick one of twelve mood images and submit a sign for today with optional text. onCreate
 * sizes the calendar, installs its decorators and sends a reward request, plus a signed-days
 * request when logged in. Replies arrive as Otto bus events whose handlers update signedDays and
 * redraw the decorators. The fields month, year, signedDays, mood and reward carry state between
 * clicks, requests and decorators; for guests the reward reply, or its failure, leads to a login
 * dialog instead.
 */
package com.galratro.android.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrevio.framework.commonlib.util.ActivityChecker;
import com.dorrevio.framework.commonlib.util.DateFormatter;
import com.dorrevio.framework.commonlib.util.ScreenUtils;
import com.dorrevio.framework.commonlib.util.ToastUtils;
import com.galratro.android.BaseActivity;
import com.galratro.android.R;
import com.galratro.android.VolleyQueues;
import com.galratro.android.api.ApiAdapter;
import com.galratro.android.api.Config;
import com.galratro.android.api.common.BaseResponse;
import com.galratro.android.api.getSignDays.GetSignDaysSuccessEvent;
import com.galratro.android.api.getSignReward.GetSignRewardErrorEvent;
import com.galratro.android.api.getSignReward.GetSignRewardSuccessEvent;
import com.galratro.android.api.getSignReward.Request;
import com.galratro.android.api.getSignReward.Response;
import com.galratro.android.api.sign.SignErrorEvent;
import com.galratro.android.api.sign.SignSuccessEvent;
import com.galratro.android.events.BackEvent;
import com.galratro.android.models.AuthTicket;
import com.galratro.android.utils.AuthErrorHandler;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SignActivity extends BaseActivity {
    @Bind(R.id.singbtn)
    TextView singbtn;

    @Bind(R.id.calendarView)
    MaterialCalendarView calendarView;

    @Bind(R.id.moon)
    EditText moon;

    /**
     * Signed dates as DateFormatter.dateFormat strings; server days and locally formatted dates
     * are compared by string equality, so both must use that format. Entries are only added, never
     * removed, so days from months viewed earlier stay in the list.
     */
    List<String> signedDays = new ArrayList<>();

    /**
     * Month as 1 to 12, one more than the 0-based values of Calendar and CalendarDay;
     * CurrentMonthDecorator relies on that offset.
     */
    int month = 0;
    int year = 0;

    /**
     * reward stays empty until a successful reward reply and decides which login dialog is shown;
     * mood stays empty until a mood image is clicked, and submitSign refuses to send while it is.
     */
    String reward = "";
    String mood = "";

    @Bind(R.id.qd_ganga)
    ImageView qdGanga;
    @Bind(R.id.qd_han)
    ImageView qdHan;
    @Bind(R.id.qd_jingxia)
    ImageView qdJingxia;
    @Bind(R.id.qd_kaixing)
    ImageView qdKaixing;
    @Bind(R.id.qd_keai)
    ImageView qdKeai;
    @Bind(R.id.qd_kuqi)
    ImageView qdKuqi;
    @Bind(R.id.qd_nanguo)
    ImageView qdNanguo;
    @Bind(R.id.qd_se)
    ImageView qdSe;
    @Bind(R.id.qd_shengqi)
    ImageView qdShengqi;
    @Bind(R.id.qd_wuliao)
    ImageView qdWuliao;
    @Bind(R.id.qd_yonglan)
    ImageView qdYonglan;
    @Bind(R.id.qd_yun)
    ImageView qdYun;

    /**
     * Parallel arrays: the image at index i has its label at the same index in moodTextIds, so
     * both must keep the same order and length for selectMood.
     */
    int[] moodImageIds = {R.id.qd_ganga, R.id.qd_han, R.id.qd_jingxia, R.id.qd_kaixing, R.id.qd_keai, R.id.qd_kuqi,
            R.id.qd_nanguo, R.id.qd_se, R.id.qd_shengqi, R.id.qd_wuliao, R.id.qd_yonglan, R.id.qd_yun};
    int[] moodTextIds = {R.id.txt_ganga, R.id.txt_han, R.id.txt_jingxia, R.id.txt_kaixing, R.id.txt_keai, R.id.txt_kuqi,
            R.id.txt_nanguo, R.id.txt_se, R.id.txt_shengqi, R.id.txt_wuliao, R.id.txt_yonglan, R.id.txt_yun};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);

        // Must run before any use of the fields below; it throws if the layout lacks one of the
        // bound ids.
        ButterKnife.bind(this);
        setupToolbar();

        // calendar takes 40% of the screen height: 7 columns, 8 rows
        int calendarHeight = (int) (0.4 * ScreenUtils.getScreenHeight(this));
        // Integer division truncates: for example a 1080 by 1920 screen gives calendarHeight 768,
        // tileWidth 154 and tileHeight 96.
        int tileWidth = ScreenUtils.getScreenWidth(this) / 7;
        int tileHeight = calendarHeight / 8;
        calendarView.setTileWidth(tileWidth);
        calendarView.setTileHeight(tileHeight);
        calendarView.getLayoutParams().height = calendarHeight;
        calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_MULTIPLE);
        // Decorators are evaluated against signedDays, month and the current date each time
        // invalidateDecorators is called, so the handlers below must call it after changing that
        // state.
        calendarView.addDecorator(new SignedDaysDecorator());
        calendarView.addDecorator(new CurrentMonthDecorator());
        calendarView.addDecorator(new TodayDecorator());

        calendarView.addDecorator(new DisabledDaysDecorator());


        calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                // month and year are updated before both the redraw and the request:
                // CurrentMonthDecorator reads month during the redraw, and loadSignDays sends
                // these values.
                month = date.getMonth() + 1;
                year = date.getYear();
                widget.invalidateDecorators();

                loadSignDays();
            }
        });

        // Initial month and year come from the device clock, with the same +1 so the first request
        // and CurrentMonthDecorator see 1 to 12.
        month = java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
        year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);


        // The reward request goes out whether or not the user is logged in; its reply, or its
        // failure, is what triggers the login dialog for guests.
        Request req = new Request();
        VolleyQueues.requestQueue.add(ApiAdapter.GetSignReward(getLocalClassName(), req));

        if (AuthTicket.isLogined()) {
            loadSignDays();
        } else {
            // Guests get no sign button or text field, so submitSign cannot be reached.
            singbtn.setVisibility(View.GONE);
            moon.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onBack(BackEvent event) {
        if (ActivityChecker.isActivityActive(this)) {
            this.finish();
        }
    }

    @Subscribe
    public void onGetSignRewardResponseSuccess(GetSignRewardSuccessEvent event) {
        // StatusCode 1 means success; any other code shows the server message and hands the
        // response to AuthErrorHandler.
        if (event.getResponse().StatusCode != 1) {
            ToastUtils.showToast(getBaseContext(), event.getResponse().StatusMessage);
            new AuthErrorHandler(this).handleResponse(event.getResponse());
        } else {
            reward = event.getResponse().Reward;

            // The dialog is shown only after reward is stored, so it can include the reward text.
            if (!AuthTicket.isLogined()) {
                showLoginDialog();
            }
        }
    }

    @Subscribe
    public void onGetSignRewardResponseError(GetSignRewardErrorEvent event) {
        // After a failed reward request reward stays empty, so guests get the dialog without the
        // reward text.
        if (!AuthTicket.isLogined()) {
            showLoginDialog();
        }
    }

    public void submitSign() {
        String today = DateFormatter.format(new Date().getTime(), DateFormatter.dateFormat);

        // An already signed day is reported before a missing mood. today is formatted like the
        // entries of signedDays, so contains matches only when the server uses the same format.
        if (signedDays.contains(today)) {
            ToastUtils.showToast(this, "你今天已经签到，请勿重复操作");
        } else {
            if (TextUtils.isEmpty(mood)) {
                ToastUtils.showToast(this, "请选择心情图片");
            } else {
                // The progress shown here is dismissed in onSignResponseSuccess or
                // onSignResponseError for this activity's sender.
                activityHelper.showProgress("正在签到...");

                com.galratro.android.api.sign.Request req = new com.galratro.android.api.sign.Request();
                // content carries the free text of the moon field, and moon carries the label text
                // of the selected mood image.
                req.content = moon.getText().toString();
                req.moon = mood;
                VolleyQueues.requestQueue.add(ApiAdapter.Sign(getLocalClassName(), req));
            }
        }
    }

    void showLoginDialog() {
        // Both dialogs offer the same two buttons, goToLogin or finishing the activity; they
        // differ only in title and message, the second showing the reward text.
        if (TextUtils.isEmpty(reward)) {
            new AlertDialog.Builder(this)
                    .setMessage("登录后才能签到！")
                    .setPositiveButton("马上登录", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            goToLogin();
                        }
                    })
                    .setNegativeButton("稍后再说", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            SignActivity.this.finish();
                        }
                    }).show();
        } else {
            new AlertDialog.Builder(this).setTitle("请先登录！")
                    .setMessage(reward)
                    .setPositiveButton("马上登录", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            goToLogin();
                        }
                    })
                    .setNegativeButton("稍后再说", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            SignActivity.this.finish();
                        }
                    }).show();
        }
    }

    /**
     * Requests the signed days of the month and year held in the fields; the class name is passed
     * as sender so onGetSignDaySuccess can ignore replies meant for other screens.
     */
    public void loadSignDays() {
        com.galratro.android.api.getSignDays.Request req = new com.galratro.android.api.getSignDays.Request();
        req.month = month;
        req.year = year;
        VolleyQueues.requestQueue.add(ApiAdapter.GetSignDays(getLocalClassName(), req));
    }

    @Subscribe
    public void onGetSignDaySuccess(GetSignDaysSuccessEvent event) {
        if (event.getSender().equals(getLocalClassName())) {
            if (event.getResponse().StatusCode != 1) {
                ToastUtils.showToast(getBaseContext(), event.getResponse().StatusMessage);
                new AuthErrorHandler(this).handleResponse(event.getResponse());
            } else {
                // A null Days leaves the list and the calendar untouched. New days are merged
                // without duplicates, e.g. holding d1,d2 and receiving d2,d3 gives d1,d2,d3, and
                // the decorators are then redrawn once.
                if (event.getResponse().Days != null) {
                    for (String day : event.getResponse().Days) {
                        if (!signedDays.contains(day)) {
                            signedDays.add(day);
                        }
                    }

                    calendarView.invalidateDecorators();
                }
            }
        }
    }

    @Subscribe
    public void onSignResponseSuccess(SignSuccessEvent event) {
        if (event.getSender().equals(getLocalClassName())) {

            // Progress is dismissed before the status check, so it closes on both a rejected and
            // an accepted sign.
            activityHelper.dismissProgress();

            if (event.getResponse().StatusCode != 1) {
                ToastUtils.showToast(getBaseContext(), event.getResponse().StatusMessage);
                new AuthErrorHandler(this).handleResponse(event.getResponse());
            } else {
                moon.setText("");

                // On success today is added locally instead of reloading the month, and the redraw
                // happens only when the date was new.
                String today = DateFormatter.format(new Date().getTime(), DateFormatter.dateFormat);

                if (!signedDays.contains(today)) {
                    signedDays.add(today);

                    calendarView.invalidateDecorators();
                }
            }
        }
    }

    @Subscribe
    public void onSignResponseError(SignErrorEvent event) {
        if (event.getSender().equals(getLocalClassName())) {
            activityHelper.dismissProgress();
            // This handler covers a failed request rather than a rejecting server reply, so it
            // shows only the network error text from Config.
            ToastUtils.showToast(this, Config.NetErrorSendFail);
        }
    }

    public class SignedDaysDecorator implements DayViewDecorator {

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // Each calendar day is formatted the same way as the signedDays entries, so the lookup
            // is a plain string match.
            String current = DateFormatter.format(day.getDate().getTime(), DateFormatter.dateFormat);
            return signedDays.contains(current);
        }

        @Override
        public void decorate(DayViewFacade view) {
            Drawable drawable = getResources().getDrawable(R.mipmap.qdbg);
            view.setSelectionDrawable(drawable);
        }
    }

    public class CurrentMonthDecorator implements DayViewDecorator {

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // Compares only the month number with the field month; it follows the page shown
            // because onMonthChanged updates month before redrawing.
            return day.getMonth() + 1 == month;
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new ForegroundColorSpan(Color.BLACK));
            view.addSpan(new RelativeSizeSpan(1.2f));
        }
    }

    public class TodayDecorator implements DayViewDecorator {

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            String current = DateFormatter.format(day.getDate().getTime(), DateFormatter.dateFormat);
            String today = DateFormatter.format(new Date().getTime(), DateFormatter.dateFormat);

            return current.equals(today);
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new ForegroundColorSpan(Color.GREEN));
        }
    }

    public class DisabledDaysDecorator implements DayViewDecorator {

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return true;
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.setDaysDisabled(true);
        }
    }

    @OnClick({R.id.qd_ganga, R.id.qd_han, R.id.qd_jingxia, R.id.qd_kaixing, R.id.qd_keai, R.id.qd_kuqi, R.id.qd_nanguo, R.id.qd_se,
            R.id.qd_shengqi, R.id.qd_wuliao, R.id.qd_yonglan, R.id.qd_yun, R.id.singbtn})
    public void onClick(View v) {
        // Ids not listed do nothing; the sign button submits, and each mood image goes to
        // selectMood.
        switch (v.getId()) {
            case R.id.singbtn:
                submitSign();
                break;
            case R.id.qd_ganga:
            case R.id.qd_han:
            case R.id.qd_jingxia:
            case R.id.qd_kaixing:
            case R.id.qd_keai:
            case R.id.qd_kuqi:
            case R.id.qd_nanguo:
            case R.id.qd_se:
            case R.id.qd_shengqi:
            case R.id.qd_wuliao:
            case R.id.qd_yonglan:
            case R.id.qd_yun:
                selectMood(v.getId());
                break;
        }
    }

    private void selectMood(int id) {
        // First resets every label to the primary color, then colors only the label at the clicked
        // image's index. For example, clicking qd_han at index 1 colors txt_han red, stores its
        // text in mood and plays the yb animation on qd_han. An id not in moodImageIds leaves all
        // labels reset and mood unchanged.
        for (int i = 0; i < moodTextIds.length; i++) {
            TextView txt = (TextView) findViewById(moodTextIds[i]);

            txt.setTextColor(getResources().getColor(R.color.colorPrimary));
        }

        int clickColor = getResources().getColor(R.color.colorRed);

        for (int i = 0; i < moodImageIds.length; i++) {
            if (moodImageIds[i] == id) {
                TextView txt = (TextView) findViewById(moodTextIds[i]);
                txt.setTextColor(clickColor);
                mood = txt.getText().toString();
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.yb);

                findViewById(id).startAnimation(anim);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The rank menu is inflated only for logged-in users; the method returns true in both
        // cases.
        if (AuthTicket.isLogined()) {
            getMenuInflater().inflate(R.menu.signrank, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The rank item opens WebActivity with a title and the rank URL as extras; any other item
        // is passed to the superclass, whose result is returned.
        boolean done = false;

        if (item.getItemId() == R.id.action_signrank) {
            done = true;

            Intent intent = new Intent(getBaseContext(), WebActivity.class);
            intent.putExtra("title", "签到排行榜");
            intent.putExtra("url", ApiAdapter.getSignRankUrl());
            startActivity(intent);
        }

        if (!done) {
            done = super.onOptionsItemSelected(item);
        }

        return done;
    }
}
