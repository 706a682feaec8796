/*
 * Robolectric tests for the me tab, user pages, follow and fan lists, nearby people, player search
 * and the city picker, all run against the in-process backend from Backend.get(), which is reset
 * before each test. Tests first set up state with blocking UserService and UserRelationApi calls,
 * such as logging in, registering a second account or following someone. Then they start a screen,
 * click views, and check shown texts, the extras of the next activity or whether the screen is
 * finishing. The view helpers (mainOnTab, next, waitForText, findRow, tapRow, waitGone, locate)
 * come from CompanionJobsTest.
 */
package com.cyrelor.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.CompanionJobsTest.findRow;
import static unnamed.CompanionJobsTest.findText;
import static unnamed.CompanionJobsTest.locate;
import static unnamed.CompanionJobsTest.mainOnTab;
import static unnamed.CompanionJobsTest.next;
import static unnamed.CompanionJobsTest.tapRow;
import static unnamed.CompanionJobsTest.text;
import static unnamed.CompanionJobsTest.waitForText;
import static unnamed.CompanionJobsTest.waitGone;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrelor.android.AppSession;
import com.cyrelor.android.R;
import com.cyrelor.android.bean.LoginBean;
import com.cyrelor.android.util.SharedPreferencesUtils;
import com.cyrelor.android.widget.SideLetterBar;

import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import backend.Backend;
import unnamed.UserRelationApi;
import unnamed.UserService;

/** The me tab, user pages, follows and fans, nearby people, search and the city picker. */
@RunWith(RobolectricTestRunner.class)
public class MeAndUsersJobsTest {

    @Rule
    public final TestRule fresh = AppSession.fresh();

    @Before
    public void startBackend() {
        // The backend is reached through the static Backend.get(), and tests change it by adding
        // accounts, follows and overridden handlers, so each test resets it first to avoid seeing
        // earlier state.
        Backend.get().reset();
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views are laid out
        // and its first loads have begun before the test touches it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent user(String uid) {
        // Puts the same uid under both "otheruserid" and "uid", so the screen gets it whichever of
        // the two keys it reads.
        return new Intent().putExtra("otheruserid", uid).putExtra("uid", uid);
    }

    /** Another registered user who follows this uid. */
    private static void followedBy(String mobile, String uid) {
        // Registers a second account and makes it follow uid. The SMS code is read back from the
        // backend's account store because register needs the code that was just sent.
        UserService.sendSmsCode(mobile, 1).toBlocking().first();
        LoginBean other = UserService.register(mobile, "pw", Backend.get().accounts().smsCode(mobile)).toBlocking().first();
        UserRelationApi.setAttention(other.getUser().getUid(), other.getUser().getToken(), uid, 1).toBlocking().first();
    }

    @Test
    public void meTabShowsTheUserAndReloadsTheCountsWhenShownAgain() {
        LoginBean me = AppSession.login("13800000001", "secret");
        MainActivity main = mainOnTab(R.id.tab_me);
        // Right after login the fans count is "0", so any later change must come from the tab
        // reloading.
        assertEquals("0", ((TextView) main.findViewById(R.id.txt_fans_num)).getText().toString());
        followedBy("13800000002", me.getUser().getUid());
        // Leaving the tab and coming back is what should fetch the counts again. waitForText then
        // polls until the new follower appears as "1".
        main.findViewById(R.id.tab_home).performClick();
        main.findViewById(R.id.tab_me).performClick();
        waitForText(main.findViewById(R.id.txt_fans_num), "1");
        ((View) waitForText(main.findViewById(R.id.me_refresh), "关注").getParent()).performClick();
        assertEquals(me.getUser().getUid(), next(main, MyFocusActivity.class).getStringExtra("uid"));
    }

    @Test
    public void meTabLeftBeforeItsProfileArrivesTakesNoAnswer() throws Exception {
        AppSession.login("13800000001", "secret");
        CountDownLatch held = new CountDownLatch(1);
        // Wraps the real profile handler so no answer is sent until the latch is released. This
        // keeps the request in flight while the tab is switched.
        Backend.get().on("/v1/user/profile", FeedJobsTest.heldUntil(held, Backend.get().handler("/v1/user/profile")));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tab_me).performClick();
        // Idles the main looper so the click's queued work runs and the profile request is
        // actually sent before the tab changes.
        shadowOf(Looper.getMainLooper()).idle();
        main.get().findViewById(R.id.tab_home).performClick();
        main.get().findViewById(R.id.tab_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The activity is fully destroyed before the held answer is let go. The late answer must
        // then show no toast, which proves it is ignored.
        main.pause().stop().destroy();
        FeedJobsTest.letGo(held);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void meTabLoggedOutOffersTheLogin() {
        // No login here, so the me tab shows the login button, and its click must start
        // LoginActivity.
        MainActivity main = mainOnTab(R.id.tab_me);
        main.findViewById(R.id.bt_login).performClick();
        next(main, LoginActivity.class);
    }

    @Test
    public void userPageFollowsTheUser() {
        AppSession.login("13800000001", "secret");
        UserCenterActivity page = start(UserCenterActivity.class, user("90002"));
        waitForText(page.findViewById(R.id.name), "李白不白");
        // After the reset the viewer does not yet follow user 90002, so the button starts as "关注".
        assertEquals("关注", ((TextView) page.findViewById(R.id.focus_status)).getText().toString());
        page.findViewById(R.id.rlyt_focus).performClick();
        waitForText(page.findViewById(R.id.focus_status), "已关注");
        // Following changes the fan count to "1", which means 90002 starts with no fans in the
        // reset backend.
        assertEquals("1", ((TextView) page.findViewById(R.id.txt_fans_num)).getText().toString());
        page.findViewById(R.id.layout_fans).performClick();
        // The fans entry passes the uid of the viewed user, 90002, not the logged-in user's uid.
        assertEquals("90002", next(page, MyFansActivity.class).getStringExtra("uid"));
    }

    @Test
    public void followingListShowsTheFollowedUsers() {
        LoginBean me = AppSession.login("13800000001", "secret");
        String token = me.getUser().getToken();
        // Both follows are made before the list opens, so the list's first load must already
        // include them.
        UserRelationApi.setAttention(me.getUser().getUid(), token, "90002", 1).toBlocking().first();
        UserRelationApi.setAttention(me.getUser().getUid(), token, "90001", 1).toBlocking().first();
        MyFocusActivity list = start(MyFocusActivity.class, new Intent().putExtra("uid", me.getUser().getUid()));
        AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.lv);
        // findRow only checks that the second followed user is listed. The tap below checks the
        // row's target.
        findRow(rows, "夜神月");
        tapRow(rows, "李白不白");
        assertEquals("90002", next(list, UserDetailActivity.class).getStringExtra("uid"));
    }

    @Test
    public void fansListFollowsAFanBack() {
        LoginBean me = AppSession.login("13800000001", "secret");
        followedBy("13800000002", me.getUser().getUid());
        MyFansActivity list = start(MyFansActivity.class, new Intent().putExtra("uid", me.getUser().getUid()));
        AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.lv);
        // The fan's row shows a "关注" button because the fan is not followed back yet. Clicking
        // layout_right_bt follows them back, and the row text should then read "相互关注".
        findRow(rows, "关注").findViewById(R.id.layout_right_bt).performClick();
        waitForText(rows, "相互关注");
    }

    @Test
    public void nearbyListsTheClosestFirstAndFiltersWomen() {
        // Sets the device location as latitude, longitude. The distances checked below are
        // measured from this point.
        locate(31.23, 121.47);
        NearbyActivity nearby = start(NearbyActivity.class, new Intent());
        AdapterView<?> rows = (AdapterView<?>) nearby.findViewById(R.id.lv_nearby);
        assertEquals("0.5km", text(findRow(rows, "李白不白"), R.id.txt_distance));
        nearby.onOptionsItemSelected(new RoboMenuItem(R.id.action_siftings));
        // The filter menu is a popup window, so its content is taken from the application shadow's
        // latest popup.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitForText(popup, "只看女生").performClick();
        // Choosing "只看女生" reloads the list. waitGone waits until the male user's row has left.
        waitGone(rows, "李白不白");
        assertEquals("3.8km", text(findRow(rows, "甜甜圈"), R.id.txt_distance));
        tapRow(rows, "甜甜圈");
        // A nearby row opens UserCenterActivity and passes the person's id under "otheruserid".
        assertEquals("9004", next(nearby, UserCenterActivity.class).getStringExtra("otheruserid"));
    }

    @Test
    public void nearbyWithoutALocationShowsNoData() {
        // locate is never called, so the screen has no position. After idling, the no-data layout
        // must be visible.
        NearbyActivity nearby = start(NearbyActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, nearby.findViewById(R.id.rlyt_nodata).getVisibility());
    }

    @Test
    public void searchFindsPlayersByName() {
        MainActivity main = mainOnTab(R.id.tab_match);
        main.findViewById(R.id.id_yuezhan_search).performClick();
        // Robolectric only records started activities and does not launch them, so the intent
        // returned by next is used to build SearchActivity by hand.
        SearchActivity search = start(SearchActivity.class, next(main, SearchActivity.class));
        ((EditText) search.findViewById(R.id.et_search)).setText("夜神");
        AdapterView<?> rows = (AdapterView<?>) search.findViewById(R.id.id_monitor_lv);
        // the row's time and the win rate of the god's rated rounds
        View row = findRow(rows, "夜神月");
        assertEquals("刚刚", text(row, R.id.tv_time));
        assertEquals("胜率86%", text(row, R.id.tv_good_comments));
        tapRow(rows, "夜神月");
        assertEquals("90001", next(search, UserDetailActivity.class).getStringExtra("uid"));
        ((EditText) search.findViewById(R.id.et_search)).setText("");
        // Clearing the query empties the results, and waitGone waits until the row is gone.
        waitGone(rows, "夜神月");
        search.findViewById(R.id.cancel).performClick();
        // The cancel button finishes the search screen.
        assertEquals(true, search.isFinishing());
    }

    @Test
    public void cityPickerLocatesAndPicksTheCity() {
        locate(31.23, 121.47);
        MainActivity main = mainOnTab(R.id.tab_match);
        main.findViewById(R.id.yue_zhan_city).performClick();
        // The picker is started from the recorded intent so it has the same extras that the match
        // tab sent.
        CityPickerActivity picker = start(CityPickerActivity.class, next(main, CityPickerActivity.class));
        View list = picker.findViewById(R.id.listview_all_city);
        waitForText(list, "全国");
        TextView located = (TextView) list.findViewById(R.id.located_city_name);
        // The located city can arrive after the list first shows "全国". The loop waits again and
        // looks up the header view again until it reads "上海".
        while (!"上海".equals(located.getText().toString())) {
            waitForText(list, "全国");
            located = (TextView) list.findViewById(R.id.located_city_name);
        }
        // Tapping the located entry must finish the picker, save select_cityName and update the
        // city label on the match tab.
        list.findViewById(R.id.layout_locate).performClick();
        assertEquals(true, picker.isFinishing());
        assertEquals("上海", SharedPreferencesUtils.getParam(picker, "select_cityName", ""));
        assertEquals("上海", ((TextView) main.findViewById(R.id.yue_zhan_city)).getText().toString());
    }

    @Test
    public void cityPickerSearchesByPinyinAndJumpsByLetter() {
        CityPickerActivity picker = start(CityPickerActivity.class, new Intent());
        // With no location set, the header shows "定位失败".
        waitForText(picker.findViewById(R.id.listview_all_city), "定位失败");
        ((EditText) picker.findViewById(R.id.et_search)).setText("hang");
        // The pinyin prefix "hang" must match 杭州 in the separate search-result list.
        waitForText(picker.findViewById(R.id.listview_search_result), "杭州");
        ((EditText) picker.findViewById(R.id.et_search)).setText("");
        AdapterView<?> cities = (AdapterView<?>) picker.findViewById(R.id.listview_all_city);
        SideLetterBar bar = (SideLetterBar) picker.findViewById(R.id.side_letter_bar);
        // Touches the bar at height × 24.5 / 28, the middle of the slot at index 24 when the bar
        // is split into 28 equal slots. For example, a 280 px bar gives y = 245, inside 240–280.
        // This slot is expected to be "W".
        bar.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, bar.getHeight() * 24.5f / 28, 0));
        // Idling lets the letter overlay update and the city list jump to the letter.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("W", ((TextView) picker.findViewById(R.id.tv_letter_overlay)).getText().toString());
        // After the jump, the first visible item must be 武汉, the first city listed under W.
        assertEquals("武汉", ((com.cyrelor.android.bean.City) cities.getItemAtPosition(cities.getFirstVisiblePosition())).getName());
    }
}
