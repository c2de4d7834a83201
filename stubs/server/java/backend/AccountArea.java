/*
 * Backend replacement, account area: SMS codes, registration, login and logout, password reset,
 * third-party identities and the push token (/passport/...); password change and phone binding
 * (/profile/...).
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
        server.on("/passport/resetPwd", this::resetPwd);
        server.on("/passport/OAuthLogin", this::oAuthLogin);
        server.on("/passport/OAuthRegister", this::oAuthRegister);
        server.on("/passport/OAuthBind", this::oAuthBind);
        server.on("/passport/SyncToken", this::syncToken);
        server.on("/profile/modifypwd", this::modifyPwd);
        server.on("/profile/bindtelsms", this::bindTelSms);
        server.on("/profile/bindtel", this::bindTel);
    }

    /** The user's info as the app receives it, with a new session. */
    public LoginUserInfo signIn(Store.User user) {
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

    /** UserName is the phone number or the user name of the account; the code went to its phone. */
    private void resetPwd(Call call) throws Exception {
        Store.User user = server.store.userByTel(call.str("UserName"));
        if (user == null) {
            user = server.store.userByName(call.str("UserName"));
        }
        String password = call.str("NewPassword");
        if (user == null || user.info.Tel == null || user.info.Tel.isEmpty()) {
            call.fail(0, "该账号不存在或未绑定手机");
        } else if (password.length() < 6) {
            call.fail(0, "密码不能少于6位");
        } else if (!server.store.useSms(user.info.Tel, call.str("ValidCode"))) {
            call.fail(0, "验证码错误");
        } else {
            user.password = password;
            call.ok();
        }
    }

    /** "PLATFORM:openid", as Store.User.identities holds it. */
    private static String identity(Call call) {
        return call.str("Platform") + ":" + call.str("OpenId");
    }

    private Store.User userByIdentity(String identity) {
        synchronized (server.store) {
            for (Store.User user : server.store.users) {
                if (user.identities.contains(identity)) {
                    return user;
                }
            }
        }
        return null;
    }

    /** An identity bound to no account answers -1 with the identity, for the register screen. */
    private void oAuthLogin(Call call) throws Exception {
        if (call.str("Platform").isEmpty() || call.str("OpenId").isEmpty()) {
            call.fail(0, "第三方登录信息不完整");
            return;
        }
        com.galratro.android.api.oAuthLogin.Response response = new com.galratro.android.api.oAuthLogin.Response();
        Store.User user = userByIdentity(identity(call));
        if (user == null) {
            // The request carries no profile (Name, Head, Gender): the register screen asks the platform.
            response.StatusCode = -1;
            response.StatusMessage = "该账号尚未绑定，请注册或绑定已有账号";
            response.Platform = call.str("Platform");
            response.AppId = call.str("AppId");
            response.OpenId = call.str("OpenId");
            response.AccessToken = call.str("AccessToken");
        } else {
            response.UserInfo = signIn(user);
        }
        call.ok(response);
    }

    private void oAuthRegister(Call call) throws Exception {
        String tel = call.str("Tel");
        String name = call.str("UserName");
        String password = call.str("Password");
        if (call.str("Platform").isEmpty() || call.str("OpenId").isEmpty()) {
            call.fail(0, "第三方登录信息不完整");
        } else if (userByIdentity(identity(call)) != null) {
            call.fail(0, "该第三方账号已绑定");
        } else if (name.isEmpty() || password.length() < 6) {
            call.fail(0, "用户名或密码不符合要求");
        } else if (server.store.userByName(name) != null) {
            call.fail(0, "用户名已存在");
        } else if (server.store.userByTel(tel) != null) {
            call.fail(0, "该手机号码已注册");
        } else if (!server.store.useSms(tel, call.str("ValidCode"))) {
            call.fail(0, "验证码错误");
        } else {
            Store.User user = server.store.addUser(name, password, tel);
            user.info.Gender = call.num("Gender", user.info.Gender);
            user.info.Head = call.str("Head");
            user.identities.add(identity(call));
            com.galratro.android.api.oAuthRegister.Response response = new com.galratro.android.api.oAuthRegister.Response();
            response.UserInfo = signIn(user);
            call.ok(response);
        }
    }

    /** Binds the identity to an existing account, named by UserName or else by Tel. */
    private void oAuthBind(Call call) throws Exception {
        Store.User user = call.str("UserName").isEmpty() ? server.store.userByTel(call.str("Tel"))
                : server.store.userByName(call.str("UserName"));
        Store.User bound = userByIdentity(identity(call));
        if (call.str("Platform").isEmpty() || call.str("OpenId").isEmpty()) {
            call.fail(0, "第三方登录信息不完整");
        } else if (user == null || !user.password.equals(call.str("Password"))) {
            call.fail(0, "用户名或密码错误");
        } else if (bound != null && bound != user) {
            call.fail(0, "该第三方账号已绑定其他账号");
        } else {
            if (bound == null) {
                user.identities.add(identity(call));
            }
            com.galratro.android.api.oAuthBind.Response response = new com.galratro.android.api.oAuthBind.Response();
            response.UserInfo = signIn(user);
            call.ok(response);
        }
    }

    /** The push token travels in the Token header (the literal "null" when the app has none). */
    private void syncToken(Call call) throws Exception {
        Store.User user = call.requireUser();
        if (user == null) {
            return;
        }
        String token = call.header("Token");
        if (token == null || token.isEmpty() || token.equals("null")) {
            call.fail(0, "推送令牌为空");
        } else {
            user.pushToken = token;
            call.ok();
        }
    }

    private void modifyPwd(Call call) throws Exception {
        Store.User user = call.requireUser();
        if (user == null) {
            return;
        }
        if (!user.password.equals(call.str("oldpwd"))) {
            call.fail(0, "原密码错误");
        } else if (call.str("newpwd").length() < 6) {
            call.fail(0, "新密码不能少于6位");
        } else {
            user.password = call.str("newpwd");
            call.ok();
        }
    }

    private void bindTelSms(Call call) throws Exception {
        Store.User user = call.requireUser();
        if (user == null) {
            return;
        }
        String tel = call.str("tel");
        if (!PHONE.matcher(tel).matches()) {
            call.fail(0, "手机号码格式不正确");
        } else if (server.store.userByTel(tel) != null) {
            call.fail(0, "该手机号码已绑定");
        } else {
            server.store.sendSms(tel);
            call.ok();
        }
    }

    private void bindTel(Call call) throws Exception {
        Store.User user = call.requireUser();
        if (user == null) {
            return;
        }
        String tel = call.str("Tel");
        if (server.store.userByTel(tel) != null) {
            call.fail(0, "该手机号码已绑定");
        } else if (!server.store.useSms(tel, call.str("ValidCode"))) {
            call.fail(0, "验证码错误");
        } else {
            user.info.Tel = tel;
            user.info.TelIsValid = true;
            call.ok();
        }
    }
}
