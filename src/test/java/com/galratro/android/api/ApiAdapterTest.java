/*
 * Calls ApiAdapter's request builders directly, without any screen, against the test server.
 * Volley requests are added to the shared VolleyQueues.requestQueue. The ModifyAvatar,
 * AnwserQuestion, Exchange and GetProductPriceStock calls are made without adding anything to that
 * queue. Each result arrives as a success or error event carrying the parsed Response, which
 * awaitEvent returns; a StatusCode of 1 marks an accepted request.
 */
package com.galratro.android.api;

import com.galratro.android.AppTest;
import com.galratro.android.VolleyQueues;
import com.galratro.android.api.anwser.AnwserErrorEvent;
import com.galratro.android.api.exchange.ExchangeErrorEvent;
import com.galratro.android.api.findPwdSms.FindPwdSmsSuccessEvent;
import com.galratro.android.api.getProductPriceStock.GetProductPriceStockErrorEvent;
import com.galratro.android.api.login.LoginSuccessEvent;
import com.galratro.android.api.modifyAvatar.ModifyAvatarErrorEvent;
import com.galratro.android.api.register.RegisterSuccessEvent;
import com.galratro.android.api.registerSms.RegisterSmsSuccessEvent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class ApiAdapterTest extends AppTest {

    @Test
    public void registersAndLogsInThroughVolley() throws Exception {
        com.galratro.android.api.registerSms.Request sms = new com.galratro.android.api.registerSms.Request();
        sms.tel = "13800000001";
        // RegisterSms is queued with the phone number; its success puts a code in the server's
        // store, which registration reads back below.
        VolleyQueues.requestQueue.add(ApiAdapter.RegisterSms("test", sms));
        assertEquals(1, awaitEvent(RegisterSmsSuccessEvent.class).getResponse().StatusCode);

        com.galratro.android.api.register.Request register = new com.galratro.android.api.register.Request();
        register.Tel = "13800000001";
        register.UserName = "alice";
        register.Password = "secret1";
        register.ValidCode = server.store.smsCode("13800000001");
        VolleyQueues.requestQueue.add(ApiAdapter.Register("test", register));
        com.galratro.android.api.register.Response registered = awaitEvent(RegisterSuccessEvent.class).getResponse();
        assertEquals(1, registered.StatusCode);
        assertEquals("alice", registered.UserInfo.UserName);
        // The SessionId returned with the new user is a live session on the server.
        assertNotNull(server.store.userBySession(registered.UserInfo.SessionId));

        com.galratro.android.api.login.Request login = new com.galratro.android.api.login.Request();
        login.UserName = "alice";
        login.Password = "secret1";
        VolleyQueues.requestQueue.add(ApiAdapter.Login("test", login));
        com.galratro.android.api.login.Response loggedIn = awaitEvent(LoginSuccessEvent.class).getResponse();
        assertEquals(1, loggedIn.StatusCode);
        // Logging in afterwards returns the same UserId that registration created, under a new
        // session.
        assertEquals(registered.UserInfo.UserId, loggedIn.UserInfo.UserId);
        assertEquals("alice", server.store.userBySession(loggedIn.UserInfo.SessionId).info.UserName);
    }

    @Test
    public void wrongPasswordIsRefusedWithAMessage() throws Exception {
        server.store.addUser("bob", "secret1", "13800000002");
        com.galratro.android.api.login.Request login = new com.galratro.android.api.login.Request();
        login.UserName = "bob";
        login.Password = "wrong";
        VolleyQueues.requestQueue.add(ApiAdapter.Login("test", login));
        // A refused login still arrives as LoginSuccessEvent, because the reply was parsed; the
        // refusal shows as a StatusCode other than 1, a StatusMessage, and no UserInfo.
        com.galratro.android.api.login.Response response = awaitEvent(LoginSuccessEvent.class).getResponse();
        assertNotEquals(1, response.StatusCode);
        assertNotNull(response.StatusMessage);
        assertNull(response.UserInfo);
    }

    /** FindPwdSms's Request declares a static API_URL: its fields still go out. */
    @Test
    public void requestWithStaticFieldSendsItsFields() throws Exception {
        server.store.addUser("carol", "secret1", "13800000003");
        com.galratro.android.api.findPwdSms.Request request = new com.galratro.android.api.findPwdSms.Request();
        // The tel field is given the username, and the server still finds the account and sends
        // the code to its phone number.
        request.tel = "carol";
        VolleyQueues.requestQueue.add(ApiAdapter.FindPwdSms("test", request));
        assertEquals(1, awaitEvent(FindPwdSmsSuccessEvent.class).getResponse().StatusCode);
        assertNotNull(server.store.smsCode("13800000003"));
    }

    /** An error page in place of an upload's or an order's answer is a failure, and the avatar's copy goes. */
    @Test
    public void errorPagesForUploadsAreFailures() throws Exception {
        login("alice");
        for (String path : new String[]{"/profile/modifyavatar", "/qa/Anwser", "/shop/exchange", "/shop/GetProductPriceStock"}) {
            // Each of the four paths answers with an HTML error page that cannot be parsed as a
            // reply.
            server.on(path, call -> call.html("<html><body>502 Bad Gateway</body></html>"));
        }
        com.galratro.android.api.modifyAvatar.Request avatar = new com.galratro.android.api.modifyAvatar.Request();
        avatar.avatar = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.jpg");
        // Three bytes are enough to give the upload a real file; the test later checks that the
        // file has been removed.
        Files.write(avatar.avatar.toPath(), new byte[]{1, 2, 3});
        // These four calls are not added to requestQueue by the test, so they must send their
        // requests themselves.
        ApiAdapter.ModifyAvatar(RuntimeEnvironment.getApplication(), "test", avatar);
        com.galratro.android.api.anwser.Request answer = new com.galratro.android.api.anwser.Request();
        answer.content = "好";
        ApiAdapter.AnwserQuestion(RuntimeEnvironment.getApplication(), "test", answer);
        ApiAdapter.Exchange("test", new com.galratro.android.api.exchange.Request());
        ApiAdapter.GetProductPriceStock("test", new com.galratro.android.api.getProductPriceStock.Request());
        awaitEvent(ModifyAvatarErrorEvent.class);
        awaitEvent(AnwserErrorEvent.class);
        awaitEvent(ExchangeErrorEvent.class);
        awaitEvent(GetProductPriceStockErrorEvent.class);
        // A failed avatar upload deletes the local copy of the picture.
        assertFalse(avatar.avatar.exists());
    }
}
