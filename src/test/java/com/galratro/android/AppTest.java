/*
 * Gives each Robolectric test a fresh backend. Before each test it re-enables ButterKnife's
 * debounce flag, starts a BackendServer, points Config.APIPATH at it and registers an event
 * recorder on the bus. After each test it unregisters the recorder and stops the server.
 * Subclasses drive screens with click, run the main looper with await, and read posted events
 * through find and awaitEvent.
 */
package com.galratro.android;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.galratro.android.api.Config;
import com.galratro.android.dtos.LoginUserInfo;
import com.galratro.android.models.AuthTicket;
import com.galratro.android.models.CurrUser;
import com.squareup.otto.Subscribe;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.AccountArea;
import backend.BackendServer;
import backend.Store;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: starts the backend replacement, points Config.APIPATH at it, and
 * records every event posted on the app's bus.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendServer server;
    /**
     * Every event the recorder saw, in posting order; tests may clear it between steps.
     */
    protected final List<Object> events = new ArrayList<Object>();
    private final Object recorder = new Object() {
        // Otto delivers an event to handlers of its type and of its supertypes, so an Object
        // parameter receives every event.
        @Subscribe
        public void on(Object event) {
            events.add(event);
        }
    };

    @Before
    public void startServer() throws Exception {
        // ButterKnife ignores clicks until a click's re-enabling runnable runs, which never happens
        // when its view leaves the window first: a new test starts with clicks enabled.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        // The field is static, so a null receiver sets it for every listener.
        debounce.setBoolean(null, true);
        server = new BackendServer().start();
        Config.APIPATH = server.url();
        EventBus.bus.register(recorder);
    }

    @After
    public void stopServer() {
        // Unregistered first, because the bus is static and the recorder of a finished test would
        // otherwise keep collecting.
        EventBus.bus.unregister(recorder);
        server.stop();
    }

    /**
     * A user of the server logged in on the app, as LoginActivity leaves it: session token,
     * passport token and the saved user.
     */
    protected Store.User login(String name) {
        Store.User user = server.store.userByName(name);
        if (user == null) {
            // A missing user is created with a fixed password and no phone; tests that check the
            // stored password rely on this.
            user = server.store.addUser(name, "secret1", null);
        }
        // Signs in on the server directly, skipping the login screen, then stores on the device
        // what the screen would store.
        LoginUserInfo info = server.area(AccountArea.class).signIn(user);
        CurrUser.saveLoginUserInfo(info);
        AuthTicket.setSessionToken(RuntimeEnvironment.getApplication(), info.SessionId);
        AuthTicket.setOpenPassportToken(RuntimeEnvironment.getApplication(), info.OpenSessionKey);
        return user;
    }

    /** A click on a ButterKnife-bound view; idling lets its debouncer take the next click. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected void await(Callable<Boolean> condition) throws Exception {
        // Wall-clock deadline. The condition is checked before the first idle, so a condition that
        // already holds returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep lets other threads make progress between idles.
            Thread.sleep(10);
        }
    }

    /** Waits for the first recorded event of the type and returns it. */
    protected <T> T awaitEvent(final Class<T> type) throws Exception {
        await(() -> find(type) != null);
        // find runs again because await only reports that a match exists. It returns the first
        // matching event, so an earlier event of the type wins over a later one.
        return find(type);
    }

    protected <T> T find(Class<T> type) {
        for (Object event : events) {
            // isInstance also matches subclasses of the type.
            if (type.isInstance(event)) {
                return type.cast(event);
            }
        }
        return null;
    }
}
