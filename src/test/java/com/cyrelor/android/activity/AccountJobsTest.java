/*
 * Robolectric tests that drive the account screens end to end against the backend. Each test
 * builds activities, clicks their views and types into fields, then waits through Screen.waitFor
 * for a toast, a finishing screen or a text set by an asynchronous answer. Static helpers create
 * accounts directly through UserService and AppSession (completeAccount, registered, signInAgain),
 * so a test can start at the screen under test. Results are checked by asking the backend again,
 * not only by reading the UI. follow and started turn the intent captured by the shadow activity
 * into the next built screen.
 */
package com.cyrelor.android.activity;

import static com.cyrelor.android.Screen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyrelor.android.AppSession;
import com.cyrelor.android.NiujiaoApplication;
import com.cyrelor.android.R;
import com.cyrelor.android.bean.LoginBean;
import com.cyrelor.android.bean.RequestSetuserinfoBean;
import com.cyrelor.android.bean.UserBindBean;
import com.cyrelor.android.bean.UserInfoBean;
import com.cyrelor.android.bean.UserThirdLoginReq;
import com.cyrelor.android.util.CommonUtil;
import com.cyrelor.android.util.DirectoryManager;
import com.cyrelor.android.util.UserUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import backend.Backend;
import io.rong.imlib.RongIMClient;
import unnamed.ActivityRegistry;
import unnamed.GsonResponseConverter;
import unnamed.StringListHolder;
import unnamed.UserApi;
import unnamed.UserService;

/** The account jobs: log in, register, profile, settings, bindings, forced sign-out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Rule
    public final TestRule fresh = AppSession.fresh();

    /**
     * An eleven-digit number beginning with 1. The rule tests below use ten-digit numbers to
     * trigger the screens' format checks.
     */
    private static final String MOBILE = "13812345678";
    /**
     * Typed in plain form on the screens. Direct API logins send its md5 with the salt suffix, as
     * signInAgain shows.
     */
    private static final String PASSWORD = "secret1";

    @Before
    public void signedOut() {
        // Runs first in each test, so every account a test uses is created within that test,
        // through the helpers or the screens.
        Backend.get().reset();
        // The process outlives a test: forget the last test's user and screens.
        UserUtil.deleteUserInfo(NiujiaoApplication.getInstance());
        ActivityRegistry.getInstance().finishAll();
    }

    /**
     * Compares only with the most recent toast, so the wait ends as soon as that text is the
     * newest toast. While no toast has been shown, the latest text is null and equals returns
     * false.
     */
    static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    /** The main screen on its message tab, whose login prompt leads to LoginActivity. */
    static MainActivity messageTab() {
        // Idling after setup runs the work posted during creation, so the tab's login-dependent
        // views are in their settled state before the caller asserts on them.
        Intent intent = new Intent().putExtra("from_message", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Clicks the view and starts the activity that the click asked for. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, View view, Class<T> expected) {
        // The click may post the start to the main looper, so the looper is idled before the
        // started intent is read.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent from the shadow's queue, so each call matches
        // one click with its own intent.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Building the screen from the captured intent passes its extras on, as a real start
        // would.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /**
     * setText bypasses focus and the keyboard but still updates the field that the screen reads
     * when a button is clicked.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Polled by waitFor. It turns true once the screen has called finish(), which the screens
     * under test do after a successful request.
     */
    static Callable<Boolean> finishing(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

    /**
     * Reads the view's text again on every poll, so it sees text set later by an asynchronous
     * answer.
     */
    static Callable<Boolean> shows(final Activity activity, final int id, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(text(activity, id));
            }
        };
    }

    /** The started activity of this class, built and set up. */
    static <T extends Activity> T started(Activity from, Class<T> expected) {
        // Unlike follow, this clicks nothing. Callers first wait until peekNextStartedActivity is
        // non-null, because peek leaves the intent in the queue for this method to take.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /**
     * The last dialog that was shown, which is not necessarily still showing, as the assertions on
     * isShowing below rely on.
     */
    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Types into the CustomDialog's edit field (et_mark) and presses its ok. */
    static void answerDialog(String text) {
        // Works only when the latest dialog has the et_mark field. For any other dialog,
        // findViewById returns null and the cast call throws.
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.et_mark)).setText(text);
        dialog.findViewById(R.id.ok).performClick();
    }

    /** An account whose profile is complete (nickname, a game, a tag), signed out again. */
    static LoginBean completeAccount(String mobile, String nickname) {
        // AppSession.login registers the number and stores the login locally. The profile is then
        // completed over the API, and the local user is deleted, so the test starts signed out
        // while the server keeps a complete account.
        LoginBean login = AppSession.login(mobile, PASSWORD);
        RequestSetuserinfoBean profile = new RequestSetuserinfoBean();
        profile.setUid(login.getUser().getUid());
        profile.setToken(login.getUser().getToken());
        profile.setNickname(nickname);
        profile.setGameId("1");
        profile.setTagName("开黑");
        UserService.updateProfile(profile).toBlocking().first();
        UserUtil.deleteUserInfo(NiujiaoApplication.getInstance());
        return login;
    }

    /** Signs in again (md5 password, as LoginActivity sends it) and keeps the fresh login. */
    static LoginBean signInAgain(String mobile) {
        // Asks the server for a fresh login, so its user fields show what the server stored. The
        // tests use this to check what a screen saved. It also stores the login, as a real sign-in
        // would.
        LoginBean login = UserService.login(mobile, CommonUtil.md5(PASSWORD + "PASSWORD_SALT")).toBlocking().first();
        AppSession.signIn(login);
        return login;
    }

    @Test
    public void logInWithAccountAndPassword() throws Exception {
        // A complete profile matters here: the incomplete-profile test below shows that a login
        // without one opens profile step one instead of finishing.
        completeAccount(MOBILE, "阿狸");
        final MainActivity main = messageTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_no_login).getVisibility());
        LoginActivity login = follow(main, main.findViewById(R.id.bt_login), LoginActivity.class);
        type(login, R.id.et_account_name, MOBILE);
        type(login, R.id.et_password, PASSWORD);
        login.findViewById(R.id.bt_login).performClick();
        // The login request is asynchronous, so the test waits for the screen to close before
        // checking what the login left behind.
        waitFor(finishing(login));
        assertTrue(UserUtil.isLogin(login));
        assertEquals("阿狸", UserUtil.getUserNickname(login));
        // main was built before the login and is not rebuilt, so these checks require the already
        // open main screen to react to the login.
        assertEquals(View.GONE, main.findViewById(R.id.layout_no_login).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rong_content).getVisibility());
    }

    @Test
    public void thirdPartyLogInThatTheUserCancelsKeepsTheLoginScreen() throws Exception {
        // Each provider button is clicked with the looper idled in between, so any posted result
        // of one attempt has run before the next attempt.
        MainActivity main = messageTab();
        LoginActivity login = follow(main, main.findViewById(R.id.bt_login), LoginActivity.class);
        for (int id : new int[]{R.id.weixin, R.id.qq, R.id.weibo}) {
            login.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The screen must stay open, start nothing, show no toast and stay signed out after all
        // three attempts.
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
        assertFalse(UserUtil.isLogin(login));
    }

    @Test
    public void registerWithTheSmsCode() throws Exception {
        MainActivity main = messageTab();
        LoginActivity login = follow(main, main.findViewById(R.id.bt_login), LoginActivity.class);
        RegisterActivity register = follow(login, login.findViewById(R.id.to_rregister), RegisterActivity.class);
        type(register, R.id.et_phone_num, MOBILE);
        // Requesting a code is asynchronous and ends with a success toast. The button then shows a
        // countdown, which the prefix check confirms without depending on the remaining seconds.
        register.findViewById(R.id.bt_getvcode).performClick();
        waitFor(toast("验证码发送成功"));
        assertTrue(text(register, R.id.bt_getvcode).startsWith("倒计时("));
        // The code is read from the backend's record for this number, as a user would read it from
        // the SMS.
        type(register, R.id.et_verfication_code, Backend.get().accounts().smsCode(MOBILE));
        type(register, R.id.et_set_pw, PASSWORD);
        register.findViewById(R.id.bt_sure).performClick();
        final RegisterActivity screen = register;
        // Success starts step one from an asynchronous answer. peek leaves the intent queued for
        // started() to take.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(screen).peekNextStartedActivity() != null;
            }
        });
        // The login screen must also finish, and the application must hold a token, which is what
        // step one works with.
        started(register, FinishUserDataoneActivity.class);
        assertTrue(login.isFinishing());
        assertNotNull(NiujiaoApplication.getInstance().getToken());
    }

    /** Registered as RegisterActivity leaves it: uid and tokens on the application, profile open. */
    static void registered(String mobile) {
        // After login, the stored user info is deleted and only uid and token are put back on the
        // application, matching what the profile steps start with.
        LoginBean login = AppSession.login(mobile, PASSWORD);
        UserUtil.deleteUserInfo(NiujiaoApplication.getInstance());
        NiujiaoApplication.getInstance().setUuid(login.getUser().getUid());
        NiujiaoApplication.getInstance().setToken(login.getUser().getToken());
    }

    @Test
    public void completeTheProfileInTwoSteps() throws Exception {
        registered(MOBILE);
        final FinishUserDataoneActivity one = Robolectric.buildActivity(FinishUserDataoneActivity.class).setup().get();
        one.findViewById(R.id.txt_nickname).performClick();
        answerDialog("小乔");
        waitFor(shows(one, R.id.txt_nickname, "小乔"));
        one.findViewById(R.id.txt_sex).performClick();
        // The sex choice is a popup window, not a dialog. Index 1 is its second item, which the
        // next assertion reads back.
        ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.pop_select_items);
        items.getChildAt(1).performClick();
        assertEquals("女", text(one, R.id.txt_sex));
        one.findViewById(R.id.txt_birthday).performClick();
        DatePickerDialog date = (DatePickerDialog) latestDialog();
        // DatePickerDialog months start at 0, so (2000, 0, 25) is January 25, shown as 2000-01-25.
        // The constellation text is derived from that date.
        date.updateDate(2000, 0, 25);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals("2000-01-25", text(one, R.id.txt_birthday));
        assertEquals("水瓶座", text(one, R.id.txt_xingzuo));
        // The next menu item starts step two. started() fails if it started anything else or
        // nothing.
        shadowOf(one).clickMenuItem(R.id.next);

        final FinishUserDatatwoActivity two = started(one, FinishUserDatatwoActivity.class);
        final ViewGroup tags = (ViewGroup) two.findViewById(R.id.flowlayout);
        // The flow layout always holds an extra last child for adding a tag, so more than one
        // child means suggested tags have arrived. The game list is read by reflection because no
        // view shows it before its dialog opens.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tags.getChildCount() > 1 && !ReflectionHelpers.<java.util.List<?>>getField(two, "gameList").isEmpty();
            }
        });
        ((ViewGroup) tags.getChildAt(2)).findViewById(R.id.txt_tag).performClick();
        two.findViewById(R.id.rlyt_game).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog games = latestDialog();
        // getChildAt counts only rows the ListView has laid out, so index 1 is the second row on
        // screen.
        ListView list = (ListView) games.findViewById(R.id.lv_game);
        ((CheckBox) list.getChildAt(1).findViewById(R.id.checkbox)).setChecked(true);
        games.findViewById(R.id.txt_sure).performClick();
        assertFalse(games.isShowing());
        // Finishing step two closes both steps and leaves the user signed in locally.
        shadowOf(two).clickMenuItem(R.id.finish);
        waitFor(finishing(two));
        assertTrue(one.isFinishing());
        assertTrue(UserUtil.isLogin(two));

        // The server's copy must show the complete flag, the nickname, the gender stored for the
        // second sex item (2), the chosen game and the chosen tag.
        LoginBean again = signInAgain(MOBILE);
        assertEquals(1, again.getUser().getComplete());
        assertEquals("小乔", again.getUser().getNickname());
        assertEquals(2, again.getUser().getGender());
        assertEquals("英雄联盟", again.getUser().getGame().get(0).getGame_name());
        assertEquals("开黑", again.getUser().getTags().get(0).getName());
    }

    @Test
    public void editOwnProfile() throws Exception {
        // completeAccount leaves the test signed out, so it signs in again before the edit screen
        // reads the stored user.
        completeAccount(MOBILE, "阿狸");
        signInAgain(MOBILE);
        final EditInformationActivity edit = Robolectric.buildActivity(EditInformationActivity.class).setup().get();
        assertEquals("阿狸", text(edit, R.id.txt_nickname));
        edit.findViewById(R.id.txt_nickname).performClick();
        answerDialog("九尾狐");
        waitFor(shows(edit, R.id.txt_nickname, "九尾狐"));
        // Four bytes are enough, because only the stored avatar's .jpg suffix is checked.
        File picture = File.createTempFile("avatar", ".jpg");
        FileOutputStream out = new FileOutputStream(picture);
        out.write(new byte[]{1, 2, 3, 4});
        out.close();
        // The chosen picture paths reach the edit screen as a StringListHolder event on the
        // default EventBus, in place of an image picker.
        EventBus.getDefault().post(new StringListHolder(new ArrayList<>(Collections.singletonList(picture.getPath()))));
        type(edit, R.id.et_info, "只玩中单");
        // Saving is asynchronous; the screen finishes after the server answers, and the toast is
        // checked once it has.
        shadowOf(edit).clickMenuItem(R.id.action_save);
        waitFor(finishing(edit));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("九尾狐", UserUtil.getUserNickname(edit));

        // Reading the profile back from the server shows the nickname, the bio and the avatar were
        // all saved, and the game set by completeAccount was kept.
        UserInfoBean profile = UserService.getUserProfile(UserUtil.getUserUid(edit), UserUtil.getUserToken(edit)).toBlocking().first();
        assertEquals("九尾狐", profile.getUser().getNickname());
        assertEquals("只玩中单", profile.getUser().getInfo());
        assertTrue(profile.getUser().getAvatar().endsWith(".jpg"));
        assertEquals("王者荣耀", profile.getUser().getGame().get(0).getGame_name());
    }

    @Test
    public void settingsHubClearsTheCacheAndOpensHelpAndAbout() throws Exception {
        // A login is enough here; the settings screen does not need a complete profile.
        AppSession.login(MOBILE, PASSWORD);
        File cached = new File(DirectoryManager.getCommonHttpCacheDir(), "answer");
        assertTrue(cached.createNewFile());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        final TextView size = (TextView) settings.findViewById(R.id.tv_cachesize);
        // The cache size text is filled in later, so the test waits until it is non-empty before
        // clearing.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return size.getText().length() > 0;
            }
        });
        // Clearing must reset the size text and delete the file placed in the HTTP cache
        // directory.
        settings.findViewById(R.id.apply_my_des).performClick();
        assertEquals("0.0M", size.getText().toString());
        assertFalse(cached.exists());

        // Only the intent is checked: its target class and its URL and title extras. The help page
        // itself is not built.
        settings.findViewById(R.id.apply_name).performClick();
        Intent help = shadowOf(settings).getNextStartedActivity();
        assertEquals(H5ContainerActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("https://api.app.example/user/help", help.getStringExtra("url"));
        assertEquals("使用帮助", help.getStringExtra("title"));

        // The version text is checked by its ending only, so any prefix label can change.
        AboutUsActivity about = follow(settings, settings.findViewById(R.id.apply_phone), AboutUsActivity.class);
        assertTrue(text(about, R.id.tv_version).endsWith("v2.5.2"));
    }

    @Test
    public void logOut() throws Exception {
        // The login comes before the main screen is built, so the screen starts signed in, as the
        // first assertion checks.
        LoginBean login = AppSession.login(MOBILE, PASSWORD);
        MainActivity main = messageTab();
        assertEquals(View.GONE, main.findViewById(R.id.layout_no_login).getVisibility());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Sign-out asks first; only the confirm dialog's ok signs out.
        settings.findViewById(R.id.settings_exit).performClick();
        Dialog confirm = latestDialog();
        assertEquals("您确定要退出吗？", ((TextView) confirm.findViewById(R.id.dialog_title)).getText().toString());
        confirm.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The local sign-out is synchronous: after one idle, settings has finished and the already
        // open main screen shows its login prompt.
        assertTrue(settings.isFinishing());
        assertFalse(UserUtil.isLogin(settings));
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_no_login).getVisibility());
        // The server forgets the token too.
        final String uid = login.getUser().getUid();
        final String token = login.getUser().getToken();
        // The server-side logout is asynchronous, so the old token is polled with a blocking
        // request. Only an ApiException with code 20005 ends the wait; any other ApiException
        // keeps polling until the wait times out.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                try {
                    UserService.getUserProfile(uid, token).toBlocking().first();
                    return false;
                } catch (GsonResponseConverter.ApiException e) {
                    return e.getCode() == 20005;
                }
            }
        });
    }

    @Test
    public void linkAndUnlinkQqWechatWeibo() throws Exception {
        // The binding is created over the API before any screen opens, and signInAgain then stores
        // a login that includes it.
        LoginBean login = AppSession.login(MOBILE, PASSWORD);
        UserBindBean qq = new UserBindBean();
        qq.setUid(login.getUser().getUid());
        qq.setToken(login.getUser().getToken());
        qq.setType("3");
        qq.setOpenId("qq-openid-1");
        qq.setNickname("QQ小号");
        UserApi.bindAccount(qq).toBlocking().first();
        signInAgain(MOBILE);

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        final AccountSecurityActivity security = follow(settings, settings.findViewById(R.id.apply_game), AccountSecurityActivity.class);
        // The masked number keeps the first three and last four digits: 13812345678 shows as
        // 138****5678.
        assertEquals("138****5678", text(security, R.id.tv_phone_num_content));
        assertEquals("QQ小号", text(security, R.id.tv_QQ));
        assertEquals("解绑", text(security, R.id.bind_QQ));
        // Unbinding is asynchronous; the button's text changes only after the server answers, and
        // the account label then falls back to its plain name.
        security.findViewById(R.id.bind_QQ).performClick();
        waitFor(shows(security, R.id.bind_QQ, "绑定"));
        assertEquals("QQ", text(security, R.id.tv_QQ));
        // Linking WeChat: the user backs out of the WeChat sign-in, nothing changes.
        security.findViewById(R.id.bind_wechat).performClick();
        // After the user backs out of the provider's sign-in, the button keeps its text and no
        // toast is shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("绑定", text(security, R.id.bind_wechat));
        assertNull(ShadowToast.getLatestToast());

        // A newly built screen reads the state again, and the server's login shows no open id, so
        // the unbinding was stored and not only shown.
        AccountSecurityActivity again = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        assertEquals("绑定", text(again, R.id.bind_QQ));
        assertNull(signInAgain(MOBILE).getUser().getQq_open_id());
    }

    @Test
    public void bindAPhoneNumber() throws Exception {
        UserThirdLoginReq req = new UserThirdLoginReq();
        req.setType(3);
        req.setOpenId("qq-openid-2");
        req.setNickname("QQ玩家");
        req.setImage("");
        // A third-party login creates an account with no phone number, which is why the screen
        // offers to bind one.
        AppSession.signIn(UserApi.thirdLogin(req).toBlocking().first());

        final AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        assertEquals(View.VISIBLE, security.findViewById(R.id.rl_bind).getVisibility());
        BindPhoneActivity bind = follow(security, security.findViewById(R.id.bind_phone), BindPhoneActivity.class);
        type(bind, R.id.et_phone_num, "13900001111");
        bind.findViewById(R.id.btn_sendmsg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The countdown starts on the click, before the code request has been answered, so one
        // idle is enough to see it.
        assertTrue(text(bind, R.id.btn_sendmsg).startsWith("倒计时"));
        // The code exists on the backend only once the asynchronous request has reached it, so it
        // is polled before being typed.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Backend.get().accounts().smsCode("13900001111") != null;
            }
        });
        type(bind, R.id.et_verfication_code, Backend.get().accounts().smsCode("13900001111"));
        type(bind, R.id.et_password, PASSWORD);
        bind.findViewById(R.id.btn_bind_confirm).performClick();
        waitFor(finishing(bind));
        // The open security screen updates without being rebuilt: 13900001111 shows as
        // 139****1111, and the change-binding row appears.
        assertEquals("139****1111", text(security, R.id.tv_phone_num_content));
        assertEquals(View.VISIBLE, security.findViewById(R.id.rl_change_bind).getVisibility());
        // Signing in with the new number and the same password returns the third-party account's
        // nickname, so the phone was attached to that account rather than to a new one.
        assertEquals("QQ玩家", signInAgain("13900001111").getUser().getNickname());
    }

    @Test
    public void bindAnInvitationCode() throws Exception {
        // The inviter is a separate complete account. Its code comes from its share card over the
        // API, and the following login then replaces the local session with the invitee.
        LoginBean inviter = completeAccount("13900002222", "邀请人");
        String code = UserApi.getShareCard(inviter.getUser().getUid()).toBlocking().first().getInvitation();
        LoginBean login = AppSession.login(MOBILE, PASSWORD);

        final BindInvitationActivity invitation = Robolectric.buildActivity(BindInvitationActivity.class).setup().get();
        // The share button becomes visible only after the screen's first request has been
        // answered, so the test waits for it before typing.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return invitation.findViewById(R.id.btn_to_share).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("", text(invitation, R.id.et_invitation));
        type(invitation, R.id.et_invitation, code);
        invitation.findViewById(R.id.btn_bind).performClick();
        waitFor(shows(invitation, R.id.btn_bind, "已经绑定"));
        assertEquals("邀请人：邀请人", text(invitation, R.id.tv_notice));

        // The share page's URL carries the invitee's uid, built on the backend's base URL.
        H5ContainerActivity page = follow(invitation, invitation.findViewById(R.id.btn_to_share), H5ContainerActivity.class);
        assertEquals(Backend.get().url() + "/h5/union?uid=" + login.getUser().getUid(), page.getIntent().getStringExtra("url"));
        assertEquals("王者推广联盟", page.getIntent().getStringExtra("title"));

        // A newly built screen fetches the bound code from the server, showing the binding
        // persisted.
        BindInvitationActivity reopened = Robolectric.buildActivity(BindInvitationActivity.class).setup().get();
        waitFor(shows(reopened, R.id.et_invitation, code));
        assertEquals("已经绑定", text(reopened, R.id.btn_bind));
    }

    @Test
    public void dailyShareCards() throws Exception {
        AppSession.login(MOBILE, PASSWORD);
        Intent intent = new Intent().putExtra("url", Backend.get().url() + "/h5/union").putExtra("title", "王者推广联盟");
        // The page's JavaScript bridge is registered under the name Jnapp. Calling js_bridge
        // directly does what the page's script would, and it starts the share screen.
        H5ContainerActivity page = Robolectric.buildActivity(H5ContainerActivity.class, intent).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webview);
        ((H5ContainerActivity.H5ContainerJsBridge) shadowOf(web).getJavascriptInterface("Jnapp")).js_bridge();
        final KingUnionShareActivity share = started(page, KingUnionShareActivity.class);
        // The code shown is "JN" followed by the user's uid, the same form the invitation test
        // uses for the user's own code.
        final String code = "JN" + UserUtil.getUserUid(share);
        waitFor(shows(share, R.id.tv_invitation_code, "点击复制我的邀请码：" + code));
        ViewPager pager = (ViewPager) share.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        // Paging to the second card does not change the code that is copied.
        share.findViewById(R.id.tv_invitation_code).performClick();
        assertEquals("内容已复制到剪切板", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("王者大神带你飞，我的邀请码 " + code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Sharing: the user backs out of WeChat, no success is shown.
        share.findViewById(R.id.share_weixin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest toast is still the copy message, so backing out of the share showed no new
        // toast.
        assertEquals("内容已复制到剪切板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forcedSignOutWhenLoggedInElsewhere() throws Exception {
        // Several screens are open at once, so the test can check that one connection-status event
        // updates main and closes the account screen.
        AppSession.login(MOBILE, PASSWORD);
        MainActivity main = messageTab();
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        // Setting the IM client's status to kicked-offline delivers it to the app's connection
        // listener. The idle lets the posted reaction run.
        RongIMClient.getInstance().setStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserUtil.isLogin(main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_no_login).getVisibility());
        // The notice dialog is shown after the local sign-out, and its confirm button closes the
        // open account screen.
        Dialog notice = latestDialog();
        assertEquals("您的账号已在其他设备登录", ((TextView) notice.findViewById(R.id.dialog_title)).getText().toString());
        notice.findViewById(R.id.sure_tv).performClick();
        assertTrue(account.isFinishing());
    }

    // ---- The rules and error paths these jobs check ----

    @Test
    public void logInNeedsAccountAndRightPasswordAndSendsAnIncompleteProfileToStepOne() throws Exception {
        // AppSession.login registers without nickname, game or tag, so this account's profile
        // stays incomplete. The local user is then deleted, so the screen starts signed out.
        AppSession.login(MOBILE, PASSWORD);
        UserUtil.deleteUserInfo(NiujiaoApplication.getInstance());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The empty-field checks run before any request, so their toasts are asserted at once
        // without waiting.
        login.findViewById(R.id.bt_login).performClick();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_account_name, MOBILE);
        login.findViewById(R.id.bt_login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_password, "wrong");
        // A wrong password is refused by the server, so its toast arrives asynchronously and the
        // screen stays open.
        login.findViewById(R.id.bt_login).performClick();
        waitFor(toast("账号或密码错误"));
        assertFalse(login.isFinishing());

        type(login, R.id.et_password, PASSWORD);
        login.findViewById(R.id.bt_login).performClick();
        final LoginActivity screen = login;
        // With the right password, the incomplete profile sends the user to step one. The local
        // login is not stored until the profile is done.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(screen).peekNextStartedActivity() != null;
            }
        });
        started(login, FinishUserDataoneActivity.class);
        assertFalse(UserUtil.isLogin(login));
    }

    @Test
    public void registerChecksPhoneCodeAndPassword() throws Exception {
        completeAccount("13900002222", "阿狸");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Ten digits fail the format check on both buttons before any request is made.
        type(register, R.id.et_phone_num, "2381234567");
        register.findViewById(R.id.bt_getvcode).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        register.findViewById(R.id.bt_sure).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_phone_num, "13900002222");
        register.findViewById(R.id.bt_getvcode).performClick();
        // An already registered number is refused by the server when the code is requested.
        waitFor(toast("该手机号已注册"));

        type(register, R.id.et_phone_num, MOBILE);
        register.findViewById(R.id.bt_sure).performClick();
        // The checks run in order, number, then code, then password, each stopping the click with
        // its own toast.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_verfication_code, "000000");
        register.findViewById(R.id.bt_sure).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_set_pw, PASSWORD);
        register.findViewById(R.id.bt_sure).performClick();
        // The server rejects a wrong code, and no screen is started.
        waitFor(toast("验证码错误"));
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void profileStepsNeedAFreeNicknameAGameAndATag() throws Exception {
        // Another account already holds this nickname, so step one's nickname check has something
        // to collide with.
        completeAccount("13900002222", "阿狸");
        registered(MOBILE);
        FinishUserDataoneActivity one = Robolectric.buildActivity(FinishUserDataoneActivity.class).setup().get();
        // Step one refuses to go on without a nickname.
        shadowOf(one).clickMenuItem(R.id.next);
        assertEquals("请填写昵称", ShadowToast.getTextOfLatestToast());
        one.findViewById(R.id.txt_nickname).performClick();
        answerDialog("阿狸");
        // A taken nickname is refused by the server. The dialog stays open and the field stays
        // empty, so the user can type again.
        waitFor(toast("昵称已有，重新输入一个吧"));
        assertTrue(latestDialog().isShowing());
        assertEquals("", text(one, R.id.txt_nickname));

        // Step two is built directly with the extras step one would pass, skipping step one.
        Intent intent = new Intent().putExtra("nickname", "小乔").putExtra("sex", "女");
        final FinishUserDatatwoActivity two = Robolectric.buildActivity(FinishUserDatatwoActivity.class, intent).setup().get();
        final ViewGroup tags = (ViewGroup) two.findViewById(R.id.flowlayout);
        // Both the tag suggestions and the game list come from the backend, so the test waits for
        // both before clicking.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the tags and the game list both come from the backend
                return tags.getChildCount() > 1 && !ReflectionHelpers.<java.util.List<?>>getField(two, "gameList").isEmpty();
            }
        });
        // Finishing with no game or tag is refused. So is confirming the game dialog with nothing
        // checked, and that dialog then stays open.
        shadowOf(two).clickMenuItem(R.id.finish);
        assertEquals("至少选择一个", ShadowToast.getTextOfLatestToast());
        two.findViewById(R.id.rlyt_game).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog games = latestDialog();
        games.findViewById(R.id.txt_sure).performClick();
        assertEquals("至少选择一个", ShadowToast.getTextOfLatestToast());
        assertTrue(games.isShowing());
        ListView list = (ListView) games.findViewById(R.id.lv_game);
        ((CheckBox) list.getChildAt(0).findViewById(R.id.checkbox)).setChecked(true);
        games.findViewById(R.id.txt_sure).performClick();
        // Resetting the toasts makes the next assertion see a toast shown by this finish click,
        // not one left from an earlier click.
        ShadowToast.reset();
        shadowOf(two).clickMenuItem(R.id.finish);
        assertEquals("至少选择一个", ShadowToast.getTextOfLatestToast());

        // 贴标签: an empty tag is refused, a typed one is added already chosen.
        tags.getChildAt(tags.getChildCount() - 1).performClick();
        // A blank name is refused after trimming. A typed tag is inserted just before the add
        // item, which stays last, so it is read from the second-to-last child.
        answerDialog("  ");
        assertEquals("请输入添加的标签", ShadowToast.getTextOfLatestToast());
        answerDialog("大腿");
        // The typed tag is added already chosen, so finish now goes through and the server stores
        // it as the first tag.
        assertEquals("大腿", ((TextView) ((ViewGroup) tags.getChildAt(tags.getChildCount() - 2)).findViewById(R.id.txt_tag)).getText().toString());
        shadowOf(two).clickMenuItem(R.id.finish);
        waitFor(finishing(two));
        assertEquals("大腿", signInAgain(MOBILE).getUser().getTags().get(0).getName());
    }

    @Test
    public void bindPhoneChecksNumberFormatCodeAndPassword() throws Exception {
        AppSession.login(MOBILE, PASSWORD);
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        // The checks run in order: number present, number format, code, password. Each stops at
        // its own toast, and the server then rejects the made-up code.
        bind.findViewById(R.id.btn_sendmsg).performClick();
        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.et_phone_num, "1390000111");
        bind.findViewById(R.id.btn_bind_confirm).performClick();
        assertEquals("手机号格式不正确！", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.et_phone_num, "13900001111");
        bind.findViewById(R.id.btn_bind_confirm).performClick();
        assertEquals("请输入验证码！", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.et_verfication_code, "000000");
        bind.findViewById(R.id.btn_bind_confirm).performClick();
        assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.et_password, PASSWORD);
        bind.findViewById(R.id.btn_bind_confirm).performClick();
        waitFor(toast("验证码错误"));
        assertFalse(bind.isFinishing());
    }

    @Test
    public void invitationCodeMustBeGivenAndSomeoneElses() throws Exception {
        LoginBean login = AppSession.login(MOBILE, PASSWORD);
        BindInvitationActivity invitation = Robolectric.buildActivity(BindInvitationActivity.class).setup().get();
        invitation.findViewById(R.id.btn_bind).performClick();
        assertEquals("请输入您的邀请码", ShadowToast.getTextOfLatestToast());
        // A user's own code has the form "JN" plus their uid, and the server refuses it. The
        // button keeps its unbound text.
        type(invitation, R.id.et_invitation, "JN" + login.getUser().getUid());
        invitation.findViewById(R.id.btn_bind).performClick();
        waitFor(toast("邀请码无效"));
        assertEquals("绑定", text(invitation, R.id.btn_bind));
    }

    /** With no suggested tags, the tag step still offers 贴标签, so the profile can be completed. */
    @Test
    public void profileStepTwoWithoutSuggestedTagsStillTakesATypedOne() throws Exception {
        // Replaces the backend's answer for this path, for this test, with an empty tag list.
        Backend.get().on("/v1/user/address", new Backend.Handler() {
            @Override
            public Object handle(Backend.Request request) {
                return Collections.singletonMap("tags", new ArrayList<String>());
            }
        });
        registered(MOBILE);
        Intent intent = new Intent().putExtra("nickname", "小乔").putExtra("sex", "女");
        final FinishUserDatatwoActivity two = Robolectric.buildActivity(FinishUserDatatwoActivity.class, intent).setup().get();
        final ViewGroup tags = (ViewGroup) two.findViewById(R.id.flowlayout);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // With no suggestions, only the add item is left, so the test waits for exactly
                // one child plus a loaded game list.
                return tags.getChildCount() == 1 && !ReflectionHelpers.<java.util.List<?>>getField(two, "gameList").isEmpty();
            }
        });
        tags.getChildAt(0).performClick();
        answerDialog("大腿");
        two.findViewById(R.id.rlyt_game).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Here the game is chosen by clicking the checkbox, which toggles it, rather than by
        // calling setChecked.
        Dialog games = latestDialog();
        ((ListView) games.findViewById(R.id.lv_game)).getChildAt(0).findViewById(R.id.checkbox).performClick();
        games.findViewById(R.id.txt_sure).performClick();
        shadowOf(two).clickMenuItem(R.id.finish);
        waitFor(finishing(two));
        assertEquals("大腿", signInAgain(MOBILE).getUser().getTags().get(0).getName());
    }
}
