package com.cyrelor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrelor.android.AppSession;
import com.cyrelor.android.NiujiaoApplication;
import com.cyrelor.android.R;
import com.cyrelor.android.bean.LoginBean;
import com.cyrelor.android.bean.RequestSetuserinfoBean;
import com.cyrelor.android.util.CommonUtil;
import com.cyrelor.android.util.UserUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import backend.Backend;
import unnamed.ActivityRegistry;
import unnamed.UserService;

/** The account jobs B1-B12: log in, register, profile, settings, bindings, forced sign-out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private static final String MOBILE = "13812345678";
    private static final String PASSWORD = "secret1";

    @Before
    public void signedOut() {
        Backend.get().reset();
        // The process outlives a test: forget the last test's user and screens.
        UserUtil.deleteUserInfo(NiujiaoApplication.getInstance());
        ActivityRegistry.getInstance().finishAll();
    }

    /** Idles the main looper until the condition holds (network answers come on Schedulers.io()). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 5000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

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
        Intent intent = new Intent().putExtra("from_message", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Clicks the view and starts the activity that the click asked for. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, View view, Class<T> expected) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Callable<Boolean> finishing(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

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
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Types into the CustomDialog's edit field (et_mark) and presses its ok. */
    static void answerDialog(String text) {
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.et_mark)).setText(text);
        dialog.findViewById(R.id.ok).performClick();
    }

    /** An account whose profile is complete (nickname, a game, a tag), signed out again. */
    static LoginBean completeAccount(String mobile, String nickname) {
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
        LoginBean login = UserService.login(mobile, CommonUtil.md5(PASSWORD + "PASSWORD_SALT")).toBlocking().first();
        AppSession.signIn(login);
        return login;
    }

    @Test
    public void b1LogInWithAccountAndPassword() throws Exception {
        completeAccount(MOBILE, "阿狸");
        final MainActivity main = messageTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_no_login).getVisibility());
        LoginActivity login = follow(main, main.findViewById(R.id.bt_login), LoginActivity.class);
        type(login, R.id.et_account_name, MOBILE);
        type(login, R.id.et_password, PASSWORD);
        login.findViewById(R.id.bt_login).performClick();
        waitFor(finishing(login));
        assertTrue(UserUtil.isLogin(login));
        assertEquals("阿狸", UserUtil.getUserNickname(login));
        assertEquals(View.GONE, main.findViewById(R.id.layout_no_login).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rong_content).getVisibility());
    }

    @Test
    public void b2ThirdPartyLogInThatTheUserCancelsKeepsTheLoginScreen() throws Exception {
        MainActivity main = messageTab();
        LoginActivity login = follow(main, main.findViewById(R.id.bt_login), LoginActivity.class);
        for (int id : new int[]{R.id.weixin, R.id.qq, R.id.weibo}) {
            login.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
        assertFalse(UserUtil.isLogin(login));
    }

    @Test
    public void b3RegisterWithTheSmsCode() throws Exception {
        MainActivity main = messageTab();
        LoginActivity login = follow(main, main.findViewById(R.id.bt_login), LoginActivity.class);
        RegisterActivity register = follow(login, login.findViewById(R.id.to_rregister), RegisterActivity.class);
        type(register, R.id.et_phone_num, MOBILE);
        register.findViewById(R.id.bt_getvcode).performClick();
        waitFor(toast("验证码发送成功"));
        assertTrue(text(register, R.id.bt_getvcode).startsWith("倒计时("));
        type(register, R.id.et_verfication_code, Backend.get().accounts().smsCode(MOBILE));
        type(register, R.id.et_set_pw, PASSWORD);
        register.findViewById(R.id.bt_sure).performClick();
        final RegisterActivity screen = register;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(screen).peekNextStartedActivity() != null;
            }
        });
        started(register, FinishUserDataoneActivity.class);
        assertTrue(login.isFinishing());
        assertNotNull(NiujiaoApplication.getInstance().getToken());
    }

    /** Registered as RegisterActivity leaves it: uid and tokens on the application, profile open. */
    static void registered(String mobile) {
        LoginBean login = AppSession.login(mobile, PASSWORD);
        UserUtil.deleteUserInfo(NiujiaoApplication.getInstance());
        NiujiaoApplication.getInstance().setUuid(login.getUser().getUid());
        NiujiaoApplication.getInstance().setToken(login.getUser().getToken());
    }

    @Test
    public void b4CompleteTheProfileInTwoSteps() throws Exception {
        registered(MOBILE);
        final FinishUserDataoneActivity one = Robolectric.buildActivity(FinishUserDataoneActivity.class).setup().get();
        one.findViewById(R.id.txt_nickname).performClick();
        answerDialog("小乔");
        waitFor(shows(one, R.id.txt_nickname, "小乔"));
        one.findViewById(R.id.txt_sex).performClick();
        ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.pop_select_items);
        items.getChildAt(1).performClick();
        assertEquals("女", text(one, R.id.txt_sex));
        one.findViewById(R.id.txt_birthday).performClick();
        DatePickerDialog date = (DatePickerDialog) latestDialog();
        date.updateDate(2000, 0, 25);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals("2000-01-25", text(one, R.id.txt_birthday));
        assertEquals("水瓶座", text(one, R.id.txt_xingzuo));
        shadowOf(one).clickMenuItem(R.id.next);

        final FinishUserDatatwoActivity two = started(one, FinishUserDatatwoActivity.class);
        final ViewGroup tags = (ViewGroup) two.findViewById(R.id.flowlayout);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tags.getChildCount() > 1;
            }
        });
        ((ViewGroup) tags.getChildAt(2)).findViewById(R.id.txt_tag).performClick();
        two.findViewById(R.id.rlyt_game).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog games = latestDialog();
        ListView list = (ListView) games.findViewById(R.id.lv_game);
        ((CheckBox) list.getChildAt(1).findViewById(R.id.checkbox)).setChecked(true);
        games.findViewById(R.id.txt_sure).performClick();
        assertFalse(games.isShowing());
        shadowOf(two).clickMenuItem(R.id.finish);
        waitFor(finishing(two));
        assertTrue(one.isFinishing());
        assertTrue(UserUtil.isLogin(two));

        LoginBean again = signInAgain(MOBILE);
        assertEquals(1, again.getUser().getComplete());
        assertEquals("小乔", again.getUser().getNickname());
        assertEquals(2, again.getUser().getGender());
        assertEquals("英雄联盟", again.getUser().getGame().get(0).getGame_name());
        assertEquals("开黑", again.getUser().getTags().get(0).getName());
    }
}
