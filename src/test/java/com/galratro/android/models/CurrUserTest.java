/*
 * Checks the CurrUser round trip. saveLoginUserInfo stores a login answer, getCurrUser reads it
 * back only while AuthTicket holds a non-empty session token, and saveGold rewrites the gold value
 * alone. Each test sets the token through the application first, since an empty token makes the
 * read give null.
 */
package com.galratro.android.models;

import com.galratro.android.dtos.LoginUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** CurrUser's rows go through StoreKeyValue and the ActiveAndroid replacement the application opens. */
@RunWith(RobolectricTestRunner.class)
public class CurrUserTest {

    private static LoginUserInfo user() {
        LoginUserInfo user = new LoginUserInfo();
        user.UserId = 42;
        user.UserName = "alice";
        user.GoldValue = 100;
        user.PubThreadAble = true;
        // The birthday includes a time of day, so comparing it across two calls checks that the
        // whole instant survives storage, not just the date.
        user.Birthday = new GregorianCalendar(1990, Calendar.MAY, 17, 8, 30, 0).getTime();
        return user;
    }

    @Test
    public void savedUserReadsBackWhileLoggedIn() {
        AuthTicket.setSessionToken(RuntimeEnvironment.getApplication(), "s1");
        CurrUser.saveLoginUserInfo(user());

        CurrUser read = CurrUser.getCurrUser();
        assertEquals(Integer.valueOf(42), read.UserId);
        assertEquals("alice", read.UserName);
        assertTrue(read.PubThreadAble);
        // user() builds a new object here with the same calendar fields, so equality means the
        // stored birthday was kept exactly.
        assertEquals(user().Birthday, read.Birthday);
        // null string fields come back empty, null numbers and flags come back null
        assertEquals("", read.Head);
        assertNull(read.Grade);
        assertNull(read.IsVerify);
    }

    @Test
    public void saveGoldChangesOnlyGoldAndLoggedOutGivesNull() {
        AuthTicket.setSessionToken(RuntimeEnvironment.getApplication(), "s1");
        CurrUser.saveLoginUserInfo(user());
        // Gold goes from 100 to 7, while the name saved before stays "alice".
        CurrUser.saveGold(7);
        assertEquals(Integer.valueOf(7), CurrUser.getCurrUser().GoldValue);
        assertEquals("alice", CurrUser.getCurrUser().UserName);

        // An empty token counts as logged out: the stored row is still there, but getCurrUser
        // answers null.
        AuthTicket.setSessionToken(RuntimeEnvironment.getApplication(), "");
        assertNull(CurrUser.getCurrUser());
    }
}
