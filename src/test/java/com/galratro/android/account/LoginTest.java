/*
 * Robolectric tests drive the account screens against the test server that AppTest provides. Each
 * test builds an activity, types into its fields and clicks. It then waits with await or
 * awaitEvent for the answer, and checks both the server's store and the client's AuthTicket and
 * CurrUser. When a screen starts another screen, the test takes the started Intent from the shadow
 * and builds the next activity from that same Intent, so its extras carry over. This is how one
 * test walks a chain such as login, OAuth register, then bind.
 */
package com.galratro.android.account;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galratro.android.AppTest;
import com.galratro.android.R;
import com.galratro.android.activities.LoginActivity;
import com.galratro.android.activities.OAuthBindActivity;
import com.galratro.android.activities.OAuthRegisterActivity;
import com.galratro.android.activities.ProxyActivity;
import com.galratro.android.activities.RegisterActivity;
import com.galratro.android.activities.SettingsActivity;
import com.galratro.android.activities.WebActivity;
import com.galratro.android.events.LogoutEvent;
import com.galratro.android.events.OAuthRegisterBackEvent;
import com.galratro.android.events.TokenChangedEvent;
import com.galratro.android.models.AuthTicket;
import com.galratro.android.models.CurrUser;
import com.galratro.android.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logins with a password or through QQ, Weibo and WeChat (an unknown identity registers or binds
 * an account), the logout, and startup:// links.
 */
public class LoginTest extends AppTest {

    /**
     * Sets the text directly, which fires the field's TextWatchers but no key events; the id must
     * name an EditText or the cast throws ClassCastException.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void passwordLoginStoresTheSessionAndGoesBack() throws Exception {
        server.store.addUser("alice", "secret1", "13800000001");
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An empty form is refused on the client, so the toast is already there and needs no
        // await; the username is checked before the password.
        click(activity, R.id.submit);
        assertEquals("请填写用户名", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.username, "alice");
        click(activity, R.id.submit);
        assertEquals("请填写密码", ShadowToast.getTextOfLatestToast());

        // A wrong password needs a round trip to the server, so the toast is awaited, and no
        // session may be stored afterwards.
        type(activity, R.id.password, "wrong1");
        click(activity, R.id.submit);
        await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AuthTicket.isLogined());

        type(activity, R.id.password, "secret1");
        click(activity, R.id.submit);
        // TokenChangedEvent marks that the client has stored the new session, so AuthTicket is
        // only read after it.
        awaitEvent(TokenChangedEvent.class);
        assertEquals("alice", server.store.userBySession(AuthTicket.SessionToken).info.UserName);
        // After a password login the session token and the passport token hold the same value.
        assertEquals(AuthTicket.SessionToken, AuthTicket.OpenPassportToken);
        assertEquals("alice", CurrUser.getCurrUser().UserName);
        assertTrue(activity.isFinishing());
    }

    /** Waits for the next screen the activity starts. */
    private Intent next(final Activity activity) throws Exception {
        // A one-cell array lets the lambda write its result; getNextStartedActivity removes the
        // Intent it returns, so the non-null value must be kept from that same call rather than
        // asked for again.
        final Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void qqIdentityRegistersWithItsProfileThenLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // QQ answers with an identity the server does not know, so login opens
        // OAuthRegisterActivity with Platform and OpenId extras instead of finishing.
        click(login, R.id.qqlogin);
        Intent next = next(login);
        assertEquals(OAuthRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("QQ", next.getStringExtra("Platform"));

        // Built from the very Intent login started, so the register screen gets the same Platform
        // and OpenId.
        ActivityController<OAuthRegisterActivity> controller = Robolectric.buildActivity(OAuthRegisterActivity.class, next).setup();
        final OAuthRegisterActivity register = controller.get();
        final EditText name = (EditText) register.findViewById(R.id.edtUsername);
        // The username field is filled asynchronously with a default taken from the QQ profile, so
        // the test waits for it before typing the rest.
        await(() -> name.getText().toString().startsWith("QQ用户"));
        type(register, R.id.edtTel, "13800000005");
        click(register, R.id.btnGetCode);
        // The SMS code is read from the server's store once the request has arrived; it is the
        // code a user would receive by text.
        await(() -> server.store.smsCode("13800000005") != null);
        type(register, R.id.edtValidCode, server.store.smsCode("13800000005"));
        type(register, R.id.edtPassword, "secret1");
        type(register, R.id.edtPassword2, "secret1");
        // Submitting without ticking the agreement is refused by a toast before any request, so no
        // user exists for the phone number yet.
        click(register, R.id.submit);
        assertEquals("请先同意使用协议和隐私条款", ShadowToast.getTextOfLatestToast());
        assertNull(server.store.userByTel("13800000005"));
        click(register, R.id.agree);
        click(register, R.id.submit);
        awaitEvent(TokenChangedEvent.class);

        // The new account keeps the default name, gets the identity "QQ:" plus OpenId, and a head
        // URL from the QQ profile; both the register and login screens close.
        Store.User user = server.store.userByTel("13800000005");
        assertEquals(name.getText().toString(), user.info.UserName);
        assertEquals("QQ:" + next.getStringExtra("OpenId"), user.identities.get(0));
        assertTrue(user.info.Head.startsWith("https://qq.example/"));
        assertEquals(user, server.store.userBySession(AuthTicket.SessionToken));
        assertTrue(register.isFinishing());
        assertTrue(login.isFinishing());

        // The same QQ account again: the server knows it and the login completes at once.
        events.clear();
        // The events were cleared just before this, so the awaitEvent below must see a
        // TokenChangedEvent from this second login, not the one left over from registration.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(again, R.id.qqlogin);
        awaitEvent(TokenChangedEvent.class);
        assertEquals(user, server.store.userBySession(AuthTicket.SessionToken));
        // No screen is started because the server now knows the QQ identity and the login
        // completes directly.
        assertNull(shadowOf(again).getNextStartedActivity());
        assertTrue(again.isFinishing());
    }

    @Test
    public void weiboIdentityBindsAnExistingAccount() throws Exception {
        // addUser returns the stored user, which is kept so the identities bound to it can be
        // checked afterwards.
        Store.User bob = server.store.addUser("bob", "secret1", "13800000006");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.weibologin);
        Intent next = next(login);
        assertEquals("WEIBO", next.getStringExtra("Platform"));
        ActivityController<OAuthRegisterActivity> controller = Robolectric.buildActivity(OAuthRegisterActivity.class, next).setup();
        final OAuthRegisterActivity register = controller.get();
        final EditText name = (EditText) register.findViewById(R.id.edtUsername);
        await(() -> name.getText().toString().startsWith("微博用户"));

        // Bind starts OAuthBindActivity; pausing the register screen puts it in the background, as
        // it would be while the bind screen covers it.
        click(register, R.id.bind);
        Intent bindIntent = shadowOf(register).getNextStartedActivity();
        controller.pause();
        OAuthBindActivity bind = Robolectric.buildActivity(OAuthBindActivity.class, bindIntent).setup().get();
        type(bind, R.id.edtUsername, "bob");
        type(bind, R.id.edtPassword, "wrong1");
        click(bind, R.id.submit);
        await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(bind, R.id.edtPassword, "secret1");
        click(bind, R.id.submit);
        // A successful bind posts OAuthRegisterBackEvent, and bind, register and login all finish
        // on it.
        awaitEvent(OAuthRegisterBackEvent.class);

        // The Weibo identity is added to the existing account instead of creating a new user.
        assertEquals("WEIBO:" + next.getStringExtra("OpenId"), bob.identities.get(0));
        assertEquals(bob, server.store.userBySession(AuthTicket.SessionToken));
        assertTrue(bind.isFinishing());
        assertTrue(register.isFinishing());
        assertTrue(login.isFinishing());
    }

    @Test
    public void wechatAnswerComesThroughWXEntryActivity() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The WeChat button starts WXEntryActivity; building it from that Intent delivers the
        // answer, and the entry screen finishes at once.
        click(login, R.id.wxlogin);
        Intent answer = shadowOf(login).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        assertTrue(entry.isFinishing());

        // The answer comes back to the waiting login screen, which then opens registration with
        // Platform WECHAT.
        Intent next = next(login);
        assertEquals(OAuthRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("WECHAT", next.getStringExtra("Platform"));
        // The OpenId passed on equals the one WXEntryActivity stored under "openid" in the
        // "wx_account" preferences.
        assertEquals(RuntimeEnvironment.getApplication().getSharedPreferences("wx_account", 0).getString("openid", null),
                next.getStringExtra("OpenId"));
    }

    @Test
    public void logoutClearsTheSessionAndScreensAskForALoginAgain() throws Exception {
        login("jack");
        // The token is kept before logout clears AuthTicket, so the test can then check that the
        // server ended the same session.
        String session = AuthTicket.SessionToken;
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings, R.id.logout);
        awaitEvent(LogoutEvent.class);
        assertFalse(AuthTicket.isLogined());
        assertNull(server.store.userBySession(session));
        assertTrue(settings.isFinishing());

        // While logged out, SettingsActivity finishes at once and starts login, naming itself in
        // the "backactivity" extra.
        Intent extras = new Intent().putExtra("from", "menu");
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class, extras).setup().get();
        assertTrue(again.isFinishing());
        Intent toLogin = shadowOf(again).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), toLogin.getStringExtra("backactivity"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        type(login, R.id.username, "jack");
        type(login, R.id.password, "secret1");
        click(login, R.id.submit);
        // After login succeeds, the login screen starts the backactivity again, and the "from"
        // extra of the first launch is carried through.
        Intent back = next(login);
        assertEquals(SettingsActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("menu", back.getStringExtra("from"));
        assertTrue(AuthTicket.isLogined());
    }

    /** A startup:// link from outside reaches ProxyActivity, which opens login or register. */
    @Test
    public void outsideLinksOpenLoginOrRegister() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("startup://app.example/Login"));
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(ProxyActivity.class.getName(), target.activityInfo.name);
        ProxyActivity proxy = Robolectric.buildActivity(ProxyActivity.class, view).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(proxy).getNextStartedActivity().getComponent().getClassName());
        assertTrue(proxy.isFinishing());
        // The same proxy path tells Login and register apart, and each opens its own screen.
        view.setData(Uri.parse("startup://app.example/register"));
        proxy = Robolectric.buildActivity(ProxyActivity.class, view).setup().get();
        assertEquals(RegisterActivity.class.getName(), shadowOf(proxy).getNextStartedActivity().getComponent().getClassName());
    }

    /** A startup:// link in a web page goes through UrlRouter: /register opens it, /back closes the page. */
    @Test
    public void webPageLinksAreRouted() {
        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url", server.url() + "/url/Agreement")).setup().get();
        // The WebView is the first child of the R.id.webView container, and its shadow gives the
        // client that the activity installed.
        android.webkit.WebView page = (android.webkit.WebView) ((ViewGroup) web.findViewById(R.id.webView)).getChildAt(0);
        android.webkit.WebViewClient client = shadowOf(page).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(page, "startup://app.example/register"));
        assertEquals(RegisterActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        assertFalse(web.isFinishing());
        client.shouldOverrideUrlLoading(page, "startup://app.example/back");
        assertTrue(web.isFinishing());
    }
}
