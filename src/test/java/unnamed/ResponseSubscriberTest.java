/*
 * Checks which ResponseSubscriber hook each outcome of a real user API call reaches. Recorder
 * appends a tag per hook to hooks and keeps the success data or error code; its error hooks then
 * call the base class, so base handling such as the error toast still runs. Each outcome is set up
 * on the Backend: a refused password, a token from a logged-out session, a route throwing
 * IOException, and a route answering with the wrong shape. Assertions follow subscribe() directly,
 * so the tests rely on each call finishing before subscribe returns.
 */
package unnamed;

import android.content.Context;

import com.cyrelor.android.bean.LoginBean;
import com.cyrelor.android.bean.OtherUserBaseBean;
import com.cyrelor.android.bean.UserInfoBean;
import com.cyrelor.android.bean.UserThirdLoginReq;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Rule;
import org.junit.rules.TestRule;
import com.cyrelor.android.AppSession;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.Accounts;
import backend.Backend;

import static org.junit.Assert.assertEquals;

/**
 * ResponseSubscriber's branches, each reached by a real call of the app's user API against the
 * stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseSubscriberTest {

    @Rule
    public final TestRule fresh = AppSession.fresh();

    private Backend backend;
    private Context context;

    /** Notes which hooks a call reached, then does what the base class does. */
    static class Recorder<T> extends ResponseSubscriber<T> {
        /**
         * Hook tags in the order they ran, so a test can check both which hooks ran and their
         * order.
         */
        final List<String> hooks = new ArrayList<>();
        T data;
        int code;

        Recorder(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(T data) {
            hooks.add("success");
            this.data = data;
        }

        @Override
        public void onApiError(int code, String msg, Object data) {
            hooks.add("api");
            // The code is saved before the base call, so it is kept whatever the base does next.
            this.code = code;
            super.onApiError(code, msg, data);
        }

        @Override
        public void onTokenError() {
            hooks.add("token");
            super.onTokenError();
        }

        @Override
        public void onNetError(Throwable e) {
            hooks.add("net");
            super.onNetError(e);
        }

        @Override
        public void onParseError(Throwable e) {
            hooks.add("parse");
            super.onParseError(e);
        }

        @Override
        public void onOtherError(Throwable e) {
            hooks.add("other");
            super.onOtherError(e);
        }
    }

    @Before
    public void setUp() {
        backend = Backend.get();
        backend.reset();
        context = RuntimeEnvironment.getApplication();
    }

    private LoginBean register(String mobile, String password) {
        // Sends the SMS code (type 1), then registers with the code read back from the backend's
        // accounts; both calls must reach only the success hook.
        Recorder<String> sent = new Recorder<>(context);
        UserService.sendSmsCode(mobile, 1).subscribe(sent);
        assertEquals(Arrays.asList("success"), sent.hooks);
        Recorder<LoginBean> registered = new Recorder<>(context);
        UserService.register(mobile, password, backend.accounts().smsCode(mobile)).subscribe(registered);
        assertEquals(Arrays.asList("success"), registered.hooks);
        return registered.data;
    }

    @Test
    public void registerThenLogInWithThatPassword() {
        LoginBean registered = register("13800000001", "secret");

        Recorder<LoginBean> login = new Recorder<>(context);
        // The password is sent as the MD5 hex of the plain text plus the salt string; the same
        // "secret" used at registration must match.
        UserService.login("13800000001", DigestUtils.md5Hex("secret" + "PASSWORD_SALT")).subscribe(login);

        assertEquals(Arrays.asList("success"), login.hooks);
        assertEquals(registered.getUser().getUid(), login.data.getUser().getUid());
        assertEquals("13800000001", login.data.getUser().getMobile());
    }

    @Test
    public void thirdPartyLoginTwiceGivesTheSameAccount() {
        UserThirdLoginReq req = new UserThirdLoginReq();
        req.setType(2);
        req.setOpenId("union-1");
        req.setNickname("wx");
        Recorder<LoginBean> first = new Recorder<>(context);
        UserApi.thirdLogin(req).subscribe(first);
        Recorder<LoginBean> second = new Recorder<>(context);
        // The same request twice; the second must log in to the account the first created.
        UserApi.thirdLogin(req).subscribe(second);

        assertEquals(Arrays.asList("success"), second.hooks);
        assertEquals(first.data.getUser().getUid(), second.data.getUser().getUid());
        // The open id is stored as the account's union id and the request type as its register
        // type.
        assertEquals("union-1", second.data.getUser().getWx_union_id());
        assertEquals(2, second.data.getUser().getRegister_type());
    }

    @Test
    public void wrongPasswordIsAnApiErrorWithTheServersMessage() {
        register("13800000002", "secret");

        Recorder<LoginBean> login = new Recorder<>(context);
        // A different plain password gives a different hash, so the server refuses the login.
        UserService.login("13800000002", DigestUtils.md5Hex("other" + "PASSWORD_SALT")).subscribe(login);

        assertEquals(Arrays.asList("api"), login.hooks);
        assertEquals(Accounts.BAD_PASSWORD, login.code);
        // The toast comes from the base onApiError, which Recorder still calls, and carries the
        // server's message.
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tokenOfALoggedOutSessionIsATokenError() {
        LoginBean.UserBean user = register("13800000003", "secret").getUser();
        Recorder<String> logout = new Recorder<>(context);
        // Logging out ends the session tied to this token.
        UserService.logout(user.getUid(), user.getToken()).subscribe(logout);
        assertEquals(Arrays.asList("success"), logout.hooks);

        Recorder<UserInfoBean> profile = new Recorder<>(context);
        UserService.getUserProfile(user.getUid(), user.getToken()).subscribe(profile);

        // The api hook is recorded first and token after, for error code CODE_20005 on the old
        // token.
        assertEquals(Arrays.asList("api", "token"), profile.hooks);
        assertEquals(RequestCodes.CODE_20005, profile.code);
    }

    @Test
    public void droppedConnectionIsANetworkError() {
        backend.on("/v1/user/getInfo", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) throws IOException {
                // Every getInfo call fails with IOException, the case expected at the net hook
                // only.
                throw new IOException("connection dropped");
            }
        });
        Recorder<OtherUserBaseBean> info = new Recorder<>(context);
        UserService.getOtherUserInfo("10001", "10001").subscribe(info);

        assertEquals(Arrays.asList("net"), info.hooks);
    }

    @Test
    public void payloadOfTheWrongShapeIsAParseError() {
        backend.on("/v1/user/getInfo", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) {
                // The user field is a string where an object is expected, so reading the answer
                // fails at the parse hook.
                return Collections.singletonMap("user", "not an object");
            }
        });
        Recorder<OtherUserBaseBean> info = new Recorder<>(context);
        UserService.getOtherUserInfo("10001", "10001").subscribe(info);

        assertEquals(Arrays.asList("parse"), info.hooks);
    }
}
