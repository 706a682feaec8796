package com.cyrelor.android;

import com.cyrelor.android.bean.LoginBean;
import com.cyrelor.android.util.UserUtil;

import backend.Backend;
import unnamed.UserService;

/**
 * For the tests of screens behind the login: registers a user on the stand-in backend through the
 * app's own UserService, then keeps the login as LoginActivity does after a successful sign-in.
 */
public final class AppSession {

    private AppSession() {
    }

    /** Registers the mobile number with this password and signs it in; returns the login. */
    public static LoginBean login(String mobile, String password) {
        Backend backend = Backend.get();
        UserService.sendSmsCode(mobile, 1).toBlocking().first();
        LoginBean login = UserService.register(mobile, password, backend.accounts().smsCode(mobile)).toBlocking().first();
        signIn(login);
        return login;
    }

    /** Keeps this login as LoginActivity does. */
    public static void signIn(LoginBean login) {
        NiujiaoApplication app = NiujiaoApplication.getInstance();
        app.setUuid(login.getUser().getUid());
        app.setToken(login.getUser().getToken());
        app.setRongcloudToken(login.getUser().getRongcloudtoken());
        app.setBizId(login.getUser().getNickname());
        UserUtil.setUserInfo(app, UserUtil.loginDataChange(app, login));
        app.setUserInfo(UserUtil.getUserInfo(app));
    }
}
