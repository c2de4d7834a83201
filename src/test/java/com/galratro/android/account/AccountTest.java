/*
 * Drives the account screens end to end against the test server. Each test builds activities with
 * Robolectric, types with LoginTest.type and clicks with AppTest.click. Because Robolectric only
 * records started intents, each test follows them by building the next activity from the recorded
 * intent. Effects on the server are checked in server.store: users, SMS codes and sessions.
 * Effects on the device are checked in AuthTicket, the latest toast and the event list. Anything
 * that needs a server answer is awaited, because the answer is delivered through the main looper.
 */
package com.galratro.android.account;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.galratro.android.AppTest;
import com.galratro.android.R;
import com.galratro.android.activities.BindTelActivity;
import com.galratro.android.activities.FindPasswordActivity;
import com.galratro.android.activities.LoginActivity;
import com.galratro.android.activities.ModifyPwdActivity;
import com.galratro.android.activities.MyProfileActivity;
import com.galratro.android.activities.RegisterActivity;
import com.galratro.android.activities.SettingsActivity;
import com.galratro.android.activities.WebActivity;
import com.galratro.android.api.myProfile.MyProfileSuccessEvent;
import com.galratro.android.events.TokenChangedEvent;
import com.galratro.android.models.AuthTicket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static com.galratro.android.account.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, find the password, bind a phone, change the password, and -99 on an expired session. */
public class AccountTest extends AppTest {

    /**
     * Fills all five register fields in screen order and returns the same activity, so a call can
     * be chained.
     */
    private RegisterActivity fill(RegisterActivity activity, String tel, String code, String name, String pwd, String pwd2) {
        type(activity, R.id.edtTel, tel);
        type(activity, R.id.edtValidCode, code);
        type(activity, R.id.edtUsername, name);
        type(activity, R.id.edtPassword, pwd);
        type(activity, R.id.edtPassword2, pwd2);
        return activity;
    }

    /**
     * From the login screen's menu, with the screen to return to: SMS code (a wrong one is
     * refused), then the account.
     */
    @Test
    public void registersLogsInAndGoesBack() throws Exception {
        // These extras describe the screen the user came from; after registering, the new account
        // is sent back there with tab 2.
        Bundle extras = new Bundle();
        extras.putString("tab", "2");
        Intent intent = new Intent().putExtra("backactivity", SettingsActivity.class.getName()).putExtra("bundle", extras);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // The menu item is selected directly. The started intent is only recorded, so the test
        // builds RegisterActivity from it.
        login.onOptionsItemSelected(new RoboMenuItem(R.id.action_register));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());

        final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        type(register, R.id.edtTel, "13800000007");
        click(register, R.id.btnGetCode);
        // The code appears in the store only once the request reaches the server, so the test
        // waits for it.
        await(() -> server.store.smsCode("13800000007") != null);
        String code = server.store.smsCode("13800000007");
        // Picks a code sure to differ from the real one: 111111 if the server chose 000000, else
        // 000000.
        fill(register, "13800000007", code.equals("000000") ? "111111" : "000000", "carol", "secret1", "secret1");
        // The agreement toggle must be set, or the form stops at its last check, as the last row
        // of screenChecksTheFormInOrder shows.
        click(register, R.id.agree);
        click(register, R.id.submit);
        // The server refuses the wrong code and no session is stored.
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AuthTicket.isLogined());
        type(register, R.id.edtValidCode, code);
        click(register, R.id.submit);
        // TokenChangedEvent means a session was stored; the store and the back intent are checked
        // only after it.
        awaitEvent(TokenChangedEvent.class);

        Store.User carol = server.store.userByName("carol");
        assertEquals("13800000007", carol.info.Tel);
        // The session on the device must be the one the server opened for the new user.
        assertEquals(carol, server.store.userBySession(AuthTicket.SessionToken));
        // The tab extra from the passed bundle is found directly on the back intent.
        Intent back = shadowOf(register).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("2", back.getStringExtra("tab"));
        assertTrue(register.isFinishing());
    }

    /** The screen's own checks, in their order; nothing reaches the server. */
    @Test
    public void screenChecksTheFormInOrder() throws Exception {
        // One activity serves every case, and each row refills all five fields, so a row's outcome
        // does not depend on the row before.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Each row is tel, code, name, password, repeat and the expected toast, and each fixes one
        // more field than the row before, so its toast names the first check still failing. The
        // password is trimmed before its checks: two spaces count as empty, and " abc12 " is too
        // short at 5 characters after trimming, though it is 7 before.
        String[][] cases = {
                {"", "1", "dave", "secret1", "secret1", "请输入手机号码"},
                {"2380000000", "1", "dave", "secret1", "secret1", "请输入正确的手机号码"},
                {"13800000008", "", "dave", "secret1", "secret1", "请输入验证码"},
                {"13800000008", "1", "", "secret1", "secret1", "请输入用户名"},
                {"13800000008", "1", "dave", "  ", "secret1", "请输入密码"},
                {"13800000008", "1", "dave", " abc12 ", "abc12", "密码太短了"},
                {"13800000008", "1", "dave", "secret1", "", "请再次输入密码"},
                {"13800000008", "1", "dave", "secret1", "secret2", "两次密码不一致"},
                {"13800000008", "1", "dave", "secret1", "secret1", "请先同意使用协议和隐私条款"},
        };
        for (String[] c : cases) {
            fill(register, c[0], c[1], c[2], c[3], c[4]);
            click(register, R.id.submit);
            assertEquals(c[5], ShadowToast.getTextOfLatestToast());
        }
        // The get-code button checks the number too, so ten digits are refused before any SMS is
        // sent.
        type(register, R.id.edtTel, "1380000000");
        click(register, R.id.btnGetCode);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // No row may create the user on the server.
        assertNull(server.store.userByName("dave"));
    }

    @Test
    public void agreementAndPrivacyLinksOpenWebPages() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Both links are clicked before the intents are read, and getNextStartedActivity returns
        // them in the order they were started.
        click(register, R.id.syxy);
        Intent agreement = shadowOf(register).getNextStartedActivity();
        click(register, R.id.ystk);
        Intent privacy = shadowOf(register).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), agreement.getComponent().getClassName());
        // Both pages are built on the server URL, so they follow Config.APIPATH.
        assertEquals(server.url() + "/url/Agreement", agreement.getStringExtra("url"));
        assertEquals(server.url() + "/url/PrivacyPolicy", privacy.getStringExtra("url"));
        assertEquals("隐私条款", privacy.getStringExtra("title"));
        // Building WebActivity from the intent checks that it starts with these extras without
        // throwing.
        Robolectric.buildActivity(WebActivity.class, privacy).setup();
    }

    /** Tries a login on the login screen; true when it stored a session. */
    private boolean logsIn(String name, String password) throws Exception {
        // Events and tokens are cleared first, so the wait and the result belong to this attempt
        // alone.
        events.clear();
        AuthTicket.clear(RuntimeEnvironment.getApplication());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.username, name);
        type(login, R.id.password, password);
        click(login, R.id.submit);
        // Stops on either outcome: a session event or the wrong-credentials toast. The toast is
        // then reset so the next attempt cannot match a stale one.
        await(() -> find(TokenChangedEvent.class) != null || "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        return AuthTicket.isLogined();
    }

    @Test
    public void findPasswordResetsItWithTheSmsCode() throws Exception {
        Store.User frank = server.store.addUser("frank", "secret1", "13800000010");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.txtFindpwd);
        Intent next = shadowOf(login).getNextStartedActivity();
        final FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class, next).setup().get();
        // The field accepts a user name, and the code is sent to the phone stored for that user.
        type(find, R.id.edtTel, "frank");
        click(find, R.id.btnGetCode);
        await(() -> server.store.smsCode("13800000010") != null);
        String code = server.store.smsCode("13800000010");
        type(find, R.id.edtValidCode, code);
        type(find, R.id.edtPassword, "newpass1");
        type(find, R.id.edtPassword2, "newpass1");
        click(find, R.id.submit);
        // The screen closes itself on success; its toast is checked afterwards.
        await(find::isFinishing);
        assertEquals("密码重置成功，请用新密码登录", ShadowToast.getTextOfLatestToast());

        // The old password no longer logs in, and the new one does.
        assertFalse(logsIn("frank", "secret1"));
        assertTrue(logsIn("frank", "newpass1"));

        // The code was used: the same reset again is refused.
        final FindPasswordActivity again = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        type(again, R.id.edtTel, "13800000010");
        type(again, R.id.edtValidCode, code);
        type(again, R.id.edtPassword, "newpass2");
        type(again, R.id.edtPassword2, "newpass2");
        click(again, R.id.submit);
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The stored password is still the one from the first reset.
        assertEquals("newpass1", frank.password);
    }

    @Test
    public void bindsAPhoneFromTheProfile() throws Exception {
        login("gina");
        // The controller is kept so the profile can be paused while the bind screen is in front,
        // as on a real screen change.
        ActivityController<MyProfileActivity> controller = Robolectric.buildActivity(MyProfileActivity.class).setup();
        final MyProfileActivity profile = controller.get();
        final TextView tel = (TextView) profile.findViewById(R.id.txt_tel);
        assertEquals("未绑定", tel.getText().toString());
        click(profile, R.id.item_tel);
        Intent next = shadowOf(profile).getNextStartedActivity();
        controller.pause();
        final BindTelActivity bind = Robolectric.buildActivity(BindTelActivity.class, next).setup().get();
        type(bind, R.id.edtTel, "13800000011");
        click(bind, R.id.btnGetCode);
        await(() -> server.store.smsCode("13800000011") != null);
        type(bind, R.id.edtValidCode, server.store.smsCode("13800000011"));
        click(bind, R.id.submit);
        // The test waits for MyProfileSuccessEvent before checking that the bind screen closed and
        // that the profile label shows the verified number.
        awaitEvent(MyProfileSuccessEvent.class);
        assertTrue(bind.isFinishing());
        await(() -> tel.getText().toString().equals("13800000011（已验证）"));
        assertEquals("13800000011", server.store.userByName("gina").info.Tel);
    }

    @Test
    public void changesThePasswordOnlyWithTheRightOldOne() throws Exception {
        Store.User hank = login("hank");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings, R.id.item_pwd);
        Intent next = shadowOf(settings).getNextStartedActivity();
        final ModifyPwdActivity modify = Robolectric.buildActivity(ModifyPwdActivity.class, next).setup().get();
        // Three attempts follow. A mismatched repeat is refused on the screen with no wait, a
        // wrong old password is refused by the server, and then the right one succeeds.
        type(modify, R.id.edtOldpwd, "wrong11");
        type(modify, R.id.edtNewpwd, "newpass1");
        type(modify, R.id.edtRepwd, "newpass2");
        click(modify, R.id.submit);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.edtRepwd, "newpass1");
        click(modify, R.id.submit);
        await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal, the server still holds the original password.
        assertEquals("secret1", hank.password);
        type(modify, R.id.edtOldpwd, "secret1");
        click(modify, R.id.submit);
        await(modify::isFinishing);
        assertEquals("newpass1", hank.password);
    }

    /** A session the server no longer knows: -99 clears the tokens and sends the screen to login. */
    @Test
    public void expiredSessionRedirectsToLogin() throws Exception {
        login("ivy");
        // The server forgets the session while the device still holds its token.
        server.store.closeSession(AuthTicket.SessionToken);
        final ModifyPwdActivity modify = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        type(modify, R.id.edtOldpwd, "secret1");
        type(modify, R.id.edtNewpwd, "newpass1");
        type(modify, R.id.edtRepwd, "newpass1");
        click(modify, R.id.submit);
        await(modify::isFinishing);
        assertFalse(AuthTicket.isLogined());
        // The passport token is cleared to the empty string, not to null.
        assertEquals("", AuthTicket.OpenPassportToken);
        Intent next = shadowOf(modify).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // backactivity carries the class name so that login can return to the password screen.
        assertEquals(ModifyPwdActivity.class.getName(), next.getStringExtra("backactivity"));
    }
}
