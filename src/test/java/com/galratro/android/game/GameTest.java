/*
 * Tests the drumstick gift screen and the daily sign-in. Balances are set directly on the stored
 * user, and sign records are kept in the server's GameArea. The drumstick activity is kept in a
 * field, so the @After method can take it through pause, stop and destroy. The sign-in tests
 * follow the started Intents and read the calendar's decorators to see which days are marked.
 */
package com.galratro.android.game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galratro.android.AppTest;
import com.galratro.android.R;
import com.galratro.android.VolleyQueues;
import com.galratro.android.activities.DrumstickActivity;
import com.galratro.android.activities.Main1Activity;
import com.galratro.android.activities.MarketActivity;
import com.galratro.android.activities.SignActivity;
import com.galratro.android.activities.WebActivity;
import com.galratro.android.api.ApiAdapter;
import com.galratro.android.api.getDrumstickNote.GetDrumstickNoteSuccessEvent;
import com.galratro.android.api.getSignDays.GetSignDaysSuccessEvent;
import com.galratro.android.api.sign.SignSuccessEvent;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Date;

import backend.GameArea;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GameTest extends AppTest {
    /**
     * Set only by openDrumsticks, so it stays null in tests that never open the screen, and
     * teardown skips it.
     */
    private ActivityController<DrumstickActivity> drumsticks;

    /** The drumstick screen's timers stop only when it is destroyed. */
    @After
    public void destroyDrumsticks() {
        if (drumsticks != null) {
            // Runs the lifecycle in Android's order, since destroy is only valid after stop.
            drumsticks.pause().stop().destroy();
        }
    }

    private DrumstickActivity openDrumsticks() {
        drumsticks = Robolectric.buildActivity(DrumstickActivity.class).setup();
        return drumsticks.get();
    }

    private static String text(android.app.Activity activity, int id) {
        // Reads a TextView's text as a String; an id that does not name a TextView throws
        // ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks a view bound with ButterKnife, which takes one click per main looper turn. */
    private static String started(android.app.Activity activity) {
        // Returns the class name of the next started activity and removes it from the shadow's
        // queue, so a second call sees the activity started after it; it throws
        // NullPointerException if none was started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private long count(Class<?> type) {
        // Counts recorded events of the given type or a subclass of it.
        return events.stream().filter(type::isInstance).count();
    }

    @Test
    public void givesDrumsticksToPlayersAndShowsTheGifts() throws Exception {
        Store.User user = login("bob");
        // Sets the balance on the stored user directly, so the screen reads 2 when it loads.
        user.info.Drumstick = 2;
        DrumstickActivity drumstick = openDrumsticks();
        ViewGroup row = (ViewGroup) ((ViewGroup) drumstick.findViewById(R.id.playerListView)).getChildAt(0);
        // The list's first child is the row holding the player views; both the 3 players and the
        // balance arrive asynchronously.
        await(() -> row.getChildCount() == 3 && text(drumstick, R.id.myinfo).contains("鸡腿剩余：2"));
        assertEquals("打野担当，求鸡腿！", text(drumstick, R.id.say));

        // One tap gives one drumstick to the selected player, so the balance drops from 2 to 1 and
        // a line appears in dmlist.
        click(drumstick, R.id.adddrumstick);
        await(() -> user.info.Drumstick == 1);
        await(() -> text(drumstick, R.id.dmlist).contains("bob 送给 小北 1个鸡腿"));

        // Tapping the second player changes the selection, which replaces the text of the say
        // field.
        row.getChildAt(1).performClick();
        assertEquals("中单法师，吃饱了才能赢", text(drumstick, R.id.say));
        // nav2 switches to the contribution ranking: the bottom layout shows, the gift list hides,
        // and the title changes.
        click(drumstick, R.id.nav2);
        assertEquals(View.VISIBLE, drumstick.findViewById(R.id.bottomLayout).getVisibility());
        assertEquals(View.GONE, drumstick.findViewById(R.id.dmlist).getVisibility());
        assertEquals("阿森的鸡腿贡献榜", text(drumstick, R.id.brandname));

        drumstick.onOptionsItemSelected(new RoboMenuItem(R.id.action_buy));
        assertEquals(MarketActivity.class.getName(), started(drumstick));
    }

    @Test
    public void tooFewDrumsticksSendToTheMarket() throws Exception {
        Store.User user = login("bob");
        DrumstickActivity drumstick = openDrumsticks();
        // The test also waits for a non-empty say text, so the screen has loaded its players
        // before the tap.
        await(() -> text(drumstick, R.id.myinfo).contains("鸡腿剩余：0") && !text(drumstick, R.id.say).isEmpty());
        click(drumstick, R.id.adddrumstick);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work that the dialog's positive button posted, which
        // then opens the market.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MarketActivity.class.getName(), started(drumstick));
        assertEquals(0, (int) user.info.Drumstick);
    }

    /** Gifts past the 127th merge by their Id as the first ones do: each is listed once. */
    @Test
    public void giftListMergesRepeatedGiftsPastId127() throws Exception {
        Store.User user = login("bob");
        // 130 gifts of one drumstick each to player 3 are queued at once; a balance of 0 shows the
        // server has handled all of them.
        user.info.Drumstick = 130;
        for (int i = 0; i < 130; i++) {
            com.galratro.android.api.sentDrumstick.Request request = new com.galratro.android.api.sentDrumstick.Request();
            request.PlayerId = 3;
            request.Num = 1;
            VolleyQueues.requestQueue.add(ApiAdapter.SentDrumstick("test", request));
        }
        await(() -> user.info.Drumstick == 0);
        DrumstickActivity drumstick = openDrumsticks();
        await(() -> count(GetDrumstickNoteSuccessEvent.class) >= 2);
        for (int i = 0; i < 25; i++) {
            // Refreshing 25 times must not add lines for gifts already shown, so the list stays at
            // 20 lines.
            drumstick.refreshContributionList();
        }
        assertEquals(20, text(drumstick, R.id.dmlist).split("\n").length);
    }

    @Test
    public void signsInWithAMoodAndTurnsTheHomeBadge() throws Exception {
        Store.User user = login("carol");
        ActivityController<Main1Activity> home = Robolectric.buildActivity(Main1Activity.class).setup();
        ImageView badge = (ImageView) home.get().findViewById(R.id.qd);
        // A logged-in user who has not signed today sees the bqd2 badge on the home screen.
        await(() -> shadowOf(badge.getDrawable()).getCreatedFromResId() == R.mipmap.bqd2);
        click(home.get(), R.id.qd);
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        home.pause();
        SignActivity sign = Robolectric.buildActivity(SignActivity.class, intent).setup().get();
        // The calendar's signed days must have arrived before signing, so the signed day can be
        // marked afterwards.
        await(() -> find(GetSignDaysSuccessEvent.class) != null);

        click(sign, R.id.qd_kaixing);
        ((EditText) sign.findViewById(R.id.moon)).setText("今天赢了");
        // The sign request carries the picked mood and the text typed into the moon field.
        click(sign, R.id.singbtn);
        assertEquals(1, awaitEvent(SignSuccessEvent.class).getResponse().StatusCode);
        // The server records today's sign; the text field is cleared, today is marked, and the
        // paused home screen turns its badge to bqd.
        assertTrue(server.area(GameArea.class).signedToday(user));
        assertEquals("", text(sign, R.id.moon));
        assertTrue(sign.new SignedDaysDecorator().shouldDecorate(CalendarDay.today()));
        assertEquals(R.mipmap.bqd, shadowOf(badge.getDrawable()).getCreatedFromResId());

        sign.onOptionsItemSelected(new RoboMenuItem(R.id.action_signrank));
        Intent rank = shadowOf(sign).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), rank.getComponent().getClassName());
        // The sign ranking opens in WebActivity at the server's /url/Signrank.
        assertEquals(server.url() + "/url/Signrank", rank.getStringExtra("url"));
    }

    @Test
    public void guestIsOfferedTheLoginWithTheReward() throws Exception {
        // With nobody logged in, the sign screen offers login through a dialog that names the
        // reward.
        Robolectric.buildActivity(SignActivity.class).setup();
        await(() -> ShadowAlertDialog.getLatestDialog() != null);
        assertEquals("每天签到可获得10星球币", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void secondSignInTheSameDayIsRefused() throws Exception {
        Store.User user = login("carol");
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        await(() -> find(GetSignDaysSuccessEvent.class) != null);
        // Signing directly through GameArea returns true for the first sign of the day, so the tap
        // below is the second.
        assertTrue(server.area(GameArea.class).sign(user, new Date(), "", "开心"));

        click(sign, R.id.qd_kaixing);
        click(sign, R.id.singbtn);
        // The repeated sign is answered with StatusCode 0 and a toast.
        assertEquals(0, awaitEvent(SignSuccessEvent.class).getResponse().StatusCode);
        assertEquals("你今天已经签到，请勿重复操作", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void monthChangeMarksThatMonthsSignedDays() throws Exception {
        Store.User user = login("carol");
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        // Day 15 exists in every month, so this date is valid whatever today is.
        lastMonth.set(Calendar.DAY_OF_MONTH, 15);
        server.area(GameArea.class).sign(user, lastMonth.getTime(), "", "开心");
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        await(() -> find(GetSignDaysSuccessEvent.class) != null);
        CalendarDay day = CalendarDay.from(lastMonth);
        // Only the shown month's signed days are loaded, so last month's day is not marked yet,
        // and it is not in the current month.
        assertFalse(sign.new SignedDaysDecorator().shouldDecorate(day));
        assertFalse(sign.new CurrentMonthDecorator().shouldDecorate(day));

        ((MaterialCalendarView) sign.findViewById(R.id.calendarView)).goToPrevious();
        // Moving the calendar back fetches that month's signed days; the current-month decorator
        // then follows the shown month, so today is no longer inside it.
        await(() -> sign.new SignedDaysDecorator().shouldDecorate(day));
        assertTrue(sign.new CurrentMonthDecorator().shouldDecorate(day));
        assertFalse(sign.new CurrentMonthDecorator().shouldDecorate(CalendarDay.today()));
    }
}
