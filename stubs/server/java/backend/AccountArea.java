/*
 * Backend replacement, account area: SMS codes, registration, login and logout (/passport/...).
 */
package backend;

import com.galratro.android.dtos.LoginUserInfo;

import java.util.regex.Pattern;

public class AccountArea {
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private final BackendServer server;

    AccountArea(BackendServer server) {
        this.server = server;
        server.on("/passport/registersms", this::registerSms);
        server.on("/passport/register", this::register);
        server.on("/passport/login", this::login);
        server.on("/passport/logout", this::logout);
        server.on("/passport/findPwdSms", this::findPwdSms);
    }

    /** The user's info as the app receives it, with a new session. */
    LoginUserInfo signIn(Store.User user) {
        LoginUserInfo info = BackendServer.GSON.fromJson(BackendServer.GSON.toJson(user.info), LoginUserInfo.class);
        info.SessionId = server.store.openSession(user);
        info.OpenSessionKey = info.SessionId;
        return info;
    }

    private void registerSms(Call call) throws Exception {
        String tel = call.str("tel");
        if (!PHONE.matcher(tel).matches()) {
            call.fail(0, "手机号码格式不正确");
        } else if (server.store.userByTel(tel) != null) {
            call.fail(0, "该手机号码已注册");
        } else {
            server.store.sendSms(tel);
            call.ok();
        }
    }

    private void register(Call call) throws Exception {
        String tel = call.str("Tel");
        String name = call.str("UserName");
        String password = call.str("Password");
        if (name.isEmpty() || password.length() < 6) {
            call.fail(0, "用户名或密码不符合要求");
        } else if (server.store.userByName(name) != null) {
            call.fail(0, "用户名已存在");
        } else if (server.store.userByTel(tel) != null) {
            call.fail(0, "该手机号码已注册");
        } else if (!server.store.useSms(tel, call.str("ValidCode"))) {
            call.fail(0, "验证码错误");
        } else {
            com.galratro.android.api.register.Response response = new com.galratro.android.api.register.Response();
            response.UserInfo = signIn(server.store.addUser(name, password, tel));
            call.ok(response);
        }
    }

    private void login(Call call) throws Exception {
        String name = call.str("UserName");
        Store.User user = server.store.userByName(name);
        if (user == null) {
            user = server.store.userByTel(name);
        }
        if (user == null || !user.password.equals(call.str("Password"))) {
            call.fail(0, "用户名或密码错误");
            return;
        }
        com.galratro.android.api.login.Response response = new com.galratro.android.api.login.Response();
        response.UserInfo = signIn(user);
        call.ok(response);
    }

    /** tel is the phone number or the user name of the account. */
    private void findPwdSms(Call call) throws Exception {
        Store.User user = server.store.userByTel(call.str("tel"));
        if (user == null) {
            user = server.store.userByName(call.str("tel"));
        }
        if (user == null || user.info.Tel == null || user.info.Tel.isEmpty()) {
            call.fail(0, "该账号不存在或未绑定手机");
        } else {
            server.store.sendSms(user.info.Tel);
            call.ok();
        }
    }

    private void logout(Call call) throws Exception {
        server.store.closeSession(call.header("SessionId"));
        call.ok();
    }
}
